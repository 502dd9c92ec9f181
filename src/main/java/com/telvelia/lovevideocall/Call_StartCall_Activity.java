/*
 * Hosts the home screen that starts a call, with navigation routed through an interstitial ad. A
 * click stores a target name in AppState.nextScreen and calls AdHelper.showInterstitial.
 * navReceiver, registered in onResume for three actions prefixed with the package name, then
 * starts the activity that nextScreen names and clears it. onCreate asks for phone-state
 * permission, keeps a value derived from the native string, and on first launch routes to the
 * privacy policy. Each onResume shows any pending block notice and a random user count drawn from
 * a decoded range.
 */
package com.telvelia.lovevideocall;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.telvelia.lovevideocall.network.AdHelper;
import com.telvelia.lovevideocall.network.AppPrefs;
import com.telvelia.lovevideocall.network.TradingAppActivity;
import com.telvelia.lovevideocall.view.VButton;
import com.telvelia.lovevideocall.view.VTextView;

import common.helper.util.ConnectivityChecker;
import common.helper.util.TextDecoder;

import io.agora.livevideochat.R;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class Call_StartCall_Activity extends BaseActivity {

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static Call_StartCall_Activity instance;

    public native String stringFromJNI();

    LottieAnimationView callButton;
    ImageView settingButton;

    TextView userCountText;


    SharedPreferences prefs;


    /**
     * The intent's action is not inspected; nextScreen alone picks the target. At most one branch
     * runs per broadcast, because the matching branch resets nextScreen to "", which no later
     * check matches.
     */
    BroadcastReceiver navReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handle the response
            if (intent != null) {
                if (AppState.nextScreen.equals("Call_Privacy_Policy_Activity")) {
                    startActivity(new Intent(Call_StartCall_Activity.this, Call_Privacy_Policy_Activity.class));
                    // Saves dialogShown synchronously, so later launches skip the privacy-policy
                    // routing in onCreate.
                    prefs.edit().putBoolean("dialogShown", true).commit();
                    AppState.nextScreen = "";
                }

                if (AppState.nextScreen.equals("Call_Settings_Activity")) {
                    startActivity(new Intent(Call_StartCall_Activity.this, Call_Settings_Activity.class));
                    AppState.nextScreen = "";
                }

                if (AppState.nextScreen.equals("Call_ChatView_Activity")) {
                    startActivity(new Intent(Call_StartCall_Activity.this, Call_ChatView_Activity.class));
                    AppState.nextScreen = "";
                }

            }
        }
    };

    /**
     * Both bounds are inclusive: for min 50 and max 60, nextInt(11) gives 0 to 10, and adding 50
     * gives 50 to 60. If max equals min, the result is always min. If max is below min, nextInt
     * receives a non-positive bound and throws IllegalArgumentException.
     */
    private int randomInRange(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Shows msg in a dialog that back presses and outside touches cannot close, so only the OK
     * button dismisses it.
     */
    public void showBlockDialog(String msg) {
        Log.e("Startact", "msddialog: ");
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background leaves only the block_dialog layout visible around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.block_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        VButton btnok = dialog.findViewById(R.id.btnok);
        VTextView txtMessage = dialog.findViewById(R.id.txtMessage);

        txtMessage.setText(msg);

        btnok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Opens TradingAppActivity only when the first config entry has at least one trending app.
        // That screen reads the list without checks, so this guard keeps it from receiving a null
        // or empty list. In every other case the screen is closed through closeScreen.
        if (AppPrefs.configEntries == null || AppPrefs.configEntries.isEmpty() || AppPrefs.configEntries.get(0).getTrendingApps() == null || AppPrefs.configEntries.get(0).getTrendingApps().size() <= 0) {
            closeScreen();
        } else {
            startActivity(new Intent(this, TradingAppActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);

        instance = this;

        // Request code 200 is the one onRequestPermissionsResult acts on. The next line derives
        // nativeValue in two steps: it keeps the odd-index characters of the native string, then
        // Base64-decodes them.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 200);
        // Decode the string
        AppState.nativeValue = decodeBase64(extractOddChars(stringFromJNI()));

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        boolean dialogShown = prefs.getBoolean("dialogShown", false);



        // When dialogShown is absent or false, the privacy policy becomes the destination once the
        // interstitial step completes.
        if (!dialogShown ) {
            AppState.nextScreen = "Call_Privacy_Policy_Activity";
            AdHelper.showInterstitial(Call_StartCall_Activity.this);
        }


        // Shows one app item from the first config entry. The list size is passed to
        // ConnectivityChecker.randomIndex, which chooses the item.
        if (AppPrefs.configEntries != null && AppPrefs.configEntries.size() > 0) {
            if (AppPrefs.configEntries.get(0).getAppItems() != null && AppPrefs.configEntries.get(0).getAppItems().size() > 0) {
                showAppItem(AppPrefs.configEntries.get(0).getAppItems().get(ConnectivityChecker.randomIndex(AppPrefs.configEntries.get(0).getAppItems().size())));
            }
        }

        settingButton = findViewById(R.id.imgsetting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.nextScreen = "Call_Settings_Activity";
                AdHelper.showInterstitial(Call_StartCall_Activity.this);

            }
        });

        callButton = findViewById(R.id.img_call_start);
        // If the Lottie animation asset fails to load, the button falls back to a static drawable
        // and keeps working.
        try {
            callButton.setAnimation("start_call.json");
        } catch (Exception e) {
            callButton.setImageResource(R.drawable.ic_main_call);
        }
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.nextScreen = "Call_ChatView_Activity";
                AdHelper.showInterstitial(Call_StartCall_Activity.this);

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onResume.
        unregisterReceiver(navReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are passed to super and otherwise ignored.
        if (requestCode != 200) {
            return;
        }
        // An empty result means the request was cancelled.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "Permission Denied!", Toast.LENGTH_SHORT).show();
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Rechecks the grant directly before getDeviceId, which needs this permission.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            Log.e("false", "not respond");
            return;
        }
        // Since Android 10 the device id is refused to ordinary apps even with this permission;
        // deviceId then stays unset.
        try {
            AppState.deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Any of these three actions triggers the same receiver, and the receiver chooses its
        // target from nextScreen rather than from the action.
        registerReceiver(navReceiver, new IntentFilter(getPackageName() + ".Call_Privacy_Policy_Activity"));
        registerReceiver(navReceiver, new IntentFilter(getPackageName() + ".Call_Settings_Activity"));
        registerReceiver(navReceiver, new IntentFilter(getPackageName() + ".Call_ChatView_Activity"));
        super.onResume();
        // A status of "0" shows the notice once. Clearing the status stops it from appearing again
        // on later resumes.
        if (BlockNotice.status.equals("0")) {
            showBlockDialog(BlockNotice.message);
            BlockNotice.status = "";
        }

        userCountText = findViewById(R.id.txt_user_cnt);
        TextDecoder decoder = new TextDecoder(currentActivity);
        // The decoded range must have the form "min-max". For "120-300", the split gives 120 and
        // 300. Without a hyphen, separated[1] throws ArrayIndexOutOfBoundsException, and
        // non-numeric parts make parseInt throw NumberFormatException.
        String range = decoder.decode(AppPrefs.userCountRange);
        String[] separated = range.split("-");
        String startRange = separated[0];
        String endRange = separated[1];

        int minCount = Integer.parseInt(startRange);
        int maxCount = Integer.parseInt(endRange);

        Log.e("separated", startRange+"  "+endRange);

         int randomNumber = randomInRange(minCount, maxCount);

        // The count is drawn again on every resume, so it changes each time the user returns here.
        userCountText.setText(""+randomNumber);
    }


    /**
     * Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException. The
     * result is "" only when UTF-8 conversion fails.
     */
    public String decodeBase64(String base64) {
        // Decode Base64 string to byte array
        byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);

        // Convert byte array to string
        String decodedString = "";
        try {
            decodedString = new String(decodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    /**
     * Keeps the characters at indices 1, 3, 5 and so on. For example, "aXbY" becomes "XY", and
     * strings of length 0 or 1 give "".
     */
    public String extractOddChars(String input) {
        // Extract odd characters from the input string
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            if (i % 2 != 0) {
                result.append(input.charAt(i));
            }
        }
        return result.toString();
    }
}
