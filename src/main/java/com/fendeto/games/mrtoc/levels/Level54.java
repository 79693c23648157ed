/*
 * Sets up level 54 with its id, the tiled/level54.tmx map and the episode5_bg region from atlas2
 * as background.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level54 extends Level {

	@Override
	protected void init() {
		levelId = 54;
		tmxFile = "tiled/level54.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode5_bg"));
	}
}
