package com.fendeto.games.mrtoc;

/**
 * Platform side of the game: MrToc sends it the ON_* message codes, analytics events and
 * screen names.
 */
public interface IHandler {
	public void sendMessage(int message);

	public void sendEvent(String event);

	public void trackScreen(String screenName);
}
