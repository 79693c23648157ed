/*
 * init gives level 141 the map tiled/level141.tmx and the episode14_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level141 extends Level {

	@Override
	protected void init() {
		levelId = 141;
		tmxFile = "tiled/level141.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode14_bg"));
	}
}
