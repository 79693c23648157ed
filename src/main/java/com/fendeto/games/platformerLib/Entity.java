package com.fendeto.games.platformerLib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.ActorClip;
import com.fendeto.games.Clip;

/**
 * Game object of a World. Its position (getX, getY, pos) is its centre. update() moves it by its
 * velocity v and acceleration a, pulls it down by gravity and pushes it out of the world's lands,
 * calling hitLand or hitWall. Speeds are px/s, accelerations px/s^2; friction, airFriction and
 * aFriction are the share of speed lost per 1/60 s.
 */
public class Entity extends Actor {
	/** px/s^2: a jump of 640 px/s rises about 200 px, six and a half 32 px tiles. */
	private static final float GRAVITY = 1000;
	/** bounces slower than this (px/s) stop dead, so resting entities do not jitter */
	private static final float MIN_BOUNCE = 60;

	public Vector2 pos = new Vector2();
	public Vector2 v = new Vector2();
	public Vector2 a = new Vector2();
	public boolean noGravity;
	public boolean noLandCollision;
	/** no onCollide pairs for this entity */
	public boolean noCollision;
	public float gravityRatio = 1;
	/** horizontal slowing on land and in the air, applied while a.x does not push along v.x */
	public float friction = 0.3f;
	public float airFriction = 0.1f;
	public float aFriction = 0.1f;
	/** share of speed kept when bouncing off a land */
	public float restitution = 0.3f;
	/** 0 = no cap */
	public float maxSpeedX, maxSpeedY;
	/** negative: cap on falling speed; 0 = none */
	public float maxFallSpeed;
	/** the land it stood on at its last update, null in the air */
	public Entity standOn;
	/** moves along with the land it stands on */
	public boolean dragWithLand;
	/** radius when it is a circle, else 0 */
	public float r;
	/** set by the World each frame from the camera view */
	public boolean skipDraw, skipUpdate;
	public boolean ignoreSkipDraw;
	/** px beyond the view that still count as visible */
	public float drawEdgeTol = 50;
	/** share of the view size beyond the view that still gets updated */
	public float edgeUpdateLimRatio = 0.5f;
	public boolean clipOnTop;
	public float imgOffsetY;

	World world;
	/** how far a land moved at its last update, for entities dragged along */
	float dx, dy;
	private float aSpeed;
	private Clip clip;
	private Group imgHolder = new Group();
	private Affine2 affine = new Affine2();
	private Matrix4 oldTransform = new Matrix4();
	private Matrix4 transform = new Matrix4();

	public Entity() {
		imgHolder.setTransform(false);
	}

	@Override
	protected void positionChanged() {
		pos.set(getX(), getY());
	}

	public float getLeft() {
		return getX() - getWidth() / 2;
	}

	@Override
	public float getRight() {
		return getX() + getWidth() / 2;
	}

	@Override
	public float getTop() {
		return getY() + getHeight() / 2;
	}

	public float getBottom() {
		return getY() - getHeight() / 2;
	}

	public void setV(float vx, float vy) {
		v.set(vx, vy);
	}

	public void setVX(float vx) {
		v.x = vx;
	}

	public void setVY(float vy) {
		v.y = vy;
	}

	public void setVDeg(float speed, float deg) {
		setVRad(speed, deg * MathUtils.degreesToRadians);
	}

	public void setVRad(float speed, float rad) {
		v.set(speed * MathUtils.cos(rad), speed * MathUtils.sin(rad));
	}

	/**
	 * Spin in degrees per second, slowed by aFriction.
	 */
	public void setASpeed(float degPerSec) {
		aSpeed = degPerSec;
	}

	public boolean isInAir() {
		return standOn == null;
	}

	/**
	 * Makes it a circle of radius r (its size becomes 2r x 2r).
	 */
	public void setRadius(float r) {
		this.r = r;
		setSize(r * 2, r * 2);
	}

	/**
	 * Called when it lands on top of land, and when its head hits land from below.
	 */
	public void hitLand(Entity land) {
	}

	/**
	 * Called when it runs into the side of land.
	 */
	public void hitWall(Entity land) {
	}

	/**
	 * Called when it leaves the area around the view that is updated.
	 */
	public void onSkipUpdate() {
	}

	public void update(float delta) {
		float oldTop = getTop(), oldBottom = getBottom();
		if (dragWithLand && standOn != null) {
			moveBy(standOn.dx, standOn.dy);
		}
		if (!noGravity) {
			v.y -= GRAVITY * gravityRatio * delta;
		}
		v.add(a.x * delta, a.y * delta);
		if (a.x == 0 || a.x * v.x < 0) {
			v.x -= v.x * Math.min(1, (isInAir() ? airFriction : friction) * delta * 60);
		}
		if (maxSpeedX > 0) {
			v.x = MathUtils.clamp(v.x, -maxSpeedX, maxSpeedX);
		}
		if (maxSpeedY > 0) {
			v.y = MathUtils.clamp(v.y, -maxSpeedY, maxSpeedY);
		}
		if (maxFallSpeed < 0 && v.y < maxFallSpeed) {
			v.y = maxFallSpeed;
		}
		if (aSpeed != 0) {
			setRotation(getRotation() + aSpeed * delta);
			aSpeed -= aSpeed * Math.min(1, aFriction * delta * 60);
		}
		moveBy(v.x * delta, v.y * delta);
		standOn = null;
		if (!noLandCollision && world != null) {
			Array<Entity> lands = world.getLandList();
			// stops once a hook has taken it out of the world
			for (int i = 0; i < lands.size && world != null; i++) {
				Entity land = lands.get(i);
				if (land != this && overlaps(land)) {
					collideLand(land, oldTop, oldBottom);
				}
			}
		}
	}

	/**
	 * Pushes it out of land: onto its top when it was above it before this update (the land's own
	 * move dx, dy taken back), under it when it was below, else out the shorter way.
	 */
	private void collideLand(Entity land, float oldTop, float oldBottom) {
		float up = land.getTop() - getBottom(), down = getTop() - land.getBottom();
		float left = getRight() - land.getLeft(), right = land.getRight() - getLeft();
		boolean above = oldBottom >= land.getTop() - land.dy - 0.5f;
		boolean below = !above && oldTop <= land.getBottom() - land.dy + 0.5f;
		if (!above && !below && Math.min(up, down) <= Math.min(left, right)) {
			above = up <= down;
			below = !above;
		}
		if (above) {
			moveBy(0, up);
			standOn = land;
			if (v.y < 0) {
				v.y = bounce(v.y);
			}
			hitLand(land);
		} else if (below) {
			moveBy(0, -down);
			if (v.y > 0) {
				v.y = bounce(v.y);
			}
			hitLand(land);
		} else {
			moveBy(left <= right ? -left : right, 0);
			if (left <= right ? v.x > 0 : v.x < 0) {
				v.x = bounce(v.x);
			}
			hitWall(land);
		}
	}

	private float bounce(float speed) {
		return Math.abs(speed * restitution) < MIN_BOUNCE ? 0 : -speed * restitution;
	}

	private boolean overlaps(Entity e) {
		return Math.abs(getX() - e.getX()) < (getWidth() + e.getWidth()) / 2
				&& Math.abs(getY() - e.getY()) < (getHeight() + e.getHeight()) / 2;
	}

	/**
	 * Whether the two overlap: as circles when both have a radius, as a circle and a box when one
	 * has, else as boxes.
	 */
	public boolean hitTestEntity(Entity e) {
		if (r > 0 && e.r > 0) {
			return pos.dst2(e.pos) < (r + e.r) * (r + e.r);
		}
		if (r > 0 || e.r > 0) {
			Entity c = r > 0 ? this : e, b = r > 0 ? e : this;
			float nx = MathUtils.clamp(c.getX(), b.getLeft(), b.getRight());
			float ny = MathUtils.clamp(c.getY(), b.getBottom(), b.getTop());
			return c.pos.dst2(nx, ny) < c.r * c.r;
		}
		return overlaps(e);
	}

	/**
	 * Shows an image centred on the entity (move it after this call to offset it; imgOffsetY
	 * shifts it too), scaled and turned about its own centre; null removes it, and so does the
	 * image's remove(). An entity without a size takes the image's.
	 */
	public void setImage(Image img) {
		imgHolder.clearChildren();
		if (img == null) {
			return;
		}
		imgHolder.addActor(img);
		img.setPosition(-img.getWidth() / 2, -img.getHeight() / 2);
		img.setOrigin(Align.center);
		if (getWidth() == 0 && getHeight() == 0) {
			setSize(img.getWidth(), img.getHeight());
		}
	}

	/**
	 * Shows a clip centred on the entity, under the image unless clipOnTop.
	 */
	public void setClip(Clip clip) {
		this.clip = clip;
	}

	/**
	 * Draws the clip and the image on the centre, mirrored, scaled and turned with the entity.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (skipDraw && !ignoreSkipDraw) {
			return;
		}
		float x = getX(), y = getY();
		boolean turned = getScaleX() != 1 || getScaleY() != 1 || getRotation() != 0;
		if (turned) {
			oldTransform.set(batch.getTransformMatrix());
			affine.setToTrnRotScl(x, y, getRotation(), getScaleX(), getScaleY());
			batch.setTransformMatrix(transform.set(affine).mulLeft(oldTransform));
			x = 0;
			y = 0;
		}
		float alpha = parentAlpha * getColor().a;
		if (!clipOnTop) {
			drawClip(batch, x, y, alpha);
		}
		if (imgHolder.hasChildren()) {
			imgHolder.setPosition(x, y + imgOffsetY);
			imgHolder.draw(batch, alpha);
		}
		if (clipOnTop) {
			drawClip(batch, x, y, alpha);
		}
		if (turned) {
			batch.setTransformMatrix(oldTransform);
		}
	}

	private void drawClip(Batch batch, float x, float y, float alpha) {
		if (clip == null) {
			return;
		}
		batch.setColor(1, 1, 1, alpha);
		clip.setPosition(x, y);
		clip.drawClip(batch, ActorClip.paused ? 0 : Gdx.graphics.getDeltaTime());
		batch.setColor(1, 1, 1, 1);
	}
}
