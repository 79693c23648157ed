/*
 * init gives level 145 the map tiled/level145.tmx and the episode14_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level145 extends Level {

	@Override
	protected void init() {
		levelId = 145;
		tmxFile = "tiled/level145.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode14_bg"));
	}
}
