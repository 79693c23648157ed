package com.dorderel.apt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /** Runs the splash to just short of its 9 s check (starting it takes a few ms of its clock). */
    private SplashActivity startAndWait() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        looper.idleFor(Duration.ofMillis(8900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        return splash;
    }

    private void assertOpensGame(SplashActivity splash) {
        assertEquals(MrTocAndroid.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsLayoutWaitsThenOpensTheGameWhenTheAdCloses() {
        SplashActivity splash = startAndWait();
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Mr Toc", ((TextView) layout.getChildAt(0)).getText().toString());

        looper.runOneTask(); // the 9 s check: online, it asks for the ad and waits
        assertNull(shadowOf(splash).getNextStartedActivity());
        looper.idle(); // the stand-in's ad loads, shows and closes
        assertOpensGame(splash);
        looper.idleFor(Duration.ofSeconds(10)); // the ad's timeout was cancelled: no second start
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineOpensTheGameAtTheCheck() {
        SplashActivity splash = startAndWait();
        shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        looper.runOneTask();
        assertOpensGame(splash);
    }
}
