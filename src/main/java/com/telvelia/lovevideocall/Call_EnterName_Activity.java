/*
 * Collects the user's name as the first onboarding step and stores it in shared preferences under
 * the name key, refilling the field from the saved value each time the screen is created. A tap on
 * next saves a non-empty name, sets the shared AppState.nextScreen flag to the gender screen and
 * asks AdHelper for an interstitial. The move to the gender screen happens only in navReceiver,
 * when a broadcast arrives on the action ending in ".Call_Gender_Activity" while that flag still
 * holds, so the flag is set before the ad is requested.
 */
package com.telvelia.lovevideocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.telvelia.lovevideocall.network.AdHelper;
import com.telvelia.lovevideocall.network.AppPrefs;

import io.agora.livevideochat.R;

public class Call_EnterName_Activity extends BaseActivity implements OnClickListener {

    EditText nameField;
    Button nextButton;
    /**
     * Static handle to the latest created instance, read by the gender screen so it can finish
     * this screen once onboarding is done.
     */
    public static Call_EnterName_Activity instance;
    FrameLayout adContainer;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnnext:

                saveName();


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
        setContentView(R.layout.name_activity);

        instance = Call_EnterName_Activity.this;

        bindViews();

        adContainer = findViewById(R.id.native_banner_ad_container);
        AdHelper.showNativeBanner(Call_EnterName_Activity.this, adContainer, 180);

        AppPrefs.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        // With no saved name the default is null, and setText(null) leaves the field empty.
        nameField.setText(AppPrefs.preferences.getString(AppPrefs.nameKey, null));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(navReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver(navReceiver, new IntentFilter(getPackageName()
                + ".Call_Gender_Activity"));

    }

    BroadcastReceiver navReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent != null) {
                if (AppState.nextScreen.equals("Call_Gender_Activity")) {
                    startActivity(new Intent(Call_EnterName_Activity.this,
                            Call_Gender_Activity.class));
                    // Clearing the flag stops a later broadcast on the same action from opening
                    // the gender screen a second time.
                    AppState.nextScreen = "";
                }
            }
        }
    };

    public void saveName() {

        String name = nameField.getText().toString();


        AppPrefs.preferences = getSharedPreferences("mypref",
                MODE_PRIVATE);

        // Only an exactly empty string is rejected; a name made of spaces passes and is stored as
        // typed.
        if (name.equals("")) {

            Toast.makeText(getApplicationContext(), "Please Enter Name",
                    Toast.LENGTH_SHORT).show();

        } else {

            AppPrefs.editor = AppPrefs.preferences.edit();
            AppPrefs.editor.putString(AppPrefs.nameKey, name);
            // commit writes synchronously, so the name is stored before the ad and the next screen
            // start.
            AppPrefs.editor.commit();

            ////////////////AD
            AppState.nextScreen = "Call_Gender_Activity";
            AdHelper.showInterstitial(Call_EnterName_Activity.this);


        }

    }

    public void bindViews() {
        nameField = findViewById(R.id.editText_name);
        nextButton = findViewById(R.id.btnnext);

        // Clicks on the text field reach onClick but fall to the default branch and do nothing.
        nameField.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

}
