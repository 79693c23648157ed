package com.fendeto.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * A screen of a fixed logical size (setAppSize) stretched to the window: the stage holds the
 * screen's actors and the overlay is drawn over it. Input goes to the overlay, then the stage,
 * then the screen's own keyDown/keyUp. Each frame runs update, acts and draws both stages, then
 * runs the delayCall timers that are due (these also run while a world is paused).
 */
public class StageGame implements Screen, InputProcessor {
	/** pixels per centimetre assumed where the backend reports no density (160 dpi) */
	private static final float DEFAULT_PPC = 160 / 2.54f;
	private static float appWidth = 800;
	private static float appHeight = 480;

	protected Stage stage;
	protected Stage overlay;
	private Callback callback;
	private Array<DelayCall> delayCalls = new Array<DelayCall>();
	private Array<DelayCall> dueCalls = new Array<DelayCall>();

	public interface Callback {
		void call(int code);
	}

	private static class DelayCall {
		String id;
		float time;
	}

	public static void setAppSize(float width, float height) {
		appWidth = width;
		appHeight = height;
	}

	public StageGame() {
		stage = new Stage(new StretchViewport(appWidth, appHeight));
		overlay = new Stage(new StretchViewport(appWidth, appHeight), stage.getBatch());
	}

	public float getWidth() {
		return appWidth;
	}

	public float getHeight() {
		return appHeight;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Reports the code to the callback, if one is set.
	 */
	protected void call(int code) {
		if (callback != null) {
			callback.call(code);
		}
	}

	public void addChild(Actor actor) {
		stage.addActor(actor);
	}

	public void removeChild(Actor actor) {
		actor.remove();
	}

	public void addOverlayChild(Actor actor) {
		overlay.addActor(actor);
	}

	public void removeOverlayChild(Actor actor) {
		actor.remove();
	}

	public void centerActorX(Actor actor) {
		actor.setX((getWidth() - actor.getWidth()) / 2);
	}

	/**
	 * With round, the actor goes to a whole pixel.
	 */
	public void centerActorX(Actor actor, boolean round) {
		centerActorX(actor);
		if (round) {
			actor.setX(Math.round(actor.getX()));
		}
	}

	public void centerActorY(Actor actor) {
		actor.setY((getHeight() - actor.getHeight()) / 2);
	}

	public void centerActorXY(Actor actor) {
		centerActorX(actor);
		centerActorY(actor);
	}

	/**
	 * Sizes the actor to cover the screen, keeping its aspect ratio with keepRatio (the larger
	 * scale is taken, so a side may stick out), and puts it in the middle with center, else at the
	 * bottom-left corner.
	 */
	public void fillScreen(Actor actor, boolean keepRatio, boolean center) {
		float sx = getWidth() / actor.getWidth();
		float sy = getHeight() / actor.getHeight();
		if (keepRatio) {
			sx = sy = Math.max(sx, sy);
		}
		actor.setSize(actor.getWidth() * sx, actor.getHeight() * sy);
		if (center) {
			centerActorXY(actor);
		} else {
			actor.setPosition(0, 0);
		}
	}

	/**
	 * Logical pixels that show as the given physical millimetres on this screen.
	 */
	public float mmToPx(float mm) {
		float ppc = Gdx.graphics.getPpcX();
		float ratio = getWidth() / Gdx.graphics.getWidth();
		if (ppc <= 0 || Gdx.graphics.getWidth() <= 0) {
			ppc = DEFAULT_PPC;
			ratio = 1;
		}
		return mm / 10 * ppc * ratio;
	}

	/**
	 * Calls onDelayCall(id) once, after the given seconds.
	 */
	public void delayCall(String id, float seconds) {
		DelayCall d = new DelayCall();
		d.id = id;
		d.time = seconds;
		delayCalls.add(d);
	}

	protected void onDelayCall(String id) {
	}

	/**
	 * Called each frame before the stages act.
	 */
	protected void update(float delta) {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		update(delta);
		stage.act(delta);
		stage.draw();
		overlay.act(delta);
		overlay.draw();

		dueCalls.clear();
		for (int i = 0; i < delayCalls.size;) {
			DelayCall d = delayCalls.get(i);
			d.time -= delta;
			if (d.time <= 0) {
				delayCalls.removeIndex(i);
				dueCalls.add(d);
			} else {
				i++;
			}
		}
		for (DelayCall d : dueCalls) {
			onDelayCall(d.id);
		}
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(new InputMultiplexer(overlay, stage, this));
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		overlay.getViewport().update(width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		overlay.dispose();
		stage.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
