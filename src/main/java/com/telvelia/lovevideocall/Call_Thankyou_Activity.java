/*
 * Shows a thank-you screen with a 180-sized native banner ad. Back and home both close this
 * screen, along with the chat screen when Call_ChatView_Activity.instance is set. Rate-us opens
 * the store page for this app's package through ConnectivityChecker.openPlayStore.
 */
package com.telvelia.lovevideocall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvelia.lovevideocall.network.AdHelper;

import common.helper.util.ConnectivityChecker;
import common.helper.util.TextDecoder;

import io.agora.livevideochat.R;

public class Call_Thankyou_Activity extends AppCompatActivity {

    ImageView backButton, homeButton, rateUsButton;
    FrameLayout adContainer;


    @Override
    public void onBackPressed() {
        // Also finishing the chat screen means leaving here skips it rather than returning to it.
        Activity activity = Call_ChatView_Activity.instance;
        if (activity != null) {
            activity.finish();
        }
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_thanks);

        adContainer = findViewById(R.id.native_banner_ad_container);
        AdHelper.showNativeBanner(this,adContainer,180);

        // The constructed TextDecoder is not kept, so only its constructor takes effect.
        new TextDecoder(this);


        backButton = findViewById(R.id.img_back);
        homeButton = findViewById(R.id.img_home);
        rateUsButton = findViewById(R.id.img_rate_us);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this app's own package name, so the store page shown is this app's.
                ConnectivityChecker.openPlayStore(Call_Thankyou_Activity.this,getPackageName());
            }
        });
    }
}
