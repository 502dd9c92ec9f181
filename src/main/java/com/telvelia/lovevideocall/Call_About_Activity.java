/*
 * Screen that shows the installed version name in a full-screen window and closes on its back
 * button.
 */
package com.telvelia.lovevideocall;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import io.agora.livevideochat.R;

/**
 * About screen, opened from settings: the app's name and versionName. Back closes it.
 */
public class Call_About_Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar. It is set before setContentView, so the layout is
        // built in the full-screen window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.about_activity);

        // The lookup is for the app's own package. If it throws anyway, the version text keeps the
        // layout's default and the screen still opens.
        try {
            ((TextView) findViewById(R.id.txt_version)).setText("Version "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.imgback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
