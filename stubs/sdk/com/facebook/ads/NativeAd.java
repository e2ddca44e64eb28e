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
    public void c() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    /** The icon's address. */
    public String e() {
        return null;
    }

    /** The title. */
    public String g() {
        return null;
    }

    /** The body. */
    public String h() {
        return null;
    }

    /** The call to action. */
    public String i() {
        return null;
    }

    /** The social context. */
    public String j() {
        return null;
    }

    /** Unregisters the views of an earlier ad. */
    public void u() {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static void downloadAndDisplayImage(String image, ImageView view) {
    }
}
