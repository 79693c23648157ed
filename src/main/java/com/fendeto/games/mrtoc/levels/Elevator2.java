package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

/**
 * The smaller elevator that hangs from the top of its map rectangle (Level places it there).
 */
public class Elevator2 extends Elevator {

	public Elevator2() {
		super();
		setSize(128, 32);
		setImage(new Image(MrToc.atlas.findRegion("elevator2")));
	}
}
