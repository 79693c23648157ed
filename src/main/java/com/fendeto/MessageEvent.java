package com.fendeto;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * An event carrying a message code. An actor fires it and it bubbles up to its parents' listeners.
 */
public class MessageEvent extends Event {
	private final int message;

	public MessageEvent(int message) {
		this.message = message;
	}

	public int getMessage() {
		return message;
	}
}
