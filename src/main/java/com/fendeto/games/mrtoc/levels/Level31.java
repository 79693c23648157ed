/*
 * init gives level 31 the map tiled/level31.tmx and the episode3_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level31 extends Level {

	@Override
	protected void init() {
		levelId = 31;
		tmxFile = "tiled/level31.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode3_bg"));
	}
}
