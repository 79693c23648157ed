package com.fendeto.games.platformerLib;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.ActorClip;
import com.fendeto.games.StageGame;

/**
 * Screen holding a platformer world: entities and lands live in the stage, seen through camera,
 * which camController moves. Each frame, unless paused, update() moves the lands, then the
 * entities, reports each pair of overlapping entities to onCollide, moves the camera and marks
 * what lies too far outside the view to be drawn or updated.
 */
public class World extends StageGame {
	/** longest step the physics takes, so a slow frame does not carry entities through lands */
	private static final float MAX_STEP = 1 / 30f;

	protected OrthographicCamera camera;
	protected CameraController camController;
	private Array<Entity> entities = new Array<Entity>();
	private Array<Entity> lands = new Array<Entity>();
	private Array<Entity> movingLands = new Array<Entity>();
	private Array<Entity> tmp = new Array<Entity>();
	private boolean paused;

	public World() {
		camera = (OrthographicCamera) stage.getCamera();
		camController = new CameraController(camera);
	}

	public void addEntity(Entity e) {
		entities.add(e);
		e.world = this;
		e.skipDraw = false;
		e.skipUpdate = false;
		addChild(e);
	}

	public void removeEntity(Entity e) {
		entities.removeValue(e, true);
		e.world = null;
		e.remove();
	}

	public Array<Entity> getEntityList() {
		return entities;
	}

	/**
	 * Adds ground: with isStatic an invisible, unmoving block (from the map, or a wall); else a land
	 * that is itself drawn and updated (a gate, an elevator). Lands feel neither gravity nor other
	 * lands. Entities meet moving lands first, so that static ones have the last word.
	 */
	public void addLand(Entity land, boolean isStatic) {
		lands.insert(isStatic ? lands.size : 0, land);
		land.world = this;
		land.noGravity = true;
		land.noLandCollision = true;
		if (!isStatic) {
			movingLands.add(land);
			addChild(land);
		}
	}

	public void removeLand(Entity land) {
		lands.removeValue(land, true);
		movingLands.removeValue(land, true);
		land.world = null;
		land.remove();
	}

	Array<Entity> getLandList() {
		return lands;
	}

	/**
	 * Draws the image behind everything, fixed to the view: stretchX / stretchY make it as wide /
	 * as high as the view, else it keeps its own size on screen (from the view's bottom-left).
	 */
	public void addBackground(final Image img, final boolean stretchX, final boolean stretchY) {
		stage.getRoot().addActorAt(0, new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				float z = camera.zoom, w = camera.viewportWidth * z, h = camera.viewportHeight * z;
				img.setBounds(camera.position.x - w / 2, camera.position.y - h / 2,
						stretchX ? w : img.getPrefWidth() * z, stretchY ? h : img.getPrefHeight() * z);
				img.draw(batch, parentAlpha);
			}
		});
	}

	/**
	 * The overlay's y that shows at the same place on screen as the world's y.
	 */
	public float getStageToOverlayY(float y) {
		float h = camera.viewportHeight * camera.zoom;
		return (y - camera.position.y + h / 2) / h * getHeight();
	}

	/**
	 * Stops the world (entities, camera, clips); timers still run.
	 */
	public void pauseWorld() {
		paused = true;
		ActorClip.paused = true;
	}

	public void resumeWorld() {
		paused = false;
		ActorClip.paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Clips elsewhere run again while this screen is hidden, and stop again when it comes back
	 * paused.
	 */
	@Override
	public void show() {
		super.show();
		ActorClip.paused = paused;
	}

	@Override
	public void hide() {
		super.hide();
		ActorClip.paused = false;
	}

	/**
	 * Whether no land holds the point.
	 */
	public boolean isHole(Vector2 p) {
		return isHole(p.x, p.y);
	}

	private boolean isHole(float x, float y) {
		for (int i = 0; i < lands.size; i++) {
			Entity land = lands.get(i);
			if (Math.abs(x - land.getX()) <= land.getWidth() / 2
					&& Math.abs(y - land.getY()) <= land.getHeight() / 2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * How far below p the first land is, probed every step px; max when none is that near.
	 */
	public float getDistanceToLand(Vector2 p, int step, int max) {
		for (int d = 0; d < max; d += step) {
			if (!isHole(p.x, p.y - d)) {
				return d;
			}
		}
		return max;
	}

	/**
	 * Line of sight: no land on the segment between the two centres, probed every step px.
	 */
	public boolean isLOS(Entity a, Entity b, int step) {
		float dist = a.pos.dst(b.pos);
		for (float d = step; d < dist; d += step) {
			float t = d / dist;
			if (!isHole(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Called each frame for each pair of overlapping entities (visible, neither noCollision nor
	 * skipped).
	 */
	protected void onCollide(Entity e1, Entity e2, float delta) {
	}

	/**
	 * Hook for subclasses; the World itself never calls it.
	 */
	protected void doAfterPause(String group) {
	}

	@Override
	protected void update(float delta) {
		super.update(delta);
		if (paused) {
			return;
		}
		delta = Math.min(delta, MAX_STEP);
		tmp.clear();
		tmp.addAll(movingLands);
		for (int i = 0; i < tmp.size; i++) {
			Entity land = tmp.get(i);
			float x = land.getX(), y = land.getY();
			if (land.world == this && !land.skipUpdate) {
				land.update(delta);
			}
			land.dx = land.getX() - x;
			land.dy = land.getY() - y;
		}
		tmp.clear();
		tmp.addAll(entities);
		for (int i = 0; i < tmp.size; i++) {
			Entity e = tmp.get(i);
			if (e.world == this && !e.skipUpdate) {
				e.update(delta);
			}
		}
		tmp.clear();
		for (int i = 0; i < entities.size; i++) {
			Entity e = entities.get(i);
			if (!e.noCollision && !e.skipUpdate && e.isVisible()) {
				tmp.add(e);
			}
		}
		for (int i = 0; i < tmp.size; i++) {
			for (int j = i + 1; j < tmp.size; j++) {
				Entity e1 = tmp.get(i), e2 = tmp.get(j);
				if (e1.world == this && e2.world == this && e1.hitTestEntity(e2)) {
					onCollide(e1, e2, delta);
				}
			}
		}
		camController.update(delta);
		tmp.clear();
		tmp.addAll(entities);
		tmp.addAll(movingLands);
		for (int i = 0; i < tmp.size; i++) {
			cull(tmp.get(i));
		}
	}

	/**
	 * Marks an entity outside the view by more than drawEdgeTol px as skipDraw, and by more than
	 * edgeUpdateLimRatio times the view's size as skipUpdate, telling it when it becomes so.
	 */
	private void cull(Entity e) {
		float w = camera.viewportWidth * camera.zoom, h = camera.viewportHeight * camera.zoom;
		float x = Math.abs(e.getX() - camera.position.x) - (w + e.getWidth()) / 2;
		float y = Math.abs(e.getY() - camera.position.y) - (h + e.getHeight()) / 2;
		e.skipDraw = x > e.drawEdgeTol || y > e.drawEdgeTol;
		boolean skip = x > w * e.edgeUpdateLimRatio || y > h * e.edgeUpdateLimRatio;
		if (skip && !e.skipUpdate) {
			e.skipUpdate = true;
			e.onSkipUpdate();
		}
		e.skipUpdate = skip;
	}
}
