/*
 * Level 13 setup: tile map, background and a goal of 40 coins, one sign about wall jumping, and a
 * swimming teacher who offers a swim course once the player has enough jewels.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;

public class Level13 extends Level {

	@Override
	protected void init() {
		levelId=13;
		tmxFile="tiled/level13.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));
		numCoinsToFinish=40;
	}
	
	@Override
	protected void setupSign(Sign sign,int index) {
		// Only sign index 1 has text; any other index gets null content.
		String msg=null;
		if (index==1) {
			msg="You need wall jumping skill to reach a hight object\n\n or.. you have any idea??";
		}
		sign.setTitle(null);
		sign.setContent(msg);
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(final Helper helper, int index) {
		Array<Helper.Conversation> conversation=new Array<Helper.Conversation>();
		// Debug mode sets the requirement to 0, so the course is always offered.
		int requireJewels=5;
		if (MrToc.debugMode){
			requireJewels=0;
		}
		if (index==1){
			// A hero who can already swim finds the teacher hidden and gets an empty conversation.
			if (MrToc.data.isHeroCanSwim()){
				helper.setVisible(false);
			}else {
				if (MrToc.data.getNumJewels()<requireJewels){
					conversation.add(new Helper.Conversation(true, "Hello... are you my swimming teacher?"));
					conversation.add(new Helper.Conversation(false, "Yes I am"));
					conversation.add(new Helper.Conversation(true, "Great.. would you please to teach me?"));
					conversation.add(new Helper.Conversation(false, "hmm.. go back here once you get "+requireJewels+" jewels"));
					conversation.add(new Helper.Conversation(true, "....."));
					conversation.add(new Helper.Conversation(false, "see you"));
				}else {
					conversation.add(new Helper.Conversation(false,"Apparently you have collected "+requireJewels+" jewels or more"));
					conversation.add(new Helper.Conversation(true,"Exactly.."));
					// The question is attached to the helper rather than added to the
					// conversation; the caller shows it after the lines are spoken.
					Helper.Question q = new Helper.Question("Want to learn swimming now?", "Sure", "not now!!"){
						@Override
						public void onYes() {
							// Yes starts the course as a sub-level and retires the helper; No does
							// nothing, so the offer can be made again.
							startSubLevel(new LevelSwimCourse());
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
		return conversation;
	}

}
