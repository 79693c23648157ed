/*
 * Draws a rectangular body of water as a nine-patch image with a row of animated surface tiles
 * along its top, and spawns bubbles that rise and disappear at the surface. create must run before
 * draw, because it builds the surface list that draw walks. update drives two countdowns: rTime
 * spawns ambient bubbles at a rate scaled by the water's area, and time throttles bubbles
 * requested through createBubble. Bubbles come from a pool and live in a Group that is moved to
 * the entity each frame. They go back to the pool once their top passes the top edge.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fendeto.games.ActorClip;
import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Water extends Entity {

	/**
	 * One 64x16 surface tile; each tile picks one of five frame orderings at random, so adjacent
	 * tiles can be out of phase.
	 */
	private static class Surface {
		public float x;
		public float y;
		public Clip clip;

		public Surface(String regionName) {
			clip = new Clip(MrToc.atlas.findRegion(regionName), 64, 16);
			int[] frames = { 0, 1, 2 };
			// r is 0..4 and each value has a branch; the initial array equals the r == 0 case.
			int r = (int) (Math.random() * 5);
			if (r == 0) {
				frames = new int[] { 0, 1, 2 };
			}
			if (r == 1) {
				frames = new int[] { 1, 2, 0 };
			}
			if (r == 2) {
				frames = new int[] { 2, 1, 0 };
			}
			if (r == 3) {
				frames = new int[] { 0, 2, 1 };
			}
			if (r == 4) {
				frames = new int[] { 1, 0, 2 };
			}
			clip.setFPS(6);
			clip.playFrames(frames, true);
		}

	}

	private Array<Surface> surfaces;
	private Array<Image> tmp = new Array<Image>();

	private Group group = new Group();
	/**
	 * Initial capacity 10; when the pool is empty it makes a new image from the bubble region.
	 */
	private Pool<Image> bubblePool = new Pool<Image>(10) {

		@Override
		protected Image newObject() {
			return new Image(MrToc.atlas.findRegion("bubble"));
		}
	};
	private Array<Image> bubbles;
	private float rTime;
	private float area;
	private float time;
	protected String regionName;
	protected String surfaceRegionName;

	public Water(float width, float height) {
		setSize(width, height);
		noGravity = true;
		noLandCollision = true;
		bubbles = new Array<Image>();
		rTime = 0.2f;
		// area is measured in units of 100000 square pixels, e.g. 1000x200 gives 2, so update
		// spawns ambient bubbles every (2..4)/2 = 1..2 seconds.
		area = (width * height);
		area /= 100000f;
		regionName = "water";
		surfaceRegionName = "water_surface";
	}

	public void create() {

		NinePatch patch = new NinePatch(MrToc.atlas.findRegion(regionName), 3,
				3, 3, 3);
		Image img = new Image(patch);
		// The image is 6 shorter than the entity, and imgOffsetY shifts it by -3.
		img.setSize(getWidth(), getHeight() - 6);
		setImage(img);
		imgOffsetY = -3f;

		surfaces = new Array<Surface>();

		// Enough 64-wide tiles to cover the width, rounded up: width 200 gives 4 tiles spanning
		// 256, so the last one overhangs.
		int len = (int) Math.ceil(getWidth() / 64f);
		float x = -getWidth() / 2;
		float y = getHeight() / 2 - 16;
		for (int i = 0; i < len; i++) {
			Surface surface = new Surface(surfaceRegionName);

			surfaces.add(surface);
			// Tile centres sit at 32, 96, 160... from the left edge (-width/2); surface.y ends up
			// at height/2 - 8.
			surface.x = i * 64 + x + 32;
			surface.y = y + 8;
		}
	}

	/**
	 * v is in world coordinates. The call is ignored while the cooldown runs or when v is within
	 * 20 of the top; otherwise it becomes local by subtracting getX/getY, and a 0.2-0.5 s cooldown
	 * starts.
	 */
	public void createBubble(Vector2 v) {
		if (time > 0) {
			return;
		}
		if (v.y + 20 > getTop()) {
			return;
		}
		addBubble(v.x - getX(), v.y - getY());
		time = (float) (0.2f + Math.random() * 0.3f);
	}

	private void addBubble(float x, float y) {
		Image img = bubblePool.obtain();
		img.setScale((float) (0.3f + Math.random() * .7f));
		bubbles.add(img);
		img.setPosition(x, y);
		// Random jitter of 0..10 on each axis.
		img.moveBy((float) Math.random() * 10, (float) Math.random() * 10);
		group.addActor(img);
	}

	private void removeBubble(Image img) {
		// Detached from the group before freeing, so a pooled image is no longer drawn.
		img.remove();
		bubblePool.free(img);
	}

	@Override
	public void draw(Batch b, float pAlpha) {
		super.draw(b, pAlpha);
		if (skipDraw) {
			return;
		}

		for (int i = 0; i < surfaces.size; i++) {
			Surface surface = surfaces.get(i);
			Clip clip = surface.clip;
			clip.setPosition(getX() + surface.x, getY() + surface.y);
			float delta = Gdx.graphics.getDeltaTime();
			// While ActorClip.paused is set, a zero delta freezes the tile animation.
			if (ActorClip.paused) {
				delta = 0f;
			}
			clip.drawClip(b, delta);
		}

		// The group follows the entity, so bubble positions stay local to the water.
		group.setPosition(getX(), getY());
		group.draw(b, pAlpha);
	}

	@Override
	public void update(float delta) {

		if (time > 0) {
			time -= delta;

		}

		// rTime starts at 0.2, so the first ambient bubble appears after 0.2 s; each reset sets it
		// positive again, so spawning repeats.
		if (rTime > 0) {
			rTime -= delta;
			if (rTime <= 0) {
				// Random local point in [-w/2, w/2) x [-h/2, h/2).
				addBubble((float) Math.random() * getWidth() - getWidth() / 2,
						(float) Math.random() * getHeight() - getHeight() / 2);
				rTime = (float) (2 + Math.random() * 2) / area;
			}
		}

		for (Image img : bubbles) {
			img.moveBy(0, 100 * delta);
			// The bubble has reached the surface.
			if (img.getTop() > getHeight() / 2) {
				removeBubble(img);
				tmp.add(img);
			}
		}

		// Finished bubbles were gathered in tmp and are removed here, so bubbles is not modified
		// while it is being iterated.
		for (Image img : tmp) {
			bubbles.removeValue(img, true);
		}
		tmp.clear();
		super.update(delta);
	}
}
