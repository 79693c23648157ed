/*
 * Runs a training sub-level in which the hero can swim only after collecting every coin. A map
 * object named "swim_activated" becomes a static invisible-to-physics entity. Touching it with
 * enough coins turns on a temporary swim ability on the hero, once per level. setData raises the
 * coin requirement by the level's coin total and passes it to the finish. finishLevel saves the
 * permanent swim flag only when the base finish succeeds.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class LevelSwimCourse extends SubLevel {
	
	private Entity swimActivatedRect;
	
	private boolean swimActivated = false;
	
	@Override
	protected void init() {
		levelId = 1001;
		tmxFile = "tiled/level-swim-course.tmx";
		
		NinePatch patch = new NinePatch(MrToc.atlas2.findRegion("dark_bg"), 1, 1, 1, 1);
		bg = new Image(patch);
		
		successMsg = "Congratulation, You can swim now";
	}
	
	@Override
	protected boolean finishLevel() {
		// Swimming is written to saved data only on a successful finish, so leaving early keeps
		// just the temporary ability.
		if (super.finishLevel()) {
			MrToc.data.setHeroCanSwim();
			return true;
		}
		
		return false;
	}
	
	@Override
	public void setData(Level.LevelData data) {
		super.setData(data);
		// Adds every coin in the level to whatever requirement the base class set, e.g. base 0
		// plus data.coins 12 gives 12, and the finish gets the same number.
		numCoinsToFinish += data.coins;
		finish.setMinCoins(numCoinsToFinish);
	}
	
	@Override
	protected void createOtherObject(Rectangle rect, MapObject mapObject) {
		// Other object names are ignored; if the map has no such object the field stays null and
		// no collision matches it, and with several only the last one is kept.
		if (mapObject.getName().equals("swim_activated")) {
			swimActivatedRect = new Entity();
			swimActivatedRect.setSize(rect.width, rect.height);
			swimActivatedRect.noGravity = true;
			swimActivatedRect.noLandCollision = true;
			// The entity is placed at the rectangle's center, e.g. a 64x32 rect at (100,50) gives
			// (132,66).
			swimActivatedRect.setPosition(rect.x + rect.width / 2, rect.y + rect.height / 2);
			addEntity(swimActivatedRect);
		}
	}
	
	@Override
	protected void onCollide(Entity e1, Entity e2, float i) {
		super.onCollide(e1, e2, i);
		// The collision pair can arrive in either order, so both orders are checked.
		if (e1 == hero && e2 == swimActivatedRect) {
			activateSwimAbility();
		} else if (e2 == hero && e1 == swimActivatedRect) {
			activateSwimAbility();
		}
	}
	
	private void activateSwimAbility() {
		if (swimActivated) {
			return;
		}
		
		// Touching the zone too early does nothing and leaves the latch open, so the hero can come
		// back after collecting the remaining coins.
		if (numCoins >= numCoinsToFinish) {
			swimActivated = true;
			
			hero.setCanSwimTmp();
		}
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper, int stage) {
		Array<Helper.Conversation> convers = new Array<Helper.Conversation>();
		
		// Any stage other than 1 gets an empty conversation.
		if (stage == 1) {
			convers.add(new Helper.Conversation(false, "So your task is go across these waters"));
			convers.add(new Helper.Conversation(false, "Collect ALL of the coins"));
			convers.add(new Helper.Conversation(false, "once you reach the finish, I believe you will acquire the swimming skill"));
			convers.add(new Helper.Conversation(true, "Acknowledged"));
		}
		
		return convers;
	}
}
