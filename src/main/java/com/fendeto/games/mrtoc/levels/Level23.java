/*
 * Configures level 23 and scripts two helpers. Helper 1 teaches flying, gated on jewel count and
 * coin completion rate. Helper 2 sends a hero who cannot swim back to the earlier teacher. Each
 * helper is hidden once the hero already has its skill, and any other step gets an empty list.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;

public class Level23 extends Level {

	@Override
	protected void init() {
		levelId = 23;
		tmxFile = "tiled/level23.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode2_bg"));
		numCoinsToFinish = 40;
	}

	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper, int step) {
		Array<Helper.Conversation> cs = new Array<Helper.Conversation>();
		int jewels = 18;
		int coins = 80;
		
		// Debug mode drops both thresholds to zero, which also changes the numbers quoted in the
		// helper's text.
		if (MrToc.debugMode) {
			jewels = 0;
			coins = 0;
		}
		
		if (step == 1) {
			if (MrToc.data.isHeroCanFly()) 
				helper.setVisible(false);
			else {
				// Both thresholds must be met; no saved flag changes the dialogue here, so a
				// qualified player always hears the same two lines before the question.
				if (MrToc.data.getNumJewels() < jewels || MrToc.data.coinPct < coins) {
					cs.add(new Helper.Conversation(true,"Hello again Master.."));
					cs.add(new Helper.Conversation(true,"I want to have capability to fly using that Batsuit"));
					cs.add(new Helper.Conversation(false,"Sure, I'll teach you if you have "+ jewels +" jewels"
							+ " and coin completion rate " + coins + " %"));
				}
				else {
					cs.add(new Helper.Conversation(true,"Hello again Master.."));
					cs.add(new Helper.Conversation(true,"I want to have capability to fly using that Batsuit"));
					Helper.Question q = new Helper.Question("Sure, will we do it now?", "OK", "not now") {
						@Override
						public void onYes() {
							// Accepting starts the fly course, then disables and hides the helper
							// so the offer is not repeated.
							startSubLevel(new LevelFlyCourse());
							helper.disable();
							helper.setVisible(false);
						}

						@Override
						public void onNo() {	
						}
					};
					helper.setListener(q);
				}
			}
		}
		else if (step == 2) {
			if (MrToc.data.isHeroCanSwim()) 
				helper.setVisible(false);
			else {
				cs.add(new Helper.Conversation(false,"What!!.. you reach this level but you still can't swim?"));
				cs.add(new Helper.Conversation(false,"your swimming teacher is in homeland episode"));
				cs.add(new Helper.Conversation(false,"... in level 3"));
			}
		}

		return cs;
	}

}
