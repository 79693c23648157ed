/*
 * Checks that progress written through one Data survives into a fresh Data reading the same
 * preferences, and that an integer stored without Data's own writing reads as its default. Each
 * test runs on the headless backend between cleared saves.
 */
package com.fendeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.Data;

/**
 * Saved progress through the game's Data, read back by a new Data over the same preferences.
 */
public class DataManagerTest {

	/**
	 * Runs both before and after each test, so no saved level or ability carries into the next
	 * test.
	 */
	@Before
	@After
	public void clear() {
		Headless.start();
		new Data().clear();
	}

	@Test
	public void levelResultAndAbilitiesAreReadBack() {
		Data data = new Data();
		data.saveLevelData(4, new Array<Integer>(new Integer[] { 1, 3 }), 80, 95);
		data.setHeroCanSwim();

		Data read = new Data();
		assertEquals(new Array<Integer>(new Integer[] { 1, 3 }), read.getJewels(4));
		// Two jewels saved for the one level make a total of 2.
		assertEquals(2, read.getNumJewels());
		assertEquals(80, read.getCoinPerc(4));
		assertEquals(95, read.getTime(4));
		assertTrue(read.isHeroCanSwim());
		assertFalse(read.isHeroCanFly());
	}

	@Test
	public void tamperedIntReadsAsDefault() {
		// Abilities are cleared first, so a swim flag could only come from the raw write below.
		new Data().clearAbilities();
		Preferences prefs = Gdx.app.getPreferences("prefMrToc2");
		prefs.putInteger("ew4qre", 2122); // the swim marker, written without its digest
		prefs.flush();
		assertFalse(new Data().isHeroCanSwim());
	}
}
