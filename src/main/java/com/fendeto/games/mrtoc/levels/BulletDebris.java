/*
 * Short-lived pooled fragment. Its image comes from one of two region families, chosen by alt and
 * numbered by i. reset() gives it a fresh lifetime and a launch at speed 100 in a random
 * direction. update() counts the lifetime down and asks the level to remove the fragment when it
 * runs out.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class BulletDebris extends Entity implements Pool.Poolable {
	
	private float time;
	private Level level;
	private boolean alt;
	
	public BulletDebris(Level level, int i, boolean alt)
	{
		this.alt = alt;
		this.level = level;
		Image img = alt ? new Image(MrToc.atlas.findRegion("fruit_enemy_d" + i)) : 
			new Image(MrToc.atlas.findRegion("fruit_d" + i));
		setImage(img);
		setSize(4, 4);
		airFriction = 0;
		reset();
	}	
	
	public boolean isAlt()
	{
		return alt;
	}
	
	@Override
	public void update(float dt)
	{
		super.update(dt);
		// The time > 0 guard means removeDebris runs once per lifetime: after that the timer stays
		// at or below zero until reset().
		if (time > 0) {
			time -= dt;
			if (time <= 0) {
				level.removeDebris(this);
			}
		}
	}

	@Override
	public void reset() {
		// The lifetime is uniform in [1, 2).
		time = 1 + (float)(Math.random() * 1);
		setVDeg(100, (float)(Math.random() * 360));
	}

}
