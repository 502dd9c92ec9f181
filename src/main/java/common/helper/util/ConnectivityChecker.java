/*
 * Static helpers for screens: a current network check, a random index and opening a store listing
 * with a web fallback.
 */
package common.helper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Random;

/**
 * The network check, a random pick and the store page, for the screens.
 */
public class ConnectivityChecker {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A random index from 0 to size - 1. */
    public static int randomIndex(int size) {
        // nextInt throws IllegalArgumentException for a size of 0 or less, so callers must pass a
        // positive size. For example, size 3 yields 0, 1 or 2.
        return new Random().nextInt(size);
    }

    /** Opens the store page of the package, on the web when no store app is there. */
    public static void openPlayStore(Activity activity, String packageName) {
        // The market scheme needs an installed store app to handle it. When none does,
        // startActivity throws ActivityNotFoundException and the same id opens as a web page.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
