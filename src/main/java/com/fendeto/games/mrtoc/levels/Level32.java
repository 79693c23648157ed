/*
 * init gives level 32 the map tiled/level32.tmx and the episode3_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level32 extends Level {

	@Override
	protected void init() {
		levelId = 32;
		tmxFile = "tiled/level32.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode3_bg"));
	}
}
