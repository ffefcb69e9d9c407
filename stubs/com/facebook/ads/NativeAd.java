/* Stand-in for FB Audience Network (not served here; ads are answered by standin.AdServer). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import standin.AdServer;

import java.util.List;

public class NativeAd implements Ad {

    private final Context context;
    private final String placementId;
    private AdListener listener;
    private View adView;
    private List<View> clickableViews;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.request(context, "FB native", placementId, () -> listener.onAdLoaded(this), () -> listener.onError(this, new AdError()));
    }

    /**
     * Returns the placement id, where the real NativeAd returns the served ad's title.
     */
    public String getAdTitle() {
        return placementId;
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public Image getAdIcon() {
        return new Image();
    }

    /** No image can be downloaded here: the view stays as it is. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        this.adView = adView;
        this.clickableViews = clickableViews;
    }

    public void destroy() {
    }

    public static class Image {
    }
}
