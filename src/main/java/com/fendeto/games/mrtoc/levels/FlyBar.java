/*
 * Horizontal gauge: a background image with a stretchable nine-patch bar set in at (43, 5.5).
 * setValue() sizes the bar as a fraction of a 180-wide track.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class FlyBar extends Group{
	private float fullWidth;
	private Image bar;
	
	public FlyBar()
	{
		fullWidth = 180;
		
		Image bg = new Image(MrToc.atlas.findRegion("hero_fly_bar_bg"));
		this.addActor(bg);
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("hero_fly_bar"), 5, 5, 5, 5);
		bar = new Image(patch);
		this.addActor(bar);
		bar.setX(43);
		bar.setY(5.5f);

		this.setSize(bg.getWidth(), bg.getHeight());
	}
	
	/**
	 * Expects a fraction: 0.5 gives a width of 90. At a width of 8 or less the call changes
	 * nothing, so 0.04 (7.2) leaves the previous width showing.
	 */
	public void setValue(float f)
	{
		// below this width the nine-patch would not render correctly
		if (fullWidth * f > 8)
			bar.setWidth((fullWidth * f));
	}
}
