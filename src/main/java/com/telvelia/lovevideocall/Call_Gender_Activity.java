/*
 * Second onboarding step, where the user picks male or female, stored as an int under the gender
 * key (0 male, 1 female) and shown by giving the chosen row the selection drawable and clearing
 * the other. Each tap writes the choice at once, so next saves nothing itself. Next sets
 * AppState.nextScreen to the call screen and shows an interstitial. navReceiver listens on the
 * action ending in ".Call_StartCall_Activity" and opens the call screen only while that flag
 * holds, then closes both onboarding screens.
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
import android.widget.RelativeLayout;

import com.telvelia.lovevideocall.network.AdHelper;
import com.telvelia.lovevideocall.network.AppPrefs;

import io.agora.livevideochat.R;

public class Call_Gender_Activity extends BaseActivity implements OnClickListener {

    Button nextButton;

    RelativeLayout maleLayout, femaleLayout;

    /**
     * Holds 0 or 1 as written by the row handlers; onCreate shows any stored value other than 0 as
     * female, because only 0 selects male.
     */
    int selectedGender;

    public static Call_Gender_Activity instance;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnnext:

                ////////////////AD
                AppState.nextScreen = "Call_StartCall_Activity";
                AdHelper.showInterstitial(Call_Gender_Activity.this);


                break;
            case R.id.relmale:

                selectedGender = 0;
                maleLayout.setBackgroundResource(R.drawable.ic_select);
                // Resource id 0 removes the background, which clears the highlight from the other
                // row.
                femaleLayout.setBackgroundResource(0);

                AppPrefs.preferences = getSharedPreferences("mypref",
                        MODE_PRIVATE);
                AppPrefs.editor = AppPrefs.preferences.edit();

                AppPrefs.editor.putInt(AppPrefs.genderKey, selectedGender);
                // commit persists synchronously, so the choice survives even if the user leaves
                // without pressing next.
                AppPrefs.editor.commit();

                break;

            case R.id.relfemale:

                selectedGender = 1;
                femaleLayout.setBackgroundResource(R.drawable.ic_select);
                maleLayout.setBackgroundResource(0);

                AppPrefs.preferences = getSharedPreferences("mypref",
                        MODE_PRIVATE);
                AppPrefs.editor = AppPrefs.preferences.edit();

                AppPrefs.editor.putInt(AppPrefs.genderKey, selectedGender);
                AppPrefs.editor.commit();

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
        setContentView(R.layout.gender_activity);

        instance = Call_Gender_Activity.this;

        bindViews();

        AppPrefs.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        // The default of 0 means a first visit starts with male highlighted, even though no value
        // is stored until a row is tapped.
        selectedGender = AppPrefs.preferences.getInt(AppPrefs.genderKey, 0);

        if (selectedGender == 0) {
            maleLayout.setBackgroundResource(R.drawable.ic_select);
            femaleLayout.setBackgroundResource(0);
        } else {
            femaleLayout.setBackgroundResource(R.drawable.ic_select);
            maleLayout.setBackgroundResource(0);
        }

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
                + ".Call_StartCall_Activity"));
    }

    BroadcastReceiver navReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent != null) {
                if (AppState.nextScreen.equals("Call_StartCall_Activity")) {
                    startActivity(new Intent(Call_Gender_Activity.this,
                            Call_StartCall_Activity.class));
                    // Finishes this screen and the name screen together. Back from the call screen
                    // then does not return to onboarding. The name screen is null when this screen
                    // was restored without it.
                    finish();
                    if (Call_EnterName_Activity.instance != null) {
                        Call_EnterName_Activity.instance.finish();
                    }
                    // Cleared after navigating, so a repeated broadcast on this action does
                    // nothing.
                    AppState.nextScreen = "";
                }
            }
        }
    };

    public void bindViews() {


        nextButton = findViewById(R.id.btnnext);
        maleLayout = findViewById(R.id.relmale);
        femaleLayout = findViewById(R.id.relfemale);

        nextButton.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);

    }

}
