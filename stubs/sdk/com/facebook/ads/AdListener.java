// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

/** Told of a native ad's events: a() loaded, onError, b() clicked, c() seen. */
public interface AdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);
}
