/*
 * Builds a fixed-size summary panel: a centred title at the top, then one row with a jewel icon
 * and the jewel count from MrToc.data, and a coin icon with collected as a percentage of count.
 * The constructor lays everything out once from the given width and height, and nothing changes
 * afterwards.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Statistic extends Group {

	private Image jewel, coin;
	public Statistic(float w, float h, int collected, int count)
	{
		setSize(w, h);
		Label.LabelStyle s = new Label.LabelStyle();
		s.font = MrToc.font36;
		s.fontColor = new Color(0x5D6630FF);
		Label titleLabel = new Label("Statistic", s);
		this.addActor(titleLabel);
		titleLabel.setX((this.getWidth() - titleLabel.getWidth()) / 2);
		titleLabel.setY(this.getHeight() - titleLabel.getHeight());
		
		jewel = new Image(MrToc.atlas.findRegion("jewel_blue_icon3"));
		this.addActor(jewel);
		jewel.setY(titleLabel.getY() - jewel.getHeight());	
		jewel.setX(this.getWidth() / 2 - 100);
		
		Label.LabelStyle s1 = new Label.LabelStyle();
		s1.font = MrToc.font24;
		s1.fontColor = new Color(0x5D6630FF);
		String jewels = "" + MrToc.data.getNumJewels();
		Label l1 = new Label(jewels, s1);
		this.addActor(l1);
		l1.setY(jewel.getY() - 5);
		l1.setX(jewel.getX() + 35);	
		
		coin = new Image(MrToc.atlas.findRegion("coin_label3"));
		this.addActor(coin);
		coin.setY(jewel.getY());
		coin.setX(this.getWidth() / 2 - coin.getWidth() + 60);
		
		// The percentage is truncated, not rounded: 7 of 9 gives 77.7..., shown as "77%". Float
		// division means a zero count does not throw: 0 of 0 gives NaN, which casts to 0, and 5 of
		// 0 gives Infinity, which casts to Integer.MAX_VALUE.
		String str = (int) (((float) collected / (float) count) * 100) + "%";
		Label l2 = new Label(str, s1);
		this.addActor(l2);
		l2.setY(l1.getY());
		l2.setX(coin.getX() + 30);
	}
}
