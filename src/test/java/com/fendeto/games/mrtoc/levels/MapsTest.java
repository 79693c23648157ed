/*
 * Plays each id in LEVELS, checks it reports that id and draws it whole; levels 13, 14 and 23 also
 * start their course as a sub-level, which must become the game's screen. Every map file used is
 * collected and must equal the .tmx files in src/main/assets/tiled, so an unused map or an
 * unshipped one fails.
 */
package com.fendeto.games.mrtoc.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.fendeto.games.mrtoc.GameDriver;
import com.fendeto.games.platformerLib.CameraController;
import com.fendeto.games.platformerLib.Entity;

/**
 * Every map a level class of MrToc.getLevelOld or a course names, built as the game builds it and
 * drawn whole, which opens the regions of every object kind it holds.
 */
public class MapsTest extends GameDriver {
	private static final int[] LEVELS = { 11, 12, 13, 14, 15, 16, 21, 22, 23, 24, 25, 26, 31, 32, 33, 34, 35,
			36, 54, 62, 65, 81, 121, 124, 125, 133, 134, 141, 145, 146, 151, 152 };

	@Test
	public void everyShippedMapBuildsIntoItsLevel() throws Exception {
		boot();
		Set<String> built = new TreeSet<String>();
		for (int id : LEVELS) {
			Level level = play(id);
			assertEquals(id, level.getLevelId());
			drawWhole(level);
			SubLevel course = id == 13 ? new LevelSwimCourse()
					: id == 14 ? new LevelWallKickCourse() : id == 23 ? new LevelFlyCourse() : null;
			if (course != null) {
				level.startSubLevel(course);
				assertSame(course, game.getScreen());
				drawWhole(course);
				built.add(course.tmxFile);
			}
			built.add(level.tmxFile);
		}
		Set<String> shipped = new TreeSet<String>();
		for (String f : new File("src/main/assets/tiled").list())
			if (f.endsWith(".tmx"))
				shipped.add("tiled/" + f);
		assertEquals("every shipped map is built", shipped, built);
	}

	private void drawWhole(Level level) {
		String name = level.getClass().getSimpleName();
		assertNotNull(name + " hero", level.hero.getStage());
		assertNotNull(name + " finish", level.finish.getStage());
		((CameraController) get(level, "camController")).setDefaultZoom(20);
		try {
			frame();
			frame();
		} catch (RuntimeException e) {
			throw new AssertionError(name, e);
		}
		for (Entity e : level.getEntityList())
			assertFalse(name + " draws " + e, e.skipDraw);
	}
}
