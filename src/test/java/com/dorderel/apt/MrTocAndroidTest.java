/*
 * Robolectric tests of the MrTocAndroid activity. Each test gets a fresh activity from start(),
 * sends MrToc message codes through sendMessage and then runs the main looper, because the
 * activity's work and the ad results only take effect when queued tasks run. Results are read from
 * started intents, MrToc's static ad flags, calls on a mocked Level, toasts and captured analytics
 * logs. Private state is reached by reflection through field(). The AsyncTask executor must be
 * overridden before the activity is built.
 */
package com.dorderel.apt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Level;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MrTocAndroidTest {
    /**
     * Tasks posted by sendMessage run only when this looper is idled or stepped.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private MrTocAndroid app;

    @Before
    public void start() {
        // AdsManager's AsyncTasks run in place; their results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup() takes the activity through create, start and resume; idle then runs the tasks
        // that these steps posted.
        app = Robolectric.buildActivity(MrTocAndroid.class).setup().get();
        looper.idle();
    }

    /**
     * For tests that need the full effect of a message before asserting.
     */
    private void send(int message) {
        app.sendMessage(message);
        looper.idle();
    }

    @Test
    public void startsTheGameInTheMainLayoutAndLoadsTheAd() {
        // The first child of the content view is the main layout, and the game's view must be its
        // first child.
        ViewGroup main = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(((AndroidGraphics) Gdx.graphics).getView(), main.getChildAt(0));
        assertTrue(Gdx.app.getApplicationListener() instanceof MrToc);
        assertTrue(MrToc.adsReceived);
    }

    /**
     * Finds only fields declared by the owner's own class, so a field inherited from a superclass
     * throws NoSuchFieldException. Because the cast is unchecked, a wrong type shows up as a
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @Test
    public void interstitialMessagesShowItAndLoadIt() {
        for (int message : new int[] {MrToc.ON_LEVEL_COMPLETED, MrToc.ON_LEVEL_FAILED, MrToc.ON_INTRO}) {
            app.sendMessage(message);
            looper.runOneTask(); // shown (or, for 111, dropped) and a new load asked for
            // After one task a new load is pending, so the flag is false; idling delivers the load
            // result and sets it again.
            assertFalse("message " + message, MrToc.adsReceived);
            looper.idle();
            assertTrue("message " + message, MrToc.adsReceived);
        }
    }

    @Test
    public void shareAndStoreMessagesOpenTheStorePage() {
        // The store page that the share text and the market message are both expected to use.
        String page = "https://play.google.com/store/apps/details?id=com.dorderel.apt";
        send(MrToc.ON_SHARE);
        // Each call takes the next started intent from the queue, so the checks follow the order
        // of the sends.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(page));
        send(MrToc.ON_OPEN_MARKET);
        assertEquals(Uri.parse(page), shadowOf(app).getNextStartedActivity().getData());
        send(MrToc.ON_OPEN_TWITTER);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.dorderel.apt"), market.getData());
    }

    private Level showLevel() throws Exception {
        // On a device 123 is sent by the level on screen (its code 15); no frame is drawn here, so
        // a level is put on the game's screen.
        MrToc game = (MrToc) Gdx.app.getApplicationListener();
        // A mock, so that revive and canNotRevive calls can be verified.
        Level level = mock(Level.class);
        // The game's private level field and its screen both have to hold the mock.
        Field field = MrToc.class.getDeclaredField("level");
        field.setAccessible(true);
        field.set(game, level);
        game.setScreen(level);
        return level;
    }

    @Test
    public void rewardRevivesTheLevelAndWithNoVideoItCanNot() throws Exception {
        Level level = showLevel();
        // Both messages are queued before the looper runs, so they are handled one after the
        // other.
        app.sendMessage(MrToc.ON_REVIVE);
        app.sendMessage(MrToc.ON_REVIVE); // runs before the next video has loaded
        looper.idle();
        // Each verify expects exactly one call: the first message revives, and the second finds no
        // video, refuses and shows the toast.
        verify(level).revive();
        verify(level).canNotRevive();
        assertEquals("Video not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoThatFailedToLoadOrWasClosedEarlyIsLoadedAgain() throws Exception {
        Level level = showLevel();
        RewardedVideoAd video = field(app, "mRewardedVideoAd");
        RewardedVideoAdListener listener = field(video, "listener");
        // Setting this private flag by hand models a video that is not loaded.
        Field loaded = RewardedVideoAd.class.getDeclaredField("loaded");
        loaded.setAccessible(true);

        loaded.set(video, false);
        // After a load failure (code 2), the first revive is refused.
        listener.onRewardedVideoAdFailedToLoad(2);
        send(MrToc.ON_REVIVE);
        verify(level).canNotRevive();
        // This succeeds only if the failure or the refusal started a new load that completed while
        // the looper was idle.
        send(MrToc.ON_REVIVE);
        verify(level).revive();

        loaded.set(video, false); // the user closes the video before its reward
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdClosed();
        looper.idle();
        // Closing the video before its reward must still leave a newly loaded video.
        assertTrue(video.isLoaded());
    }

    @Test
    public void theExitAdFailingLeavesTheMainOneReadyAndTheCoinMessageNeedsCoinAds() throws Exception {
        // The listener is reached in three steps: the activity's adsManager, its interstitialexit
        // ad, and that ad's listener.
        AdListener exitListener = field(field(field(app, "adsManager"), "interstitialexit"), "listener");
        exitListener.onAdFailedToLoad(2);
        // A failure of the exit ad must not clear the flag of the main interstitial.
        assertTrue(MrToc.adsReceived);
        send(MrToc.ON_COIN_ADS); // no coin interstitial while Settings.USE_COIN_ADS is off
        assertFalse(MrToc.coinAdsLoaded);
    }

    @Test
    public void exitMessageFinishesTheActivity() {
        send(MrToc.ON_EXIT);
        // isFinishing turns true as soon as finish() has been called.
        assertTrue(app.isFinishing());
    }

    @Test
    public void eventsAndScreensReachAnalytics() {
        app.sendEvent("open_twitter");
        app.trackScreen("Intro");
        // Robolectric captures Log output; each analytics call is expected to add one entry under
        // this tag, in call order.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(2, logs.size());
        // Events are logged with content_type EventName and screens with GoToScreen, each carrying
        // its name as item_id.
        assertTrue(logs.get(0).msg.contains("item_id=open_twitter") && logs.get(0).msg.contains("content_type=EventName"));
        assertTrue(logs.get(1).msg.contains("item_id=Intro") && logs.get(1).msg.contains("content_type=GoToScreen"));
    }
}
