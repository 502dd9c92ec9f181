/*
 * Holds the activity, target intent and provider key for one load started by
 * AdHelper.loadAndShowAppOpenAd. A loaded ad gets an AppOpenContentCallback and is shown over the
 * activity. A failed load passes the same key to AdHelper.handleAppOpenAdFlow, which tries a
 * mapped fallback or opens the screen.
 */
package com.telvelia.lovevideocall.ads_manage;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final Activity activity;
    final Intent intent;
    final String adKey;

    AppOpenLoadCallback(Activity activity, Intent intent, String adKey) {
        this.activity = activity;
        this.intent = intent;
        this.adKey = adKey;
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        AdHelper.logDebug("OnlyAdsCallMethod", "AppOpenAd: Loaded ad app_open_onstart");
        appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this));
        appOpenAd.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdHelper.logDebug("OnlyAdsCallMethod", "AppOpenAd: Fail 2 app_open_onstart");
        AdHelper.handleAppOpenAdFlow(activity, intent, adKey);
    }
}
