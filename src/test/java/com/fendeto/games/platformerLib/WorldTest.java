/*
 * Builds a headless World whose onCollide and onDelayCall, and each Box's land and wall hits,
 * write into heard, so each test reads which callbacks fired and in what order. Lands are placed
 * by centre; loose entities never added serve as points for the distance and sight queries.
 */
package com.fendeto.games.platformerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.fendeto.Headless;
import com.fendeto.games.ActorClip;
import com.fendeto.games.StageGame;

/**
 * A 960x540 world: ground 0..400 and 500..960 with its top at y 40 (a hole between), and a wall
 * x 580..620 standing on it up to y 240.
 */
public class WorldTest {
	private final Array<String> heard = new Array<String>();
	private World world;
	private Entity ground;

	private class Box extends Entity {
		Box(String name, float x, float y) {
			setName(name);
			setSize(20, 20);
			setPosition(x, y);
		}

		@Override
		public void hitLand(Entity land) {
			heard.add(getName() + " land");
		}

		@Override
		public void hitWall(Entity land) {
			heard.add(getName() + " wall");
		}
	}

	private Box box(String name, float x, float y) {
		Box b = new Box(name, x, y);
		world.addEntity(b);
		return b;
	}

	private Entity land(float x, float y, float w, float h) {
		Entity land = new Entity();
		land.setSize(w, h);
		land.setPosition(x, y);
		return land;
	}

	private void run(int frames) {
		for (int i = 0; i < frames; i++)
			world.render(1 / 60f);
	}

	@Before
	public void setUp() {
		Headless.start();
		StageGame.setAppSize(960, 540);
		world = new World() {
			@Override
			protected void onCollide(Entity e1, Entity e2, float delta) {
				heard.add(e1.getName() + e2.getName());
			}

			@Override
			protected void onDelayCall(String id) {
				heard.add(id);
			}
		};
		world.addLand(ground = land(200, 20, 400, 40), true);
		world.addLand(land(730, 20, 460, 40), true);
		world.addLand(land(600, 140, 40, 200), true);
	}

	@After
	public void tearDown() {
		// ActorClip.paused is static and outlives a test, so it is cleared after each one.
		ActorClip.paused = false;
	}

	@Test
	public void fallIsCappedAndLandingBounces() {
		Box b = box("b", 100, 300);
		b.restitution = 0.5f;
		b.maxFallSpeed = -300;
		run(30);
		assertEquals(-300, b.v.y, 0);
		assertTrue(b.isInAir());
		// Single frames until the first hit, so v.y is read in the landing frame: half of the
		// capped 300 gives 150 upward, the box resting at 40.
		for (int i = 0; i < 60 && heard.size == 0; i++)
			run(1);
		assertEquals(Array.with("b land"), heard);
		assertEquals(40, b.getBottom(), 0.01f);
		assertSame(ground, b.standOn);
		assertEquals(150, b.v.y, 0.01f);
	}

	@Test
	public void sideHitCallsHitWallAndBounces() {
		// The box's right edge starts at 550, 30 from the wall; at 600 with no gravity or drag it
		// reaches it within 5 frames and leaves at -300, half the speed reversed.
		Box b = box("b", 540, 140);
		b.noGravity = true;
		b.airFriction = 0;
		b.restitution = 0.5f;
		b.setVX(600);
		run(5);
		assertEquals(Array.with("b wall"), heard);
		assertTrue(b.getRight() <= 580);
		assertEquals(-300, b.v.x, 0.01f);
	}

	@Test
	public void holesDistancesAndLineOfSight() {
		assertTrue(world.isHole(new Vector2(450, 20)));
		assertFalse(world.isHole(new Vector2(200, 20)));
		// Straight down from y 140 the ground top lies 100 below; over the gap nothing lies within
		// 500, which comes back as the distance. The second sight line crosses the wall, the first
		// ends before it.
		assertEquals(100, world.getDistanceToLand(new Vector2(100, 140), 1, 500), 0);
		assertEquals(500, world.getDistanceToLand(new Vector2(450, 140), 1, 500), 0);
		Entity a = land(100, 140, 1, 1);
		assertTrue(world.isLOS(a, land(500, 140, 1, 1), 5));
		assertFalse(world.isLOS(a, land(800, 140, 1, 1), 5));
	}

	@Test
	public void onlyCollidingEntitiesReachOnCollide() {
		box("a", 300, 300);
		box("b", 310, 300);
		// a and b, 10 apart and 20 wide, overlap and are reported once as ab; c overlaps too but
		// has noCollision set, and d is clear.
		box("c", 300, 300).noCollision = true;
		box("d", 400, 300);
		run(1);
		assertEquals(Array.with("ab"), heard);
	}

	@Test
	public void pausedWorldStandsStillWhileTimersRun() {
		Box b = box("b", 300, 300);
		world.pauseWorld();
		world.delayCall("dialog", 0.1f);
		world.render(0.2f);
		assertEquals(Array.with("dialog"), heard);
		assertEquals(300, b.getY(), 0);
		world.resumeWorld();
		run(1);
		assertNotEquals(300, b.getY(), 0);
	}

	@Test
	public void riderIsCarriedByMovingLand() {
		Entity lift = land(200, 200, 100, 20);
		lift.airFriction = 0;
		lift.setVX(60);
		world.addLand(lift, false);
		// The rider's bottom starts on the lift's top at 210; 30 frames at 60 move the lift 30,
		// from 200 to 230, and the rider with it.
		Box rider = box("r", 200, 220);
		rider.dragWithLand = true;
		run(30);
		assertEquals(230, lift.getX(), 0.1f);
		assertSame(lift, rider.standOn);
		assertEquals(lift.getX(), rider.getX(), 1.5f);
	}
}
