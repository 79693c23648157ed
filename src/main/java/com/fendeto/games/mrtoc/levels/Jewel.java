/*
 * Collectible jewel in one of three colors: a still image is cut from the "jewels" atlas region by
 * type, and a looping sparkle clip plays on top of it.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Jewel extends Entity {

	public static final int GREEN = 2;
	public static final int PURPLE = 3;
	public static final int BLUE = 1;
	
	private int type;

	public Jewel(int type) {
		this.type=type;
		clipOnTop=true;
		TextureAtlas.AtlasRegion region = MrToc.atlas.findRegion("jewels");
		TextureRegion jewelNormal=null;
		// The three still images are 46 px cells in one row: BLUE at x 0, GREEN at x 46, PURPLE at
		// x 92.
		if (type==BLUE){
			jewelNormal = new TextureRegion(region, 0, 0, 46, 46);
		}else if (type==GREEN){
			jewelNormal = new TextureRegion(region, 46, 0, 46, 46);
		}else if (type==PURPLE){
			jewelNormal = new TextureRegion(region, 92, 0, 46, 46);
		}
		
		Image imgJewel = new Image(jewelNormal);
		setImage(imgJewel);
		// Centers the image on the entity origin.
		imgJewel.setPosition(-imgJewel.getWidth()/2, -imgJewel.getHeight()/2);
		
		// anim
		Clip clipJewel = new Clip(region, 46, 46);
		// Sparkles through frames 5 to 9, then holds frame 4 for five frames before looping.
		clipJewel.playFrames(new int[] { 5, 6, 7, 8, 9, 4, 4, 4,4,4 }, true);
		clipJewel.setFPS(12);
		setClip(clipJewel);
		
		setSize(46, 46);
		clipOnTop=true;
	}

	public int getType() {
		return type;
	}

}
