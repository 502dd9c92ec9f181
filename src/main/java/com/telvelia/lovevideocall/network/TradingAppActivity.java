/*
 * Shows a full-screen, three-column grid of the trending apps listed in the first config entry.
 * The close button and the back key both leave through closeScreen.
 */
package com.telvelia.lovevideocall.network;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.lovevideocall.BaseActivity;

import io.agora.livevideochat.R;

public class TradingAppActivity extends BaseActivity {

    ImageView closeButton;
    RecyclerView recyclerView;
    AppGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trading_activity);

        recyclerView = findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.btnClose);


        setupGrid();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }


    public void setupGrid() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3)); // 3 columns
        adapter = new AppGridAdapter(this);
        recyclerView.setAdapter(adapter);


        // Nothing here checks for null or empty. The screen depends on its caller:
        // Call_StartCall_Activity.onBackPressed opens it only when the first config entry has a
        // non-empty trending-app list.
        adapter.setItems(AppPrefs.configEntries.get(0).getTrendingApps());
    }

}
