/*
 * init gives level 15 the map tiled/level15.tmx and the episode1_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level15 extends Level {

	@Override
	protected void init() {
		levelId = 15;
		tmxFile = "tiled/level15.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));
	}
}
