// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

/** Told of an interstitial's events: a() loaded, a() with an error, b() clicked, d() shown, e() closed. */
public interface a_2 {
    void a(b_2 ad);

    void a(b_2 ad, d error);

    void b(b_2 ad);

    void d(b_2 ad);

    void e(b_2 ad);
}
