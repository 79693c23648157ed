/*
 * init gives level 33 the map tiled/level33.tmx and the episode3_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level33 extends Level {

	@Override
	protected void init() {
		levelId = 33;
		tmxFile = "tiled/level33.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode3_bg"));
	}
}
