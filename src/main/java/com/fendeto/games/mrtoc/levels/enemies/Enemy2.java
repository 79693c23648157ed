/*
 * Adds jumping and hero sighting to Enemy1. Every 0.4 s it checks for a step ahead it can jump
 * onto. Every 1 s it checks whether the hero is at roughly its height and in sight, turning to
 * face it and calling onSeeHero or onLostHero. At a hole it may walk off if the drop is shorter
 * than maxJumpDownDist. Every up or down decision sets busyTime to 1 s, which suppresses further
 * decisions and sightings.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.fendeto.games.mrtoc.levels.Level;

public class Enemy2 extends Enemy1 {

	protected float jumpSpeed;
	protected float jumpDownProb;
	protected float jumpUpProb;
	protected float jumpRange;
	protected float heroRange;
	protected float maxJumpDownDist;

	protected float busyTime;
	private float checkIfSeeHeroTime;
	private float checkIfNeedJumpTime;

	public Enemy2(Level level) {
		super(level);

		maxJumpDownDist = 130;
		jumpSpeed = 380;
		jumpDownProb = 0.5f;
		jumpUpProb = 0.5f;
		jumpRange = 128;
		heroRange = 350;

		airFriction = 0;

		checkIfSeeHeroTime = (float) (Math.random() * 1);
		checkIfNeedJumpTime = (float) (Math.random() * 1);

	}

	@Override
	protected void checkPlatform() {

		if (isInAir()) {
			return;
		}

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
			// Searches downward in steps of 10 up to maxJumpDownDist. On a shallow drop it turns
			// only if not busy and it declines to jump (50%), so a busy enemy walks over the edge;
			// a deeper drop always turns it.
			float d = level.getDistanceToLand(tmpVector2, 10,
					(int) maxJumpDownDist);
			if (d < maxJumpDownDist) {
				if (!isBusy() && !wantJumpDown()) {
					flip();
				}
			} else {
				flip();
			}
		}
	}

	private void jump() {
		if (isInAir()) {
			return;
		}
		setVY(jumpSpeed);
	}

	@Override
	public void update(float delta) {

		// Countdowns tick before super.update, so the decisions use this frame's timers.
		if (busyTime > 0) {
			busyTime -= delta;
		}

		if (checkIfNeedJumpTime <= 0) {
			checkIfNeedJump();
			checkIfNeedJumpTime = 0.4f;
		} else {
			checkIfNeedJumpTime -= delta;
		}

		if (checkIfSeeHeroTime <= 0) {
			checkIfSeeHero();
			checkIfSeeHeroTime = 1f;
		} else {
			checkIfSeeHeroTime -= delta;
		}

		super.update(delta);
	}

	protected void onLostHero() {

	}

	protected void onSeeHero() {

	}

	protected void checkIfSeeHero() {

		if (isBusy()) {
			return;
		}

		if (hero.hasDie) {
			return;
		}

		if (hero.immune) {
			return;
		}

		// The hero must be within 20 vertically and in line of sight.
		if (Math.abs(getY() - hero.getY()) < 20
				&& level.isLOS(this, hero, 32)) {
			if (isMoveRight && hero.getX() < getX()) {
				flip();
			} else if (!isMoveRight && hero.getX() > getX()) {
				flip();
			}
			onSeeHero();

		} else {
			onLostHero();

		}

	}

	private void checkIfNeedJump() {
		if (isBusy()) {
			return;
		}
		// A jump needs solid ground 60 px ahead at its own height and open space jumpRange (128)
		// higher, i.e. a step it can clear.
		if (isMoveRight) {
			tmpVector2.x = getRight() + 60;
		} else {
			tmpVector2.x = getLeft() - 60;
		}
		tmpVector2.y = getY();
		if (level.isHole(tmpVector2)) {
			return;
		}
		tmpVector2.y = getY() + jumpRange;
		if (!level.isHole(tmpVector2)) {
			return;
		}

		if (wantJumpUp()) {
			jump();
		}

	}

	protected boolean isBusy() {
		return busyTime > 0 || hasDie || isAttacked();
	}

	/**
	 * Sets busy even when refusing, so a refused enemy waits 1 s before asking again.
	 */
	public boolean wantJumpUp() {
		busyTime = 1;
		return Math.random() < jumpUpProb;
	}

	public boolean wantJumpDown() {
		busyTime = 1;
		return Math.random() < jumpDownProb;
	}

}
