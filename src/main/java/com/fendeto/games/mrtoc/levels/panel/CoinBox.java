/*
 * A Box whose init supplies the coin_label2 icon from the main atlas, placed at x = 10.
 */
package com.fendeto.games.mrtoc.levels.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

/**
 * HUD counter of the coins collected.
 */
public class CoinBox extends Box {

	@Override
	protected void init() {
		icon = new Image(MrToc.atlas.findRegion("coin_label2"));
		icon.setX(10);
	}
}
