// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: none fills, and the listener is told so. */
    public void loadAd() {
        if (listener != null) {
            // Called before loadAd returns; the SDK calls back later.
            listener.onError(this, new AdError());
        }
    }

    /** The icon's address. */
    public String getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public void unregisterView() {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    /**
     * Empty here; the SDK loads the image into the view.
     */
    public static void downloadAndDisplayImage(String image, ImageView view) {
    }
}
