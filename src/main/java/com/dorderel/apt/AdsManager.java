/*
 * Loads and shows AdMob interstitials for the game activity. init starts AsyncTasks: each
 * doInBackground builds an ad and its request, and each onPostExecute attaches a listener and
 * calls loadAd on the UI thread. The main ad's listener copies its state into the static
 * MrToc.adsReceived, which isFullAdsReceived reports. After a close, that listener reloads and
 * notifies the optional Listener. hasInited gates init and reInit: it is set when loading starts
 * and cleared by showFullAds and by close, failure or leave events, so the next init loads again.
 */
package com.dorderel.apt;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.badlogic.gdx.Gdx;
import com.fendeto.games.mrtoc.IHandler;
import com.fendeto.games.mrtoc.MrToc;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {

    private CountDownTimer timer;

    /**
     * Ad unit id of the exit interstitial only; the main one uses Settings.INTERSTITIAL_ADMOB_ID.
     */
    private final String INTERSTITIAL_ADMOB_ID = "#";

    private InterstitialAd interstitial;
    private InterstitialAd interstitialexit;
    private Activity activity;
    /**
     * While true, init and reInit return at once, so repeated calls don't stack loads.
     */
    private boolean hasInited = false;


    private Listener listener;
    private IHandler handler;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onClosed();
    }

    /**
     * Each run replaces the interstitial field in doInBackground, before onPostExecute sets up the
     * listener and the load.
     */
    private class AdmobFullScreenTask extends AsyncTask<Void, Void, AdRequest> {
        @Override
        protected AdRequest doInBackground(Void... params) {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(Settings.INTERSTITIAL_ADMOB_ID);
            return new AdRequest.Builder().addTestDevice(Settings.ADMOB_TEST_DEVICE).build();
        }

        @Override
        protected void onPostExecute(AdRequest adRequest) {
            // The listener goes on before loadAd so the load result reaches admobListener.
            interstitial.setAdListener(admobListener);
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * Works like AdmobFullScreenTask for the exit interstitial. Its listener does nothing, so its
     * events leave MrToc.adsReceived and hasInited to the main interstitial.
     */
    private class AdmobFullScreenTaskExit extends AsyncTask<Void, Void, AdRequest> {
        @Override
        protected AdRequest doInBackground(Void... params) {
            interstitialexit = new InterstitialAd(activity);
            interstitialexit.setAdUnitId(INTERSTITIAL_ADMOB_ID);
            return new AdRequest.Builder().addTestDevice("YOUR_EXIT_TEST_DEVICE_ID").build();
        }

        @Override
        protected void onPostExecute(AdRequest adRequest) {
            interstitialexit.setAdListener(new AdListener() {});
            interstitialexit.loadAd(adRequest);
        }
    }


    /**
     * Only a close starts a new load; after a failure or leave, nothing here reloads until init or
     * reInit runs again.
     */
    private AdListener admobListener = new AdListener() {
        public void onAdClosed() {
            Gdx.app.log("AdsManager", "admob onAdClosed");
            MrToc.adsReceived = false;
            hasInited = false;
            // loadFullAds does not set hasInited, so it stays false during this reload.
            loadFullAds();
            if (listener != null) {
                listener.onClosed();
            }
            super.onAdClosed();
        }

        public void onAdFailedToLoad(int errorCode) {
            Gdx.app.log("AdsManager", "admob onAdFailedToLoad, code = " + errorCode);
            MrToc.adsReceived = false;
            hasInited = false;
            super.onAdFailedToLoad(errorCode);
        }

        public void onAdLeftApplication() {
            Gdx.app.log("AdsManager", "admob onAdLeftApplication");
            MrToc.adsReceived = false;
            hasInited = false;
            super.onAdLeftApplication();
        }

        public void onAdLoaded() {
            Gdx.app.log("AdsManager", "admob onAdLoaded");

            // The only place adsReceived becomes true; hasInited stays true until the ad is shown
            // or an event clears it.
            MrToc.adsReceived = true;
            Gdx.app.log("AdsManager", "onAdLoaded = " + MrToc.adsReceived);
            super.onAdLoaded();
        }
    };


    public AdsManager(Activity activity, IHandler handler) {
        Gdx.app.log("AdsManager", "construct AdsManager");
        this.activity = activity;
        this.handler = handler;
        init();
    }


    /**
     * Example: a first call with hasInited false clears both ads, sets the flag and queues both
     * tasks; a second call before any ad event returns early.
     */
    public void init() {
        if (MrTocAndroid.disableAds) return;
        if(hasInited) return;
        interstitial = null;
        interstitialexit = null;
        MrToc.adsReceived = false;

        hasInited = true;
        loadFullAds();

    }

    /**
     * Unlike init it keeps interstitialexit, so loadFullAds skips the exit task once that ad
     * exists; the log line prints even when the call then returns.
     */
    public void reInit() {
        if (MrTocAndroid.disableAds) return;
        Gdx.app.log("AdsManager", "re init");
        if(hasInited) return;
        interstitial = null;
        MrToc.adsReceived = false;
        hasInited = true;
        loadFullAds();
    }

    private void loadFullAds() {
        Gdx.app.log("AdsManager", "admob - loadAds");
        (new AdmobFullScreenTask()).execute();
        if (interstitialexit == null) {
            (new AdmobFullScreenTaskExit()).execute();
        }
    }

    /**
     * Shows whatever main interstitial exists without checking adsReceived, then clears hasInited
     * so a later init loads again.
     */
    public void showFullAds() {
        Gdx.app.log("AdsManager", "admob - show");
        if (interstitial != null)
            interstitial.show();
        hasInited = false;
    }

    private void loadFullAdsexit() {

        if (interstitialexit == null) {
            (new AdmobFullScreenTaskExit()).execute();
        }
    }

    public void showFullAdsexit() {
        Gdx.app.log("AdsManager", "admob - show");

    }

    public boolean isFullAdsReceived() {
        Gdx.app.log("AdsManager", "isFullAdsReceived = " + MrToc.adsReceived);
        return MrToc.adsReceived;
    }

    /**
     * Called from MrTocAndroid.onDestroy; cancels only the timer and leaves the interstitials as
     * they are.
     */
    public void dispose() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
