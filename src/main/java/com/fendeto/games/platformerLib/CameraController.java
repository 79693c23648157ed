package com.fendeto.games.platformerLib;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Moves a World's camera after the actor it follows, keeping the view inside the boundary.
 */
public class CameraController {
	/** share of the distance to the followed actor covered per second */
	private static final float FOLLOW_RATE = 6;

	public OrthographicCamera camera;
	private Rectangle boundary;
	private Actor target;
	private float defaultZoom = 1;

	public CameraController(OrthographicCamera camera) {
		this.camera = camera;
	}

	/**
	 * The view never shows beyond this area (a smaller area is centred).
	 */
	public void setBoundary(Rectangle boundary) {
		this.boundary = boundary;
	}

	/**
	 * Follows the actor's position (an Entity's centre).
	 */
	public void followObject(Actor target) {
		this.target = target;
	}

	/**
	 * Zoom the camera takes at the next update (1.4 shows 1.4 times the logical size).
	 */
	public void setDefaultZoom(float zoom) {
		defaultZoom = zoom;
	}

	/**
	 * Jumps the view's centre to x, y.
	 */
	public void lookAt(float x, float y) {
		camera.position.set(x, y, 0);
		clamp();
	}

	/**
	 * Eases the view towards the followed actor; delta 0 only applies the zoom and the boundary.
	 */
	public void update(float delta) {
		camera.zoom = defaultZoom;
		if (target != null) {
			float k = Math.min(1, FOLLOW_RATE * delta);
			camera.position.x += (target.getX() - camera.position.x) * k;
			camera.position.y += (target.getY() - camera.position.y) * k;
		}
		clamp();
	}

	private void clamp() {
		if (boundary != null) {
			camera.position.x = clamp(camera.position.x, boundary.x, boundary.width, camera.viewportWidth);
			camera.position.y = clamp(camera.position.y, boundary.y, boundary.height, camera.viewportHeight);
		}
		camera.update();
	}

	private float clamp(float p, float min, float size, float viewSize) {
		float half = viewSize * camera.zoom / 2;
		if (size < half * 2) {
			return min + size / 2;
		}
		return MathUtils.clamp(p, min + half, min + size - half);
	}
}
