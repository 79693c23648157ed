/*
 * Runs a training sub-level that teaches the wall kick. A map object named "wallkick_activated"
 * becomes a static entity; the first hero contact with it turns on a temporary wall-kick ability,
 * with no coin check. setData makes the finish require all of the level's coins, and a successful
 * finishLevel saves the permanent wall-kick flag. Sign id 1 shows a jump instruction image, and
 * stage 1 gives a short conversation.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class LevelWallKickCourse extends SubLevel {
	
	private Entity wallKickActivatedRect;
	
	private boolean wKickActivated = false;
	
	@Override
	protected void init() {
		levelId = 1002;
		tmxFile = "tiled/level-wallkick-course.tmx";
		
		NinePatch patch = new NinePatch(MrToc.atlas2.findRegion("dark_bg"), 1, 1, 1, 1);
		bg = new Image(patch);
		
		successMsg = "Congratulation, You now can do wall jumping trick";
	}
	
	@Override
	protected boolean finishLevel() {
		if (super.finishLevel()) {
			// The flag is saved only after the base finish succeeds; the temporary ability alone
			// does not carry to other levels.
			MrToc.data.setHeroCanWallKick();
			return true;
		}
		
		return false;
	}
	
	@Override
	public void setData(Level.LevelData data) {
		super.setData(data);
		// Same rule as the swim course: base requirement plus all coins in the level, e.g. 0 + 15
		// = 15.
		numCoinsToFinish += data.coins;
		finish.setMinCoins(numCoinsToFinish);
	}
	
	@Override
	protected void createOtherObject(Rectangle rect, MapObject mapObject) {
		// Only the last object with this name is kept; without one the field is null and no
		// collision ever matches it.
		if (mapObject.getName().equals("wallkick_activated")) {
			wallKickActivatedRect = new Entity();
			wallKickActivatedRect.setSize(rect.width, rect.height);
			wallKickActivatedRect.noGravity = true;
			wallKickActivatedRect.noLandCollision = true;
			// The entity position is the rectangle's center: x plus half its width, y plus half
			// its height.
			wallKickActivatedRect.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
			addEntity(wallKickActivatedRect);
		}
	}
	
	@Override
	protected void onCollide(Entity e1, Entity e2, float i) {
		super.onCollide(e1, e2, i);
		// Unlike the swim course, no coin count is checked, so the first contact grants the
		// ability.
		if (e1 == hero && e2 == wallKickActivatedRect) {
			// Latch so the ability is granted only on the first of many contact frames.
			if (wKickActivated) return;
			wKickActivated = true;
			hero.setCanWallKickTmp();
		} else if (e2 == hero && e1 == wallKickActivatedRect) {
			if (wKickActivated) return;
			wKickActivated = true;
			hero.setCanWallKickTmp();
		}
	}
	
	@Override
	protected void setupSign(Sign sign, int signId) {
		// Other sign ids are left untouched here.
		if (signId == 1) {
			sign.setContentImage(new Image(MrToc.atlas.findRegion("jump_ins")));
		}
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper, int stage) {
		Array<Helper.Conversation> convers = new Array<Helper.Conversation>();
		
		// Stages other than 1 return an empty array.
		if (stage == 1) {
			convers.add(new Helper.Conversation(false, "your task is to explore this cliff"));
			convers.add(new Helper.Conversation(false, "Collect ALL of the coins"));
			convers.add(new Helper.Conversation(false, "goto finish"));
			convers.add(new Helper.Conversation(true, "OK"));
		}
		
		return convers;
	}
}
