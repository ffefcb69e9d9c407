/* Stand-in for Google Mobile Ads (not served here; ads are answered by standin.AdServer). */
package com.google.android.gms.ads;

import android.content.Context;

import standin.AdServer;

public class InterstitialAd {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdServer.request(context, "Google interstitial", adUnitId, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR));
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** No ad screen can open here: the ad is shown and closed at once. */
    public void show() {
        loaded = false;
        AdServer.shown("Google interstitial", adUnitId);
        listener.onAdClosed();
    }
}
