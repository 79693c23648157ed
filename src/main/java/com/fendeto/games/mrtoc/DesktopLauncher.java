package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the game in a 960x540 window, played with the keyboard. There is no rewarded
 * video here, so a revive is always refused.
 */
public class DesktopLauncher implements IHandler {
	private MrToc game;

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Mr Toc");
		config.setWindowedMode(960, 540);
		MrToc.isTouchDevice = false;
		DesktopLauncher launcher = new DesktopLauncher();
		launcher.game = new MrToc(launcher);
		new Lwjgl3Application(launcher.game, config);
	}

	public void sendMessage(int message) {
		if (message == MrToc.ON_EXIT) {
			Gdx.app.exit();
		} else if (message == MrToc.ON_REVIVE) {
			game.canNotRevive();
		} else {
			Gdx.app.log("DesktopLauncher", "message " + message);
		}
	}

	public void sendEvent(String event) {
		Gdx.app.log("DesktopLauncher", "event " + event);
	}

	public void trackScreen(String screenName) {
		Gdx.app.log("DesktopLauncher", "screen " + screenName);
	}
}
