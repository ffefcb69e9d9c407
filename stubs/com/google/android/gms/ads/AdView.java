/* Stand-in for Google Mobile Ads (not served here; ads are answered by standin.AdServer). */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdServer;

public class AdView extends FrameLayout {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores the size, while the real AdView needs one before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdServer.request(getContext(), "Google banner", adUnitId, () -> listener.onAdLoaded(), () -> listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR));
    }

    public void destroy() {
    }
}
