/*
 * Coordinates ads, in-app prompts and notification timing from static state: a shared AdConfig set
 * through setAdConfig, a few shared dialogs and callbacks, and counters kept in SharedPreferences.
 * Turn methods act only on every Nth call. Rotation methods cycle through comma-separated provider
 * keys, and id getters turn a key into a local or server ad unit id, picking among '@'-separated
 * ids. Navigation helpers either pass the target intent to an ad shower or start it directly.
 * App-open loading retries through the app-open mapping and then the splash mapping before opening
 * the next screen. Notification slots in a JSON preference are reset daily and marked when they
 * fire.
 */
package com.telvelia.lovevideocall.ads_manage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.future.lovevideocall.livevideochat.livefreetalkvideochat.R;
import com.telvelia.lovevideocall.activity.TermsOfUseActivity;
import com.telvelia.lovevideocall.ads_notification.MyReceiver;
import com.telvelia.lovevideocall.ads_notification.NotificationService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import facebooknativeads.FacebookNativeAdHelper;
import fullscreenads.FullscreenAdShower;
import interstitialads.InterstitialLoader;
import nativeads.NativeAdHelper;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the config, dialogs and callbacks below are shared by every screen
 * for the life of the process. Several methods use getAdConfig() directly, so setAdConfig must run
 * before them.
 */
public class AdHelper {
    /**
     * Shared timer slot. cancelCountDown stops the timer held here and clears the field so a later
     * timer can be assigned.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Created by initAppOpenManager from the application instance and kept for the life of the
     * process.
     */
    public static AppOpenManager appOpenManager;

    public static String FROM_GIFT_KEY = "FROM_GIFT";
    /**
     * Intent extra read by openActivityOrFinish: when true, the current activity finishes after
     * the target has been started.
     */
    public static String FINISH_SCREEN_KEY = "FINISH_SCREEN";
    /**
     * Intent extra read by openActivityOrFinish: when true, the current activity only finishes and
     * the target intent is never started.
     */
    public static String ON_BACK_KEY = "ON_BACK";

    public static AdConfig adConfig;
    public static boolean isAdLoading;
    public static boolean isAdShowing;
    /**
     * One shared progress dialog. showLoadingDialog replaces it, and dismissLoadingDialog closes
     * it only while it is showing.
     */
    public static Dialog loadingDialog;

    /**
     * Receives the reward decision from unityShowListener when the rewarded Unity placement
     * finishes. It must be assigned before such an ad completes.
     */
    public static AdRewardCallback rewardCallback;
    /**
     * Id under which scheduleNotificationJob registers the notification job. isJobScheduled
     * cancels any other pending job it meets before finding this id.
     */
    public static int JOB_ID = 121;
    public static int adCounter = 0;


    /**
     * Returns true on every Nth call, where N is the config's fullscreen priority, counting calls
     * in the FullscreenAdPriority preference. With no config, or a priority of zero or less, it
     * returns false and leaves the counter alone.
     */
    public static boolean isFullscreenAdTurn(Activity activity) {
        boolean isShowAd = false;

        if (getAdConfig() != null && getAdConfig().getFullscreenAdPriority() > 0) {
            int turnCount = getIntPref(activity, "FullscreenAdPriority", 0);
            turnCount = turnCount + 1;

            logDebug("OnlyAdsCallMethod", "getRandomNumber: " + turnCount);

            // With priority 3 and a stored 0, successive calls see 1, 2 and 3. Only the third
            // returns true, and it resets the stored count to 0.
            if (turnCount == getAdConfig().getFullscreenAdPriority()) {
                isShowAd = true;
                saveIntPref(activity, "FullscreenAdPriority", 0);
            } else {
                isShowAd = false;
                // Suppose the server lowers the priority from 5 to 2 while the count sits at 4.
                // The count then exceeds the priority and is reset to 0, so later calls can match
                // again.
                saveIntPref(activity, "FullscreenAdPriority", turnCount > getAdConfig().getFullscreenAdPriority() ? 0 : turnCount);
            }
        }

        return isShowAd;
    }

    /**
     * Picks one id uniformly from an '@'-separated list, such as one of three for 'x@y@z'. A null
     * or single id comes back unchanged. Because split drops trailing empty parts, 'x@' counts as
     * one part and is returned with its '@'.
     */
    public static String pickRandomApplovinInterstitialId(String name, Activity activity) {
        if (name != null && name.split("@").length > 1) {
            String[] ids = name.split("@");
            int randomIndex = new Random().nextInt(ids.length);
            name = ids[randomIndex];
        }

        return name;
    }

    /**
     * Same '@'-list selection as pickRandomApplovinInterstitialId, used here for native ids.
     */
    public static String pickRandomApplovinNativeId(String name, Activity activity) {
        if (name != null && name.split("@").length > 1) {
            String[] ids = name.split("@");
            int randomIndex = new Random().nextInt(ids.length);
            name = ids[randomIndex];
        }

        return name;
    }

    /**
     * Same '@'-list selection, applied to Facebook interstitial ids.
     */
    public static String pickRandomFacebookInterstitialId(String name, Activity activity) {
        if (name != null && name.split("@").length > 1) {
            String[] ids = name.split("@");
            int randomIndex = new Random().nextInt(ids.length);

            name = ids[randomIndex];
        }

        return name;
    }

    /**
     * Same '@'-list selection, applied to Facebook native ids.
     */
    public static String pickRandomFacebookNativeId(String name, Activity activity) {
        if (name != null && name.split("@").length > 1) {
            String[] ids = name.split("@");
            int randomIndex = new Random().nextInt(ids.length);

            name = ids[randomIndex];
        }

        return name;
    }

    /**
     * Returns the placement that getNextPreLoadFullscreenAdKey last recorded in
     * Show_Pre_Load_FullscreenAdPosition, without advancing anything, so the show step uses the
     * provider that was preloaded. For order 'G,F' and a recorded index of 1 it returns 'f'. An
     * index past the end falls back to the first entry.
     */
    public static String getPreLoadFullscreenAdId(Activity activity) {
        // The order is lowercased before any check, so both the config and its fullscreen order
        // must be non-null here.
        String placements = getAdConfig().getFullscreenAdOrder().toLowerCase();
        if (placements != null && !placements.equals("")) {
            String[] placementArray = placements.split(",");
            // An order made only of commas splits into zero parts and falls through to the empty
            // result.
            if (placementArray != null && placementArray.length > 0) {
                int position = getIntPref(activity, "Show_Pre_Load_FullscreenAdPosition", 0);


                if (position < placementArray.length) {
                    String placementName = placementArray[position];
                    logDebug("OnlyAdsCallMethod", "getShowPreLoadFullscreenLoadAd Load: " + placementName);
                    return placementName;
                } else {
                    String placementName = placementArray[0];
                    logDebug("OnlyAdsCallMethod", "getShowPreLoadFullscreenLoadAd Load: " + placementName);
                    return placementName;
                }
            }
        }

        return "";
    }

    /**
     * Same every-Nth-call counter as isFullscreenAdTurn, driven by the start-call priority and
     * kept under its own preference key. Call screens and other screens therefore count
     * separately. The count goes through Log.e directly, so it is logged even when debug output is
     * off.
     */
    public static boolean isStartCallFullscreenAdTurn(Activity activity) {
        boolean isShowAd = false;

        if (getAdConfig() != null && getAdConfig().getStartCallAdPriority() > 0) {
            int turnCount = getIntPref(activity, "StartCallFullscreenAdPriority", 0);
            turnCount = turnCount + 1;


            Log.e("OnlyAdsCallMethod", "getStartCallRandomNumber: " + turnCount);

            if (turnCount == getAdConfig().getStartCallAdPriority()) {
                isShowAd = true;
                saveIntPref(activity, "StartCallFullscreenAdPriority", 0);
            } else {
                isShowAd = false;
                saveIntPref(activity, "StartCallFullscreenAdPriority", turnCount > getAdConfig().getStartCallAdPriority() ? 0 : turnCount);
            }
        }

        return isShowAd;
    }

    /**
     * Parses the app-open mapping, a comma list of 'from-to' rules. It returns the 'to' part of
     * the first rule whose 'from' equals the trimmed key, or an empty string. With mapping
     * 'g-gs,gs-f' and key 'g' the result is 'gs'. Rules shorter than two characters or without '-'
     * are skipped, and a rule like 'a-b-c' yields 'b'.
     */
    public static String lookupAppOpenMapping(String key) {
        String value = "";
        AdConfig adConfig = AdHelper.getAdConfig();

        if (adConfig == null)
            return value;

        String mapping = adConfig.getAppOpenMapping();

        if (mapping != null) {
            String[] rules = mapping.split(",");
            if (rules != null) {
                for (int i = 0; i < rules.length; ++i) {
                    String rule = rules[i];
                    // Trimming is used only for this length test. The rule is still split and its
                    // key compared with any spaces kept, so in 'g-gs, gs-f' the second rule's key
                    // ' gs' does not equal 'gs'.
                    if (rule != null && rule.trim().length() > 1) {
                        String[] data = rule.split("-");
                        if (data != null && data.length > 1) {
                            String mKey = data[0];
                            String mValue = data[1];

                            if (mKey.equals(key.trim())) {
                                value = mValue != null ? mValue : "";
                                break;
                            }
                        }
                    }
                }
            }
        }

        return value;
    }

    /**
     * Same 'from-to' parsing as lookupAppOpenMapping, applied to the splash mapping.
     * handleAppOpenAdFlow consults it as the second fallback after an app-open load fails.
     */
    public static String lookupSplashMapping(String key) {
        String value = "";
        AdConfig adConfig = AdHelper.getAdConfig();

        if (adConfig == null)
            return value;

        String mapping = adConfig.getSplashMapping();

        if (mapping != null) {
            String[] rules = mapping.split(",");
            if (rules != null) {
                for (int i = 0; i < rules.length; ++i) {
                    String rule = rules[i];
                    if (rule != null && rule.trim().length() > 1) {
                        String[] data = rule.split("-");
                        if (data != null && data.length > 1) {
                            String mKey = data[0];
                            String mValue = data[1];

                            if (mKey.equals(key.trim())) {
                                value = mValue != null ? mValue : "";
                                break;
                            }
                        }
                    }
                }
            }
        }

        return value;
    }

    /**
     * Same 'from-to' parsing over the interstitial mapping. An empty result means no mapped
     * alternative exists for that key.
     */
    public static String lookupInterstitialMapping(String key) {
        String value = "";
        AdConfig adConfig = AdHelper.getAdConfig();

        if (adConfig == null)
            return value;

        String mapping = adConfig.getInterstitialMapping();

        if (mapping != null) {
            String[] rules = mapping.split(",");
            if (rules != null) {
                for (int i = 0; i < rules.length; ++i) {
                    String rule = rules[i];
                    if (rule != null && rule.trim().length() > 1) {
                        String[] data = rule.split("-");
                        if (data != null && data.length > 1) {
                            String mKey = data[0];
                            String mValue = data[1];

                            if (mKey.equals(key.trim())) {
                                value = mValue != null ? mValue : "";
                                break;
                            }
                        }
                    }
                }
            }
        }

        return value;
    }

    /**
     * Same 'from-to' parsing over the native mapping. isAdsMappingEnabled treats the value '0' of
     * this mapping as switched off.
     */
    public static String lookupNativeMapping(String key) {
        String value = "";
        AdConfig adConfig = AdHelper.getAdConfig();

        if (adConfig == null)
            return value;

        String mapping = adConfig.getNativeMapping();

        if (mapping != null) {
            String[] rules = mapping.split(",");
            if (rules != null) {
                for (int i = 0; i < rules.length; ++i) {
                    String rule = rules[i];
                    if (rule != null && rule.trim().length() > 1) {
                        String[] data = rule.split("-");
                        if (data != null && data.length > 1) {
                            String mKey = data[0];
                            String mValue = data[1];

                            if (mKey.equals(key.trim())) {
                                value = mValue != null ? mValue : "";
                                break;
                            }
                        }
                    }
                }
            }
        }

        return value;
    }

    /**
     * Same 'from-to' parsing over the reward mapping. It returns an empty string when the config
     * or the key is missing.
     */
    public static String lookupRewardMapping(String key) {
        String value = "";
        AdConfig adConfig = AdHelper.getAdConfig();

        if (adConfig == null)
            return value;

        String mapping = adConfig.getRewardMapping();

        if (mapping != null) {
            String[] rules = mapping.split(",");
            if (rules != null) {
                for (int i = 0; i < rules.length; ++i) {
                    String rule = rules[i];
                    if (rule != null && rule.trim().length() > 1) {
                        String[] data = rule.split("-");
                        if (data != null && data.length > 1) {
                            String mKey = data[0];
                            String mValue = data[1];

                            if (mKey.equals(key.trim())) {
                                value = mValue != null ? mValue : "";
                                break;
                            }
                        }
                    }
                }
            }
        }

        return value;
    }

    /**
     * Formats the current time with the 'HH' pattern in the default time zone and parses it,
     * giving 0 to 23. shouldShowNotificationNow compares this whole hour with the slot bounds.
     */
    public static int getCurrentHour24() {
        SimpleDateFormat df = new SimpleDateFormat("HH"); // 24H

        int currentHour24 = Integer.parseInt(df.format(new Date()));

        logDebug("AdsCallMethod", "getcurrentHour24Format: " + currentHour24);

        return currentHour24;
    }

    /**
     * Uses the active-network info, so it also reports true while a connection is still being set
     * up.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Walks the app's pending jobs until it finds JOB_ID. Every job met before that one is
     * cancelled. Jobs listed after the match are not visited.
     */
    public static boolean isJobScheduled(Context context) {
        boolean isJobServiceOn = false;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == JOB_ID) {
                isJobServiceOn = true;
                break;
            } else {
                Log.e("OnlyAdsCallMethod", "Job_Service_Off: " + jobInfo.getId());
                scheduler.cancel(jobInfo.getId());
            }
        }
        return isJobServiceOn;
    }

    /**
     * Only the native mapping is consulted. A missing config or mapping gives false, and the value
     * '0' gives false. Any other string, including an empty one, gives true.
     */
    public static boolean isAdsMappingEnabled() {
        if (getAdConfig() != null && getAdConfig().getNativeMapping() != null) {
            return !getAdConfig().getNativeMapping().equals("0");
        }
        return false;
    }

    /**
     * Resets every notification slot the first time it runs on a new calendar day. The date is
     * stored as text in the default locale's 'dd-MMM-yyyy' form. A locale change that alters the
     * month abbreviation therefore also counts as a new day.
     */
    public static void resetDailySlotsIfNewDay(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String resetDate = AdHelper.getStringPref(context, "RESET_DATE", "0");
        // On first run no date is stored. Today's date is saved, so the comparison below finds no
        // change and the slots stay as they are.
        if (resetDate.equals("0")) {
            AdHelper.saveStringPref(context, "RESET_DATE", dateFormat.format(Calendar.getInstance().getTime()));
        }
        resetDate = AdHelper.getStringPref(context, "RESET_DATE", "0");
        if (resetDate != null && resetDate.length() > 0) {
            String currentDate = dateFormat.format(Calendar.getInstance().getTime());
            if (currentDate.equals(resetDate)) {
                logDebug("AdsCallMethod", "isRestAllSlot: false");
            } else {
                AdHelper.saveStringPref(context, "RESET_DATE", dateFormat.format(Calendar.getInstance().getTime()));
                logDebug("AdsCallMethod", "isRestAllSlot: true");
                // The stored date is updated before the reset runs, so a reset that stops on bad
                // JSON is not attempted again until the next day.
                resetAllNotificationSlots(context);
            }
        }
    }

    /**
     * Needs MyApplication.getInstance() to be available, so it must run after the application
     * object exists.
     */
    public static void initAppOpenManager() {
        appOpenManager = new AppOpenManager(MyApplication.getInstance());
    }

    /**
     * With no fullscreen order configured, it navigates at once. Otherwise mediation type '1' or
     * '2' passes the intent to FullscreenAdShower, and any other value passes it to
     * InterstitialLoader. The mediation type must be non-null whenever an order exists.
     */
    public static void showAdThenOpen(Activity activity, Intent intent) {
        if (AdHelper.getAdConfig() == null ||
                AdHelper.getAdConfig().getFullscreenAdOrder() == null ||
                AdHelper.getAdConfig().getFullscreenAdOrder().trim().length() <= 0) {

            AdHelper.openActivityOrFinish(activity, intent);

        } else if (AdHelper.getAdConfig().getMediationType().equals("1") || AdHelper.getAdConfig().getMediationType().equals("2")) {

            FullscreenAdShower.showFullscreenAd(activity, intent);

        } else {
            InterstitialLoader.showInterstitial(activity, intent);
        }
    }

    /**
     * Builds the intent to TermsOfUseActivity, marked as coming from the splash screen. If the
     * config's splash app-open flag is 1, it takes the next app-open key in rotation, resolves its
     * id and loads that ad, and the ad callbacks later start the intent and finish this activity.
     * Otherwise it starts the intent and finishes at once. A null config does nothing, leaving the
     * caller on screen.
     */
    public static void openTermsWithAd(Activity activity) {
        if (AdHelper.getAdConfig() != null) {
            Intent intent = new Intent(activity, TermsOfUseActivity.class);
            intent.putExtra("isFromSplash", true);

            if (AdHelper.getAdConfig().getSplashAppOpen() == 1) {
                String key = AdHelper.getNextAppOpenAdKey(activity);
                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3101");
                AdHelper.loadAndShowAppOpenAd(activity, intent, AdHelper.getAppOpenAdId(activity, key), key);
            } else {
                AdHelper.startActivitySafely(activity, intent);
                activity.finish();
            }
        }
    }

    /**
     * Every app-open path ends here. After 500 ms on the main looper it starts the intent and
     * finishes the activity, whichever thread called it.
     */
    public static void startActivityDelayed(Activity activity, Intent intent) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdHelper.startActivitySafely(activity, intent);
                activity.finish();
            }
        }, 500);
    }

    /**
     * A null intent is ignored. If ON_BACK is true, the activity finishes without starting the
     * target. Otherwise the target starts, and FINISH_SCREEN decides whether the current activity
     * also closes.
     */
    public static void openActivityOrFinish(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }

        boolean shouldFinish = intent.getBooleanExtra(ON_BACK_KEY, false);

        if (shouldFinish) {
            activity.finish();
        } else {
            startActivitySafely(activity, intent);
            shouldFinish = intent.getBooleanExtra(FINISH_SCREEN_KEY, false);

            if (shouldFinish) {
                activity.finish();
            }
        }
    }

    /**
     * Sends a details URL for the given package name straight to the Play Store app. The update
     * dialog, the rate dialog and trending apps all use this route.
     */
    public static void openStoreListing(Activity activity, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
        intent.setPackage("com.android.vending");
        AdHelper.startActivitySafely(activity, intent);
    }

    /**
     * Every preference writer here uses commit, which writes synchronously on the calling thread.
     * The turn and rotation counters are therefore on disk before the method returns.
     */
    public static void saveBooleanPref(Context context, String key, boolean value) {
        getPrefsEditor(context).putBoolean(key, value).commit();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void saveIntPref(Context context, String key, int value) {
        getPrefsEditor(context).putInt(key, value).commit();
    }

    /**
     * Reads from the shared 'my_pref_av' file. The default applies to any key never written, such
     * as a counter on first launch.
     */
    public static int getIntPref(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void saveStringPref(Context context, String key, String value) {
        getPrefsEditor(context).putString(key, value).commit();
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * Shows a non-cancellable promo for one trending app. The image URL joins the stored BASE_URL,
     * the half_url resource and app_icon, falling back to ads_image and then to an empty URL.
     * trending_app must be non-null, as its name and flags are read directly;
     * showTrendingAppDialogIfAny ensures this.
     */
    public static void showTrendingAppDialog(JSONObject trending_app, Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout btnMain = dialog.findViewById(R.id.mainView);
        ImageView btnClose = dialog.findViewById(R.id.btnClose);
        ImageView imgLogo = dialog.findViewById(R.id.imgLogo);
        TextView tvName = dialog.findViewById(R.id.txtTitle);
        TextView tvDescription = dialog.findViewById(R.id.txtDescription);

        String imageUrl = "";

        // optString returns an empty string for a missing key, so the equals test is what decides
        // whether a field is present.
        if (trending_app != null && trending_app.optString("app_icon") != null && !trending_app.optString("app_icon").equals("")) {
            imageUrl = getStringPref(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + trending_app.optString("app_icon");
        } else if (trending_app != null && trending_app.optString("ads_image") != null && !trending_app.optString("ads_image").equals("")) {
            imageUrl = getStringPref(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + trending_app.optString("ads_image");
        }
        Glide.with(activity).load(imageUrl).into(imgLogo);


        tvName.setText(trending_app.optString("app_name"));
        tvDescription.setText(trending_app.optString("app_description"));

        // When is_redirect is '1' the close button is hidden. The only way out is then a tap on
        // the main view, which dismisses the dialog and opens the store listing.
        if (trending_app.optString("is_redirect").equals("1")) {
            btnClose.setVisibility(View.GONE);
        } else {
            btnClose.setVisibility(View.VISIBLE);
        }

        btnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AdHelper.openStoreListing(activity, trending_app.optString("app_id"));
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sets noti_done to false on each slot in the TIME_SLOT array and writes the array back.
     * Stored text that is not valid JSON is caught and the preference stays untouched. An empty
     * array is not rewritten.
     */
    public static void resetAllNotificationSlots(Context context) {
        try {
            JSONArray jsonArray = new JSONArray(getStringPref(context, "TIME_SLOT", "[]"));
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    jsonObject.put("noti_done", false);
                    jsonArray.put(i, jsonObject);

                    logDebug("AdsCallMethod", "resetAllNotificationSlot: " + i + "   " + jsonObject.optBoolean("noti_done"));
                }

                AdHelper.saveStringPref(context, "TIME_SLOT", jsonArray.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The pending count lives in its own 'counters' file. shouldShowNotificationNow raises it when
     * a slot fires while the screen is off.
     */
    public static void savePendingCount(Context context, int count) {
        SharedPreferences sharedPreferencesTTC = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        sharedPreferencesTTC.edit().putInt("pendingCount", count).commit();
    }

    public static int getPendingCount(Context context) {
        SharedPreferences sharedPreferencesTTC = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        return sharedPreferencesTTC.getInt("pendingCount", 0);
    }

    /**
     * Cancels and clears the shared timer, and does nothing when no timer is set.
     */
    public static void cancelCountDown() {
        if (AdHelper.countDownTimer != null) {
            AdHelper.countDownTimer.cancel();
            AdHelper.countDownTimer = null;
        }
    }

    /**
     * Returns early if the job already exists, and in that case the alarm is not set again either.
     * Otherwise it registers a one-shot job that runs after 5 seconds, with a deadline equal to
     * that latency, and then sets the repeating alarm. The isJobScheduled check also cancels other
     * pending jobs as it goes.
     */
    public static void scheduleNotificationJob(Context context) {
        if (isJobScheduled(context)) {
            logDebug("AdsCallMethod", "JobService already running: ");
            return;
        }
        ComponentName componentName = new ComponentName(context, NotificationService.class);
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(JOB_ID, componentName);
        jobInfoBuilder.setMinimumLatency(5 * 1000);
        jobInfoBuilder.setOverrideDeadline(5 * 1000);

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.schedule(jobInfoBuilder.build());

        scheduleDailyAlarm(context);
    }

    /**
     * A dialog that is not showing is left in the field; the next showLoadingDialog replaces it.
     */
    public static void dismissLoadingDialog() {
        if (AdHelper.loadingDialog != null && AdHelper.loadingDialog.isShowing()) {
            AdHelper.loadingDialog.dismiss();
        }
    }

    /**
     * Replaces the shared config for all later calls and logs the ad_version resource each time.
     */
    public static void setAdConfig(AdConfig mAdConfig, Context context) {
        Log.e("OnlyAdsCallMethod", "Ad Version: " + context.getResources().getString(R.string.ad_version));
        adConfig = mAdConfig;
    }

    public static AdConfig getAdConfig() {
        return AdHelper.adConfig;
    }

    /**
     * Arms a repeating wake-up alarm that broadcasts to MyReceiver. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling this again replaces the existing
     * alarm instead of adding another.
     */
    public static void scheduleDailyAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyReceiver.class);

        PendingIntent alarmIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older devices get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        else
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // Set the alarm to start at 6:30 a.m.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the hour and minute are set, so the trigger is today at 6:30 plus the current
        // seconds. If that time has already passed, AlarmManager fires the first alarm
        // immediately.
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 30);

        // The repeat interval is ten hours. After a 06:30 start the alarm recurs at 16:30, then at
        // 02:30 the next day, moving through the day.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 10, alarmIntent);
    }

    /**
     * Reads the integer versionCode field, falling back to 21 when the package lookup fails.
     */
    public static int getVersionCode(Context mContext) {
        int versionCodeOfMyApp = 21;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCodeOfMyApp = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            // keep the default version code
        }

        return versionCodeOfMyApp;
    }

    /**
     * Rebuilds TIME_SLOT from the '|'-separated hours in NOTI_TIME. Each value is paired with the
     * next, and the last with the first. Existing slot objects are updated in place, so their
     * noti_done survives. Slots beyond the new count are left as they were.
     */
    public static void updateNotificationSlots(Context context) {
        try {
            String time_scheduler = AdHelper.getStringPref(context, "NOTI_TIME", "");
            String[] arrayTimeScheduler = time_scheduler.split("\\|");
            if (arrayTimeScheduler.length > 0) {
                JSONArray jsonArray = new JSONArray(AdHelper.getStringPref(context, "TIME_SLOT", "[]"));

                for (int i = 0; i < arrayTimeScheduler.length; i++) {
                    // For NOTI_TIME '8|12|18', this branch builds slots 8-12 and 12-18. The else
                    // branch builds 18-8 from the last value and the first.
                    if ((i + 1) < arrayTimeScheduler.length) {
                        float fromhour = Float.parseFloat(arrayTimeScheduler[i]);
                        float tohour = Float.parseFloat(arrayTimeScheduler[i + 1]);

                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            jsonObject.put("fromhour", fromhour);
                            jsonObject.put("tohour", tohour);
                            // noti_done is copied back through optString, so a stored true becomes
                            // the string 'true'. optBoolean later reads that string as true, so
                            // the slot keeps its state.
                            jsonObject.put("noti_done", jsonObject.optString("noti_done"));

                            jsonArray.put(i, jsonObject);
                        } else {
                            jsonObject = new JSONObject();
                            jsonObject.put("fromhour", fromhour);
                            jsonObject.put("tohour", tohour);
                            // A newly created slot starts as not yet notified.
                            jsonObject.put("noti_done", false);

                            jsonArray.put(i, jsonObject);
                        }

                    } else {
                        float fromhour = Float.parseFloat(arrayTimeScheduler[i]);
                        float tohour = Float.parseFloat(arrayTimeScheduler[0]);

                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            jsonObject.put("fromhour", fromhour);
                            jsonObject.put("tohour", tohour);
                            jsonObject.put("noti_done", jsonObject.optString("noti_done"));

                            jsonArray.put(i, jsonObject);
                        } else {
                            jsonObject = new JSONObject();
                            jsonObject.put("fromhour", fromhour);
                            jsonObject.put("tohour", tohour);
                            jsonObject.put("noti_done", false);

                            jsonArray.put(i, jsonObject);
                        }
                    }
                }

                AdHelper.saveStringPref(context, "TIME_SLOT", jsonArray.toString());
                logDebug("AdsCallMethod", "showNotificationSlotFound: ");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Key 'a' picks from the local resource id list, 'as' uses the config's server id, and any
     * other key falls back to the local list. Either way one '@'-separated id is chosen at random.
     * type must be non-null, and 'as' needs a config to be set.
     */
    public static String getApplovinInterstitialId(Activity activity, String type) {
        if (type.equals(AdProviderType.a.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Local ID");
            return pickRandomApplovinInterstitialId(activity.getResources().getString(R.string.applovin_interstitial_id), activity);
        } else if (type.equals(AdProviderType.as.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Server ID");
            return pickRandomApplovinInterstitialId(adConfig.getApplovinInterstitialId(), activity);
        } else {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:ApplovinFullscreen Local ID");
            return pickRandomApplovinInterstitialId(activity.getResources().getString(R.string.applovin_interstitial_id), activity);
        }
    }

    /**
     * The showing check runs on the caller's thread, while the dialog is built and shown on the UI
     * thread, so this may be called from a background callback. A previous dialog that is no
     * longer showing is replaced in the field.
     */
    public static void showLoadingDialog(Activity activity) {
        if (AdHelper.loadingDialog == null || (!AdHelper.loadingDialog.isShowing())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdHelper.loadingDialog = new Dialog(activity);
                    AdHelper.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    AdHelper.loadingDialog.setContentView(R.layout.ads_loading_dialog);
                    AdHelper.loadingDialog.setCancelable(false);
                    AdHelper.loadingDialog.show();
                }
            });
        }
    }

    /**
     * Same key scheme as getApplovinInterstitialId, using the native id resource and the server
     * native id.
     */
    public static String getApplovinNativeId(Activity activity, String type) {
        if (type.equals(AdProviderType.a.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return AdHelper.pickRandomApplovinNativeId(activity.getResources().getString(R.string.applovin_native_id), activity);
        } else if (type.equals(AdProviderType.as.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Server ID");
            return AdHelper.pickRandomApplovinNativeId(adConfig.getApplovinNativeId(), activity);
        } else {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return AdHelper.pickRandomApplovinNativeId(activity.getResources().getString(R.string.applovin_native_id), activity);
        }
    }

    /**
     * With no trending apps in the config it only writes a debug log. Otherwise it picks one app
     * at random and shows it.
     */
    public static void showTrendingAppDialogIfAny(Activity activity) {
        if (AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getTrendingApps() != null && AdHelper.getAdConfig().getTrendingApps().length() > 0) {
            JSONObject trending_app = AdHelper.pickRandomTrendingApp(AdHelper.getAdConfig().getTrendingApps());

            if (trending_app != null) {
                AdHelper.showTrendingAppDialog(trending_app, activity);
            }
        } else {
            logDebug("OnlyAdsCallMethod", "showCustomAdDialog: No Any Trending_Apps.");
        }
    }

    /**
     * Stores the base URL that showTrendingAppDialog uses to build image links. Null or empty
     * input stores nothing. From a six-character input, the characters at indices 1, 3 and 5 are
     * kept. The result is Base64-decoded as UTF-8, and an encoding failure stores an empty string.
     */
    public static void saveBaseUrl(Context context, String receivedBaseUrl) {
        if (receivedBaseUrl != null && receivedBaseUrl.length() > 0) {
            // Only the characters at odd positions carry the Base64 payload
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < receivedBaseUrl.length(); i++) {
                if (i % 2 != 0) {
                    char c = receivedBaseUrl.charAt(i);
                    sb.append(c);
                }
            }
            // A one-character input keeps nothing, so this check skips decoding and saving.
            if (sb.toString() != null && sb.toString().length() > 0) {
                String url = "";
                byte[] data = Base64.decode(sb.toString(), Base64.DEFAULT);
                try {
                    url = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                AdHelper.saveStringPref(context, "BASE_URL", url);
            }

        }
    }

    /**
     * Same show-or-navigate choice as showFullscreenOrOpen, but counted on the end-call priority.
     */
    public static void openAfterEndCallAd(Activity activity, Intent intent) {
        if (AdHelper.isEndCallFullscreenAdTurn(activity)) {
            AdHelper.showAdThenOpen(activity, intent);
        } else {
            AdHelper.openActivityOrFinish(activity, intent);
        }
    }

    /**
     * Returns a fixed placeholder text instead of null when the secure setting has no value.
     */
    public static String getAndroidId(Context mContext) {
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (android_id != null) {
            return android_id;
        } else {
            return "Device Issue";
        }
    }

    /**
     * Shows a non-cancellable update prompt. Tapping update opens this app's store page and leaves
     * the dialog up. Tapping cancel dismisses it and continues into openTermsWithAd.
     */
    public static void showUpdateDialog(Activity activity) {
        Dialog updateDialog = new Dialog(activity);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setContentView(R.layout.update_dialog);
        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        TextView tvUpdate = updateDialog.findViewById(R.id.tv_update);
        TextView tvCancel = updateDialog.findViewById(R.id.tv_cancel);

        // With force update set to 1 the cancel button is hidden, so the dialog can only lead to
        // the store.
        if (AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getForceUpdate() == 1) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.openStoreListing(activity, activity.getPackageName());
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                AdHelper.openTermsWithAd(activity);
            }
        });
        updateDialog.show();
    }

    /**
     * Writes the message at error level only when the config's show_debug value is '1'. Otherwise
     * it writes a fixed placeholder line, so every call still produces a log entry.
     */
    public static void logDebug(String logKey, String logMessage) {
        if (AdHelper.getAdConfig() != null && getAdConfig().getShowDebug() != null && getAdConfig().getShowDebug().equals("1")) {
            Log.e(logKey, logMessage);
        } else {
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
        }
    }

    /**
     * Every-Nth-call counter on the end-call priority, kept under its own preference key. Like the
     * start-call counter, it logs its count through Log.e even when debug output is off.
     */
    public static boolean isEndCallFullscreenAdTurn(Activity activity) {
        boolean isShowAd = false;

        if (getAdConfig() != null && getAdConfig().getEndCallAdPriority() > 0) {
            int turnCount = getIntPref(activity, "EndCallFullscreenAdPriority", 0);
            turnCount = turnCount + 1;


            Log.e("OnlyAdsCallMethod", "getStartCallRandomNumber: " + turnCount);

            if (turnCount == getAdConfig().getEndCallAdPriority()) {
                isShowAd = true;
                saveIntPref(activity, "EndCallFullscreenAdPriority", 0);
            } else {
                isShowAd = false;
                saveIntPref(activity, "EndCallFullscreenAdPriority", turnCount > getAdConfig().getEndCallAdPriority() ? 0 : turnCount);
            }
        }

        return isShowAd;
    }

    /**
     * The native turn counter advances before the enabled flag is checked, so a call blocked
     * because native ads are disabled still uses up a turn. With isNeedToCheckWithConfig false,
     * the enabled flag is not consulted and the ad is requested on each native turn.
     */
    public static void showApplovinNativeAd(Activity activity, LinearLayout containerLayout, String nativeAdId, boolean isNeedToCheckWithConfig) {
        if (AdHelper.isNativeAdTurn(activity)) {
            if (isNeedToCheckWithConfig) {
                if (AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getNativeAdEnabled() == 1) {
                    NativeAdHelper.showNativeAd(activity, containerLayout, nativeAdId, isNeedToCheckWithConfig);
                }
            } else {
                NativeAdHelper.showNativeAd(activity, containerLayout, nativeAdId, isNeedToCheckWithConfig);
            }
        }
    }

    /**
     * Key 'f' uses the local Facebook interstitial list, 'fs' uses the config's server id, and any
     * other key uses the local list. Each is reduced to one random '@'-separated id.
     */
    public static String getFacebookInterstitialId(Activity activity, String type) {
        if (type.equals(AdProviderType.f.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
            return AdHelper.pickRandomFacebookInterstitialId(activity.getResources().getString(R.string.facebook_interstitial_id), activity);
        } else if (type.equals(AdProviderType.fs.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Server ID");
            return AdHelper.pickRandomFacebookInterstitialId(adConfig.getFacebookInterstitialId(), activity);
        } else {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
            return AdHelper.pickRandomFacebookInterstitialId(activity.getResources().getString(R.string.facebook_interstitial_id), activity);
        }
    }

    /**
     * Same turn and enabled-flag gating as showApplovinNativeAd, but the flag is not passed on to
     * FacebookNativeAdHelper.
     */
    public static void showFacebookNativeAd(Activity activity, LinearLayout containerLayout, String fbId, boolean isNeedToCheckWithConfig) {
        if (AdHelper.isNativeAdTurn(activity)) {
            if (isNeedToCheckWithConfig) {
                if (AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getNativeAdEnabled() == 1) {
                    FacebookNativeAdHelper.showNativeAd(activity, containerLayout, fbId);
                }
            } else {
                FacebookNativeAdHelper.showNativeAd(activity, containerLayout, fbId);
            }
        }
    }

    /**
     * Same 'f' / 'fs' scheme as getFacebookInterstitialId, applied to native ids.
     */
    public static String getFacebookNativeId(Activity activity, String type) {
        if (type.equals(AdProviderType.f.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return AdHelper.pickRandomFacebookNativeId(activity.getResources().getString(R.string.facebook_native_id), activity);
        } else if (type.equals(AdProviderType.fs.name())) {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Server ID");
            return AdHelper.pickRandomFacebookNativeId(adConfig.getFacebookNativeId(), activity);
        } else {
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
            return AdHelper.pickRandomFacebookNativeId(activity.getResources().getString(R.string.facebook_native_id), activity);
        }
    }

    /**
     * Decides whether a notification is due by scanning TIME_SLOT for slots whose hour range
     * covers the current hour. The first covering slot not yet done is marked done and saved, and
     * the result is true; if the screen is off at that moment, the pending count is also raised. A
     * covering slot that is already done gives true only when the screen is on and the pending
     * count is above zero.
     */
    public static boolean shouldShowNotificationNow(Context context) {
        boolean show = false;

        try {

            int current_hours = AdHelper.getCurrentHour24();
            JSONArray jsonArray = new JSONArray(getStringPref(context, "TIME_SLOT", "[]"));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                // optDouble gives NaN for a missing bound, and any comparison with NaN is false,
                // so such a slot never matches.
                float fromhour = (float) jsonObject.optDouble("fromhour");
                float tohour = (float) jsonObject.optDouble("tohour");

                if (AdHelper.isHourInRange(current_hours, fromhour, tohour)) {
                    // Screen state stands in for foreground state here: isScreenOn reports only
                    // whether the display is on.
                    boolean isAppInForeground = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).isScreenOn();

                    if (!jsonObject.optBoolean("noti_done")) {
                        // Example: slot 8-12, hour 10, noti_done false, screen off. The pending
                        // count goes from 0 to 1, the slot is saved as done, and true is returned.
                        int pendingCount = AdHelper.getPendingCount(context);

                        if (!isAppInForeground) {
                            ++pendingCount;
                            AdHelper.savePendingCount(context, pendingCount);

                            logDebug("AdsCallMethod", "add pendingCount: " + pendingCount);
                        }

                        show = true;
                        jsonObject.put("noti_done", true);
                        jsonArray.put(i, jsonObject);

                        AdHelper.saveStringPref(context, "TIME_SLOT", jsonArray.toString());

                        // Stopping after the first newly marked slot means one call fires at most
                        // one slot. With slots 8-12 and 12-18, hour 12 covers both, and a later
                        // call can still fire the second slot.
                        break;

                    } else {
                        int pendingCount = AdHelper.getPendingCount(context);
                        if (isAppInForeground && pendingCount > 0) {
                            show = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(false);

        return show;
    }

    /**
     * Resolves an app-open ad unit id from a provider key. Key 'g' uses the local resource list,
     * and any other key containing 'g' uses the config's server list. With several '@'-separated
     * ids, 'g' and 'gs' pick index 0 and 'gN' or 'gsN' picks index N; for example, ids 'X@Y@Z'
     * with key 'gs2' give 'Z'. An index past the list gives an empty string. With a single id,
     * that id is returned for any such key.
     */
    public static String getAppOpenAdId(Context context, String adKey) {
        if (adKey.contains(AdProviderType.gs.name()) || adKey.contains(AdProviderType.g.name())) {
            String adIds = "";

            if (adKey.equals("g"))
                adIds = context.getResources().getString(R.string.admob_app_open_id);
            else
                adIds = AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getAdmobAppOpenId() != null && AdHelper.getAdConfig().getAdmobAppOpenId().length() > 0 ? AdHelper.getAdConfig().getAdmobAppOpenId() : "";


            if (adIds != null && adIds.length() > 0) {
                String[] adIdArr = adIds.split("@");
                if (adIdArr != null && adIdArr.length > 1) {
                    // Each iteration tests both key families for index i. Keys 'g' and 'gs'
                    // already match at i = 0, so they never reach later ids.
                    for (int i = 0; i < adIdArr.length; ++i) {
                        if (adKey.equals("g") || adKey.equals("g" + i)) {
                            if (adKey.equals("g")) {
                                AdHelper.showToast(context, "g");
                            } else {
                                AdHelper.showToast(context, "g" + i);
                            }

                            return adIdArr[i];

                        } else if (adKey.equals("gs") || adKey.equals("gs" + i)) {
                            if (adKey.equals("gs")) {
                                AdHelper.showToast(context, "gs");
                            } else {
                                AdHelper.showToast(context, "gs" + i);
                            }

                            return adIdArr[i];
                        }
                    }
                } else if (adIdArr != null && adIdArr.length > 0) {

                    // A single id serves every key. The debug toast shows 'gs' for any key other
                    // than 'g', even one with an index.
                    if (adKey.equals("g")) {
                        AdHelper.showToast(context, "g");
                    } else {
                        AdHelper.showToast(context, "gs");
                    }

                    return adIdArr[0];
                }
            }

        }

        return "";
    }

    /**
     * Every-Nth-call counter for the rate prompt, kept under RateAlertPosition and using the
     * config's rate priority. With a missing config, or a priority of zero or less, it returns
     * false.
     */
    public static boolean isRateDialogTurn(Activity activity) {
        boolean isShowAd = false;

        if (AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getRatePriority() > 0) {
            int turnCount = AdHelper.getIntPref(activity, "RateAlertPosition", 0);
            turnCount++;

            logDebug("OnlyAdsCallMethod", "showPriorityBaseRateDialog: getShow_rate " + AdHelper.getAdConfig().getRatePriority() + " ->> " + turnCount + "  RATE CLICK " + AdHelper.getIntPref(activity, "RATE_APP", 0));

            if (turnCount == AdHelper.getAdConfig().getRatePriority()) {
                isShowAd = true;
                AdHelper.saveIntPref(activity, "RateAlertPosition", 0);
            } else {
                isShowAd = false;
                AdHelper.saveIntPref(activity, "RateAlertPosition", turnCount > AdHelper.getAdConfig().getRatePriority() ? 0 : turnCount);
            }
        }
        return isShowAd;
    }

    /**
     * Same key-to-id resolution as getAppOpenAdId, using the native id resource and the config's
     * server native ids.
     */
    public static String getAdmobNativeId(Activity activity, String adKey) {
        if (adKey.contains(AdProviderType.gs.name()) || adKey.contains(AdProviderType.g.name())) {
            String adIds = "";

            if (adKey.equals("g"))
                adIds = activity.getResources().getString(R.string.admob_native_id);
            else
                adIds = AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getAdmobNativeId() != null && AdHelper.getAdConfig().getAdmobNativeId().length() > 0 ? AdHelper.getAdConfig().getAdmobNativeId() : "";


            if (adIds != null && adIds.length() > 0) {
                String[] adIdArr = adIds.split("@");
                if (adIdArr != null && adIdArr.length > 1) {
                    for (int i = 0; i < adIdArr.length; ++i) {
                        if (adKey.equals("g") || adKey.equals("g" + i)) {
                            if (adKey.equals("g")) {
                                AdHelper.showToast(activity, "g");
                            } else {
                                AdHelper.showToast(activity, "g" + i);
                            }

                            return adIdArr[i];

                        } else if (adKey.equals("gs") || adKey.equals("gs" + i)) {
                            if (adKey.equals("gs")) {
                                AdHelper.showToast(activity, "gs");
                            } else {
                                AdHelper.showToast(activity, "gs" + i);
                            }

                            return adIdArr[i];
                        }
                    }
                } else if (adIdArr != null && adIdArr.length > 0) {

                    if (adKey.equals("g")) {
                        AdHelper.showToast(activity, "g");
                    } else {
                        AdHelper.showToast(activity, "gs");
                    }

                    return adIdArr[0];
                }
            }
        }

        return "";
    }

    /**
     * Tapping the main area records RATE_APP = 1 before opening this app's store page, and
     * showRateDialogIfNeeded then stops offering the prompt. The close icon only dismisses.
     */
    public static void showRateDialog(Activity activity) {
        Dialog rateDialog = new Dialog(activity);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rateapp_dialog);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.setCancelable(false);
        LinearLayout main = rateDialog.findViewById(R.id.main);
        ImageView closebtn = rateDialog.findViewById(R.id.iv_close);

        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.saveIntPref(activity, "RATE_APP", 1);
                AdHelper.openStoreListing(activity, activity.getPackageName());
                rateDialog.dismiss();
            }
        });
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });
        rateDialog.show();
    }

    /**
     * Same key-to-id resolution as getAppOpenAdId, using the interstitial id resource and the
     * config's server interstitial ids.
     */
    public static String getAdmobInterstitialId(Activity activity, String adKey) {
        if (adKey.contains(AdProviderType.gs.name()) || adKey.contains(AdProviderType.g.name())) {
            String adIds = "";

            if (adKey.equals("g"))
                adIds = activity.getResources().getString(R.string.admob_interstitial_id);
            else
                adIds = AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getAdmobInterstitialId() != null && AdHelper.getAdConfig().getAdmobInterstitialId().length() > 0 ? AdHelper.getAdConfig().getAdmobInterstitialId() : "";


            if (adIds != null && adIds.length() > 0) {
                String[] adIdArr = adIds.split("@");
                if (adIdArr != null && adIdArr.length > 1) {
                    for (int i = 0; i < adIdArr.length; ++i) {
                        if (adKey.equals("g") || adKey.equals("g" + i)) {
                            if (adKey.equals("g")) {
                                AdHelper.showToast(activity, "g");
                            } else {
                                AdHelper.showToast(activity, "g" + i);
                            }

                            return adIdArr[i];

                        } else if (adKey.equals("gs") || adKey.equals("gs" + i)) {
                            if (adKey.equals("gs")) {
                                AdHelper.showToast(activity, "gs");
                            } else {
                                AdHelper.showToast(activity, "gs" + i);
                            }

                            return adIdArr[i];
                        }
                    }
                } else if (adIdArr != null && adIdArr.length > 0) {

                    if (adKey.equals("g")) {
                        AdHelper.showToast(activity, "g");
                    } else {
                        AdHelper.showToast(activity, "gs");
                    }

                    return adIdArr[0];
                }
            }
        }
        return "";
    }

    /**
     * isRateDialogTurn runs first in the condition, so the rate counter keeps advancing even after
     * the user has rated. The 'One Time Rate Done' log also covers calls that were simply not the
     * prompt's turn.
     */
    public static void showRateDialogIfNeeded(Activity activity) {
        if (AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getRatePriority() > 0) {
            if (AdHelper.isRateDialogTurn(activity) && AdHelper.getIntPref(activity, "RATE_APP", 0) == 0) {
                AdHelper.showRateDialog(activity);
            } else {
                logDebug("OnlyAdsCallMethod", "showRateDialog: One Time Rate Done");
            }
        } else {
            logDebug("OnlyAdsCallMethod", "showRateDialog: Show_rate not Match");
        }
    }

    /**
     * Every-Nth-call counter for native ads, kept under NativeAdPriority. Both native show helpers
     * call it before anything else.
     */
    public static boolean isNativeAdTurn(Activity activity) {
        boolean isShowAd = false;

        if (AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getNativeAdPriority() > 0) {
            int turnCount = AdHelper.getIntPref(activity, "NativeAdPriority", 0);
            turnCount++;

            logDebug("OnlyAdsCallMethod", "getNativePriority: " + turnCount);

            if (turnCount == AdHelper.getAdConfig().getNativeAdPriority()) {
                isShowAd = true;
                AdHelper.saveIntPref(activity, "NativeAdPriority", 0);
            } else {
                isShowAd = false;
                AdHelper.saveIntPref(activity, "NativeAdPriority", turnCount > AdHelper.getAdConfig().getNativeAdPriority() ? 0 : turnCount);
            }
        }
        return isShowAd;
    }

    /**
     * Counts a fullscreen turn, then either shows an ad through showAdThenOpen or goes straight to
     * openActivityOrFinish with the same intent.
     */
    public static void showFullscreenOrOpen(Activity activity, Intent intent) {
        if (AdHelper.isFullscreenAdTurn(activity)) {
            AdHelper.showAdThenOpen(activity, intent);
        } else {
            AdHelper.openActivityOrFinish(activity, intent);
        }
    }

    /**
     * Round-robin over the lowercased app-open order, advancing AppOpenAdPosition on each call.
     * With order 'G,GS' and a stored 0, it returns 'g' and then 'gs'. The third call sees position
     * 2, returns 'g' and stores 1. The config and its app-open order must be non-null.
     */
    public static String getNextAppOpenAdKey(Context context) {
        String placements = getAdConfig().getAppOpenAdOrder().toLowerCase();
        if (placements != null && !placements.equals("")) {
            String[] placementArray = placements.split(",");
            if (placementArray != null && placementArray.length > 0) {
                int position = getIntPref(context, "AppOpenAdPosition", 0);
                if (position < placementArray.length) {
                    String placementName = placementArray[position];
                    logDebug("OnlyAdsCallMethod", "getNextAppOpenAdID Load: " + placementName);
                    saveIntPref(context, "AppOpenAdPosition", ++position);

                    return placementName;
                } else {
                    String placementName = placementArray[0];
                    saveIntPref(context, "AppOpenAdPosition", 1);
                    logDebug("OnlyAdsCallMethod", "getNextAppOpenAdID Load: " + placementName);

                    return placementName;
                }
            }
        }

        return "";
    }

    /**
     * Loads a portrait app-open ad for adId and lets AppOpenLoadCallback show it and navigate. A
     * null or blank id skips loading and goes straight to the fallback flow with the same key.
     */
    public static void loadAndShowAppOpenAd(Activity activity, Intent intent, String adId, String adKey) {
        if (adId != null && adId.trim().length() > 0) {
            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenLoadCallback(activity, intent, adKey);
            AppOpenAd.load(
                    activity,
                    adId,
                    new AdRequest.Builder().build(),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    loadCallback);
        } else {
            logDebug("OnlyAdsCallMethod", "AppOpenAd: 3103");
            handleAppOpenAdFlow(activity, intent, adKey);
        }
    }

    /**
     * Same round-robin as getNextAppOpenAdKey, over the fullscreen order. Its position is kept
     * under FullscreenAdPosition, independent of the preload positions.
     */
    public static String getNextFullscreenAdKey(Activity activity) {
        String placements = getAdConfig().getFullscreenAdOrder().toLowerCase();
        if (placements != null && !placements.equals("")) {
            String[] placementArray = placements.split(",");
            if (placementArray != null && placementArray.length > 0) {
                int position = getIntPref(activity, "FullscreenAdPosition", 0);

                if (position < placementArray.length) {
                    String placementName = placementArray[position];
                    logDebug("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + placementName);
                    saveIntPref(activity, "FullscreenAdPosition", ++position);

                    return placementName;
                } else {
                    String placementName = placementArray[0];
                    saveIntPref(activity, "FullscreenAdPosition", 1);

                    logDebug("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + placementName);

                    return placementName;
                }
            }
        }

        return "";
    }

    /**
     * Fallback chain after an app-open ad fails or has no id, driven by two flags on the shared
     * config. The first call sets the started flag and retries with the key from the app-open
     * mapping. Later calls retry once with the key from the splash mapping. In every other case
     * the next screen opens after a delay. With app-open mapping 'g-gs' and splash mapping 'gs-g',
     * a failing 'g' retries 'gs', a failing 'gs' retries 'g', and a further failure opens the
     * screen.
     */
    public static void handleAppOpenAdFlow(Activity activity, Intent intent, String adKey) {
        if (AdHelper.getAdConfig().isAppOpenFallbackStarted()) {
            if (AdHelper.getAdConfig().getSplashMapping() != null &&
                    AdHelper.getAdConfig().getSplashMapping().trim().length() > 0 &&
                    !AdHelper.getAdConfig().getSplashMapping().equals("0") &&
                    !AdHelper.getAdConfig().isSplashFallbackUsed()) {

                String splashAppOpenKey = AdHelper.lookupSplashMapping(adKey);
                if (splashAppOpenKey != null && splashAppOpenKey.trim().length() > 0) {
                    // The splash fallback is marked as used before loading, so a failure of that
                    // load does not trigger a second splash retry.
                    AdHelper.getAdConfig().setSplashFallbackUsed(true);

                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3108");
                    loadAndShowAppOpenAd(activity, intent, getAppOpenAdId(activity, splashAppOpenKey), splashAppOpenKey);
                } else {
                    // No mapped key was found, so the splash fallback stays available.
                    AdHelper.getAdConfig().setSplashFallbackUsed(false);

                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3109");
                    startActivityDelayed(activity, intent);
                }
            } else {
                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3110");
                startActivityDelayed(activity, intent);
            }
        } else {
            // This method sets the started flag but never clears it, so later failures take the
            // splash branch unless the flag is reset elsewhere.
            AdHelper.getAdConfig().setAppOpenFallbackStarted(true);
            AdHelper.getAdConfig().setSplashFallbackUsed(false);

            // getAppOpenMapping must be non-null here. A blank value or '0' means there is no
            // app-open fallback.
            if (AdHelper.getAdConfig() != null && AdHelper.getAdConfig().getAppOpenMapping().trim().length() > 0 &&
                    !AdHelper.getAdConfig().getAppOpenMapping().equals("0")) {

                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3105");
                String appOpenAdKey = AdHelper.lookupAppOpenMapping(adKey);
                if (appOpenAdKey != null && appOpenAdKey.trim().length() > 0) {
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3107");
                    loadAndShowAppOpenAd(activity, intent, getAppOpenAdId(activity, appOpenAdKey), appOpenAdKey);
                } else {
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3106");
                    startActivityDelayed(activity, intent);
                }
            } else {
                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3104");
                startActivityDelayed(activity, intent);
            }
        }
    }

    /**
     * Same round-robin over the native order, with its position kept under NativeAdPosition.
     */
    public static String getNextNativeAdKey(Activity activity) {
        String placements = getAdConfig().getNativeAdOrder().toLowerCase();
        if (placements != null && !placements.equals("")) {
            String[] placementArray = placements.split(",");
            if (placementArray != null && placementArray.length > 0) {
                int position = getIntPref(activity, "NativeAdPosition", 0);
                if (position < placementArray.length) {
                    String placementName = placementArray[position];
                    logDebug("OnlyAdsCallMethod", "getNextNativeAd Load: " + placementName);
                    saveIntPref(activity, "NativeAdPosition", ++position);

                    return placementName;
                } else {
                    String placementName = placementArray[0];
                    saveIntPref(activity, "NativeAdPosition", 1);
                    logDebug("OnlyAdsCallMethod", "getNextNativeAd Load: " + placementName);

                    return placementName;
                }
            }
        }

        return "";
    }

    /**
     * Counts a start-call turn, then either shows a fullscreen ad first or opens the intent
     * directly.
     */
    public static void showAdOrStartForCall(Activity activity, Intent intent) {
        if (AdHelper.isStartCallFullscreenAdTurn(activity)) {
            AdHelper.showAdThenOpen(activity, intent);
        } else {
            AdHelper.openActivityOrFinish(activity, intent);
        }
    }

    /**
     * Round-robin used when preloading. It records the index it returns in
     * Show_Pre_Load_FullscreenAdPosition for getPreLoadFullscreenAdId, and the next index in
     * Pre_Load_FullscreenAdPosition. With order 'g,f' and a stored 1, it returns 'f' and stores 1
     * and 2. The next call wraps, returns 'g' and stores 0 and 1.
     */
    public static String getNextPreLoadFullscreenAdKey(Activity activity) {
        String placements = getAdConfig().getFullscreenAdOrder().toLowerCase();
        if (placements != null && !placements.equals("")) {
            String[] placementArray = placements.split(",");
            if (placementArray != null && placementArray.length > 0) {
                int position = getIntPref(activity, "Pre_Load_FullscreenAdPosition", 0);

                if (position < placementArray.length) {
                    String placementName = placementArray[position];
                    logDebug("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + placementName);
                    saveIntPref(activity, "Show_Pre_Load_FullscreenAdPosition", position);
                    saveIntPref(activity, "Pre_Load_FullscreenAdPosition", ++position);

                    return placementName;
                } else {
                    String placementName = placementArray[0];
                    saveIntPref(activity, "Show_Pre_Load_FullscreenAdPosition", 0);
                    saveIntPref(activity, "Pre_Load_FullscreenAdPosition", 1);
                    logDebug("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + placementName);

                    return placementName;
                }
            }
        }

        return "";
    }

    /**
     * Shows a toast only when show_debug is '1'; otherwise it logs a placeholder line.
     */
    public static void showToast(Context context, String message) {
        if (AdHelper.getAdConfig() != null && getAdConfig().getShowDebug() != null && getAdConfig().getShowDebug().equals("1")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
        }
    }

    /**
     * Picks one '|'-separated text at random, such as one of two for 'Hi|Hello'. An empty
     * preference falls back to the default title resource.
     */
    public static String getNotificationText(Context context) {
        String notificationTexts = AdHelper.getStringPref(context, "NOTI_TEXT", "");
        String[] texts = notificationTexts.split("\\|");

        if (!notificationTexts.isEmpty()) {
            return texts[new Random().nextInt(texts.length)];
        }

        return context.getResources().getString(R.string.notification_default_title);
    }

    /**
     * Both bounds are inclusive, and the whole hour is compared with float bounds. Hour 12
     * therefore lies in both 8-12 and 12-18, and a lower bound of 8.5 admits hour 9 and later.
     */
    public static boolean isHourInRange(int hour, float from_time, float to_time) {
        return hour >= from_time && hour <= to_time;
    }

    /**
     * Returns a random element, or null for a null or empty array. optJSONObject also gives null
     * for an element that is not an object, and showTrendingAppDialogIfAny checks for that.
     */
    public static JSONObject pickRandomTrendingApp(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            int bound = 1;
            if (jsonArray.length() > 1) {
                bound = jsonArray.length();
            }
            return jsonArray.optJSONObject(new Random().nextInt(bound));
        }
        return null;
    }

    /**
     * All preference helpers read and write this one private file. The pending count uses the
     * separate 'counters' file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("my_pref_av", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * Writes a SafeDK log line, then starts the intent. A null intent is ignored after the log
     * line.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Shared Unity show listener in which only completion has an effect. For the placement whose
     * id matches the rewarded-video resource, COMPLETED grants the reward through rewardCallback
     * and any other state denies it. Other placements are only logged.
     */
    public static IUnityAdsShowListener unityShowListener = new IUnityAdsShowListener() {

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            logDebug("OnlyAdsCallMethod", "onUnityAdsShowFailure: " + placementId);
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            logDebug("OnlyAdsCallMethod", "onUnityAdsShowStart: " + placementId);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            logDebug("OnlyAdsCallMethod", "onUnityAdsShowClick: " + placementId);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

            logDebug("OnlyAdsCallMethod", "onUnityAdsFinish:005 Next " + placementId);

            if (placementId.equals(MyApplication.getInstance().getResources().getString(R.string.unity_ad_placement_rewarded_video))) {
                // Switches on the enum name, so any state other than COMPLETED, including SKIPPED,
                // ends in a denial.
                switch (state.name()) {
                    case "COMPLETED" -> rewardCallback.setRewardGranted(true);
                    case "SKIPPED" -> rewardCallback.setRewardGranted(false);
                    default -> rewardCallback.setRewardGranted(false);
                }
            }
        }
    };

    /**
     * Implemented by callers that need to know whether a rewarded Unity ad earned its reward. It
     * receives true only for a COMPLETED state.
     */
    public interface AdRewardCallback {
        void setRewardGranted(boolean granted);
    }
}
