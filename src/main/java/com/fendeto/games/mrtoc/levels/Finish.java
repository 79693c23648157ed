/*
 * Level exit: a strip 128 high made of finish blocks, with a stop sign at its left end and a
 * hidden message label beside it. setOpen() marks the exit open and hides the sign. setMinCoins()
 * or requireJewel() sets the message text, and whichever is called last wins. showMessage() shows
 * the label for 0.2 of accumulated dt, and update() hides it again when that countdown expires.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Finish extends Entity {
	private float time;
	private boolean open;
	private Group group;
	private TextArea label;
	private Image stopSign;
	
	public Finish(int w)
	{
		open = false;		
		group = new Group();
		setSize(w, 128);
		noLandCollision = true;
		noGravity = true;
		
		// Integer division places only whole 64-wide blocks, so w = 200 gives 3 blocks covering
		// 192 and leaves the rest empty.
		int n = w / 64;
		for (int i = 0; i < n; i++) {
			Image img = new Image(MrToc.atlas.findRegion("finish_block"));
			// Children are offset by half the entity's size, so the group's origin, set to the
			// entity position in draw(), is the strip centre.
			img.setX(i * 64 - getWidth() / 2);
			img.setY(- getHeight() / 2);
			group.addActor(img);
		}
		stopSign = new Image(MrToc.atlas.findRegion("stop_sign"));
		group.addActor(stopSign);
		stopSign.setX(- getWidth() / 2);
		
		TextField.TextFieldStyle s = new TextField.TextFieldStyle();
		s.fontColor = new Color(0xFFFFFFFF);
		s.font = MrToc.font36;
		label = new TextArea("", s);
		label.setSize(260, 120);
		group.addActor(label);
		label.setX(stopSign.getX() + stopSign.getWidth() + 10);
		label.setY(50);
		label.setVisible(false);
	}
	
	@Override
	public void draw(Batch b, float a)
	{
		super.draw(b, a);
		group.setPosition(getX(), getY());
		group.draw(b, a);
	}
	
	public boolean isOpen()
	{
		return open;
	}
	
	public void setOpen()
	{
		open = true;
		stopSign.setVisible(false);
	}
	
	public void showMessage()
	{
		label.setVisible(true);
		// Each call restarts the countdown, so calling it on consecutive frames keeps the label
		// visible.
		time = 0.2f;
	}
	
	@Override
	public void update(float dt)
	{
		if (time > 0) {
			time -= dt;
			if (time <= 0) {
				label.setVisible(false);
			}
		}
		super.update(dt);
	}
	
	public void setMinCoins(int i)
	{
		label.setText("Need " + i + " coins");
	}
	
	public void requireJewel()
	{
		label.setText("You need a jewel to exit");
	}
}
