/*
 * Manual walk through the app under Robolectric. It opens the launcher screen, then repeatedly
 * lets pending work settle, takes the next started intent and opens that screen. At each step it
 * prints the screen's visible texts and any showing dialog. The walk ends at the first settle that
 * leaves no started intent, so a screen that moves on only after a longer delay ends the walk
 * there.
 */
package com.telvelia.lovevideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelia.lovevideocall.network.AppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher under Robolectric, with the config server replacement of
 * stubs/ running, and lets it move on by itself, printing each screen that shows: its class and
 * its visible texts. Run it with the README's start command; the test run leaves it out.
 */
public class AppStart extends AppRunner {

    @Test
    public void start() throws Exception {
        // The config.url system property overrides this default, which is the same as AppPrefs'
        // own default URL.
        AppPrefs.configUrl = System.getProperty("config.url", "http://127.0.0.1:18080/config.json");
        Activity screen = launch();
        print(screen);
        while (true) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Every started intent is expected to name a component, from which the screen class is
            // taken.
            screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            settle();
            print(screen);
        }
    }

    /**
     * About a second in total: twenty rounds of draining the main looper once and sleeping 50 ms,
     * giving worker threads time to post back.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
            Thread.sleep(50);
        }
    }

    private static void print(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Measured and laid out at a fixed 1080 by 1920 size so the view tree is laid out before
        // it is walked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("Screen: " + screen.getClass().getName() + texts);
        // Only the latest dialog is printed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("  Dialog:" + dialogTexts);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible skips its whole subtree, so texts inside a GONE container are
        // left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
