/*
 * init gives level 121 the map tiled/level121.tmx and the episode12_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level121 extends Level {

	@Override
	protected void init() {
		levelId = 121;
		tmxFile = "tiled/level121.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode12_bg"));
	}
}
