/*
 * Lists trending apps from the first config entry in a three-column grid, below a native banner
 * ad. When rating is enabled and the user has not rated, onCreate shows the rate dialog first. Get
 * Started stores "Call_EnterName_Activity" in AppState.nextScreen and shows an interstitial.
 * navReceiver, registered in onResume for the ".response" and ".Call_EnterName_Activity" actions,
 * then either opens name entry and finishes, or rebuilds the grid.
 */
package com.telvelia.lovevideocall.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.lovevideocall.AppState;
import com.telvelia.lovevideocall.BaseActivity;
import com.telvelia.lovevideocall.Call_EnterName_Activity;

import io.agora.livevideochat.R;

public class Call_MainTrandingApp_Activity extends BaseActivity {

    private RecyclerView recyclerView;
    private Button getStartedButton;
    private AppGridAdapter adapter;
    FrameLayout adContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tranding_splash_activity);

        adContainer = findViewById(R.id.native_banner_ad_container);
        AdHelper.showNativeBanner(this,adContainer,180);


        if (AppPrefs.configEntries != null && AppPrefs.configEntries.size() > 0) {
            if (AppPrefs.configEntries.get(0).getSettings() != null) {
                if (AppPrefs.configEntries.get(0).getSettings().getRating() != null) {
                    // Enabled must equal exactly 1. An isRated value that was never stored reads
                    // as 0 and counts as unrated.
                    if (AppPrefs.configEntries.get(0).getSettings().getRating().getEnabled() == 1 && AppPrefs.preferences.getInt("isRated", 0) == 0) {
                        showRateDialog();
                    }
                }
            }
        }


        recyclerView = findViewById(R.id.recyclerView);
        getStartedButton = findViewById(R.id.btnGetStarted);


        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.nextScreen = "Call_EnterName_Activity";
                AdHelper.showInterstitial(Call_MainTrandingApp_Activity.this);

            }
        });

        setupGrid();
    }


    /**
     * Every broadcast whose nextScreen is not the name-entry target rebuilds the grid, so it
     * reflects configEntries as they stand at that moment.
     */
    BroadcastReceiver navReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

                        if (AppState.nextScreen.equals("Call_EnterName_Activity")) {
                            startActivity(new Intent(Call_MainTrandingApp_Activity.this, Call_EnterName_Activity.class));
                            // Finishing here means back from name entry does not return to this
                            // screen. nextScreen is cleared so a later broadcast falls through to
                            // the grid refresh.
                            finish();
                            AppState.nextScreen = "";
                        } else {
                            setupGrid();
                        }


        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(navReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(navReceiver, new IntentFilter(getPackageName()+".response"));
        registerReceiver(navReceiver, new IntentFilter(getPackageName() + ".Call_EnterName_Activity"));


    }


    public void setupGrid() {
        // Each call installs a fresh adapter. When there are no config entries, the new adapter
        // gets no items and the grid stays empty.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3)); // 3 columns
        adapter = new AppGridAdapter(this);
        recyclerView.setAdapter(adapter);



        if (AppPrefs.configEntries != null && AppPrefs.configEntries.size() > 0) {
            adapter.setItems(AppPrefs.configEntries.get(0).getTrendingApps());
        }
    }

}
