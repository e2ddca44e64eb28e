// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;

/** An interstitial ad. */
public class h implements b_2 {
    private a_2 listener;

    public h(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: none fills, and the listener is told so. */
    public void a() {
        if (listener != null) {
            listener.a(this, new d());
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
