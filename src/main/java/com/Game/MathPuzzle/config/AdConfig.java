/*
 * Holds the ad settings as public static fields that any code may change while running. Driver
 * rewrites adsUrl before each start so that requests go to a server on the local machine.
 */
package com.Game.MathPuzzle.config;

/**
 * Ad settings. The ids are placeholders: the ad SDKs are stand-ins (stubs/sdk) that never fill.
 */
public class AdConfig {
    public static boolean adsEnabled = true;
    public static boolean facebookAdsEnabled = true;
    public static String admobAppId = "admob-app-id";
    public static String interstitialAdUnitId = "interstitial-ad-unit-id";
    public static String facebookPlacementId = "facebook-placement-id";
    public static String nativePlacementId = "native-placement-id";
    /**
     * The personal-ads server that StartActivity asks. Runs and tests point it at this machine.
     */
    public static String adsUrl = "http://203.0.113.10/Apppp_Api/index.php/App/getpersonalads";
}
