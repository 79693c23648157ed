/*
 * init gives level 12 the map tiled/level12.tmx and the episode1_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level12 extends Level {

	@Override
	protected void init() {
		levelId = 12;
		tmxFile = "tiled/level12.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));
	}
}
