/*
 * init gives level 22 the map tiled/level22.tmx and the episode2_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level22 extends Level {

	@Override
	protected void init() {
		levelId = 22;
		tmxFile = "tiled/level22.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode2_bg"));
	}
}
