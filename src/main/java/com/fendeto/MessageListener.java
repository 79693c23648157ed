package com.fendeto;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Passes each MessageEvent it sees to receivedMessage, with the actor that fired it; other events
 * are left alone.
 */
public abstract class MessageListener implements EventListener {

	@Override
	public boolean handle(Event event) {
		if (!(event instanceof MessageEvent)) {
			return false;
		}
		receivedMessage(((MessageEvent) event).getMessage(), event.getTarget());
		return true;
	}

	protected abstract void receivedMessage(int message, Actor target);
}
