/* Stand-in for FB Audience Network (not served here; ads are answered by standin.AdServer). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import standin.AdServer;

public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.request(getContext(), "FB banner", placementId, () -> listener.onAdLoaded(this), () -> listener.onError(this, new AdError()));
    }

    /**
     * Empty here; the real AdView's destroy releases the loaded ad.
     */
    public void destroy() {
    }
}
