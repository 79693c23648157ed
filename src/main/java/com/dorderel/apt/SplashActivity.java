/*
 * Shows a splash screen and at most one interstitial, then starts MrTocAndroid and finishes.
 * onCreate waits one second plus TIMEOUT_ADS before checkShowAds; when online, that starts an
 * interstitial load and a TIMEOUT_ADS fallback. Whichever comes first of an ad close, a load
 * failure or the fallback moves on. The fallback first detaches the listener so later ad events
 * are dropped. A loaded ad cancels the fallback before it shows, so only its close leaves.
 */
package com.dorderel.apt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends Activity {
    private Handler mHandler = new Handler();
    private final static long TIMEOUT_ADS = 8000;//8s
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");

        // 1000 + 8000 = 9000 ms pass before an ad is requested; the fallback adds up to another
        // 8000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkShowAds();
            }
        }, 1000 + TIMEOUT_ADS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both the delayed check and the fallback, so neither runs after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void goToMain() {
        Intent mainIntent = new Intent(this, MrTocAndroid.class);
        startActivity(mainIntent);
        finish();
    }

    private void checkShowAds() {
        boolean adsLoaded = false;
        try {
            if (isOnline(this) && !TextUtils.isEmpty(Settings.INTERSTITIAL_ADMOB_SPLASH_ID)) {
                interstitialAd = new InterstitialAd(getApplicationContext());
                interstitialAd.setAdUnitId(Settings.INTERSTITIAL_ADMOB_SPLASH_ID);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(Settings.ADMOB_TEST_DEVICE).build();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Drops the pending fallback so it cannot leave while the ad is on screen.
                        mHandler.removeCallbacksAndMessages(null);
                        try {
                            if(interstitialAd!=null){
                                interstitialAd.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        goToMain();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        goToMain();
                    }
                });
                interstitialAd.loadAd(adRequest);

                // Nulling the field and the listener after TIMEOUT_ADS keeps a late load from
                // showing an ad or calling goToMain again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null) {
                            interstitialAd.setAdListener(null);
                            interstitialAd = null;
                        }
                        goToMain();
                    }
                }, TIMEOUT_ADS);
                // Means a request was started, not that an ad loaded; it keeps the check below
                // from leaving at once.
                adsLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline, or an exception before the fallback was posted: go straight to the game.
        if (!adsLoaded) goToMain();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be left while waiting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
