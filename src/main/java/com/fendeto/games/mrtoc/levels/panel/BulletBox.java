package com.fendeto.games.mrtoc.levels.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

/**
 * HUD counter of the fruits the hero can throw.
 */
public class BulletBox extends Box {

	@Override
	protected void init() {
		icon = new Image(MrToc.atlas.findRegion("fruit_label"));
		icon.setX(10);
	}
}
