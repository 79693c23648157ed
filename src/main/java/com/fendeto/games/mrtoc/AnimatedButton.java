/*
 * A clickable, looping sprite animation that opens a web link when clicked. It loads its own
 * sprite sheet, cuts it into 200 by 240 frames through Clip, and loops frames 0 to 9. setLink sets
 * the target, and clicks do nothing until a link is set.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.games.ActorClip;
import com.fendeto.games.Clip;

public class AnimatedButton extends Group{

	private Clip clip;
	private ActorClip aClip;
	private String url = null;
	private Texture texture;
	public AnimatedButton(){
		super();
		
		texture = new Texture(Gdx.files.internal("images/sprite.png"));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		TextureRegion tempRegion = new TextureRegion(texture);
		clip = new Clip(tempRegion,200,240);
		aClip = new ActorClip(clip);
		addActor(aClip);
		clip.playFrames(new int[]{0,1,2,3,4,5,6,7,8,9},true);
		
		setSize(200,240);
		// The group is sized to one frame, and the clip is placed at the group's center point.
		aClip.setPosition(getWidth()/2, getHeight()/2);

		
		addListener(new ClickListener(){
			
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(url!=null)Gdx.net.openURI(url);
			}
			
		});
		
		aClip.noPaused = true;
	}
	
	/**
	 * The texture is created by this button, so the owner must call this to release it.
	 */
	public void dispose(){
		texture.dispose();
	}
	
	public void setLink(String url){
		this.url = url;
	}
	public void setFPS(int fps){
		clip.setFPS(fps);
	}
	
}
