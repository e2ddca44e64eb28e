// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad ever fills.
package com.facebook.ads;

/** An ad error, as the interstitial's listener is told of it. */
public class d {
}
