/*
 * Boots the game before each test, plays a shipped level by id and moves the hero or an enemy
 * straight to where a rule acts, then steps frames or game time and checks health, counts, states
 * and positions. first picks stage actors by exact class, while count walks the entity list and
 * counts subclasses too.
 */
package com.fendeto.games.mrtoc.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.MessageListener;
import com.fendeto.games.mrtoc.GameDriver;
import com.fendeto.games.mrtoc.levels.enemies.Enemy;
import com.fendeto.games.mrtoc.levels.enemies.Enemy1;
import com.fendeto.games.mrtoc.levels.enemies.Enemy3;
import com.fendeto.games.mrtoc.levels.enemies.Enemy4;
import com.fendeto.games.platformerLib.Entity;

/**
 * The rules the play job rests on, in shipped levels shown as the game shows them; the hero is
 * put where a rule acts.
 */
public class LevelRulesTest extends GameDriver {

	@Before
	public void start() throws Exception {
		boot();
	}

	@Test
	public void aStompHurtsTheEnemyAndOtherContactHurtsTheHero() throws Exception {
		Level level = play(34);
		Enemy3 enemy3 = first(level, Enemy3.class);
		Enemy4 enemy4 = first(level, Enemy4.class);
		// Each stomp hurts only the enemy stomped: both end at health 4 while the hero keeps a
		// full health ratio.
		stomp(level, enemy3);
		stomp(level, enemy4);
		assertEquals("a helmet takes a third of the kick", 4, (float) get(enemy3, "health"), 0.01f);
		assertEquals("like its parent", 4, (float) get(enemy4, "health"), 0.01f);
		assertEquals(1, level.hero.getHealthRatio(), 0);

		// Touched from 40 to the left with no speed, the Enemy3 costs the hero 0.2 of its health
		// ratio, 1 to 0.8, and keeps its own 4.
		level.hero.setPosition(enemy3.getX() - 40, enemy3.getY() + 1);
		level.hero.setV(0, 0);
		frame();
		assertEquals(0.8f, level.hero.getHealthRatio(), 0.01f);
		assertEquals(4, (float) get(enemy3, "health"), 0.01f);
	}

	/**
	 * The hero's centre goes half its height plus 2 above the enemy's top, so its bottom starts 2
	 * above it, falling at 200; one frame later it must be moving up.
	 */
	private void stomp(Level level, Enemy enemy) {
		level.hero.setPosition(enemy.getX(), enemy.getTop() + level.hero.getHeight() / 2 + 2);
		level.hero.setV(0, -200);
		frame();
		assertTrue("the hero bounces off", level.hero.v.y > 0);
	}

	@Test
	public void harvestedFruitIsThrownOnePerPressAndHurtsEnemies() throws Exception {
		Level level = play(34);
		level.keyDown(Keys.K);
		frame();
		assertEquals("nothing to throw", 0, count(level, Fruit.class));
		level.keyUp(Keys.K);
		level.keyDown(Keys.D);
		until(() -> level.numFruits > 0, 5, "fruit harvested");
		level.keyUp(Keys.D);
		assertEquals(10, level.numFruits);
		Enemy3 enemy = first(level, Enemy3.class);
		// From 150 left of the Enemy3 with K held through 0.6, only one of the 10 fruits leaves
		// and kills it, so a held key does not repeat; a fresh press throws the next, 9 to 8.
		level.hero.setPosition(enemy.getX() - 150, level.hero.getY());
		level.keyDown(Keys.K);
		run(0.6f);
		assertEquals("one fruit a press", 9, level.numFruits);
		assertTrue(enemy.hasDie);
		level.keyUp(Keys.K);
		frame();
		level.keyDown(Keys.K);
		frame();
		assertEquals(8, level.numFruits);
	}

	@Test
	public void aTunnelTakesTheHeroToItsPairOnce() throws Exception {
		Level level = play(21);
		level.keyDown(Keys.D);
		until(() -> level.state == Level.HERO_TUNNELLING, 5, "tunnel entered");
		Tunnel in = get(level, "activeTunnel");
		until(() -> level.state == Level.PLAY, 1, "tunnel left");
		assertEquals(in.getPair().getX(), level.hero.getX(), 1);
		level.keyUp(Keys.D);
		run(1);
		assertEquals("not sent back", Level.PLAY, level.state);
		assertTrue(level.hero.getX() > in.getPair().getX() - 40);
	}

	@Test
	public void aSwitchOpensItsGateForItsTime() throws Exception {
		Level level = play(22);
		Switch button = first(level, Switch.class);
		Gate gate = button.gates.first();
		// Walking at the gate from 100 to its left for 2, the hero's right edge may pass its left
		// side by at most 1.
		level.hero.setX(gate.getLeft() - 100);
		level.keyDown(Keys.D);
		level.keyDown(Keys.L);
		run(2);
		assertTrue("shut", level.hero.getRight() <= gate.getLeft() + 1);
		level.hero.setPosition(button.getX(), button.getY());
		frame();
		assertTrue(get(button, "on"));
		until(() -> level.hero.getLeft() > gate.getRight(), 4, "through the open gate");
		level.keyUp(Keys.D);
		level.keyUp(Keys.L);
		// Height noted while open; 8 later the gate is over 150 taller, shut again once the
		// switch's time is up.
		float open = gate.getHeight();
		run(8);
		assertTrue("shut again", gate.getHeight() > open + 150);
	}

	@Test
	public void elevatorsCarryTheHeroUpAndAcross() throws Exception {
		Level level = play(141);
		Elevator2 lift = first(level, Elevator2.class);
		ride(level, lift);
		until(() -> lift.getY() > 271, 4, "lift up");
		assertEquals(lift.getTop(), level.hero.getBottom(), 2);
		until(() -> lift.getY() < 145, 4, "lift back down");

		Elevator3 ferry = first(level, Elevator3.class);
		Array<Vector2> posts = get(ferry, "posts");
		until(() -> Math.abs(ferry.getX() - posts.first().x) < 2, 5, "ferry at its start");
		ride(level, ferry);
		until(() -> ferry.getX() > posts.get(1).x - 2, 4, "ferry across");
		assertEquals(ferry.getX(), level.hero.getX(), 2);
		assertEquals(ferry.getTop(), level.hero.getBottom(), 2);
	}

	/**
	 * The hero's bottom is set on the elevator's top; standOn must then be this very elevator,
	 * compared by reference.
	 */
	private void ride(Level level, Elevator elevator) {
		level.hero.setPosition(elevator.getX(), elevator.getTop() + level.hero.getHeight() / 2);
		level.hero.setV(0, 0);
		run(0.1f);
		assertTrue(level.hero.standOn == elevator);
	}

	@Test
	public void breathRunsOutUnderWaterAndRefillsOnLand() throws Exception {
		Level level = play(31);
		Water pool = first(level, Water.class);
		Actor meter = get(level, "bMeter");
		float landX = level.hero.getX(), landY = level.hero.getY();
		level.hero.setPosition(pool.getX(), pool.getY());
		run(5);
		assertEquals(0.5f, level.hero.getInWaterBreath(), 0.05f);
		assertTrue(meter.isVisible());
		level.hero.setPosition(landX, landY);
		run(0.3f);
		assertEquals(1, level.hero.getInWaterBreath(), 0);
		assertFalse(meter.isVisible());
		final int[] deaths = { 0 };
		level.hero.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(int message, Actor target) {
				if (message == Hero.HERO_DIE)
					deaths[0]++;
			}
		});
		// A full breath lasts about 10, as 5 used half: the hero lives through 9.5 and drowns by
		// 10.5, and the extra 0.5 shows HERO_DIE comes once.
		level.hero.setPosition(pool.getX(), pool.getY());
		run(9.5f);
		assertFalse(level.hero.hasDie);
		run(1);
		assertTrue("drowned", level.hero.hasDie);
		run(0.5f);
		assertEquals("dies once", 1, deaths[0]);
	}

	@Test
	public void anEnemyLastsInWaterAgainAfterLeavingIt() throws Exception {
		Level level = play(152);
		Water pool = first(level, Water.class);
		Enemy1 enemy = first(level, Enemy1.class);
		// 1 in the pool, 0.5 outside it, then 1 more must not drown the enemy, so leaving resets
		// its time in water instead of adding up to 2.
		enemy.setPosition(pool.getX(), pool.getY());
		run(1);
		enemy.setPosition(pool.getRight() + 150, pool.getTop() + 40);
		run(0.5f);
		enemy.setPosition(pool.getX(), pool.getY());
		run(1);
		assertFalse("not drowned at once", enemy.hasDie);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void lavaBurnsAnEnemyPairedFirstAndSplashesAgain() throws Exception {
		Level level = play(152);
		Lava lava = first(level, Lava.class);
		Enemy1 enemy = first(level, Enemy1.class);
		enemy.setPosition(lava.getX(), lava.getTop());
		// One hand-made onCollide with the enemy first and the lava second must burn it.
		level.onCollide(enemy, lava, DT);
		assertTrue("burnt", enemy.hasDie);

		LavaSplash splash = new LavaSplash();
		Image dot = ((Array<Image>) get(splash, "dots")).first();
		// 20.1 / DT frames run the splash just past 20; its first dot must then be fading in
		// again, centred within 15 of x 0.
		for (int i = 0; i < 20.1f / DT; i++) {
			splash.update(DT);
			splash.act(DT);
		}
		assertTrue("fading in again", dot.getColor().a < 1);
		assertEquals("near the centre", 0, dot.getX() + dot.getWidth() / 2, 15.01f);
	}

	@Test
	public void fireHurtsUntilTheHeroIsNoLongerImmune() throws Exception {
		Level level = play(16);
		Fire fire = first(level, Fire.class);
		level.hero.setPosition(fire.getX(), fire.getY());
		frame();
		assertEquals(0.6f, level.hero.getHealthRatio(), 0.01f);
		// The hero is put back in the fire before each run: 2 more find it immune at 0.6, then a
		// second hit brings it to 0.2.
		level.hero.setPosition(fire.getX(), fire.getY());
		run(2);
		assertEquals("immune", 0.6f, level.hero.getHealthRatio(), 0.01f);
		level.hero.setPosition(fire.getX(), fire.getY());
		run(1.2f);
		assertEquals(0.2f, level.hero.getHealthRatio(), 0.01f);
	}

	@SuppressWarnings("unchecked")
	private static <T> T first(Level level, Class<T> type) {
		for (Actor e : ((Stage) get(level, "stage")).getActors())
			if (e.getClass() == type)
				return (T) e;
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static int count(Level level, Class<?> type) {
		int n = 0;
		for (Entity e : level.getEntityList())
			if (type.isInstance(e))
				n++;
		return n;
	}
}
