/*
 * Gives an Enemy2 a helmet image that follows its animation frames and disappears when the enemy
 * burns or dies, and cuts stepped damage to a third.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Level;

public class Enemy3 extends Enemy2 {
	
	private Image helmet;
	protected float helmetY;

	public Enemy3(Level level) {
		super(level);
		
		attackFrames = new int[] {20,21,22,22,22,22};
		
		helmet = createHelmet();
		setImage(helmet);
		
		this.helmetY = 14;
		helmet.setX(-helmet.getWidth()/2 + 10);
		helmet.setY(this.helmetY);
		
		this.clip.addListener(new Clip.ClipListener() {

			@Override
			public void onFrame(int frame) {
				// Resetting rotation and height first keeps offsets from piling up across frames;
				// with helmetY 14, frame 2 puts the helmet at 18 and frames 8 and 9 at 2, with
				// frame 9 also tilted 30 degrees.
				helmet.setRotation(0);
				helmet.setY(helmetY);
				if (frame==1 || frame==3)
					helmet.setY(helmetY + 2);
				else if (frame==2) 
					helmet.setY(helmetY + 4);
				else if (frame==8) 
					helmet.setY(helmetY - 12);
				else if (frame==9) {
					helmet.setY(helmetY - 12);
					helmet.setRotation(30);
				}					
			}

			@Override
			public void onComplete() { 	}
			
		});
	}
	
	protected Image createHelmet() {
		return new Image(MrToc.atlas.findRegion("helmet"));
	}
	
	public void burn() {
		helmet.remove();
		super.burn();
	}
	
	@Override
	protected void die() {
		super.die();
		helmet.remove();
	}
	
	@Override
	protected float calculateSteppedDamage(float power) {
		return power/3f;
	}
}
