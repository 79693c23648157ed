/*
 * init gives level 21 the map tiled/level21.tmx and the episode2_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level21 extends Level {

	@Override
	protected void init() {
		levelId = 21;
		tmxFile = "tiled/level21.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode2_bg"));
	}
}
