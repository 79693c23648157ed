/*
 * Plays the game through its screens as a desktop player would: intro, settings, the paged level
 * list, levels walked by keys, and the pause, help, sign, talk, failed and completed overlays.
 * Each test boots a fresh save, then acts by taps, keys and rendered frames, and checks the result
 * through reflected fields and the messages sent to the handler. The helpers at the end reach a
 * level by marking earlier levels played in the save, paging the list to its episode, tapping its
 * icon and starting it from the pre-level dialog.
 */
package com.fendeto.games.mrtoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.ActorClip;
import com.fendeto.games.mrtoc.levels.Finish;
import com.fendeto.games.mrtoc.levels.HelpDesktopDialog;
import com.fendeto.games.mrtoc.levels.Jewel;
import com.fendeto.games.mrtoc.levels.Level;
import com.fendeto.games.mrtoc.levels.LevelCompleted;
import com.fendeto.games.mrtoc.levels.LevelFailed;
import com.fendeto.games.mrtoc.levels.LevelSwimCourse;
import com.fendeto.games.mrtoc.levels.PauseDialog;
import com.fendeto.games.mrtoc.levels.PreLevel;
import com.fendeto.games.mrtoc.levels.SignRead;
import com.fendeto.games.mrtoc.levels.SubLevel;
import com.fendeto.games.mrtoc.levels.TalkScreen;
import com.fendeto.games.platformerLib.Entity;

/**
 * The jobs through MrToc as the desktop start joins its screens.
 */
public class GameJobsTest extends GameDriver {

	@Test
	public void bootLoadsAssetsAndShowsTheIntro() throws Exception {
		boot();
		assertNotNull(MrToc.media);
		assertNotNull(MrToc.font36);
		assertTrue(game.getScreen() instanceof Intro);
		// Booting sends exactly one message, ON_INTRO.
		assertEquals(Arrays.asList(MrToc.ON_INTRO), messages);
	}

	@Test
	public void introSettingsAreSavedAndBackExits() throws Exception {
		boot();
		Intro intro = (Intro) game.getScreen();
		tap(get(intro, "settingBtn"));
		SoundSetting panel = get(intro, "soundSetting");
		// Tapping sound and then music turns both off in the saved data; a second sound tap turns
		// sound back on.
		tap(get(panel, "sound"));
		tap(get(panel, "music"));
		assertFalse(MrToc.data.isSoundOn());
		assertFalse(MrToc.data.isMusicOn());
		tap(get(panel, "sound"));
		assertTrue(MrToc.data.isSoundOn());
		// With the panel open, Escape only closes the panel and sends no ON_EXIT; the exit button
		// is expected to send it within 0.6 s of frames.
		key(Keys.ESCAPE);
		assertNull("back closes the panel first", panel.getParent());
		assertFalse(messages.contains(MrToc.ON_EXIT));
		tap(get(intro, "exitBtn"));
		run(0.6f);
		assertTrue(messages.contains(MrToc.ON_EXIT));
	}

	@Test
	public void levelListLocksPagesSharesAndStartsALevel() throws Exception {
		boot();
		LevelList list = toList();
		toEpisode(list, 1);
		Array<LevelIcon> icons = get(list, "icons");
		// On a fresh save the first icon of episode 1 is level 11 and open, while the next is
		// locked.
		assertEquals(11, icons.get(0).getLevelId());
		assertEquals(Touchable.enabled, icons.get(0).getTouchable());
		assertEquals(Touchable.disabled, icons.get(1).getTouchable());

		Group container = get(list, "container");
		tap(get(list, "nextEps"));
		run(0.5f);
		// One page slide moves the container by the 960 px app width.
		assertEquals(-960, container.getX(), 0.1f);
		tap(get(list, "prevEps"));
		run(0.5f);
		// Back on the first page, the previous-page arrow is hidden.
		assertFalse(((Actor) get(list, "prevEps")).isVisible());

		tap(get(list, "shareBtn"));
		assertTrue(messages.contains(MrToc.ON_SHARE));

		tap(icons.get(1));
		run(0.6f);
		assertSame("a locked icon starts nothing", list, game.getScreen());
		tap(icons.get(0));
		load(() -> game.getScreen() instanceof Level && get(game.getScreen(), "hero") != null);
		assertEquals(11, ((Level) game.getScreen()).getLevelId());
		assertTrue(messages.contains(MrToc.ON_LEVEL));
	}

	@Test
	public void level11IsPlayedByKeysToItsResult() throws Exception {
		boot();
		Level level = openLevel(11);
		Finish finish = get(level, "finish");
		// Holding D walks right through level 11; by the time the finish opens, all 5 coins and
		// jewel type 1 have been picked up.
		level.keyDown(Keys.D);
		until(() -> finish.isOpen(), 10, "finish opened");
		assertEquals(5, (int) get(level, "numCoins"));
		assertTrue(((Array<Integer>) get(level, "newJewelTypes")).contains(1, false));
		until(() -> messages.contains(MrToc.ON_LEVEL_COMPLETED), 5, "finish reached");
		Stage overlay = get(level, "overlay");
		until(() -> child(overlay.getRoot(), LevelCompleted.class) != null, 3.5f, "completed overlay");
		// Completion saves 100% coins and jewel type 1 for level 11.
		assertEquals(100, MrToc.data.getCoinPerc(11));
		assertEquals(1, (int) MrToc.data.getJewels(11).first());
		Actor done = get(child(overlay.getRoot(), LevelCompleted.class), "doneBtn");
		until(() -> done.isVisible(), 5, "done button");
		tap(done);
		load(() -> game.getScreen() instanceof LevelList && get(game.getScreen(), "icons") != null);
		Array<LevelIcon> icons = get(game.getScreen(), "icons");
		// On the rebuilt list, level 12 is now open and level 13 still locked.
		assertEquals(Touchable.enabled, icons.get(1).getTouchable());
		assertEquals(Touchable.disabled, icons.get(2).getTouchable());
	}

	@Test
	public void finishStaysShutWithoutAJewel() throws Exception {
		boot();
		Level level = openLevel(11);
		Entity hero = get(level, "hero");
		Finish finish = get(level, "finish");
		// With every jewel removed, walking past the finish still collects the coins but never
		// opens it, and a further second brings no completion.
		for (Entity e : level.getEntityList())
			if (e instanceof Jewel)
				level.removeEntity(e);
		level.keyDown(Keys.D);
		until(() -> hero.getX() > finish.getRight(), 10, "past the finish");
		assertEquals(5, (int) get(level, "numCoins"));
		assertFalse(finish.isOpen());
		run(1);
		assertFalse(messages.contains(MrToc.ON_LEVEL_COMPLETED));
	}

	@Test
	public void pauseDialogResumesAndExitsAndHelpOpensAndCloses() throws Exception {
		boot();
		Level level = openLevel(11);
		Stage overlay = get(level, "overlay");
		// Escape pauses and shows the pause dialog; Resume removes it, unpauses and sends
		// ON_RESUMED.
		key(Keys.ESCAPE);
		PauseDialog dialog = child(overlay.getRoot(), PauseDialog.class);
		assertTrue(level.isPaused());
		assertTrue(messages.contains(MrToc.ON_PAUSED));
		tap(button(dialog, "Resume"));
		assertFalse(level.isPaused());
		assertNull(dialog.getParent());
		assertTrue(messages.contains(MrToc.ON_RESUMED));

		// The help dialog also pauses the level, and its Close button resumes it.
		tap(get(level, "helpBtn"));
		HelpDesktopDialog help = child(overlay.getRoot(), HelpDesktopDialog.class);
		assertTrue(level.isPaused());
		tap(button(help, "Close"));
		assertFalse(level.isPaused());
		assertNull(help.getParent());

		key(Keys.ESCAPE);
		tap(button(child(overlay.getRoot(), PauseDialog.class), "Exit"));
		load(() -> game.getScreen() instanceof LevelList);
	}

	@Test
	public void signOpensAndClosesAndAHiddenHelperOffersNoTalk() throws Exception {
		boot();
		Level level = openLevel(13);
		Actor readBtn = get(level, "readBtn");
		Actor talkBtn = get(level, "talkBtn");
		level.keyDown(Keys.D);
		// The check runs every frame, so the talk button must stay hidden the whole walk until the
		// sign's read button appears.
		until(() -> {
			assertFalse(talkBtn.isVisible());
			return readBtn.isVisible();
		}, 3, "sign met");
		level.keyUp(Keys.D);
		// Space opens the sign, which pauses; tapping the sign closes it and resumes.
		key(Keys.SPACE);
		Stage overlay = get(level, "overlay");
		SignRead read = child(overlay.getRoot(), SignRead.class);
		assertTrue(level.isPaused());
		tap(read);
		assertNull(read.getParent());
		assertFalse(level.isPaused());
	}

	@Test
	public void helperTalksToItsQuestionAndItsCourseHelperToTheEnd() throws Exception {
		boot();
		Array<Integer> all = new Array<Integer>(new Integer[] { 1, 2, 3 });
		// Levels 11 and 12 are saved with all three jewels and abilities cleared before the helper
		// in level 13 is met.
		MrToc.data.saveLevelData(11, all, 100, 10);
		MrToc.data.saveLevelData(12, all, 100, 10);
		MrToc.data.clearAbilities();
		Level level = openLevel(13);
		talk(level);
		Stage overlay = get(level, "overlay");
		TalkScreen talk = child(overlay.getRoot(), TalkScreen.class);
		// Two presses of Space lead to the question; answering "Sure" closes the talk and opens
		// the swim course as the current screen.
		key(Keys.SPACE);
		key(Keys.SPACE);
		tap(button(talk, "Sure"));
		assertNull(talk.getParent());
		SubLevel course = (SubLevel) game.getScreen();
		assertTrue(course instanceof LevelSwimCourse);
		// In the course, three presses of Space leave the talk open and the fourth closes it and
		// unpauses.
		run(1.1f);
		talk(course);
		talk = child(((Stage) get(course, "overlay")).getRoot(), TalkScreen.class);
		for (int i = 0; i < 3; i++)
			key(Keys.SPACE);
		assertNotNull(talk.getParent());
		key(Keys.SPACE);
		assertNull(talk.getParent());
		assertFalse(course.isPaused());
	}

	@Test
	public void fallingOutFailsAndRestartReloadsAndDoneReturns() throws Exception {
		boot();
		Level level = openLevel(11);
		LevelFailed failed = fallOut(level);
		assertTrue(messages.contains(MrToc.ON_LEVEL_FAILED));
		// Every image button on the failed dialog other than done and continue is tapped, which
		// must reload level 11 as a new Level.
		for (Actor a : failed.getChildren())
			if (a instanceof ImageButton && a != get(failed, "doneBtn") && a != get(failed, "continueBtn"))
				tap(a);
		load(() -> game.getScreen() instanceof Level && get(game.getScreen(), "hero") != null);
		Level again = (Level) game.getScreen();
		assertTrue(again != level);
		assertEquals(11, again.getLevelId());
		Stage overlay = get(again, "overlay");
		tap(child(overlay.getRoot(), PreLevel.class));
		// A second fall, then done, goes back to the level list.
		tap(get(fallOut(again), "doneBtn"));
		load(() -> game.getScreen() instanceof LevelList);
	}

	@Test
	public void lavaFailsAndContinueOnDesktopDisablesItself() throws Exception {
		boot();
		// Walking right in level 32 ends in lava within 8 s; continue sends ON_REVIVE and then
		// disables itself.
		Level level = openLevel(32);
		level.keyDown(Keys.D);
		Stage overlay = get(level, "overlay");
		until(() -> child(overlay.getRoot(), LevelFailed.class) != null, 8, "failed in lava");
		LevelFailed failed = child(overlay.getRoot(), LevelFailed.class);
		ImageButton cont = get(failed, "continueBtn");
		tap(cont);
		assertTrue(messages.contains(MrToc.ON_REVIVE));
		assertTrue(cont.isDisabled());
	}

	@Test
	public void underConstructionPageTalksToItsQuestionFromTheSecondSession() throws Exception {
		boot();
		// A second session is counted before the list is opened, so the under-construction clip on
		// page 37 opens a talk; five taps lead to "Sure", which sends ON_OPEN_MARKET and closes
		// the talk.
		MrToc.data.incSession();
		LevelList list = toList();
		toEpisode(list, 37);
		// Page 37 is the last page, so the next-page arrow is hidden.
		assertFalse(((Actor) get(list, "nextEps")).isVisible());
		Group container = get(list, "container");
		tap(child(container, ActorClip.class));
		Stage overlay = get(list, "overlay");
		TalkScreen talk = child(overlay.getRoot(), TalkScreen.class);
		for (int i = 0; i < 5; i++)
			tap(talk);
		tap(button(talk, "Sure"));
		assertTrue(messages.contains(MrToc.ON_OPEN_MARKET));
		assertNull(talk.getParent());
	}

	/** The hero put under the map, then the failed overlay. */
	private LevelFailed fallOut(Level level) {
		Entity hero = get(level, "hero");
		// A y of -100 puts the hero below the map.
		hero.setY(-100);
		Stage overlay = get(level, "overlay");
		until(() -> child(overlay.getRoot(), LevelFailed.class) != null, 3, "failed overlay");
		return child(overlay.getRoot(), LevelFailed.class);
	}

	/** Walks right to the helper and opens the talk. */
	private void talk(Level level) {
		Actor talkBtn = get(level, "talkBtn");
		level.keyDown(Keys.D);
		until(() -> talkBtn.isVisible(), 3, "helper met");
		level.keyUp(Keys.D);
		key(Keys.SPACE);
		assertTrue(level.isPaused());
	}

	/** Play, then the level list built. */
	private LevelList toList() throws Exception {
		Intro intro = (Intro) game.getScreen();
		final ImageButton play = get(intro, "play");
		until(() -> play.getStage() != null, 1, "play button");
		tap(play);
		load(() -> game.getScreen() instanceof LevelList && get(game.getScreen(), "icons") != null);
		assertTrue(messages.contains(MrToc.ON_LEVEL_LIST));
		return (LevelList) game.getScreen();
	}

	/** Arrow taps to that page, and its slide. */
	private void toEpisode(LevelList list, int episode) {
		// Each arrow tap moves one page toward the target; 40 taps at most, then 0.5 s lets the
		// last slide end.
		for (int i = 0; (Integer) get(list, "curShowedEps") != episode; i++) {
			assertTrue("no page " + episode, i < 40);
			tap(get(list, (Integer) get(list, "curShowedEps") < episode ? "nextEps" : "prevEps"));
		}
		run(0.5f);
	}

	/**
	 * From a save that has played every level before it, through the list to the level, built and
	 * started from its pre-level dialog.
	 */
	private Level openLevel(int levelId) throws Exception {
		Array<Integer> none = new Array<Integer>();
		// Marks every earlier level whose last digit is 1 to 6 as played with 100% coins, keeping
		// any level already saved; for level 32 that is 11 to 16, 21 to 26 and 31.
		for (int id = 11; id < levelId; id++)
			if (id % 10 >= 1 && id % 10 <= 6 && MrToc.data.getCoinPerc(id) == 0)
				MrToc.data.saveLevelData(id, none, 100, 10);
		LevelList list = toList();
		// The episode is the level id over ten: level 32 is on page 3.
		toEpisode(list, levelId / 10);
		for (LevelIcon icon : (Array<LevelIcon>) get(list, "icons"))
			if (icon.getLevelId() == levelId)
				tap(icon);
		load(() -> game.getScreen() instanceof Level && get(game.getScreen(), "hero") != null);
		Level level = (Level) game.getScreen();
		assertEquals(levelId, level.getLevelId());
		Stage overlay = get(level, "overlay");
		tap(child(overlay.getRoot(), PreLevel.class));
		return level;
	}
}
