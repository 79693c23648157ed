/*
 * Flight-training sub-level. The hero gets temporary flight, and the finish needs 10 coins more
 * than the level data's coin count. Permanent flight is saved only when the base finish check
 * passes. Helper 1 explains the batsuit.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;

public class LevelFlyCourse extends SubLevel {

	@Override
	protected void init() {
		levelId = 1003;
		tmxFile = "tiled/level-fly-course.tmx";
		// A nine-patch with 1 px borders lets the background region stretch to any size.
		NinePatch np = new NinePatch(MrToc.atlas2.findRegion("episode2_bg"),1, 1, 1, 1);
		bg = new Image(np);
		successMsg = "Congratulation, You can fly like a bat now";
		numCoinsToFinish = 10;
	}

	@Override
	protected boolean finishLevel() {
		if (super.finishLevel()) {
			MrToc.data.setHeroCanFly();
			return true;
		}
		return false;
	}

	@Override
	public void setData(Level.LevelData levelData) {
		super.setData(levelData);
		hero.setCanFlyTmp();
		// For example, with levelData.coins of 25 the finish needs 35; the sum is also pushed to
		// the finish object so both agree on the target.
		numCoinsToFinish += levelData.coins;  
		finish.setMinCoins(numCoinsToFinish);
	}

	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper, int helperId) {
		Array<Helper.Conversation> cs = new Array<Helper.Conversation>();
		
		if (helperId == 1) {
			cs.add(new Helper.Conversation(false, "See that red batsuit?"));
			cs.add(new Helper.Conversation(false, "you can use that to fly"));
			cs.add(new Helper.Conversation(false, "but it will expire in 40 sec, so fly carrefully!"));
			cs.add(new Helper.Conversation(false, "Once you take that batsuit.."));
			cs.add(new Helper.Conversation(false, "the holder will regenerate a new one in some interval time"));
			cs.add(new Helper.Conversation(true, "OK, I understand"));
			cs.add(new Helper.Conversation(false, "Good, now take that batsuit and fly like a bat!"));
		}
		
		return cs;
	}
}
