/*
 * Draws a minimap by scaling world coordinates into the background image's pixel size. It places
 * icons for the hero, the finish flag, fruits, food, batsuits and tunnels.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;

public class LevelMap extends Group {

	private float scale;
	private Image pointer;
	private Image finish;

	public LevelMap(Image background,float worldPixelsWidth) {
		// Scale maps world pixels to map pixels: a 200 px wide map of a 4000 px world gives 0.05,
		// so world x 1000 lands at 50.
		scale = background.getWidth() / worldPixelsWidth;
		addActor(background);
		this.setSize(background.getWidth(), background.getHeight());
		pointer = new Image(MrToc.atlas.findRegion("map_pointer"));
		finish = new Image(MrToc.atlas.findRegion("finish_flag"));
	}

	public void setCurrentLoc(float x,float y) {
		// Re-adding the same pointer moves it to the top of the group's children instead of
		// duplicating it, so this can be called every frame.
		addActor(pointer);
		pointer.setPosition(x * scale - pointer.getWidth()/2, y*scale);
	}
	
	public void setFlagLoc(float x,float y) {
		addActor(finish);
		finish.setPosition(x * scale - finish.getWidth() / 2, y*scale);
	}
	
	public void setFruitsLoc(Array<Vector2> locs) {
		// Each call adds new icons, centred horizontally on the location and raised 4 px; calling
		// again adds a second set.
		for (Vector2 loc : locs) {
			Image im = new Image(MrToc.atlas.findRegion("fruit_map"));
			im.setPosition(loc.x * scale - im.getWidth() / 2,loc.y * scale + 4);
			addActor(im);
		}
	}
	
	public void setFoodLocs(Array<Vector2> locs) {
		for (Vector2 loc : locs) {
			Image im = new Image(MrToc.atlas.findRegion("food_map"));
			im.setPosition(loc.x * scale - im.getWidth() / 2,loc.y * scale + 4);
			addActor(im);
		}
	}
	
	public void setBatsuitsLocs(Array<Vector2> locs) {
		for (Vector2 loc : locs) {
			Image im = new Image(MrToc.atlas.findRegion("batflap_map"));
			im.setPosition(loc.x * scale - im.getWidth() / 2,loc.y * scale + 4);
			addActor(im);
		}
	}

	public void setTunnelsLoc(Array<Tunnel> tunnels) {
		for (Tunnel tunnel : tunnels) {
			Image im = null;
			if (tunnel.id == 1)
				im = new Image(MrToc.atlas.findRegion("tunnel1_map"));
			else if (tunnel.id == 2)
				im = new Image(MrToc.atlas.findRegion("tunnel2_map"));
			im.setPosition(tunnel.getX() * scale - im.getWidth() / 2,tunnel.getY() * scale);
			addActor(im);
		}
	}

}
