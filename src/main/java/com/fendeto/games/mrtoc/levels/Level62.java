/*
 * Sets up level 62 with its id, the tiled/level62.tmx map and the episode6_bg region from atlas2
 * as background.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level62 extends Level {

	@Override
	protected void init() {
		levelId = 62;
		tmxFile = "tiled/level62.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode6_bg"));
	}
}
