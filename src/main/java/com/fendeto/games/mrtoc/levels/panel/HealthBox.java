/*
 * Draws the hero health frame with a nine-patch bar inside it, whose width animates toward a
 * fraction of its 180 px full width.
 */
package com.fendeto.games.mrtoc.levels.panel;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class HealthBox extends Group {
	private Image bar;
	private final float fullWidth = 180;

	public HealthBox() {
		Image img = new Image(MrToc.atlas.findRegion("hero_health_box"));
		addActor(img);
		setSize(img.getWidth(), img.getHeight());
		
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("hero_health_bar"), 5,5,7,7);
		bar = new Image(patch);
		addActor(bar);
		
		bar.setY(5.87f);
		bar.setX(43.37f);
	}
	
	public void update( float ratio) {
		// ratio is a fraction of the full bar, so 0.5 animates to 90 px over 0.4 s.
		float w = ratio * fullWidth;
		bar.addAction( Actions.sizeTo(w, bar.getHeight(), 0.4f, Interpolation.fade));
		
		// Visibility follows the target width, not the current animated one, so a bar heading
		// below 11 px hides at once while the resize is still running.
		if (w<11)
			bar.setVisible(false);
		else 
			bar.setVisible(true);
	}
	
	
}
