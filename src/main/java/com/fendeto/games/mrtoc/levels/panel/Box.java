/*
 * A counter panel made of an item box background, an icon supplied by a subclass, and a number
 * label whose text update refreshes and recentres. init runs first in the constructor, so a
 * subclass must assign icon there before it is added and positioned.
 */
package com.fendeto.games.mrtoc.levels.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fendeto.games.mrtoc.MrToc;

public class Box extends Group {
	private Label.LabelStyle style;
	private Label label;
	protected Image icon;

	public Box() {
		init();
		
		Image img = new Image(MrToc.atlas.findRegion("item_box"));
		setSize( img.getWidth(), img.getHeight());
		addActor(img);
		addActor(icon);
		
		icon.setY((this.getHeight() - icon.getHeight())/2);
		
		style = new Label.LabelStyle();
		style.font = MrToc.font36;
		style.fontColor = new Color( 0x635b00ff);
		label = new Label( "0", style);
		label.setY( (this.getHeight() - label.getHeight())/2 + 3);
		addActor( label);
		update(0);
	}
	
	public void update( int value) {
		label.setText( "" + value);
		label.pack();
		// The label's centre sits 22 to the right of the box centre, recomputed after pack so
		// numbers of any length stay centred there.
		float cx = this.getWidth()/2 + 22;
		label.setX( cx - label.getWidth()/2);
	}
	protected void init() {
		
	}
}
