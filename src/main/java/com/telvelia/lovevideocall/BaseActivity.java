/*
 * Base class the screens extend, sharing a config fetch and two dialogs. onCreate records the
 * screen and opens the "mypref" preferences into AppPrefs. The rate dialog later writes to those
 * preferences, so a subclass must call super.onCreate before using them. onNetworkAvailable reads
 * the config on a worker thread, then hands the parsed entries to the main thread and announces
 * them with a package-scoped broadcast that listening screens react to. Both dialogs come from one
 * builder that makes a borderless, full-width window.
 */
package com.telvelia.lovevideocall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvelia.lovevideocall.network.AppItem;
import com.telvelia.lovevideocall.network.AppPrefs;
import com.telvelia.lovevideocall.network.ConfigEntry;

import common.helper.util.ConnectivityChecker;

import io.agora.livevideochat.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Base of the app's screens: the config fetch and the dialogs that several screens show.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Always the activity itself once onCreate has run.
     */
    public Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // Reassigned on every screen creation. The same name and mode open the same preferences,
        // so isRated written from one screen is seen by the next.
        AppPrefs.preferences = getSharedPreferences("mypref", MODE_PRIVATE);
    }

    /**
     * Fetches the config from AppPrefs.configUrl off the main thread. Back on the main thread it
     * fills AppPrefs.configEntries and BlockNotice and broadcasts "<package>.response". A failed
     * fetch leaves the config as it was.
     */
    public void onNetworkAvailable() {
        // The application context is captured so the broadcast sent after the fetch does not
        // depend on this screen still being alive.
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread because Android refuses network access on the main
                // thread. Try-with-resources closes the stream even when parsing throws.
                try (InputStream in = new URL(AppPrefs.configUrl).openStream()) {
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token. An empty body makes next() throw, which lands in
                    // the catch.
                    final JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    // getJSONArray throws when "data" is absent or not an array, so such a config
                    // is dropped whole. A missing status or message below becomes an empty string
                    // through optString.
                    JSONArray data = json.getJSONArray("data");
                    final List<ConfigEntry> entries = new ArrayList<>();
                    // The list is fully built on the worker thread before it is published, so the
                    // main thread never sees a partial list.
                    for (int i = 0; i < data.length(); i++) {
                        entries.add(new ConfigEntry(data.getJSONObject(i)));
                    }
                    // The shared static fields are written only on the main thread, where the
                    // screens read them. The broadcast comes after the writes, so receivers see
                    // the new values.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AppPrefs.configEntries = entries;
                            BlockNotice.status = json.optString("status");
                            BlockNotice.message = json.optString("message");
                            context.sendBroadcast(new Intent(context.getPackageName() + ".response"));
                        }
                    });
                } catch (Exception e) {
                    // Any network or parse failure is only logged. configEntries, status and
                    // message keep their previous values and no broadcast is sent.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds an untitled dialog with a transparent window background so the layout's own shape
     * shows, then widens the window to the full screen width.
     */
    private Dialog createDialog(int layout) {
        Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * "Rate" opens this app's store page and stores isRated = 1, so the dialog does not show
     * again. "Later" only closes it.
     */
    public void showRateDialog() {
        final Dialog dialog = createDialog(R.layout.rate_dialog);
        dialog.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously before the store opens, so any later check of
                // isRated already sees 1.
                AppPrefs.preferences.edit().putInt("isRated", 1).commit();
                ConnectivityChecker.openPlayStore(BaseActivity.this, getPackageName());
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the item's name and description; the button opens the item's store page.
     */
    public void showAppItem(final AppItem item) {
        final Dialog dialog = createDialog(R.layout.app_item_dialog);
        ((TextView) dialog.findViewById(R.id.txt_name)).setText(item.getName());
        ((TextView) dialog.findViewById(R.id.txt_description)).setText(item.getDescription());
        dialog.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityChecker.openPlayStore(BaseActivity.this, item.getPackageName());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Ends the app's task: back on the home screen and the trending screen's close leave the app.
     */
    public void closeScreen() {
        // finishAffinity finishes this screen and every screen below it in the task that shares
        // its affinity.
        finishAffinity();
    }
}
