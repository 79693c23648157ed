/*
 * A tunnel entity of type 1 or 2 that uses the matching atlas image, ignores gravity and land
 * collision, and has a fixed angular speed of -460 with no angular friction. It can be linked to
 * another tunnel through setPair. setBusy marks it busy for 2 seconds, which update counts down.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Tunnel extends Entity {
	public int id;
	private Tunnel pair;
	private float time;

	public Tunnel(int type) {
		this.id = type;
		noGravity = true;
		noLandCollision = true;

		Image img = null;
		// Any other type leaves img null, and that null is passed to setImage as is.
		if (type == 1) {
			img = new Image(MrToc.atlas.findRegion("tunnel1"));
		}
		else if (type == 2) {
			img =  new Image(MrToc.atlas.findRegion("tunnel2"));
		}

		setImage(img);
		edgeUpdateLimRatio = 0.4f;
		drawEdgeTol = 100;

		aFriction = 0;
		setASpeed(-460);
		setSize(64, 64);
	}

	public void setPair(Tunnel t) {
		pair = t;
	}

	public Tunnel getPair() {
		return pair;
	}

	public boolean isBusy() {
		return time > 0;
	}

	/**
	 * After this call isBusy stays true until 2 seconds' worth of delta has passed through update.
	 */
	public void setBusy() {
		time = 2;
	}

	@Override
	public void update(float delta) {
		if (time > 0) {
			time -= delta;
		}
		super.update(delta);
	}
}
