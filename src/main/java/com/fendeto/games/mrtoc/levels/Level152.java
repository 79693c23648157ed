/*
 * init gives level 152 the map tiled/level152.tmx and the episode15_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level152 extends Level {

	@Override
	protected void init() {
		levelId = 152;
		tmxFile = "tiled/level152.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode15_bg"));
	}
}
