/*
 * Player character that turns each frame's input from dir() into acceleration, velocity and an
 * animation state, and tracks health, immunity, flying, swimming and a respawn point. chState is
 * the single gate for animation changes: one-shot animations set waiting until the clip listener's
 * onComplete clears it, and justAttackedByEnemy blocks every change until hitLand sees the hero
 * land on top of something. update() runs the countdown timers for flap, flight, immunity, water
 * exit and breath before calling the Entity update. Damage comes in through hitByEnemy,
 * hitByFruit, touchFire, touchLava and fallOutOfScreen; each death path sets hasDie and fires
 * HERO_DIE, and a later landing switches to a RIP frame that chState never leaves.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.fendeto.MessageEvent;
import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.enemies.Enemy;
import com.fendeto.games.platformerLib.Entity;

public class Hero extends Entity {
	/**
	 * Private animation state ids used only by chState; the public ids below are MessageEvent
	 * codes fired to listeners.
	 */
	private static final int IDLE = 1;
	private static final int WALK = 2;
	private static final int JUMP_UP = 3;
	private static final int JUMP_DOWN = 4;
	private static final int LANDING = 6;
	private static final int STEP = 5;
	private static final int ATTACKED = 7;
	private static final int FIRE = 8;
	private static final int AIR_FIRE = 9;
	
	private static final int SALTO = 10;
	private static final int DIE = 11;
	private static final int RIP = 12;
	private static final int RIP_FIRE = 15;
	private static final int SWIM = 13;
	private static final int DIE_FIRE = 14;
	private static final int WALL_KICK = 16;
	private static final int ATTACKED_FIRE = 17;
	private static final int FLAP = 18;
	private static final int FLY = 19;
	public static final int IN_WATER = 120;
	public static final int OUT_WATER2 = 121;
	public static final int OUT_WATER = 122;
	public static final int HERO_DIE = 124;
	public static final int STOP_FLY = 123;
	
	private boolean canSwim = false;
	private boolean canWallKick = false;
	private boolean canFly=false;
	/**
	 * Horizontal acceleration while a direction is held, on land, in the air and when swimming.
	 */
	private float ax=500;
	
	private int state;
	public boolean isFlying;
	private float flyingTime;
	private boolean waiting;
	private boolean keyJump;
	private int wallKickCount;
	private float flapTime;
	/**
	 * Breath runs from 1 down at 0.1 per second while inWater, so a full breath lasts 10 s before
	 * dieInWater; it goes back to 1 when inWaterTime expires.
	 */
	private float waterBreath=1;
	private boolean inWater;
	private boolean keyJumpHasReleased;
	private Water water;
	private float swimmingTime;
	/**
	 * Divisor for getFlytime; setFlying replaces it, and a flyTime of 0 restores the default of
	 * 40.
	 */
	private float flyingTimeInit=40;
	private Level level;
	private boolean bulletEnable = true;
	private Clip clip;
	private float maxHealth=10;
	/**
	 * Takes the value 10 because maxHealth is declared and initialized first.
	 */
	private float health=maxHealth;
	/**
	 * While true, dir() ignores input and chState refuses all changes, even forced ones; hitLand,
	 * stepEnemy, setInWater, onLevelFinished and dieInFire clear it.
	 */
	private boolean justAttackedByEnemy;
	private float immuneTime;
	public boolean immune;
	private float inWaterTime2;
	private float inWaterTime;
	public boolean hasDie;
	private float kickDamage=3;
	private float speedX=310;
	private Vector2 tmpV=new Vector2();
	private Elevator currentElevator;
	
	public Hero(Level level) {
		this.level = level;
		dragWithLand = true;
		setSize(60, 78);
		restitution = 0;
		friction = 0.3f;
		airFriction = 0.1f;
		maxSpeedX = speedX;
		clip = new Clip(MrToc.atlas.findRegion("toc"), 100, 100);
		setClip(clip);
		clip.setFPS(10);
		clip.addListener(clipListener);
		// The field state starts at 0, so this call does not hit the same-state early return and
		// starts the IDLE loop.
		chState(IDLE);
	}
	
	/**
	 * Reloads abilities from saved data, which undoes any of the set...Tmp grants below.
	 */
	public void updateAbility(){
		canSwim=MrToc.data.isHeroCanSwim();
		canWallKick=MrToc.data.isHeroCanWallKick();
		canFly=MrToc.data.isHeroCanFly();
	}
	
	public void setCanSwimTmp(){
		canSwim=true;
	}
	
	public void setCanWallKickTmp(){
		canWallKick=true;
	}
	
	public boolean isCanSwim() {
		return canSwim;
	}
	
	public boolean isCanFly() {
		return canFly;
	}
	
	public void setCanFlyTmp() {
		canFly=true;
	}
	
	private Clip.ClipListener clipListener = new Clip.ClipListener() {

		@Override
		public void onComplete() {
			// Releases the lock that one-shot animations set in chState, so the next chState call
			// can switch state.
			waiting = false;
		}

		@SuppressWarnings("unused")
		@Override
		public void onFrame(int frame) {
		}
	};
	
	public void onLevelFinished(){
		// Cleared first so that chState(WALK) is not refused by the hit lock.
		justAttackedByEnemy=false;
		immune=true;
		setScaleX(1);
		chState(WALK);
		a.x=ax;
	}
	
	public float getKickDamage(){
		return kickDamage;
	}

	/**
	 * The snapshot carries only health.
	 */
	public HeroData getData(){
		HeroData data=new HeroData();
		data.health=health;
		return data;
	}
	
	public void setData(HeroData data){
		health=data.health;
	}
	
	public  void setFlying(boolean isFlying,float flyTime){
		this.isFlying=isFlying;
		if (isFlying){
			gravityRatio=0.6f;
			// Example: setFlying(true, 15) gives flyingTime 15; after 7.5 s getFlytime returns
			// 0.5.
			if (flyTime!=0){
				flyingTimeInit=flyTime;
			}else {
				flyingTimeInit=40;
			}
			flyingTime=flyingTimeInit;
		}else {
			gravityRatio=1;
			flyingTime=0;
			fire(new MessageEvent(STOP_FLY));
		}
	}
	
	public float getFlytime(){
		// Fraction of flight time left, from 1 down to 0; 0 when not flying.
		return flyingTime/flyingTimeInit;
	}
	
	private void chState(int st) {
		chState(st, false);
	}
	
	public void setImmune(){
		immune=true;
		immuneTime=3;
	}
	
	/**
	 * Checks run in order: RIP states are final, force only clears waiting, then waiting, the hit
	 * lock and an unchanged state each cancel the call, so asking for the current state again does
	 * not restart its clip.
	 */
	private void chState(int st, boolean force) {
		if (state == RIP || state == RIP_FIRE) {
			return;
		}
		
		if (force) {
			if (waiting) {
				waiting = false;
			}
		}
		
		if (waiting) {
			return;
		}
		
		if (justAttackedByEnemy){
			return;
		}
		
		if (state == st) {
			return;
		}
		// State is set before the switch, so an id with no case still changes state but leaves the
		// clip as it is.
		state = st;
		
		switch (state) {
		case ATTACKED_FIRE:
			clip.singleFrame(30);
			break;
			
		case IDLE:
			clip.playFrames(new int[] {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 4, 3,2,1,2,}, true);
			break;

		case WALL_KICK:
			clip.playFrames(new int[] {9,9,9, 5, 5,5}, false);
			// One-shot animations hold the state until onComplete clears waiting.
			waiting = true;
			break;
			
		case FLAP:
			clip.playFrames(new int[] {35,36,37,38,37,36,35}, false);
			waiting = true;
			break;
			
		case WALK:
			clip.playFrames(new int[] {10, 11,12,13,14,13,12,11}, true);
			break;

		case JUMP_UP:
			clip.singleFrame(5);
			break;

		case JUMP_DOWN:
			clip.singleFrame(6);
			break;

		case STEP:
			clip.playFrames(new int[] {9,9,9, 5, 5,5}, false);
			waiting = true;
			break;

		case ATTACKED:
			clip.singleFrame(15);
			break;

		case LANDING:
			clip.playFrames(new int[] {7, 8, 7}, false);
			waiting = true;
			break;

		case FIRE:
			clip.playFrames(new int[] {16, 17, 17}, false);
			waiting = true;
			break;

		case AIR_FIRE:
			clip.playFrames(new int[] {18, 19, 19}, false);
			waiting = true;
			break;

		case SALTO:
			clip.playFrames(new int[] {20, 21, 22,23,24}, false);
			waiting = true;
			break;

		case DIE:
			clip.singleFrame(15);
			break;

		case RIP:
			clip.singleFrame(25);
			break;

		case RIP_FIRE:
			clip.singleFrame(31);
			break;

		case SWIM:
			clip.playFrames(new int[] {26, 27, 28,29,28,27}, true);
			break;

		case DIE_FIRE:
			clip.singleFrame(30);
			break;
			
		case FLY:
			clip.playFrames(new int[] {35,34,33,32,33,34}, true);
			break;

		default:
			break;
		}
	}

	private void jump() {
		// While flying, a jump becomes a flap with its own cooldown.
		if (isFlying){
			flap();
			return;
		}
		if (inWater){
			// A jump in water reaches 416 / 640 = 0.65 of the land jump speed.
			setVY(416);
		}else {
			setVY(640);	
		}
		
		MrToc.media.playSound("jump");
	}

	private void flap() {
		if (flapTime > 0) {
			return;
		}
		// 0.5 s cooldown between flaps, counted down in update.
		flapTime = 0.5f;
		setVY(370);
		chState(FLAP);
	}

	public boolean isInWater() {
		return inWater;
	}
	
	public float getInWaterBreath(){
		return waterBreath;
	}

	@Override
	public void update(float delta) {
		// safePositionTime starts at 0, so the first update checks at once and then once per
		// second.
		safePositionTime-=delta;
		if (safePositionTime<0){
			safePositionTime=1;
			checkIfSafe();
		}
		if (flapTime > 0) {
			flapTime -= delta;
		}

		if (flyingTime > 0) {
			flyingTime -= delta;
			if (flyingTime<=0){
				setFlying(false,0);
			}
		}

		if (immuneTime>0){
			immuneTime-=delta;
			blink(immuneTime);
			if (immuneTime<=0){
				immune=false;
				setColor(1, 1, 1, 1);
			}
		}

		// Each setInWater call restarts this at 0.1, so inWater turns false 0.1 s after the last
		// call, and the breath refills at that point.
		if (inWaterTime > 0) {
			inWaterTime -= delta;
			if (inWaterTime <= 0) {
				inWater = false;
				waterBreath=1;
				fire(new MessageEvent(OUT_WATER));
			}
		}

		// OUT_WATER2 fires 1 s after the last setInWater call, and only if the hero is alive.
		if (inWaterTime2 > 0) {
			inWaterTime2 -= delta;
			if (inWaterTime2 <= 0) {
				if (!hasDie) {
					fire(new MessageEvent(OUT_WATER2));
				}
			}
		}

		if (swimmingTime > 0) {
			swimmingTime -= delta;
		}

		if (inWater) {
			if (canSwim) {
				// Kept at 0.4 for as long as the hero is in water, so inAirHandle ignores input
				// for 0.4 s after the hero leaves the water.
				swimmingTime = 0.4f;
				chState(SWIM);
			}
			// Example: 310 × 0.4 = 124 maximum horizontal speed in water.
			maxSpeedX = (speedX * 0.4f);
			maxFallSpeed = -150;
			waterBreath -= 0.1*delta;
			if (waterBreath<=0&&!hasDie){
				dieInWater();
			}
		} else {
			maxSpeedX = (speedX);
			maxFallSpeed = 0;
		}

		// Called after the limits are set, so they take effect on this frame.
		super.update(delta);
	}
	
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage!=null){
			// The first safe position is wherever the hero is placed on the stage.
			safePosition.x=getX();
			safePosition.y=getY();
		}
	}

	public Vector2 safePosition=new Vector2();
	private float safePositionTime;
	
	/**
	 * Records a respawn point only when the hero stands on a non-Gate entity, alive, on the ground
	 * and out of water, with getX() inside that entity's left to right span.
	 */
	private void checkIfSafe() {
		if (hasDie) {
			return;
		}
		if (isFlying) {
			return;
		}
		if (isInWater()){
			return;
		}
		if (isInAir()){
			return;
		}
		if (standOn==null){
			return;
		}
		if (isFlying) {
			return;
		}
		if (standOn instanceof  Gate){
			return;
		}
		if (getX()>standOn.getRight()){
			return;
		}
		if (getX()<standOn.getLeft()){
			return;
		}
		safePosition.x=getX();
		safePosition.y=getY();
		if (standOn instanceof Elevator){
			// Remembered so that the respawn point follows a moving elevator.
			currentElevator= (Elevator) standOn;
		}else {
			currentElevator=null;
		}
	}
	
	public float getSafePositionX(){
		if (currentElevator==null){
			return safePosition.x;
		}
		// On an elevator, the respawn point is the elevator's current x, not the stored x.
		return currentElevator.getX();
	}
	
	public float getSafePositionY(){
		if (currentElevator==null){
			return safePosition.y;
		}
		// Half the hero height above the elevator top.
		return currentElevator.getTop()+(getHeight()/2);
	}

	private void blink(float t){
		// Toggles alpha each 0.01 s of remaining immunity; for example t = 2.345 gives 234, which
		// is even, so the hero is hidden. update restores full alpha when immunity ends.
		if ((int)(t*100)%2==0){
			setColor(1, 1, 1, 0);
		}else {
			setColor(1, 1, 1, 1);	
		}
	}
	
	private void die() {
		chState(DIE, true);
		hasDie = true;
		a.x=0;
		setVX(0);
		fire(new MessageEvent(HERO_DIE));
	}
	
	private void dieInWater() {
		chState(DIE, true);
		hasDie = true;
		a.x=0;
		setVX(0);
		if (!isInAir()){
			// A grounded hero gets a small hop when it drowns; an airborne one just keeps falling.
			setVY(180);	
		}
		
		fire(new MessageEvent(HERO_DIE));
	}
	
	private void dieInFire() {
		// Cleared before the forced chState, because force does not bypass the hit lock and
		// DIE_FIRE would otherwise be refused.
		justAttackedByEnemy=false;
		chState(DIE_FIRE, true);
		hasDie = true;
		a.x=0;
		setVX(0);
		fire(new MessageEvent(HERO_DIE));
	}

	public void dir(boolean right, boolean left, boolean key, boolean keyFire) {
		// Stored before the hit-lock return so that stepEnemy can read the jump key.
		keyJump = key;
		if (justAttackedByEnemy){
			return;
		}
		int st = 0;
		float _ax = 0;
		// Three cases: airborne and not swimming, swimming, and grounded. A hero in water who
		// cannot swim is treated as airborne.
		if (isInAir()&&(!inWater||!canSwim)) {
			inAirHandle(right,left,key);
			if (keyFire){
				if (fireABullet()){
					st = AIR_FIRE;
					chState(st);
				}
			}else {
				bulletEnable=true;
			}
		}else if (inWater&& canSwim){
			if (key){
				if (inWaterSurface()){
					// Near the surface the stroke is 400, enough to leave the water; below it the
					// stroke is 160.
					setVY(400);
				}else {
					setVY(160);	
				}
			}
			if (right) {
				_ax += ax;
				setScaleX(1);
			} else if (left) {
				_ax -= ax;
				setScaleX(-1);
			}
			a.x=(_ax);
		}else {
			if (key) {
				jump();
			}
			st = WALK;
			if (right) {
				_ax += ax;
				setScaleX(1);
			} else if (left) {
				_ax -= ax;
				setScaleX(-1);
			} else {
				// LANDING plays only when no direction is held; moving on landing goes straight to
				// WALK.
				if (state == JUMP_DOWN) {
					st = LANDING;
					MrToc.media.playSound("landing");
				} else {
					st = IDLE;
				}
			}
			if (keyFire){
				if (fireABullet()){
					st = FIRE;
				}
			} else {
				bulletEnable = true;
			}
			a.x=(_ax);
			chState(st);
		}
		
		// True on any frame without the jump key, so a flap or wall kick needs a fresh press.
		if (!key){
			keyJumpHasReleased=true;
		}else {
			keyJumpHasReleased=false;
		}
	}
	
	private boolean inWaterSurface(){
		if (water==null){
			return false;
		}
		// Example: hero top 510 and water top 495 give a space of 15, which is over 10, so this
		// returns true.
		float space=getTop()-water.getTop();
		if (space>10){
			return true;
		}
		return false;
	}

	/**
	 * One shot per press: bulletEnable comes back only when keyFire is released. It is cleared
	 * before requestFruit(), so a null fruit still uses up the press.
	 */
	private boolean fireABullet() {
		if (isInWater()) {
			return false;
		}
		if (!bulletEnable) {
			return false;
		}
		bulletEnable = false;
		Fruit fruit = level.requestFruit();
		if (fruit == null) {
			return false;
		}
		boolean toRight = getScaleX() == 1;
		if (toRight) {
			fruit.setX(getRight());
		} else {
			fruit.setX(getLeft());
		}
		fruit.setY(getY());
		fruit.launch(toRight);
		level.addBullet(fruit);
		return true;
	}
	
	private void inAirHandle(boolean right,boolean left, boolean key){
		// Input is ignored until the swim hold-over ends, so the swim stroke's momentum carries
		// the hero out of the water.
		if (swimmingTime > 0){
			return;
		}
		if (right) {
			a.x=ax ;
			setScaleX(1);
		} else if (left) {
			a.x=-ax;
			setScaleX(-1);
		} else {
			a.x=0;
		}
		
		if (isFlying){
			if (key&&keyJumpHasReleased){
				flap();
			}
			chState(FLY);
			return;
		}
		
		if (canWallKick){
			if (keyJumpHasReleased && key){
				checkWallKick();
			}
		}
		
		if (v.y > 0) {
			chState(JUMP_UP);
		} else if (state == JUMP_UP&&level.getDistanceToLand(pos,10,1000)>350) {
			chState(SALTO);
		} else {
			chState(JUMP_DOWN);
		}
	}
	
	private void checkWallKick(){
		// One wall kick per airtime; hitLand sets the count back to 0.
		if (wallKickCount>0){
			return;
		}
		tmpV.y=getY();
		if (getScaleX()==1){
			// Probes 3 px beyond the facing side at the current y; if the probe is not a hole, the
			// kick happens.
			tmpV.x=getRight()+3;
		}else {
			tmpV.x=getLeft()-3;
		}
		if (!level.isHole(tmpV)){
			jump();
			if (getScaleX()==1){
				setVX(100);
			}else {
				setVX(-100);
			}
			chState(WALL_KICK);
			wallKickCount++;
		}
	}
	
	public void hitByEnemy(Enemy enemy) {
		// Hits are ignored until the knockback ends on landing.
		if (justAttackedByEnemy){
			return;
		}
		setImmune();
		setVY(400);
		// Knockback of 200 away from the enemy and 400 upward.
		if (getX() < enemy.getX()) {
			setVX(-200);
		} else {
			setVX(200);
		}
		a.x=0;
		// Example: health 10 and damage 3 leave 7, with 0.7 shown by getHealthRatio.
		health-=enemy.getDamage();
		if (health<=0){
			health=0;
			die();
		}else {
			chState(ATTACKED, true);
			// No air friction and some bounce during knockback; hitLand restores 0.1 and 0.
			airFriction = 0;
			justAttackedByEnemy = true;
			restitution = 0.4f;	
		}
		MrToc.media.playSound("hit");
	}

	@Override
	public void hitLand(Entity ent) {
		super.hitLand(ent);
		// Acts only when the hero's bottom is above the land's top, which means a landing rather
		// than a side or head contact.
		if (ent.getTop() < getY()) {
			justAttackedByEnemy = false;
			airFriction = 0.1f;
			wallKickCount=0;
			restitution = 0;
			// A dead hero picks a RIP frame that matches how it died.
			if (hasDie) {
				if (state == DIE_FIRE) {
					chState(RIP_FIRE, true);
				} else {
					chState(RIP, true);
				}
			}
		}
	}

	@Override
	public void hitWall(Entity entity) {
		super.hitWall(entity);
	}

	public void stepEnemy() {
		justAttackedByEnemy = false;
		chState(STEP);
		setVY(400);
		// A held jump key replaces the 400 bounce with a full jump.
		if (keyJump) {
			jump();
		}
	}
	
	public float getHealthRatio(){
		return health/maxHealth;
	}

	public void addHealth(float add) {
		health += add;
		if (health > maxHealth) {
			health = maxHealth;
		}
	}

	public void setInWater(Water w) {
		water = w;
		inWater = true;
		// Refreshed on each call; see the timers in update.
		inWaterTime = 0.1f;
		inWaterTime2 = 1;
		if (justAttackedByEnemy) {
			justAttackedByEnemy = false;
		}
		fire(new MessageEvent(IN_WATER));
	}
	
	public void touchFire(Fire fire){
		if (hasDie){
			return;
		}
		// Immunity makes fire harmless; setImmune below grants 3 s of it.
		if (immune){
			return;
		}
		if (!fire.isOn()){
			return;
		}
		health-=fire.damage;
		if (health<=0){
			health=0;
			dieInFire();
			
		}else {
			chState(ATTACKED_FIRE,true);
			airFriction=0;  
			justAttackedByEnemy=true;
			restitution=0.7f;
			setImmune();
		}
		a.x=0;
		// Horizontal knockback only when the hero is outside the fire's left to right span; inside
		// it the hero is only thrown upward.
		if (getX()<fire.getLeft()){
			setVX(-100);	
		}else if (getX()>fire.getRight()) {
			setVX(100);
		}
		setVY(400);
		
		MrToc.media.playSound("explosion2");
	}
	
	public void fallOutOfScreen(){
		health=0;
		die();
	}
	
	/**
	 * Returns true only when this call killed the hero.
	 */
	public boolean touchLava(){
		if (hasDie){
			return false;
		}
		if (immune){
			return false;
		}
		health=0;//instant death
		dieInFire();
		setVY(300);
		return true;
	}
	
	public void hitByFruit(FruitEnemy fruit) {
		// Applies damage on every call, before knockback, without the hit-lock check that
		// hitByEnemy makes.
		health-=fruit.getDamage();
		setImmune();
		setVY(400);
		if (getX() < fruit.getX()) {
			setVX(-200);
		} else {
			setVX(200);
		}
		a.x=0;
		if (health<=0){
			health=0;
			die();
		}else {
			chState(ATTACKED, true);
			airFriction = 0;
			justAttackedByEnemy = true;
			restitution = 0.4f;	
		}
		MrToc.media.playSound("hit");
	}

	public static class HeroData {
		public float health;
	}
	
}
