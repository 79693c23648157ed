/*
 * A row of five identical bubble images laid side by side, used as a gauge. update() takes a fill
 * value and hides bubbles from the right as it drops. setFull() stores a full value in the air
 * field.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;

public class BreathMeter extends Group {	
	
	private Image b1, b2, b3, b4, b5;
	
	private float air;
	
	public BreathMeter()
	{
		Array<Image> a = new Array<Image>();
		b1 = new Image(MrToc.atlas.findRegion("bubble"));
		a.add(b1);
		b2 = new Image(MrToc.atlas.findRegion("bubble"));
		a.add(b2);
		b3 = new Image(MrToc.atlas.findRegion("bubble"));
		a.add(b3);
		b4 = new Image(MrToc.atlas.findRegion("bubble"));
		a.add(b4);
		b5 = new Image(MrToc.atlas.findRegion("bubble"));
		a.add(b5);
				
		float x = 0;
		for (Image img: a)
		{
			this.addActor(img);
			img.setX(x);
			x += img.getWidth();
			// The width is five bubble widths, which assumes every bubble has the same region
			// size; setting it inside the loop repeats the same value.
			this.setWidth(img.getWidth() * 5);
		}
		setFull();
	}
	
	public void setFull()
	{
		air = 1f;
		updateDisplay();
	}	
	
	/**
	 * Expects a value in 0..1, and each threshold hides one more bubble from the right. For
	 * example, 0.5 hides b5 and b4 and leaves three, 0.05 or less hides all five, and anything
	 * above 0.8 shows all five.
	 */
	public void update(float a)
	{
		b1.setVisible(true);
		b2.setVisible(true);
		b3.setVisible(true);
		b4.setVisible(true);
		b5.setVisible(true);
		if (a <= 0.8f)
			b5.setVisible(false);
		if (a <= 0.6f)
			b4.setVisible(false);
		if (a <= 0.4f)
			b3.setVisible(false);
		if (a <= 0.2f)
			b2.setVisible(false);
		if (a <= 0.05f)
			b1.setVisible(false);
	}
	
	private void updateDisplay()
	{
		
	}
}
