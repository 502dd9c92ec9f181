/*
 * Ad hooks that show nothing. The interstitial call only forwards navigation as a broadcast, and
 * the banner call hides its container. Callers must set AppState.nextScreen first, since the
 * action is read from it at call time.
 */
package com.telvelia.lovevideocall.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.telvelia.lovevideocall.AppState;

/**
 * Stand-in for the ad network, which is not served here: no ad shows. The interstitial moment
 * ends at once with the navigation broadcast, and a banner's container stays hidden.
 */
public class AdHelper {

    /**
     * Posts "<package>.<AppState.nextScreen>" to the main looper, so that a screen calling this
     * from onCreate gets it after onResume has registered its receiver.
     */
    public static void showInterstitial(final Activity activity) {
        // nextScreen is read now, not when the post runs, so a later change does not alter this
        // broadcast's action.
        final Intent intent = new Intent(activity.getPackageName() + "." + AppState.nextScreen);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.getApplicationContext().sendBroadcast(intent);
            }
        });
    }

    public static void showNativeBanner(Activity activity, FrameLayout container, int height) {
        // GONE also removes the container's space from the layout. The height argument is not
        // used.
        container.setVisibility(View.GONE);
    }
}
