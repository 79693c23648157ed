package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Water that burns: Level treats touching it as lethal. One splash spot per 128 px of surface
 * shows a LavaSplash at a random point of the surface; each splash shows 10 s after it is made
 * and is replaced by a new one at another point 0.6 s later.
 */
public class Lava extends Water {

	private LavaSplash[] splashes;
	private float[] times;

	public Lava(float width, float height) {
		super(width, height);
		regionName = "lava";
		surfaceRegionName = "lava_surface";
	}

	@Override
	public void create() {
		super.create();
		int n = (int) Math.ceil(getWidth() / 128f);
		splashes = new LavaSplash[n];
		times = new float[n];
		// Random start times, so the spots do not splash in step.
		for (int i = 0; i < n; i++) {
			times[i] = (float) Math.random() * 10;
		}
	}

	@Override
	public void update(float delta) {
		for (int i = 0; i < splashes.length; i++) {
			times[i] -= delta;
			if (times[i] <= 0) {
				splashes[i] = new LavaSplash();
				splashes[i].setPosition(getX() - getWidth() / 2 + (float) Math.random() * getWidth(), getTop());
				times[i] = 10.6f;
			}
			if (splashes[i] != null)
				splashes[i].update(delta);
		}
		super.update(delta);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (LavaSplash splash : splashes) {
			if (splash != null)
				splash.act(delta);
		}
	}

	@Override
	public void draw(Batch b, float pAlpha) {
		super.draw(b, pAlpha);
		if (skipDraw)
			return;
		for (LavaSplash splash : splashes) {
			if (splash != null)
				splash.draw(b, pAlpha);
		}
	}
}
