/*
 * Places a sign that shows an overview map of the current level. The constructor picks the sign
 * image and a map image named after the level id. create builds a LevelMap from the level's width,
 * flag position, item and tunnel locations, and the stored current point (px, py). getLevelMap
 * returns null until create has run.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class SignMap extends Sign {
	
	private Image mapImg;
	private LevelMap map;
	private Level level;
	
	private float px;
	private float py;

	public SignMap(Level level, float px, float py) {
		
		this.level = level;
		this.px = px;
		this.py = py;
		
		Image img = new Image(MrToc.atlas.findRegion("sign_map"));
		setImage(img);
		
		int levelId = level.getLevelId();
		// The region name is built from the id, e.g. level 3 looks up "level3_map".
		mapImg = new Image(MrToc.atlas.findRegion("level" + levelId  + "_map"));
	}
	
	public void create() {
		// Each call builds a new LevelMap from the level's data at that moment, replacing any
		// earlier one.
		map = new LevelMap(mapImg,
				level.getLevelWidth());
		Vector2 finishLoc =level.getFinishLoc();
		map.setFlagLoc(finishLoc.x, finishLoc.y);
		map.setFruitsLoc(level.getFruitsLoc());
		map.setFoodLocs(level.getFoodsLoc());
		map.setBatsuitsLocs(level.getBatsuitsLoc());
		map.setTunnelsLoc(level.getTunnels());
		
		map.setCurrentLoc(px, py);
	}
	
	public LevelMap getLevelMap() {
		return map;
	}
}
