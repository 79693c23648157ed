/*
 * Configures level 14 and scripts its first helper, who offers wall-jump training. Once the hero
 * can wall kick, the helper is hidden. Otherwise the player's coin completion rate and jewel count
 * are checked against fixed thresholds. Below either one, the helper only explains the
 * requirement. At or above both, it asks a yes/no question that opens the wall-kick sub-level. A
 * saved boolean, set when the helper meets the hero, picks between a short and a long opening once
 * the requirement is met.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.MessageListener;
import com.fendeto.games.mrtoc.MrToc;

public class Level14 extends Level {

	@Override
	protected void init() {
		levelId = 14;
		tmxFile = "tiled/level14.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));
		numCoinsToFinish = 40;
	}

	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper, int helperId) {
		
		Array<Helper.Conversation> cs = new Array<Helper.Conversation>();
		// Only the first helper conversation is scripted. Any other helperId returns an empty list.
		if (helperId == 1) {
			// The hero already has the skill, so the helper is hidden and the returned list stays
			// empty.
			if (MrToc.data.isHeroCanWallKick())
				helper.setVisible(false);
			else {
				int jewels = 11;
				int coin = 80;
				
				// Debug mode zeroes both thresholds, so the requirement check passes for any
				// non-negative coin rate and jewel count, and the quoted numbers in the dialogue
				// become 0.
				if (MrToc.debugMode) {
					coin = 0;
					jewels = 0;
				}
				
				// Either shortfall is enough: a coin rate of 85 with 10 jewels still gets the
				// requirement talk, since 10 is below 11.
				if (MrToc.data.coinPct < coin || MrToc.data.getNumJewels() < jewels) {
					cs.add(new Helper.Conversation(false,"So you have already can swim right?"));
					cs.add(new Helper.Conversation(true, "Yes Master...  "));
					cs.add(new Helper.Conversation(true, "Is there anyting else I should learn? "));
					cs.add(new Helper.Conversation(false,"of course .. I believe you still can't do wall jumping"));
					cs.add(new Helper.Conversation(false,"a cool way to jump, kicking the wall while you're in the air"));
					cs.add(new Helper.Conversation(false,"you can reach the high place ..."));
					cs.add(new Helper.Conversation(true, "Master, what is the requirement to learn that?"));
					cs.add(new Helper.Conversation(false,"You must have the coin completion rate " + coin + "%  and.."));
					cs.add(new Helper.Conversation(false,".. have collected " + jewels + " jewels"));
					cs.add(new Helper.Conversation(true, "OK, I'll be back once get it, thanks!!"));
				}
				else {
					// The listener below writes this flag whenever the helper meets the hero, in
					// any branch, so only a player who met him before gets this short opening.
					if (MrToc.data.getBoolean("1212eee")) {
						cs.add(new Helper.Conversation(true,"Master, I have reach the requirement now"));
						Helper.Question q = new Helper.Question("so.. ready for the training", "OK", "not now!!") {
							@Override
							public void onYes() {
								// Starting the course also disables and hides the helper, so the
								// offer cannot be replayed from this level.
								startSubLevel(new LevelWallKickCourse());
								helper.disable();
								helper.setVisible(false);
							}

							@Override
							public void onNo() {
							}

						};
						helper.setListener(q);
					}
					else {
						cs.add(new Helper.Conversation(false,"So you have already can swim right?"));
						cs.add(new Helper.Conversation(true, "Yes Master...  "));
						cs.add(new Helper.Conversation(true, "Is there anyting else I should learn? "));
						cs.add(new Helper.Conversation(false,"yeah of course .. I believe you still can't do wall jumping"));
						cs.add(new Helper.Conversation(false,"a cool way to jump, kicking the wall while you're in the air"));
						cs.add(new Helper.Conversation(false,"you can reach the high place ..."));
						
						Helper.Question q = new Helper.Question("Follow me if you want to learn wall jumping", "OK", "not now!!") {
							@Override
							public void onYes() {
								startSubLevel(new LevelWallKickCourse());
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
				helper.addListener(new MessageListener() {
					@Override
					protected void receivedMessage(int id,Actor sender) {
						// remember that the requirement talk has been heard
						if (id == Helper.MEET_HERO)
							MrToc.data.saveBoolean("1212eee", true);
					}
				});
			}
		}

		return cs;
	}

}
