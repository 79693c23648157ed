/*
 * An Enemy2 variant that runs faster while it sees the hero, leaps at a hero standing just above
 * it, and may block bullets. Every 0.4 s, update checks isHeroAbove; if that is true and the enemy
 * is not busy, airAttack may jump with vertical speed 500, enter AIR_ATTACK and set doAirAttack,
 * which makes isAttacking true and ignores attackedByHero until hitLand clears it. A bullet hit
 * may first enter WARD, which cuts bullet damage from a half to a tenth until the ward clip ends.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Fruit;
import com.fendeto.games.mrtoc.levels.Level;
import com.fendeto.games.platformerLib.Entity;

public class EnemyKungfu extends Enemy2 {
	
	protected static final int AIR_ATTACK = 1001;
	protected static final int WARD = 1002;
	protected float airAttackProb=0.5f;
	protected float wardProb=0.5f;
	private boolean warding;
	private float checkIfHeroAboveTime;
	private boolean doAirAttack;
	private float runSpeed = 200f;
	private float origWalkSpeed;
	
	public EnemyKungfu(Level level) {
		super(level);
		// Holds walkSpeed as the parent constructor left it, so onLostHero can restore it after
		// onSeeHero switches to runSpeed.
		this.origWalkSpeed = this.walkSpeed;
	}
	
	public void setAirAttackAbility(float prob) {
		this.airAttackProb = prob;
	}

	@Override
	protected void initEnemy() {
		setSize(60, 74);
		clip = new Clip(MrToc.atlas.findRegion("enemy_kungfu"), 100, 100);
		clip.setFPS(12);
		chState(WALK);
		dyingTime2 = 1.2f;
		clip.addListener(new Clip.ClipListener() {
			private int last;

			public void onComplete() {	}
			public void onFrame(int frame) {
				// last makes the push fire once when frame 13 is entered, not on every report of
				// it; the push knocks the enemy back 300 against its facing and zeroes friction.
				if (frame==13 && last!=frame) {
					if (isMoveRight)
						setVX( -300);
					else 
						setVX( 300);
					friction = 0;
				}
				last = frame;
			}});
		
		clip.addListener(new Clip.ClipListener() {
			public void onComplete() {
				if (state==WARD) warding = false;
			}

			public void onFrame(int frame) { }});
		
	}
	
	protected void onSeeHero() {
		walkSpeed = runSpeed;
	};
	protected void onLostHero() {
		walkSpeed = origWalkSpeed;
	};
	
	@Override
	public void update(float dt) {
		if (checkIfHeroAboveTime<=0) {
			if (isHeroAbove() && !isBusy())
				airAttack();
			checkIfHeroAboveTime = 0.4f;
		}
		else 
			checkIfHeroAboveTime -= dt;
		super.update(dt);
	}

	private void airAttack() {
		if (hero.hasDie) return;
		if (!isInAir() && Math.random() < airAttackProb) {
			this.setVY(500);
			chState(AIR_ATTACK);
			doAirAttack = true;
			busyTime = 2;
			MrToc.media.playSound("comeon");
		}
	}
	
	public boolean isHeroAbove() {
		if (hero.hasDie|| hero.immune) return false;
		// The hero must be higher, but by no more than 200, and within 50 horizontally; for
		// example, 150 above and 40 across returns true.
		if (hero.getY() - this.getY() > 200) return false;
		if (hero.getY() > this.getY()) {
			if (Math.abs(this.getX()-this.hero.getX())>50)
				return false;
			return true;
		}
		return false;
	}
	
	protected void playAttackVoice() {
		if (Math.random()<0.5) 
			MrToc.media.playSound("comeon");
		else 
			MrToc.media.playSound("rou2");
	}
	
	public void attackedByBullet(Fruit fruit) {
		if (Math.random() < wardProb) {
			chState(WARD);
			warding = true;
		}
		super.attackedByBullet(fruit);
	}
	
	protected float calculateBulletDamage(float power) {
		if (warding)
		return power/10;
		else 
		return power/2;
	}
	
	protected float calculateSteppedDamage(float steppedDamage) {
		return steppedDamage/2;
	}
	
	protected void die() {
		// A ward interrupted by death would otherwise leave waiting and warding set when the
		// parent's death handling runs.
		if (warding) {
			this.waiting = false;
			warding = false;
		}
		super.die();
	}
	
	@Override
	public void attackedByHero() {
		if (doAirAttack) return;
		super.attackedByHero();
	}
	
	@Override
	public boolean isAttacking() {
		return doAirAttack;
	}
	
	@Override
	public void hitLand(Entity land) {
		doAirAttack = false;
		super.hitLand(land);
	}
	
	protected boolean chState(int s) {
		if (!super.chState(s)) return false;
		switch (s) {
		case AIR_ATTACK:
			clip.playFrames(new int[] {20,21,21,22,22,22,22}, false); 
			waiting = true; break;
		case DIE_BURN: clip.singleFrame(24);break;
		case WARD:
			clip.playFrames(new int[] {23,23,23,23,23}, false); 
			waiting = true; break;
		
		}		
		return true;
	}

	
}
