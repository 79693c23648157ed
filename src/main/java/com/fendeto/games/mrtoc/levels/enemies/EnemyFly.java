/*
 * A flying enemy that ignores gravity, patrols at a fixed horizontal speed of 200 and, on a
 * randomized timer, throws a spinning fruit at the hero when it is above the hero and within
 * range. update counts down attackHeroTime and calls throwFruit, which reschedules and may switch
 * to THROW_FRUIT. chState then plays the throw frames, and the clip listener spawns the fruit
 * through throwFruit2 on frame 4 and returns to WALK on completion. A separate rotor clip is drawn
 * above the body each frame until die clears it.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.FruitEnemy;
import com.fendeto.games.mrtoc.levels.Level;

public class EnemyFly extends Enemy {
	private int[] throwFrames = {1,2,2,2,3,4,4,4,4,4,4};
	private Clip rotor;
	private float range;
	private float attackHeroTime;
	private static final int THROW_FRUIT = 101;


	public EnemyFly(Level level) {
		super(level);
		
		noGravity = true;
		airFriction = 0;
		rotor = new Clip(MrToc.atlas.findRegion("rotor"), 70,50);
		rotor.playFrames(new int[] {0,1,2}, true);
		
		edgeUpdateLimRatio = 7f;
		range = 3000;
		attackHeroTime = 3;

	}

	@Override
	protected void die() {
		noGravity = false;
		this.setVY(-100);
		setScaleY(-1);
		
		rotor = null;
		super.die();
	}
	
	@Override
	protected void initEnemy() {
		health = 2;
		walkSpeed = 200;
		this.setSize(60, 74);
		clip  = new Clip(MrToc.atlas.findRegion("enemy_fly"), 100, 100);
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {
			public void onComplete() {
				if (state == THROW_FRUIT) {
					waiting = false;
					chState(WALK);
				}
			}
			public void onFrame(int frame) {
				// The fruit spawns when the clip reports frame 4 during a throw, and onComplete
				// then returns to WALK and clears waiting.
				if (state == THROW_FRUIT && frame==4) 
					throwFruit2();
			}
		});
		
	}

	@Override
	public void update(float dt) {
		if (attackHeroTime>0) {
			attackHeroTime -= dt;
			if (attackHeroTime<=0)
				throwFruit();
		}
		
		if (isMoveRight) v.x = 200;
		else v.x = -200;
		super.update(dt);
	}
	
	private void throwFruit() {
		// Rescheduled before the checks, so a skipped throw still retries after 2 to 5 seconds.
		attackHeroTime = (float) (2 + 3 * Math.random());
		
		// if below the hero, dont throw
		if (getBottom() - this.hero.getTop() < 0) return;
		
		float rx = getX() - hero.getX();
		float ry = getY() - hero.getY();
		// Compares squared distances to avoid a square root; with range 3000 the throw happens
		// only when the positions are closer than 3000 units.
		if (rx*rx + ry*ry < range*range)
			chState(THROW_FRUIT);
	}
	
	private void throwFruit2() {
		FruitEnemy f = new FruitEnemy( level);
		f.setY(this.getY());
		f.setX(this.getX());
		if (isMoveRight) f.moveBy(10, 0);
		else f.moveBy(-10, 0);
		level.addEnemyFruit(f);
		
		float rx = hero.getX() - f.getX();
		float ry = hero.getY() - f.getY();
		// Aims from the fruit's spawn point straight at the hero at speed 600, then gives it a
		// random spin drawn from -360 up to 360.
		float rad = (float)Math.atan2(ry, rx);
		f.setVRad(600, rad);
		float rSpeed = (float)(720*Math.random() - 360);
		f.setASpeed( rSpeed);
	}
	
	protected boolean chState(int s) {
		if (!super.chState(s)) return false;
		switch (s) {
		case THROW_FRUIT: 
			clip.playFrames( throwFrames, false); 
			waiting = true;
			break;

		case WALK: clip.singleFrame(0); break;
		}		
		return true;
	}
	
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		if (rotor!=null) {
			if (isMoveRight)
				rotor.setPosition(this.getX()-10,this.getY()+50);
			else 
				rotor.setPosition(this.getX()+10,this.getY()+50);
			rotor.drawClip(batch, Gdx.graphics.getDeltaTime());
		}
	}
	
}
