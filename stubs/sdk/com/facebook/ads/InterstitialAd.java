// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: none fills, and the listener is told so. */
    public void loadAd() {
        if (listener != null) {
            // The error comes before loadAd returns; the SDK reports it later, asynchronously.
            listener.onError(this, new AdError());
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
