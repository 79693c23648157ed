/*
 * Draws a 60-unit-wide horizontal bar: a full-width track with a fill on top whose width is the
 * given fraction of the track.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class ProgressBar extends Group {
	
	private float maxWidth = 60;
	
	private Image track;
	private Image bar;

	public ProgressBar() {
		NinePatch trackPatch = new NinePatch(MrToc.atlas.findRegion("progress_track"), 1, 1, 1, 1);
		track = new Image(trackPatch);
		NinePatch barPatch = new NinePatch(MrToc.atlas.findRegion("progress_bar"), 1, 1, 1, 1);
		bar = new Image(barPatch);
		
		addActor(track);
		addActor(bar);
		
		track.setWidth(maxWidth);
		
		this.setSize(maxWidth, track.getHeight());
	}
	
	public void setValue(float value) {
		// value is a fraction of the track, e.g. 0.5 gives 30; it is not clamped, so values above
		// 1 run past the track.
		float w = value * maxWidth;
		
		// Widths under 2 units hide the fill, e.g. 0.02 gives 1.2.
		if (w < 2) {
			bar.setVisible(false);
		} else {
			bar.setVisible(true);
		}
		
		bar.setWidth(w);
	}

}
