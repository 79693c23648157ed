/*
 * init gives level 124 the map tiled/level124.tmx and the episode12_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level124 extends Level {

	@Override
	protected void init() {
		levelId = 124;
		tmxFile = "tiled/level124.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode12_bg"));
	}
}
