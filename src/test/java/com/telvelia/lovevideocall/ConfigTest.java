/*
 * Tests of config loading and the screens that use it. They cover the grid filled on the response
 * broadcast, the rate dialog stopping after a rating, the get-started step, a failed fetch keeping
 * the old config and the trending screen's close. Most tests serve the stub config file and rely
 * on what the assertions show of it: three trending apps and two app items.
 */
package com.telvelia.lovevideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.telvelia.lovevideocall.network.AppPrefs;
import com.telvelia.lovevideocall.network.Call_MainTrandingApp_Activity;
import com.telvelia.lovevideocall.network.ConfigEntry;
import com.telvelia.lovevideocall.network.TradingAppActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.agora.livevideochat.R;

public class ConfigTest extends AppRunner {

    @Test
    public void servedConfigFillsEntriesAndResponseFillsGrid() throws Exception {
        // The replacements turn status "1" into "0" and the empty message into "Paused", so the
        // block fields can be checked after the same fetch. They take effect only if the stub
        // spells those fields exactly this way.
        serve(stubConfig().replace("\"status\": \"1\"", "\"status\": \"0\"").replace("\"message\": \"\"", "\"message\": \"Paused\""));
        Call_MainTrandingApp_Activity trending = open(Call_MainTrandingApp_Activity.class, new Intent());
        RecyclerView grid = trending.findViewById(R.id.recyclerView);
        // The grid starts empty because the reset left configEntries null.
        assertEquals(0, grid.getAdapter().getItemCount());

        trending.onNetworkAvailable();
        // Waiting on the item count proves that the main-thread post ran and the response
        // broadcast reached the screen.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(2, AppPrefs.configEntries.get(0).getAppItems().size());
        assertEquals("0", BlockNotice.status);
        assertEquals("Paused", BlockNotice.message);

        // Measured and laid out by hand so the RecyclerView creates child views to click. Child 1
        // is the second trending app.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.voicechanger", nextStarted().getDataString());
    }

    @Test
    public void rateDialogShowsUntilRated() throws Exception {
        loadConfig(stubConfig());
        open(Call_MainTrandingApp_Activity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_later).performClick();
        assertFalse(dialog.isShowing());

        // "Later" left isRated unset, so a second open shows the dialog again and "Rate" can be
        // clicked.
        open(Call_MainTrandingApp_Activity.class, new Intent());
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=io.agora.livevideochat", nextStarted().getDataString());

        open(Call_MainTrandingApp_Activity.class, new Intent());
        // Getting the same dialog back means the third open showed no new one, since isRated is
        // now 1.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void getStartedOpensNameScreenAndFinishes() {
        Call_MainTrandingApp_Activity trending = open(Call_MainTrandingApp_Activity.class, new Intent());
        trending.findViewById(R.id.btnGetStarted).performClick();
        opened(Call_EnterName_Activity.class);
        assertTrue(trending.isFinishing());
    }

    @Test
    public void failedFetchLeavesConfigAndAppUsable() throws Exception {
        loadConfig(stubConfig());
        List<ConfigEntry> entries = AppPrefs.configEntries;
        // Stopping the server makes the launch's own fetch fail, which must leave the earlier list
        // in place.
        stopServer();
        launch();
        Call_MainTrandingApp_Activity trending = opened(Call_MainTrandingApp_Activity.class);
        // The sleep gives the failing fetch thread time to end before the looper is drained and
        // the list is compared.
        Thread.sleep(300);
        waitFor(() -> true);
        assertSame(entries, AppPrefs.configEntries);
        assertEquals(3, ((RecyclerView) trending.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void tradingAppsCloseEndsApp() throws Exception {
        loadConfig(stubConfig());
        TradingAppActivity trading = open(TradingAppActivity.class, new Intent());
        assertEquals(3, ((RecyclerView) trading.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        trading.findViewById(R.id.btnClose).performClick();
        assertTrue(trading.isFinishing());
    }
}
