/*
 * Returns control after an app-open ad: when the ad is dismissed or fails to show, it opens the
 * load callback's intent through AdHelper.startActivityDelayed, which also finishes the activity.
 * The shown event needs no action.
 */
package com.telvelia.lovevideocall.ads_manage;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenContentCallback extends FullScreenContentCallback {
    /**
     * Supplies the activity and intent used for navigation.
     */
    final AppOpenLoadCallback loadCallback;

    AppOpenContentCallback(AppOpenLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdHelper.logDebug("OnlyAdsCallMethod", "AppOpenAd: close ad app_open_onstart");
        AdHelper.startActivityDelayed(loadCallback.activity, loadCallback.intent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdHelper.logDebug("OnlyAdsCallMethod", "AppOpenAd: Fail 1 app_open_onstart");
        AdHelper.startActivityDelayed(loadCallback.activity, loadCallback.intent);
    }

    @Override
    public void onAdShowedFullScreenContent() {

    }
}
