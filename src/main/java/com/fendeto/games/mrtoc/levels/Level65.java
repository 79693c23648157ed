/*
 * Sets up level 65 with its id, the tiled/level65.tmx map and the same episode6_bg background as
 * level 62.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level65 extends Level {

	@Override
	protected void init() {
		levelId = 65;
		tmxFile = "tiled/level65.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode6_bg"));
	}
}
