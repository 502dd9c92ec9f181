/*
 * Call screen whose end button reaches the thank-you screen through AdHelper's broadcast rather
 * than a direct start. The click sets AppState.nextScreen, and AdHelper posts a broadcast named
 * after it. navReceiver is registered on each resume. It starts the thank-you screen and clears
 * nextScreen, so a repeated broadcast does nothing.
 */
package com.telvelia.lovevideocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.telvelia.lovevideocall.network.AdHelper;

import io.agora.livevideochat.R;

/**
 * The call screen. No video service is rebuilt: the layout holds a placeholder where the video
 * would be. End call opens Call_Thankyou_Activity through the interstitial flow and stays below
 * it, since the thank-you screen closes both through instance.
 */
public class Call_ChatView_Activity extends BaseActivity {

    /**
     * Set in onCreate so another screen can reach and finish this one.
     */
    public static Call_ChatView_Activity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.chat_activity);

        instance = this;

        findViewById(R.id.btn_end_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before showInterstitial, which builds its broadcast action from this
                // value when it is called.
                AppState.nextScreen = "Call_Thankyou_Activity";
                AdHelper.showInterstitial(Call_ChatView_Activity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(navReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume so the receiver is live when AdHelper's posted broadcast arrives.
        // The action is the package name plus the screen name, matching what showInterstitial
        // builds from nextScreen.
        registerReceiver(navReceiver, new IntentFilter(getPackageName() + ".Call_Thankyou_Activity"));
    }

    BroadcastReceiver navReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Checking nextScreen ignores a broadcast with this action that no end-call click
            // asked for.
            if (AppState.nextScreen.equals("Call_Thankyou_Activity")) {
                startActivity(new Intent(Call_ChatView_Activity.this, Call_Thankyou_Activity.class));
                AppState.nextScreen = "";
            }
        }
    };
}
