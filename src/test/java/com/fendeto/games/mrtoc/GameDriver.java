package com.fendeto.games.mrtoc;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.fendeto.Headless;
import com.fendeto.games.mrtoc.levels.Level;
import com.fendeto.games.mrtoc.levels.PreLevel;

/**
 * Test driver: boots MrToc on the headless backend as the desktop start does (its own handler,
 * no touch screen), records the messages that handler hears, and plays frames of 1/30 s through
 * MrToc.render(). Taps go to the actor a touch at its centre would reach.
 */
public abstract class GameDriver {
	protected static final float DT = 1 / 30f;
	protected MrToc game;
	protected final List<Integer> messages = new ArrayList<Integer>();
	private float oldDelta;

	@Before
	public void startBackend() throws Exception {
		Headless.start();
		oldDelta = Gdx.graphics.getDeltaTime();
		setDelta(DT);
		MrToc.isTouchDevice = false;
	}

	@After
	public void restore() throws Exception {
		setDelta(oldDelta);
		MrToc.isTouchDevice = true;
	}

	/** MockGraphics keeps its delta in a field; clips and Game.render read it. */
	private static void setDelta(float delta) throws Exception {
		Field f = Gdx.graphics.getClass().getDeclaredField("deltaTime");
		f.setAccessible(true);
		f.setFloat(Gdx.graphics, delta);
	}

	/** A fresh save, then MrToc with the desktop launcher's handler, up to the built intro. */
	protected void boot() throws Exception {
		Gdx.app.getPreferences("prefMrToc2").clear();
		Gdx.app.getPreferences("prefMrToc2").flush();
		final DesktopLauncher launcher = new DesktopLauncher();
		game = new MrToc(new IHandler() {
			public void sendMessage(int message) {
				messages.add(message);
				launcher.sendMessage(message);
			}

			public void sendEvent(String event) {
				launcher.sendEvent(event);
			}

			public void trackScreen(String screenName) {
				launcher.trackScreen(screenName);
			}
		});
		set(launcher, "game", game);
		game.create();
		load(() -> game.getScreen() instanceof Intro && get(game.getScreen(), "play") != null);
	}

	/**
	 * A level shown as the level list shows it (MrToc.showLevel), built, and started from its
	 * pre-level dialog.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Level> T play(int levelId) throws Exception {
		Method show = MrToc.class.getDeclaredMethod("showLevel", int.class);
		show.setAccessible(true);
		show.invoke(game, levelId);
		load(() -> get(game.getScreen(), "hero") != null);
		Stage overlay = get(game.getScreen(), "overlay");
		tap(child(overlay.getRoot(), PreLevel.class));
		return (T) game.getScreen();
	}

	protected void frame() {
		game.render();
	}

	protected void run(float seconds) {
		for (int i = 0; i < seconds / DT; i++)
			frame();
	}

	/** Frames until the condition holds, giving asset loading real time. */
	protected void load(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("not loaded");
			frame();
			Thread.sleep(1);
		}
	}

	/** Frames until the condition holds, at most the given game time. */
	protected void until(BooleanSupplier done, float seconds, String what) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i > seconds / DT)
				fail(what);
			frame();
		}
	}

	protected void key(int keycode) {
		InputProcessor screen = (InputProcessor) game.getScreen();
		screen.keyDown(keycode);
		screen.keyUp(keycode);
	}

	/** A touch down and up at the actor's centre. */
	public static void tap(Actor actor) {
		touch(actor, 0.5f, InputEvent.Type.touchDown, InputEvent.Type.touchUp);
	}

	/**
	 * Touch events at that share of the actor's width, half its height, delivered to what its
	 * stage hits there.
	 */
	public static void touch(Actor actor, float atX, InputEvent.Type... types) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() * atX, actor.getHeight() / 2));
		Actor target = actor.getStage().hit(p.x, p.y, true);
		assertTrue("nothing to touch at " + actor, target != null);
		for (InputEvent.Type type : types) {
			InputEvent e = new InputEvent();
			e.setType(type);
			e.setStageX(p.x);
			e.setStageY(p.y);
			e.setPointer(0);
			e.setButton(0);
			target.fire(e);
		}
	}

	/** The text button of that label within the group. */
	public static TextButton button(Group group, String text) {
		for (Actor a : group.getChildren())
			if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text))
				return (TextButton) a;
		throw new AssertionError("no button " + text);
	}

	/** The first actor of that class among the group's children. */
	@SuppressWarnings("unchecked")
	public static <T extends Actor> T child(Group group, Class<T> type) {
		for (Actor a : group.getChildren())
			if (type.isInstance(a))
				return (T) a;
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		try {
			return (T) field(o.getClass(), name).get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object o, String name, Object value) {
		try {
			field(o.getClass(), name).set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
