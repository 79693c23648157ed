package com.fendeto.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Plays frames cut from a sprite sheet. Frame ids count row by row: id = row * columns + column.
 * drawClip advances the run by the given time, then draws the current frame on the position.
 */
public class Clip {
	/**
	 * Listeners hear each frame shown (its id, also when a run repeats an id) and the end of a
	 * run that does not loop.
	 */
	public interface ClipListener {
		void onFrame(int id);

		void onComplete();
	}

	/**
	 * 0: the frame is centred on the position; 2: its bottom-left corner is at the position.
	 */
	public int align;

	private TextureRegion[] frames = new TextureRegion[0];
	private Array<ClipListener> listeners = new Array<ClipListener>();
	private int[] ids;
	private int index;
	private boolean loop;
	private boolean completed;
	private boolean shown;
	private float frameTime = 1 / 24f;
	private float time;
	/** counts the runs started: an advance stops once a listener has started another run */
	private int run;
	private float x, y;

	public Clip() {
	}

	public Clip(TextureRegion sheet, int frameWidth, int frameHeight) {
		TextureRegion[][] cells = sheet.split(frameWidth, frameHeight);
		Array<TextureRegion> all = new Array<TextureRegion>(TextureRegion.class);
		for (TextureRegion[] row : cells) {
			all.addAll(row);
		}
		frames = all.toArray();
	}

	public void setFPS(float fps) {
		frameTime = 1 / fps;
	}

	/**
	 * Starts a run over the given frame ids from the first one; a run that does not loop holds its
	 * last frame when it ends.
	 */
	public void playFrames(int[] ids, boolean loop) {
		this.ids = ids;
		this.loop = loop;
		index = 0;
		time = 0;
		completed = false;
		shown = false;
		run++;
	}

	/**
	 * Holds one frame; it is reported once and never completes.
	 */
	public void singleFrame(int id) {
		playFrames(new int[] { id }, false);
		completed = true;
	}

	public int getCurFrameId() {
		return ids == null ? -1 : ids[index];
	}

	public TextureRegion getTextureRegion(int id) {
		return frames[id];
	}

	public void addListener(ClipListener listener) {
		listeners.add(listener);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void drawClip(Batch batch, float delta) {
		if (ids == null) {
			return;
		}
		advance(delta);
		TextureRegion region = frames[ids[index]];
		float w = region.getRegionWidth(), h = region.getRegionHeight();
		if (align == 2) {
			batch.draw(region, x, y, w, h);
		} else {
			batch.draw(region, x - w / 2, y - h / 2, w, h);
		}
	}

	private void advance(float delta) {
		int curRun = run;
		if (!shown) {
			shown = true;
			fireFrame();
			if (curRun != run) {
				return;
			}
		}
		time += delta;
		while (!completed && time >= frameTime) {
			time -= frameTime;
			if (index < ids.length - 1 || loop) {
				index = (index + 1) % ids.length;
				fireFrame();
			} else {
				completed = true;
				for (int i = 0; i < listeners.size; i++) {
					listeners.get(i).onComplete();
				}
			}
			if (curRun != run) {
				return;
			}
		}
	}

	private void fireFrame() {
		int id = ids[index];
		for (int i = 0; i < listeners.size; i++) {
			listeners.get(i).onFrame(id);
		}
	}
}
