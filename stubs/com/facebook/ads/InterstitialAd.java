/* Stand-in for FB Audience Network (not served here; ads are answered by standin.AdServer). */
package com.facebook.ads;

import android.content.Context;

import standin.AdServer;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.request(context, "FB interstitial", placementId, () -> {
            loaded = true;
            listener.onAdLoaded(this);
        }, () -> listener.onError(this, new AdError()));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** No ad screen can open here: the ad is displayed and dismissed at once. */
    public void show() {
        loaded = false;
        AdServer.shown("FB interstitial", placementId);
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        loaded = false;
    }
}
