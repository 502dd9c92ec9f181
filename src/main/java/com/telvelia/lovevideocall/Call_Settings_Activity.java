/*
 * Settings screen with rows to share the app, send feedback by email, rate it in the store, and
 * open the about and privacy screens. Share, feedback and rate start external intents directly.
 * About and privacy go through an ad: the click stores the target name in AppState.nextScreen and
 * asks AdHelper for an interstitial. navReceiver is registered on two actions, ending in
 * ".Call_About_Activity" and ".Call_Privacy_Activity", and opens whichever screen the flag names,
 * then clears it. The header back image and the system back both end in onBackPressed, which also
 * finishes the activity.
 */
package com.telvelia.lovevideocall;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvelia.lovevideocall.network.AdHelper;
import com.telvelia.lovevideocall.network.AppPrefs;

import java.util.List;

import io.agora.livevideochat.R;

public class Call_Settings_Activity extends BaseActivity implements OnClickListener {

    LinearLayout shareLayout, feedbackLayout, rateLayout, aboutLayout,
            privacyLayout;

    ImageView backButton;


    FrameLayout adContainer;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgback:

                onBackPressed();

                break;

            case R.id.linshare:

                shareApp();

                break;

            case R.id.linfeedback:

                sendFeedback();

                break;

            case R.id.linrate:

                openStorePage();

                break;

            case R.id.linabout:

                // The flag, not the broadcast action, decides the target, so this value must match
                // the string checked in navReceiver exactly.
                AppState.nextScreen = "Call_About_Activity";
                AdHelper.showInterstitial(Call_Settings_Activity.this);

                break;

            case R.id.linprivacy:

                AppState.nextScreen = "Call_Privacy_Activity";
                AdHelper.showInterstitial(Call_Settings_Activity.this);

                break;

            default:

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.setting_activity);

        bindViews();

        adContainer = findViewById(R.id.native_banner_ad_container);
        AdHelper.showNativeBanner(Call_Settings_Activity.this, adContainer, 180);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(navReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both filters register the same receiver; the single unregisterReceiver in onDestroy
        // removes it for every filter it was registered with.
        registerReceiver(navReceiver, new IntentFilter(getPackageName()
                + ".Call_About_Activity"));

        registerReceiver(navReceiver, new IntentFilter(getPackageName()
                + ".Call_Privacy_Activity"));
    }

    BroadcastReceiver navReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent != null) {
                // Either action leads to the same checks, so a broadcast on the about action while
                // the flag names the privacy screen still opens the privacy screen.
                if (AppState.nextScreen.equals("Call_About_Activity")) {
                    startActivity(new Intent(Call_Settings_Activity.this,
                            Call_About_Activity.class));
                    AppState.nextScreen = "";

                }

                else if (AppState.nextScreen.equals("Call_Privacy_Activity")) {
                    startActivity(new Intent(Call_Settings_Activity.this,
                            Call_Privacy_Activity.class));
                    AppState.nextScreen = "";
                }

            }
        }
    };

    /**
     * Builds a plain-text ACTION_SEND email to AppPrefs.feedbackEmail whose body names the device
     * type, the Android release and the app's version name, followed by a placeholder line for the
     * user's name.
     */
    public void sendFeedback() {
        PackageInfo pInfo = null;
        try {
            pInfo = currentActivity.getPackageManager().getPackageInfo(
                    currentActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = pInfo.versionName;
        String osRelease = Build.VERSION.RELEASE;

        String subject = "Love Video Call Feedback", device = "Android";

        String email = AppPrefs.feedbackEmail;

        // For a release R and version V the body becomes "Hello Admin,", then "Device:Android with
        // Os:R", then " App Version:V", a blank line and the placeholder.
        String emailBody = "Hello Admin,\n";

        emailBody += "Device:" + device;
        emailBody += " with Os:" + osRelease;
        emailBody += "\n";

        emailBody += " App Version:" + version;

        emailBody += "\n\n[---Add Your Name here---]";

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);

        // Prefer the Gmail app when it is installed
        final PackageManager pm = currentActivity.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(
                emailIntent, 0);
        ResolveInfo best = null;
        // A match is taken when its package ends in ".gm" or its activity class name contains
        // "gmail" in any case; when several match, the last one in the list wins.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm")
                    || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        // Without a match the intent stays implicit, and the system resolves which app handles it.
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName,
                    best.activityInfo.name);
        currentActivity.startActivity(emailIntent);

    }


    public void bindViews() {

        backButton = findViewById(R.id.imgback);
        shareLayout = findViewById(R.id.linshare);
        feedbackLayout = findViewById(R.id.linfeedback);
        rateLayout = findViewById(R.id.linrate);
        aboutLayout = findViewById(R.id.linabout);
        privacyLayout = findViewById(R.id.linprivacy);

        backButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);

    }

    /**
     * Opens the store listing through a market: URI for this package, falling back to the web
     * listing over http when no app handles that scheme and ActivityNotFoundException is thrown.
     */
    public void openStorePage() {
        Uri uri = Uri.parse("market://details?id=" + currentActivity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it, and
        // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate document task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            currentActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            currentActivity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + currentActivity.getPackageName())));
        }
    }

    /**
     * Shares the share_text string with the store URL appended directly and no separator, so any
     * spacing must come from the resource. The chooser is titled "Share this via", and any
     * exception is only printed.
     */
    public void shareApp() {
        try {
            String shareText = currentActivity.getResources().getString(R.string.share_text);
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT,
                    shareText + "https://play.google.com/store/apps/details?id="
                            + currentActivity.getPackageName());
            i.setType("text/plain");
            Intent shareIntent = Intent.createChooser(i, "Share this via");
            currentActivity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
