/*
 * Sets up level 81 with its id, the tiled/level81.tmx map and the episode8_bg region from atlas2
 * as background.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level81 extends Level {

	@Override
	protected void init() {
		levelId = 81;
		tmxFile = "tiled/level81.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode8_bg"));
	}
}
