/*
 * Shows a black full-screen wait screen with a centered label and reports COMPLETED through call
 * when done. With no ad received it completes on the first update; otherwise it counts the static
 * time down from 15 seconds, and resume zeroes it so the next update finishes.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fendeto.games.StageGame;

public class Ads extends StageGame{

	public static final int COMPLETED = 1;
	/**
	 * Static, so every Ads instance shares the countdown.
	 */
	public static float time;
	private boolean hasCompleted;
	public Ads(){
		super();

		Pixmap pixmap = new Pixmap(2,2,Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1f);
		pixmap.fillRectangle(0, 0, 2, 2);
		Image temp = new Image(new Texture(pixmap));
		temp.setSize(getWidth(), getHeight());
		// The texture is already built from the pixmap, so the pixmap can be freed.
		pixmap.dispose();
		
		temp.setColor(1, 1, 1, 1);
		addChild(temp);
		
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font =  MrToc.font36;
		style.fontColor = new Color(-1);
		Label label = new Label("Please wait...",style);
		addChild(label);
		centerActorXY(label);
		
		if(MrToc.adsReceived){
			time = 15;
		}
	}
	
	@Override
	public void resume() {
		Gdx.app.log("Ads", "resume");
		time = 0;
		super.resume();
	}
	
	@Override
	protected void update(float delta) {
		super.update(delta);
		if(hasCompleted)return;

		if(!MrToc.adsReceived){
			hasCompleted = true;
			call(COMPLETED);
			return;
		}
		
		// COMPLETED is reported once, when time first drops below zero; time then stays negative
		// and this branch is skipped.
		if(time>=0){
			time-=delta;
			if(time<0)call(COMPLETED);
		}
	
	}

}
