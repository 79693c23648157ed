/*
 * Builds the pre-level "ready" overlay: a group sized w by h with a centered 504x316 dialog, a
 * title, and an OK button. Any click inside the group fires a MessageEvent with DONE. setData then
 * fills the dialog with the available jewel icons, or a dash, and the required coin count with a
 * coin icon. setData needs the dialogBg and ready images created by the constructor. Each call
 * adds new actors without removing old ones, so calling it twice stacks both sets.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.fendeto.MessageEvent;
import com.fendeto.games.mrtoc.MrToc;

public class PreLevel extends Group {
	
	protected static final int DONE = 1;

	private Image dialogBg, ready;
	
	public PreLevel(float w, float h) {
		this.setSize(w, h);
		
		//backgound
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("pause_dialog_bg"), 40, 40, 40, 40);
		dialogBg = new Image(patch);
		addActor(dialogBg);
		dialogBg.setSize(504, 316);
		// Centers the dialog in the group, e.g. a 1280x720 group puts it at (388, 202).
		dialogBg.setX((getWidth() - dialogBg.getWidth()) / 2);
		dialogBg.setY((getHeight() - dialogBg.getHeight()) / 2);
		
		//ready title
		ready = new Image(MrToc.atlas.findRegion("ready"));
		addActor(ready);
		ready.setX(dialogBg.getX() + (dialogBg.getWidth() - ready.getWidth()) / 2);
		// getTop is y plus height, so the title sits 85 units below the dialog's top edge.
		ready.setY(dialogBg.getTop() - 85);
		
		//button style
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = MrToc.font36;
		buttonStyle.fontColor = new Color(0x1f1d14ff);
		
		// ok button
		TextButton okButton = new TextButton("    OK", buttonStyle);
		// The button is placed using its own width, which includes the leading spaces in its text,
		// 28 units in from the right and bottom edges.
		okButton.setPosition(dialogBg.getRight() - okButton.getWidth() - 28,
				dialogBg.getY() + 28);
		addActor(okButton);
		// a click anywhere on the dialog dismisses it
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(DONE));
			}
		});
	}
	
	public void setData(Array<Integer> availJewels, int numCoinsReq) {
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = MrToc.font24;
		labelStyle.fontColor = new Color(0x1f1d14ff);
		
		Label availJewelsLabel = new Label("Available Jewels", labelStyle);
		availJewelsLabel.setX(dialogBg.getX() + 50);
		availJewelsLabel.setY(ready.getY() - 50);
		addActor(availJewelsLabel);
		
		// An empty list shows a single dash where the icons would go.
		if (availJewels.size == 0) {
			Label jewelsLabel = new Label("-", labelStyle);
			jewelsLabel.setX(availJewelsLabel.getX() + 20);
			jewelsLabel.setY(availJewelsLabel.getY() - 40);
			addActor(jewelsLabel);
		} else {
			int availNum = 0;
			Image jewel;
			// jewel ids: 1 blue, 2 green, 3 purple
			for (int i = 1; i <= 3; i++) {
				// Passing false makes contains compare with equals, so boxed Integers match by
				// value, not identity.
				if (availJewels.contains(i, false)) {
					if (i == 1) {
						jewel = new Image(MrToc.atlas.findRegion("jewel_blue_icon"));
					} else if (i == 2) {
						jewel = new Image(MrToc.atlas.findRegion("jewel_green_icon"));
					} else {
						jewel = new Image(MrToc.atlas.findRegion("jewel_purple_icon"));
					}
					addActor(jewel);
					jewel.setY(availJewelsLabel.getY() - 40);
					// Shown icons are 38 units apart from an offset of 15, e.g. blue and purple
					// land at label x + 15 and x + 53.
					jewel.setX(availJewelsLabel.getX() + availNum * 38 + 15);

					availNum++;
				}
			}
		}
		
		Label coinsReqLabel = new Label("Required coins to finish", labelStyle);
		coinsReqLabel.setX(availJewelsLabel.getX());
		// The 100-unit drop leaves room for the jewel row, which sits 40 below the heading.
		coinsReqLabel.setY(availJewelsLabel.getY() - 100);
		addActor(coinsReqLabel);
		
		Label.LabelStyle numCoinsLabelStyle = new Label.LabelStyle();
		numCoinsLabelStyle.font = MrToc.font36;
		numCoinsLabelStyle.fontColor = new Color(0x1f1d14ff);
		
		Label numCoinsReqLabel = new Label(numCoinsReq + "", numCoinsLabelStyle);
		numCoinsReqLabel.setX(coinsReqLabel.getX() + 20);
		numCoinsReqLabel.setY(coinsReqLabel.getY() - 48);
		addActor(numCoinsReqLabel);
		
		Image coinIcon = new Image(MrToc.atlas.findRegion("coin_label2"));
		addActor(coinIcon);
		// The icon follows the number's measured width plus 6, so it stays beside counts of any
		// digit length.
		coinIcon.setX(numCoinsReqLabel.getX() + numCoinsReqLabel.getWidth() + 6);
		coinIcon.setY(numCoinsReqLabel.getY() + 6);
	}
}
