/*
 * A short-lived smoke puff entity that ignores gravity and all collisions. setMode chooses its
 * scale, drift and lifetime, and update asks the level to remove it once that lifetime has run
 * out. reset is empty, so a pooled instance keeps its previous scale and state until setMode runs
 * again.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Smoke extends Entity implements Pool.Poolable {
	private float time;
	private Image img;
	private Level level;

	public Smoke(Level level) {
		this.level = level;
		noLandCollision = true;
		noGravity = true;
		noCollision = true;

		img = new Image(MrToc.atlas.findRegion("smoke"));
		img.setScale((float) (0.5 + Math.random() * 1));

		setImage(img);
	}

	/**
	 * Each mode sets time to exactly the duration of its move, so removal comes when the motion
	 * ends. Mode 0 rises 50 to 100 units over 0.5 to 1 s; mode 2 is scaled 2 to 3 and rises 50 to
	 * 150 units over 1 to 2 s. Any other value changes nothing.
	 */
	public void setMode(int type) {
		if (type == 0) {
			img.setScale((float) (0.5 + Math.random() * 1));
			float dY = (float) (50 + Math.random() * 50);
			time = (float) (0.5 + Math.random() * 0.5);
			addAction(Actions.moveBy(0, dY, time, Interpolation.circleOut));
		}
		else if (type == 2) {
			img.setScale((float) (2 + Math.random() * 1));
			float dY = (float) (50 + Math.random() * 100);
			time = (float) (1 + Math.random() * 1);
			addAction(Actions.moveBy(0, dY, time, Interpolation.circleOut));
		}
		else if (type == 1) {
			double r = 100;
			// The angle runs from 0 up to just under 2π, and the offset lies on a circle of radius
			// 100; for example, an angle of π/2 gives (0, 100).
			float angle = (float) (Math.random() * 3.14f * 2);
			double x = r * Math.cos(angle);
			double y = r * Math.sin(angle);
			img.setScale(4 * (float) (0.5 + Math.random() * 1));

			time = (float) (0.5 + Math.random() * 0.5);
			addAction(Actions.moveBy((float) x, (float) y, time, Interpolation.fade));
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Removal fires once, on the frame when time drops below zero, after which the negative
		// time skips the branch. A fresh instance whose time stays 0 is never removed.
		if (time > 0) {
			time -= delta;
			if (time < 0) {
				level.removeSmoke(this);
			}
		}
	}
}
