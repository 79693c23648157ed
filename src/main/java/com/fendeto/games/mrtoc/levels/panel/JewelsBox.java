/*
 * Shows a rack with three jewel slots, hidden until addJewel reveals blue, green or purple for
 * types 1 to 3, and by default pulses a highlight behind the rack for 3 seconds. act drives the
 * pulse, fading the highlight alpha up and down at 3 per second and clearing it when the time runs
 * out.
 */
package com.fendeto.games.mrtoc.levels.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class JewelsBox extends Group {
	private Image blue;
	private Image green;
	private Image purple;
	private Image hilite;
	
	private float animateTime;
	private boolean alphaUp;

	public JewelsBox() {
		hilite = new Image( MrToc.atlas.findRegion("jewels_rack_hilite"));
		// Added before the rack image so it draws behind it.
		addActor(hilite);
		
		
		Image img = new Image(MrToc.atlas.findRegion("jewels_rack"));
		addActor(img);
		setSize(img.getWidth(), img.getHeight());
		
		hilite.setX((this.getWidth()-hilite.getWidth())/2);
		hilite.setY((this.getHeight()-hilite.getHeight())/2);
		hilite.setColor(1,1,1,0);
		
		
		blue = new Image(MrToc.atlas.findRegion("jewel_blue_icon"));
		addActor(blue);
		blue.setY(9.35f);
		blue.setX(18.21f);
		
		green = new Image(MrToc.atlas.findRegion("jewel_green_icon"));
		addActor(green);
		green.setX( blue.getX() + blue.getWidth() + 2);
		green.setY( blue.getY());
		
		purple = new Image(MrToc.atlas.findRegion("jewel_purple_icon"));
		addActor(purple);
		purple.setX( green.getX() + green.getWidth() + 2);
		purple.setY( blue.getY());
		           
		
		blue.setVisible(false);
		green.setVisible(false);
		purple.setVisible(false);

	}
	
	public void addJewel( int type) {
		addJewel( type, true);
	}
	public void addJewel( int type, boolean anim) {
		// Any other type reveals nothing but can still trigger the highlight.
		if (type==1) {
			blue.setVisible(true);
		}
		if (type==2) {
			green.setVisible(true);
		}
		if (type==3) {
			purple.setVisible(true);
		}
		if (anim) animate();		
	}
	
	private void animate() {
		animateTime = 3;
		alphaUp = true;
	}
	
	public void act(float delta) {
		if (animateTime > 0) {
			animateTime -= delta;
			if (animateTime <= 0)
				hilite.setColor(1, 1, 1, 0);
			else if (alphaUp) {
				
				float a = hilite.getColor().a + 3 *delta;
				// The direction flips only after alpha reaches 1 or 0, so one step can pass those
				// bounds; at 60 fps each step changes alpha by 0.05.
				if (a>=1) alphaUp = false;
				hilite.setColor (1, 1, 1, a);
			}
			else {
				float a = hilite.getColor().a - 3 *delta;
				if (a<=0) alphaUp = true;
				hilite.setColor (1, 1, 1, a);
			}
		}
		
		super.act(delta);
	}
}
