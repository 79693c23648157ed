/*
 * Checks smaller game parts: Media's mapping of sound and music names to asset files and its sound
 * and music switches, a level icon's id and locking, Ads completing when no ad was received,
 * Statistic's percentage label, and the touch joystick and jump button driving the hero. Media is
 * built on a mocked AssetManager that returns one mock per path, so each play can be verified on
 * the file it reached. The touch test sets isTouchDevice before booting; the driver resets it
 * after each test.
 */
package com.fendeto.games.mrtoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fendeto.games.mrtoc.levels.Level;
import com.fendeto.games.mrtoc.levels.control.CButton;
import com.fendeto.games.mrtoc.levels.control.JoyStick;
import com.fendeto.games.platformerLib.Entity;

/**
 * The parts: media names, a level icon, the touch controls.
 */
public class PartsTest extends GameDriver {
	/** The names the game plays and the files MrToc.create loads for them. */
	private static final String[] SOUNDS = { "click", "click.mp3", "coin", "coin.ogg", "explosion", "explosion.mp3",
			"explosion2", "explosion2.mp3", "jewel", "get_jewel.mp3", "hit", "hit.mp3", "hit1", "hit2.mp3", "jump",
			"jump.mp3", "clink", "clink.mp3", "clink2", "clink2.mp3", "landing", "landing.mp3", "harvest",
			"harvest_fruit.ogg", "eat", "eat.mp3", "failed", "failed.mp3", "tunneling", "tunneling.ogg", "switch",
			"switch.mp3", "tick", "tick.mp3", "goddamnit", "goddamnit.mp3", "hey", "hey.mp3", "comeon",
			"comeon.mp3", "rou", "rou.mp3", "rou2", "rou2.mp3" };
	/**
	 * Pairs of a music name and its file under music/.
	 */
	private static final String[] MUSIC = { "intro", "intro_music.ogg", "level", "level_music.ogg", "completed",
			"level_completed_music.ogg", "underwater", "underwater.mp3" };

	@Test
	public void mediaNamesReachTheirAssetsAndTheSwitchesSilenceThem() {
		Gdx.app.getPreferences("prefMrToc2").clear();
		MrToc.data = new Data();
		final Map<String, Object> assets = new HashMap<String, Object>();
		AssetManager manager = mock(AssetManager.class);
		// One mock per path, of the class asked for, so repeated requests for a file return the
		// same mock.
		when(manager.get(anyString(), any())).thenAnswer(
				inv -> assets.computeIfAbsent(inv.getArgument(0), path -> mock((Class<?>) inv.getArgument(1))));
		Media media = new Media(manager);
		for (int i = 0; i < SOUNDS.length; i += 2) {
			media.playSound(SOUNDS[i]);
			// Names sit at even indices and their files under sounds/ at the next odd index.
			verify((Sound) assets.get("sounds/" + SOUNDS[i + 1])).play();
		}
		for (int i = 0; i < MUSIC.length; i += 2) {
			media.playMusic(MUSIC[i], false);
			verify((Music) assets.get("music/" + MUSIC[i + 1])).play();
			media.stopMusic(MUSIC[i]);
		}

		Sound coin = (Sound) assets.get("sounds/coin.ogg");
		// With sound off the coin asset is not played again, so its one play is still the one from
		// the loop.
		media.setSound(false);
		media.playSound("coin");
		verify(coin, times(1)).play();

		Music level = (Music) assets.get("music/level_music.ogg");
		Music intro = (Music) assets.get("music/intro_music.ogg");
		media.playMusic("level", true);
		// Switching music off pauses the looped level track.
		media.setMusicOff();
		verify(level).pause();
		media.playMusic("intro", true);
		media.stopMusic("level");
		// Intro requested while music is off is not played, leaving only its play from the loop.
		verify(intro, times(1)).play();
		media.setMusicOn();
		// Switching music back on plays intro again, but not level, which was stopped; level's two
		// plays are the loop's and the looped request made before switching off.
		verify(intro, times(2)).play();
		verify(level, times(2)).play();
	}

	@Test
	public void anIconIsItsEpisodeAndIndexAndTakesNoTouchWhileLocked() throws Exception {
		boot();
		LevelIcon icon = new LevelIcon(12, 4, 960);
		// Episode 12 and index 4 give 12 * 10 + 4 = 124.
		assertEquals(124, icon.getLevelId());
		// A locked icon takes no hit at its centre; once unlocked, it hits itself.
		assertNull(icon.hit(icon.getWidth() / 2, icon.getHeight() / 2, true));
		icon.setUnlock();
		assertSame(icon, icon.hit(icon.getWidth() / 2, icon.getHeight() / 2, true));
	}

	@Test
	public void adsWithoutAReceivedAdCompletesOnce() throws Exception {
		boot();
		// With no ad received and the time reset, two renders yield COMPLETED exactly once.
		MrToc.adsReceived = false;
		Ads.time = 0;
		Ads ads = new Ads();
		List<Integer> codes = new ArrayList<Integer>();
		ads.setCallback(codes::add);
		ads.render(DT);
		ads.render(DT);
		assertEquals(Arrays.asList(Ads.COMPLETED), codes);
	}

	@Test
	public void statisticShowsTheCollectedShareInPercent() throws Exception {
		boot();
		List<String> texts = new ArrayList<String>();
		// 3 of 10 is shown as 30%.
		for (Actor a : new Statistic(600, 300, 3, 10).getChildren())
			if (a instanceof Label)
				texts.add(((Label) a).getText().toString());
		assertTrue(texts.toString(), texts.contains("30%"));
	}

	@Test
	public void theJoystickAndJumpButtonReportATouch() throws Exception {
		MrToc.isTouchDevice = true;
		boot();
		Level level = play(11);
		run(0.5f);
		JoyStick stick = get(level, "joyStick");
		CButton jump = get(level, "jumpBtn");
		Entity hero = get(level, "hero");
		float x = hero.getX();
		// A touch at 95% of the stick's width is right, and 0.5 s of holding moves the hero more
		// than 50 px; 5% is left.
		touch(stick, 0.95f, InputEvent.Type.touchDown);
		assertTrue(stick.isRight());
		run(0.5f);
		assertTrue(hero.getX() > x + 50);
		touch(stick, 0.95f, InputEvent.Type.touchUp);
		assertFalse(stick.isRight());

		touch(stick, 0.05f, InputEvent.Type.touchDown);
		assertTrue(stick.isLeft());
		touch(stick, 0.05f, InputEvent.Type.touchUp);

		touch(jump, 0.5f, InputEvent.Type.touchDown);
		assertTrue(jump.isPressed());
		// One frame after the jump button is pressed, the hero moves upward.
		frame();
		assertTrue(hero.v.y > 0);
		touch(jump, 0.5f, InputEvent.Type.touchUp);
		assertFalse(jump.isPressed());
	}
}
