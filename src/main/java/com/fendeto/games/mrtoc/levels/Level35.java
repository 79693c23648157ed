/*
 * Sets up level 35 with its id, the tiled/level35.tmx map and the episode3_bg region from atlas2
 * as background.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level35 extends Level {

	@Override
	protected void init() {
		levelId = 35;
		tmxFile = "tiled/level35.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode3_bg"));
	}
}
