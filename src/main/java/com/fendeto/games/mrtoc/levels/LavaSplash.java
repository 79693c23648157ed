/*
 * Decorative lava splash that ignores gravity and collisions. Three dot images live in a private
 * Group that this entity acts and draws itself. Every 10 s the dots are given new random sizes,
 * re-centered, made invisible, then shifted and faded in.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class LavaSplash extends Entity{
	
	private float idleTime=10;
	private Array<Image> dots=new Array<Image>();
	private Group group;
	private float time;
	
	public LavaSplash(){
		group=new Group();
		time=idleTime;
		noGravity=true;
		noLandCollision=true;
		noCollision=true;
		for (int i=0;i<3;i++){
			Image img=new Image(MrToc.atlas.findRegion("lava_dot"));
			dots.add(img);
			group.addActor(img);
		}
		reset();
	}
	
	private void reset(){
		for (Image img:dots){
			// Each side is 44 to 84 px, picked separately, so the dots are rarely square.
			img.setSize((float)(Math.random() * 40) + 44, (float)(Math.random() * 40) + 44);
			img.setPosition(0, 0);
			img.moveBy(-img.getWidth()/2, -img.getHeight()/2);
			// The dots stay hidden until splash fades them in.
			img.setColor(1,1,1,0);
		}
	}
	
	private void splash(){
		System.out.println("splash");
		for (Image img:dots){
			// A random shift of up to ±15 px on each axis, then a fade to opaque over 0.3 s; the
			// dots stay visible until the next reset.
			img.moveBy((float)(Math.random() * 30) - 15,(float)(Math.random() * 30) - 15);
			img.addAction(Actions.alpha(1,0.3f));
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The group is drawn by hand, so it is moved to the entity on every draw.
		group.setPosition(getX(), getY());
		group.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		// Needed for the alpha actions added in splash to advance.
		group.act(delta);
		super.act(delta);
	}

	@Override
	public void update(float delta) {
		if (time>0){
			time-=delta;
			if (time<=0){
				reset();
				splash();
				time=idleTime;
			}
		}
		super.update(delta);
	}
	
}
