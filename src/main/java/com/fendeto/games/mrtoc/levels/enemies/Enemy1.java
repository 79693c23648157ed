/*
 * Concrete enemy drawn from the enemy atlas sheet in 100x100 frames, mapping each state to frames
 * or a single frame. Every 0.2 s, while grounded and not hit, it probes the floor just past its
 * leading edge and turns at holes. The attack animation plays once with waiting set, so the enemy
 * stands until it ends.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.math.Vector2;
import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Level;

public class Enemy1 extends Enemy {

	protected Vector2 tmpVector2 = new Vector2();
	protected int[] attackFrames = new int[] { 5, 6, 7, 7, 7, 7, 7 };
	/**
	 * A random 0..1 s start staggers the first platform check between enemies.
	 */
	private float checkPlatformTime = (float) (Math.random());

	public Enemy1(Level level) {
		super(level);
	}

	@Override
	protected void initEnemy() {
		setSize(60, 74);
		clip = new Clip(MrToc.atlas.findRegion("enemy"), 100, 100);

		clip.setFPS(12);

		chState(WALK);

		dyingTime2 = 1.2f;

		clip.addListener(new Clip.ClipListener() {

			private int last;

			@Override
			public void onFrame(int index) {
				// Frame 13 occurs in the DIE2 sequence. The first time it is reached, the enemy is
				// pushed at 300 opposite its facing and friction is zeroed so it slides; last
				// stops repeated callbacks on the same frame from pushing again.
				if (index == 13 && last != 13) {
					if (isMoveRight) {
						setVX(-300);
					} else {
						setVX(300);
					}
					friction = 0;
				}
				last = index;
			}

			@Override
			public void onComplete() {

			}
		});
	}

	@Override
	protected boolean chState(int state) {
		if (!super.chState(state)) {
			return false;
		}

		switch (state) {
		case ATTACK_HERO:
			clip.playFrames(attackFrames, false);
			// The enemy is held until the listener's onComplete clears waiting.
			waiting = true;
			break;

		case WALK:
			clip.playFrames(new int[] { 0, 1, 2, 3, 4, 3, 2, 1 }, true);
			break;

		case JUMP:
			clip.singleFrame(10);
			break;

		case ATTACKED:
			clip.singleFrame(8);
			break;

		case ATTACKED_BULLET:
			clip.singleFrame(9);
			break;

		case DIE:
			clip.playFrames(new int[] { 11, 12, 12 }, false);
			break;

		case DIE2:
			clip.playFrames(new int[] { 17, 17, 18, 18, 19, 19, 18, 18, 17, 17,
					13, 14, 15, 16 }, false);
			break;

		case DIE_BURN:
			clip.singleFrame(23);
			break;
		}

		return true;
	}

	@Override
	public void update(float delta) {

		super.update(delta);

		if (hasDie) {
			return;
		}

		if (isAttacked()) {
			return;
		}

		// Skipped while hit or dead, because those paths return earlier.
		if (checkPlatformTime <= 0) {
			checkPlatform();
			checkPlatformTime = 0.2f;
		} else {
			checkPlatformTime -= delta;
		}
	}

	protected void checkPlatform() {

		// The probe point is 4 px beyond the leading edge and 4 px below the feet.
		if (isMoveRight) {
			tmpVector2.x = getRight() + 4;
		} else {
			tmpVector2.x = getLeft() - 4;
		}
		tmpVector2.y = getBottom() - 4;

		if (isInAir()) {
			return;
		}
		if (level.isHole(tmpVector2)) {
			flip();
		}
	}

}
