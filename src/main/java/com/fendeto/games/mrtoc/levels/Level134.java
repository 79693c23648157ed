/*
 * init gives level 134 the map tiled/level134.tmx and the episode13_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level134 extends Level {

	@Override
	protected void init() {
		levelId = 134;
		tmxFile = "tiled/level134.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode13_bg"));
	}
}
