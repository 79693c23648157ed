/*
 * Wraps one AdMob interstitial for the coin reward: the constructor sets the unit id and listener,
 * then starts the first load. Each load result goes to MrToc.onCoinAdsLoaded as true or false, and
 * show() displays whatever has loaded.
 */
package com.dorderel.apt;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.fendeto.games.mrtoc.MrToc;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The coin interstitial. Its load is reported through MrToc.onCoinAdsLoaded, which shows the coin
 * button; closing it loads the next one.
 */
public class FullAds {

    private InterstitialAd interstitial;

    public FullAds(Activity activity) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(Settings.INTERSTITIAL_ADMOB_COIN_ID);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Gdx.app.log("FullAds", "coin ads onAdLoaded");
                MrToc.onCoinAdsLoaded(true);
            }

            public void onAdFailedToLoad(int errorCode) {
                Gdx.app.log("FullAds", "coin ads onAdFailedToLoad, code = " + errorCode);
                // After a failure, this class starts no new load until an ad is closed.
                MrToc.onCoinAdsLoaded(false);
            }

            public void onAdClosed() {
                load();
            }
        });
        // The listener is already set here, so the result of this first load reaches MrToc.
        load();
    }

    private void load() {
        interstitial.loadAd(new AdRequest.Builder().addTestDevice(Settings.ADMOB_TEST_DEVICE).build());
    }

    public void show() {
        interstitial.show();
    }
}
