/*
 * init gives level 146 the map tiled/level146.tmx and the episode14_bg background from atlas2.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level146 extends Level {

	@Override
	protected void init() {
		levelId = 146;
		tmxFile = "tiled/level146.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode14_bg"));
	}
}
