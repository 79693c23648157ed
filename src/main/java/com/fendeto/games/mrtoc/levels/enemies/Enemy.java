/*
 * Base walking enemy: a state machine over integer states changed through chState, with countdowns
 * in update for tunnelling, water, being hit and dying. update works in priority order. Tunnel
 * travel suspends everything, water slows the enemy and drains waterHealth, a dead enemy counts
 * down to explode, and a hit enemy waits out attackedTime. Only after all of these does it walk
 * with ±500 acceleration, choosing JUMP or WALK. Subclasses provide the clip and size in initEnemy
 * and start animations by overriding chState. waiting blocks state changes and horizontal
 * acceleration until the clip listener sees a clip finish or tunnelling ends.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Coin;
import com.fendeto.games.mrtoc.levels.Fruit;
import com.fendeto.games.mrtoc.levels.Hero;
import com.fendeto.games.mrtoc.levels.Level;
import com.fendeto.games.mrtoc.levels.Tunnel;
import com.fendeto.games.platformerLib.Entity;

public class Enemy extends Entity {

	protected static final int WALK = 1;
	protected static final int ATTACK_HERO = 2;
	protected static final int ATTACKED = 3;
	protected static final int ATTACKED_BULLET = 4;
	protected static final int JUMP = 5;
	protected static final int DIE = 6;
	protected static final int DIE2 = 7;
	protected static final int DIE_BURN = 8;
	protected static final int TUNNELLING = 9;

	protected Clip clip;
	protected Level level;
	protected float health;
	protected float damage;
	protected Hero hero;
	public boolean isMoveRight;
	protected int state;
	protected float attackedTime;

	private Clip jewelClip;
	private Image img;

	private boolean inWater;
	private float inWaterTime;
	private int jewelType = -1;
	private Tunnel activeTunnel;
	private float tunnelTime;
	private Array<Coin> coins;
	private int numCoins;

	protected float dyingTime1;
	protected float dyingTime2;
	protected int dieState = DIE;
	public boolean hasDie;
	private float waterHealth;
	protected float walkSpeed = 120f;
	/**
	 * Clears waiting when a non-looping clip completes, releasing an enemy held by an animation
	 * such as an attack.
	 */
	private Clip.ClipListener clipListener = new Clip.ClipListener() {

		@Override
		public void onFrame(int index) {
		}

		@Override
		public void onComplete() {

			waiting = false;

		}
	};
	protected boolean waiting;

	public Enemy(Level level) {
		this.level = level;

		friction = 0.1f;

		// The starting direction is a 50/50 choice.
		if (Math.random() > 0.5) {
			isMoveRight = true;
		}

		restitution = 0.0f;
		aFriction = 0.0f;
		health = 5;
		damage = 2;
		dyingTime1 = 0.4f;
		dyingTime2 = 0.4f;
		waterHealth = 1f;

		// initEnemy must assign clip, because setClip and addListener below use it.
		initEnemy();

		// Set after initEnemy, so a walkSpeed chosen there takes effect.
		maxSpeedX = walkSpeed;

		setClip(clip);
		clip.addListener(clipListener);
		clipOnTop = false;
		edgeUpdateLimRatio = 0.2f;
	}

	/**
	 * Init parameters of Enemy like dimensions, clip etc..
	 */
	protected void initEnemy() {

	}

	/**
	 * Each call opens a 0.1 s window. When it lapses without another call, update clears inWater
	 * and restores waterHealth to 1.
	 */
	public void setInWater() {
		inWater = true;
		inWaterTime = 0.1f;
	}

	public void setHero(Hero hero) {
		this.hero = hero;
	}

	/**
	 * Replaces the coin list with n new coins; n <= 0 gives an empty list. getCoins returns null
	 * until this is called.
	 */
	public void setNumCoins(int n) {
		coins = new Array<Coin>();
		while (n-- > 0) {
			Coin coin = new Coin(level);
			coins.add(coin);
		}

	}

	public Array<Coin> getCoins() {
		return coins;
	}

	/**
	 * Refuses when dead, when waiting, or when the state is unchanged. It returns true only on a
	 * real change, which subclasses use to start each animation once.
	 */
	protected boolean chState(int state) {
		if (hasDie) {
			return false;
		}

		if (waiting) {
			return false;
		}

		if (this.state == state) {
			return false;
		}

		this.state = state;

		return true;
	}

	/**
	 * Reverses direction and applies the new facing and acceleration at once, without waiting for
	 * update.
	 */
	public void flip() {
		if (isMoveRight) {
			a.x = -500;
			setScaleX(-1);
		} else {
			setScaleX(1);
			a.x = 500;
		}

		isMoveRight = !isMoveRight;
	}

	@Override
	public void hitWall(Entity l) {
		super.hitWall(l);
		onHitWall();
	}

	protected void onHitWall() {
		flip();
	}

	@Override
	public void update(float delta) {

		super.update(delta);

		// While tunnelling, everything after super.update is skipped.
		if (tunnelTime > 0) {
			tunnelTime -= delta;
			if (tunnelTime <= 0) {
				endTunnelling();
			}
			return;
		}

		if (inWaterTime > 0) {
			inWaterTime -= delta;
			if (inWaterTime <= 0) {
				inWater = false;
				waterHealth = 1;
			}
		}

		if (inWater) {
			maxSpeedX = walkSpeed * 0.5f;
			// waterHealth starts at 1 and drains at 0.1 per second, so about 10 s in water kills.
			waterHealth -= delta * 0.1;
			if (waterHealth <= 0) {
				die();
			}
		} else {
			maxSpeedX = walkSpeed;
		}

		if (hasDie) {

			// DIE counts down dyingTime1; every other death state (DIE2, DIE_BURN) counts down
			// dyingTime2. Both default to 0.4 s before explode.
			if (state == DIE) {
				if (dyingTime1 > 0) {
					dyingTime1 -= delta;
					if (dyingTime1 <= 0) {
						explode();
					}
				}
			} else {
				if (dyingTime2 > 0) {
					dyingTime2 -= delta;
					if (dyingTime2 <= 0) {
						explode();
					}
				}
			}
			return;
		}

		// After a hit the enemy stands still for attackedTime, then dies if health has reached
		// zero.
		if (attackedTime > 0) {
			attackedTime -= delta;
			if (attackedTime <= 0) {
				if (health <= 0) {
					die();
				}

			}
			return;
		}

		if (isMoveRight) {
			setScaleX(1);
			a.x = 500;
		} else {
			a.x = -500;
			setScaleX(-1);
		}

		// No horizontal acceleration in the air.
		if (isInAir()) {
			chState(JUMP);
			a.x = 0;
		} else {
			chState(WALK);
		}

		if (waiting) {
			a.x = 0;
		}
	}

	protected boolean isAttacked() {
		return attackedTime > 0;
	}

	/**
	 * Turns to face the hero before entering ATTACK_HERO; the voice plays even if chState refuses.
	 */
	public void attackHero() {
		if (isInAir()) {
			return;
		}

		if (hero.hasDie) {
			return;
		}

		if (isMoveRight && hero.getX() < getX()) {
			flip();
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();
		}

		chState(ATTACK_HERO);
		playAttackVoice();
	}

	/**
	 * When Hero jumped on enemy.
	 */
	public void attackedByHero() {
		// Stomps are ignored during attackedTime or after death, so one landing cannot hit twice
		// within 0.4 s.
		if (isAttacked() || hasDie) {
			return;
		}
		decHealth(calculateSteppedDamage(hero.getKickDamage()));
		if (health <= 0) {
			die();
		} else {
			chState(ATTACKED);
			attackedTime = 0.4f;
		}

		// Stops accelerating and keeps 30% of horizontal speed.
		a.x = 0;
		v.x = v.x * 0.3f;

		MrToc.media.playSound("hit");
		if (Math.random() < 0.7f) {
			playAttackedVoice();
		}

	}

	public void attackedByBullet(Fruit b) {
		// Turns toward the bullet and is knocked back at 200 away from it; a fatal shot uses the
		// DIE2 death.
		if (isMoveRight && b.getX() < getX()) {
			flip();
		} else if (!isMoveRight && b.getX() > getX()) {
			flip();
		}
		a.x = 0;
		if (getX() < b.getX()) {
			setVX(-200);
		} else {
			setVX(200);
		}

		decHealth(calculateBulletDamage(b.getDamage()));

		if (health <= 0) {
			dieState = DIE2;
			die();
		} else {
			chState(ATTACKED_BULLET);
			attackedTime = 0.4f;
			if (Math.random() < 0.7f) {
				playAttackedVoice();
			}
		}
	}

	protected void decHealth(float damage2) {
		health -= damage2;

	}

	protected void die() {
		if (hasDie) {
			return;
		}

		if (dieState == DIE2) {
			if (isMoveRight) {
				setVX(-500);
			} else {
				setVX(500);
			}
			a.x = 0;
			setVX(0);
		}
		// chState must run before hasDie is set, since chState refuses once hasDie is true.
		chState(dieState);
		hasDie = true;

		if (Math.random() < 0.7f) {
			playDieVoice();
		}

	}

	/**
	 * Removes the enemy from the level once the dying countdown ends.
	 */
	protected void explode() {
		level.removeEnemy(this);

	}

	public float getDamage() {
		return damage;
	}

	/**
	 * diamondNum 1..3 picks a 46x46 cell at x 0, 46 or 92 in the top row of the jewels region.
	 */
	public void setJewel(int diamondNum) {
		this.jewelType = diamondNum;

		TextureAtlas.AtlasRegion ar = MrToc.atlas.findRegion("jewels");

		TextureRegion reg = null;

		if (diamondNum == 1) {
			reg = new TextureRegion(ar, 0, 0, 46, 46);
		} else if (diamondNum == 2) {
			reg = new TextureRegion(ar, 46, 0, 46, 46);
		} else if (diamondNum == 3) {
			reg = new TextureRegion(ar, 92, 0, 46, 46);
		}
		img = new Image(reg);

		setImage(img);

		img.setPosition(-60, -32);

		jewelClip = new Clip();
		jewelClip = new Clip(ar, 46, 46);
		// Loops frames 5-9, then holds frame 4 for five frames: 10 frames at 12 fps, about 0.83 s
		// per cycle.
		jewelClip.playFrames(new int[] { 5, 6, 7, 8, 9, 4, 4, 4, 4, 4 }, true);
		jewelClip.setFPS(12);
		jewelClip.setPosition(img.getX(), img.getY());

	}

	public int getJewelType() {
		return jewelType;
	}

	/**
	 * Kills without calling die(), so no death voice plays. It pops up at 300 and spins 360 the
	 * opposite way to its facing; dyingTime2 then applies.
	 */
	public void burn() {
		if (hasDie) {
			return;
		}
		setVY(300);
		chState(DIE_BURN);
		health = 0;
		hasDie = true;
		if (isMoveRight) {
			setASpeed(-360);
		} else {
			setASpeed(360);
		}
	}

	@Override
	public void draw(Batch batch, float pAlpha) {
		super.draw(batch, pAlpha);
		if (skipDraw) {
			return;
		}

		if (jewelClip != null) {
			// Centres the jewel clip on the image, mirrored about the entity's x when it faces
			// left.
			if (getScaleX() == 1) {
				jewelClip.setPosition(getX() + img.getX() + img.getWidth() / 2,
						getY() + img.getY() + img.getHeight() / 2);
			} else {
				jewelClip.setPosition(getX() - img.getX() - img.getWidth() / 2,
						getY() + img.getY() + img.getHeight() / 2);

			}
			jewelClip.drawClip(batch, Gdx.graphics.getDeltaTime());
		}

	}

	protected void playAttackVoice() {
		if (Math.random() < 0.5) {
			MrToc.media.playSound("rou");
		} else {
			MrToc.media.playSound("rou2");
		}
	}

	protected void playAttackedVoice() {
		MrToc.media.playSound("hey");
	}

	protected void playDieVoice() {
		MrToc.media.playSound("goddamnit");
	}

	/**
	 * Shrinks to 0.1 over 0.5 s while sliding to the tunnel over 0.3 s. chState is called before
	 * waiting is set, because chState refuses while waiting; tunnelTime matches the shrink
	 * duration.
	 */
	public void startTunnelling(Tunnel tunnel) {
		activeTunnel = tunnel;
		noGravity = true;
		setV(0, 0);
		a.x = 0;
		a.y = 0;
		addAction(Actions.scaleTo(0.1f, 0.1f, 0.5f, Interpolation.fade));
		addAction(Actions.moveTo(tunnel.getX(), tunnel.getY(), 0.3f,
				Interpolation.fade));
		chState(TUNNELLING);
		waiting = true;
		tunnelTime = 0.5f;
	}

	/**
	 * Reappears at full scale at the paired tunnel and marks that tunnel busy.
	 */
	private void endTunnelling() {
		waiting = false;
		Tunnel t = activeTunnel.getPair();
		t.setBusy();
		setScale(1f);
		setPosition(t.getX(), t.getY());
		noGravity = false;
		MrToc.media.playSound("tunneling");
		activeTunnel = null;

	}

	/**
	 * Hook for subclasses; the base returns the damage unchanged.
	 */
	protected float calculateBulletDamage(float damage) {
		return damage;
	}
	
	protected float calculateSteppedDamage(float damage) {
		return damage;
	}

	public boolean isAttacking() {
		return false;
	}

}
