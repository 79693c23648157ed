/*
 * Hosts the libGDX game in a fullscreen Android activity and implements its IHandler calls.
 * onCreate adds the game view to the layout, creates the AdsManager, initialises AdMob and
 * Firebase analytics, and starts loading a rewarded video. The game reaches the platform through
 * sendMessage, which queues message codes for handler. handleMessage maps each code to an ad,
 * share, store or exit action. sendEvent and trackScreen become Firebase events. A rewarded video
 * revives the player when its reward is earned, and a new one is loaded after each reward or
 * close.
 */
package com.dorderel.apt;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.fendeto.games.mrtoc.IHandler;
import com.fendeto.games.mrtoc.MrToc;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MrTocAndroid extends AndroidApplication implements IHandler{
    private MrToc game;
    private AdsManager adsManager;
    private RelativeLayout mainLayout;
    /**
     * Counts ON_LEVEL_LIST messages, starting from 1.
     */
    public int FIRST=1 ;
    /**
     * handleMessage checks this after the MrToc codes, so reInit runs for 1 only when no earlier
     * MrToc code equals 1.
     */
    public static final int RE_INIT_ADS = 1;

    public static boolean disableAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static game flags are set before the game object is built below.
        MrToc.debugMode = false;
        MrToc.disableEnemy = false;

        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.main, null);
        setContentView(mainLayout);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        game = new MrToc(this);
        // initializeForView returns the game's render view, which is placed in the layout inflated
        // from R.layout.main.
        View gameView = initializeForView(game, config);
        mainLayout.addView(gameView);


        // Passes this as both Activity and IHandler; the constructor starts the interstitial loads
        // at once unless disableAds is set.
        adsManager = new AdsManager(this, this);
        if (Settings.USE_COIN_ADS) {
            coinAds = new FullAds(this);
        }

        setupTracker();

        MobileAds.initialize(this, Settings.ADMOB_APP_ID);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The listener is attached before the first loadVideo call at the end of onCreate.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Gdx.app.log("mrTocAndroid", "rewarded video onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Gdx.app.log("mrTocAndroid", "rewarded video onRewardedVideoAdOpened");

                // Clears the in-flight flag once the ad is showing, so the loadVideo calls after
                // close or reward are not skipped.
                mIsRewardedVideoLoading = false;
            }

            @Override
            public void onRewardedVideoStarted() {
                Gdx.app.log("mrTocAndroid", "rewarded video onRewardedVideoStarted");

            }

            @Override
            public void onRewardedVideoAdClosed() {
                Gdx.app.log("mrTocAndroid", "rewarded video onRewardedVideoAdClosed");
                // Closed before its reward too: the next video is loaded.
                loadVideo();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Gdx.app.log("mrTocAndroid", "rewarded video onRewarded : " + rewardItem.toString());
                // Both this and the close callback call loadVideo; the in-flight flag makes the
                // second call return while the first request is pending.
                game.revive();
                loadVideo();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Gdx.app.log("mrTocAndroid", "rewarded video onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // With the flag cleared, the next playVideo miss can request again.
                mIsRewardedVideoLoading = false;
                Gdx.app.log("mrTocAndroid", "rewarded video onRewardedVideoAdFailedToLoad : "+errorCode);
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        loadVideo();
    }

    /**
     * ON_EXIT is only queued here; handleMessage calls Gdx.app.exit later on the main thread.
     */
    @Override
    protected void onDestroy() {
        adsManager.dispose();

        sendMessage(MrToc.ON_EXIT);
        super.onDestroy();
    }


    /**
     * Opens a share chooser with a text/plain ACTION_SEND that carries a store link built from the
     * package name.
     */
    private void shareApp() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = "Check out this great game :   https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        String shareSub = "Jungle Castle Run 3";
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(share, "Share via"));
    }


    /**
     * Handler.sendEmptyMessage queues the code for handleMessage on the main thread, whichever
     * thread the game calls from.
     */
    @Override
    public void sendMessage(int message) {
        Gdx.app.log("MrTocAndroid","sendMessage = "+message);
        handler.sendEmptyMessage(message);
    }

    @Override
    public void sendEvent(String event) {
        Gdx.app.log("MrTocAndroid","sendEvent = "+event);
        logEventName("EventName", event);
    }

    @Override
    public void trackScreen(String screenName) {
        Gdx.app.log("MrTocAndroid","trackScreen = "+screenName);
        logEventName("GoToScreen",screenName);
    }

    private void setupTracker() {
    }


    /**
     * Codes are tested in order and the first match wins; unmatched codes do nothing. Both
     * level-end codes show the main interstitial.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MrToc.ON_INTRO) {
                // init returns early while hasInited is set, so repeated intro messages start no
                // extra loads.
                adsManager.init();
            } else if (msg.what == MrToc.ON_LEVEL_LIST) {
                FIRST++;
            } else if (msg.what == MrToc.ON_LEVEL || msg.what == MrToc.ON_PAUSED || msg.what == MrToc.ON_RESUMED) {
                // ignored
            } else if (msg.what == MrToc.ON_LEVEL_COMPLETED) {
                // showFullAds clears hasInited, so the next ON_INTRO starts a fresh load.
                adsManager.showFullAds();
            } else if (msg.what == MrToc.ON_LEVEL_FAILED) {
                adsManager.showFullAds();
            } else if (msg.what == MrToc.ON_EXIT) {
                Gdx.app.exit();
            } else if (msg.what == MrToc.ON_SHARE) {
                shareApp();
            } else if (msg.what == RE_INIT_ADS) {
                adsManager.reInit();
            } else if (msg.what == MrToc.ON_OPEN_MARKET) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(goToMarket);
            } else if (msg.what == MrToc.ON_OPEN_TWITTER) {
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(goToMarket);
            } else if (msg.what == MrToc.ON_REVIVE) {
                // Shows the rewarded video, or reports canNotRevive when none is ready.
                playVideo();
            } else if (msg.what == MrToc.ON_EXIT_SCREEN) {
                if (adsManager.isFullAdsReceived()) {
                    onResume();
                } else {
                    onResume();
                }
            } else if (msg.what == MrToc.ON_COIN_ADS) {
                // coinAds exists only with Settings.USE_COIN_ADS.
                if (coinAds != null) coinAds.show();
                // The flag is cleared even when coinAds is null.
                MrToc.coinAdsLoaded = false;
            }
        }
    };



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** Firebase analytics */

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Each overload logs SELECT_CONTENT with ITEM_ID and ITEM_NAME both set to name and
     * CONTENT_TYPE set to event. It does nothing before Firebase is set up or for an empty name,
     * and it prints and swallows any exception.
     */
    public void logEventName(String event, String name, String variant) {

        try {
            if (mFirebaseAnalytics!=null && !TextUtils.isEmpty(name)) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, name);
                bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, variant);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same as above, with the numeric variant stored as its decimal string, e.g. 3 becomes "3".
     */
    public void logEventName(String event, long variant, String name) {
        try {
            if (mFirebaseAnalytics!=null && !TextUtils.isEmpty(name)) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, name);
                bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, String.valueOf(variant));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same event without ITEM_VARIANT.
     */
    public void logEventName(String event, String name) {
        try {
            if (mFirebaseAnalytics!=null && !TextUtils.isEmpty(name)) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, name);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // RewardedVideo
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * True from a loadVideo request until the ad opens or fails to load.
     */
    private boolean mIsRewardedVideoLoading;
    /**
     * Guards the check and set of mIsRewardedVideoLoading in loadVideo.
     */
    private final Object mLock = new Object();
    private FullAds coinAds;

    /**
     * Requests only when nothing is in flight and no video is ready; otherwise the call returns
     * without effect.
     */
    private void loadVideo() {
        // Do not do anything if there is a request
        synchronized (mLock) {
            if (!mIsRewardedVideoLoading && !mRewardedVideoAd.isLoaded()) {
                Gdx.app.log("MrTocAndroid", "load video");

                mIsRewardedVideoLoading = true;
                Bundle extras = new Bundle();
                extras.putBoolean("_noRefresh", true);
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

                mRewardedVideoAd.loadAd(Settings.REWARD_ADMOB_ID, adRequest);
            }
        }
    }

    private void playVideo() {
        Gdx.app.log("MrTocAndroid", "play video");
        // When no video is ready, the game is told at once and a toast is shown, and a load is
        // started for the next request (after a failed load nothing else asks again).
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            game.canNotRevive();
            Toast.makeText(getApplicationContext(), "Video not available", Toast.LENGTH_LONG).show();
            loadVideo();
        }
    }
}
