/*
 * Reuses all of Enemy3's behaviour and changes only the image that createHelmet returns, here the
 * helmet2 region of the main atlas.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Level;

/**
 * Enemy3 wearing the second helmet.
 */
public class Enemy4 extends Enemy3 {

	public Enemy4(Level level) {
		super(level);
	}

	@Override
	protected Image createHelmet() {
		return new Image(MrToc.atlas.findRegion("helmet2"));
	}
}
