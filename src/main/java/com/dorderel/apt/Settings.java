/*
 * Compile-time constants: AdMob app, ad unit and test device ids, an analytics id, a link and two
 * feature switches.
 */
package com.dorderel.apt;

/**
 * Identifiers and switches read by the ad code. SplashActivity skips its interstitial when
 * INTERSTITIAL_ADMOB_SPLASH_ID is empty.
 */
public class Settings {

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    public static final String ANALYTICS_ID = "YOUR_ANALYTICS_ID";

    public static final String TWITTER = "https://play.google.com/";

    /**
     * Ad unit of the main interstitial in AdsManager; REWARD_ADMOB_ID feeds loadVideo.
     */
    public static final String INTERSTITIAL_ADMOB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String REWARD_ADMOB_ID = "YOUR_REWARDED_AD_UNIT_ID";

    public static final String ADMOB_TEST_DEVICE = "YOUR_TEST_DEVICE_ID";
    public static final String INTERSTITIAL_ADMOB_COIN_ID = "YOUR_COIN_INTERSTITIAL_AD_UNIT_ID";
    public static final String INTERSTITIAL_ADMOB_SPLASH_ID = "YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID";

    /**
     * While false, MrTocAndroid never creates coinAds.
     */
    public final static boolean USE_COIN_ADS = false;
    public final static boolean SHOW_SPLASH_ADS = true;

}
