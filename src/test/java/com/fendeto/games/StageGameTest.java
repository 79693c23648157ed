/*
 * Checks two StageGame services: a named delayed call that fires once enough render time has
 * passed, and a MessageEvent fired by an actor reaching a MessageListener on its parent group
 * together with the firing actor. The app size is set once for all tests.
 */
package com.fendeto.games;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.fendeto.Headless;
import com.fendeto.MessageEvent;
import com.fendeto.MessageListener;

public class StageGameTest {
	private final Array<String> heard = new Array<String>();

	@BeforeClass
	public static void start() {
		Headless.start();
		StageGame.setAppSize(960, 540);
	}

	@Test
	public void delayedCallFiresAfterItsTime() {
		StageGame game = new StageGame() {
			@Override
			protected void onDelayCall(String id) {
				heard.add(id);
			}
		};
		// A 0.5 s delay has not fired after 0.3 s, and has fired exactly once by 0.9 s.
		game.delayCall("show_panels", 0.5f);
		game.render(0.3f);
		assertEquals(0, heard.size);
		game.render(0.3f);
		game.render(0.3f);
		assertEquals(Array.with("show_panels"), heard);
	}

	@Test
	public void messageBubblesToListener() {
		Group dialog = new Group();
		final Actor button = new Actor();
		dialog.addActor(button);
		new StageGame().addChild(dialog);
		dialog.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(int message, Actor target) {
				heard.add(message + (target == button ? " from button" : ""));
			}
		});
		// The plain Event is not recorded; only the MessageEvent is, with the button as its
		// target.
		button.fire(new Event());
		button.fire(new MessageEvent(7));
		assertEquals(Array.with("7 from button"), heard);
	}
}
