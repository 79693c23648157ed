package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

/**
 * One particle of a Fire, scaled about its centre.
 */
public class FireDot extends Image {

	public FireDot() {
		super(MrToc.atlas.findRegion("fire_dot"));
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	/**
	 * Starts a new rise: fully visible, fading out over 0.3 s, within the shortest rise Fire
	 * gives it, so the dot is gone before Fire restarts it.
	 */
	public void reset() {
		setColor(1, 1, 1, 1);
		addAction(Actions.fadeOut(0.3f));
	}
}
