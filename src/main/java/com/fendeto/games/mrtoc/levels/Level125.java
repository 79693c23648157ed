/*
 * init gives level 125 the map tiled/level125.tmx and the episode12_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level125 extends Level {

	@Override
	protected void init() {
		levelId = 125;
		tmxFile = "tiled/level125.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode12_bg"));
	}
}
