/*
 * Shows a blocking error screen: a full-screen opaque black image, a centered 600x400 nine-patch
 * dialog, the given message in a text area inset 40 units inside the dialog, and an Exit button
 * near the dialog's bottom edge. Clicking Exit passes 0 to the inherited call method. The dim
 * texture is the only resource this class creates itself, and dispose releases it after the base
 * class is disposed.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.games.StageGame;
import com.fendeto.games.mrtoc.MrToc;

public class LevelNotAllowed extends StageGame {
	private Texture dimTex;

	public LevelNotAllowed(String errMsg) {
		//bg dim
		Pixmap mapBgDim = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		// Alpha is 1, so this layer fully hides whatever is drawn behind the dialog.
		mapBgDim.setColor(0f, 0f, 0f, 1f);
		mapBgDim.fillRectangle(0, 0, 4, 4);
		dimTex = new Texture(mapBgDim);
		Image mapDim = new Image(dimTex);
		mapDim.setSize(getWidth(), getHeight());
		addChild(mapDim);
		// The texture takes the pixel data when it is created, so the pixmap can be freed here;
		// dimTex is kept so dispose can release the texture later.
		mapBgDim.dispose();
		
		//background
		NinePatch bgPatch = new NinePatch(MrToc.atlas.findRegion("pause_dialog_bg"), 40, 40, 40, 40);
		Image dialogBg = new Image(bgPatch);
		addChild(dialogBg);
		dialogBg.setSize(600, 400);
		// Centering runs after setSize so it uses the 600x400 size; swapping the two lines would
		// center the image at its original region size.
		centerActorXY(dialogBg);
		
		//msg label
		TextField.TextFieldStyle labelStyle = new TextField.TextFieldStyle();
		labelStyle.font = MrToc.font24;
		labelStyle.fontColor = new Color(0x1f1d14ff);
		
		TextArea msgLabel = new TextArea(errMsg, labelStyle);
		// The 40-unit inset on each side matches the nine-patch borders, giving a 520x320 text
		// area inside the 600x400 dialog.
		msgLabel.setSize(dialogBg.getWidth() - 80, dialogBg.getHeight() - 80);
		msgLabel.setPosition(dialogBg.getX() + 40, dialogBg.getY() + 40);
		
		addChild(msgLabel);
		// The text area is display-only, so it must not take focus or swallow touches meant for
		// the Exit button.
		msgLabel.setTouchable(Touchable.disabled);
		
		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
		textButtonStyle.font = MrToc.font36;
		textButtonStyle.fontColor = new Color(0x1f1d14ff);
		
		TextButton exitBtn = new TextButton("Exit", textButtonStyle);
		centerActorX(exitBtn);
		// The button sits 30 units above the dialog's bottom edge and overlaps the lower part of
		// the message area.
		exitBtn.setY(dialogBg.getY() + 30);
		addChild(exitBtn);
		
		exitBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(0);
			}
		});
	}

	@Override
	public void dispose() {
		super.dispose();
		dimTex.dispose();
	}
}
