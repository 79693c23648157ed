/*
 * init gives level 151 the map tiled/level151.tmx and the episode15_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level151 extends Level {

	@Override
	protected void init() {
		levelId = 151;
		tmxFile = "tiled/level151.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode15_bg"));
	}
}
