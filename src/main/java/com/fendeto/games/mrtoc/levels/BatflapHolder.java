/*
 * A stationary, gravity-free pickup stand that shows a batflap sprite while it is available.
 * taken() hides the sprite and starts a recharge. update() then adds up frame time and feeds the
 * fraction to a ProgressBar drawn above the stand. Once the total passes readyTime, update()
 * restores availability, hides the bar and restarts the counter at zero. getFlytime() returns the
 * duration passed to the constructor.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class BatflapHolder extends Entity {
	private float time, flyTime;
	/**
	 * Recharge length, compared against the running sum of dt values.
	 */
	private float readyTime = 60;
	public boolean isAvailable;
	private ProgressBar progress;
	private TextureRegion bat;
	public BatflapHolder(float time)
	{
		flyTime = time;
		noGravity = true;
		noLandCollision = true;
		edgeUpdateLimRatio = 10;	
		Image img = new Image(MrToc.atlas.findRegion("batflap_holder"));
		setImage(img);
		setSize(img.getWidth(), img.getHeight());
		progress = new ProgressBar();
		bat = MrToc.atlas.findRegion("batflap");
		addBatflap();
	}
	
	public float getFlytime()
	{
		return flyTime;
	}
	
	private void addBatflap()
	{
		isAvailable = true;
		progress.setVisible(false);
	}
	
	public void taken()
	{
		isAvailable = false;
		progress.setVisible(true);
	}
	
	@Override
	public void update(float dt)
	{
		super.update(dt);
		if (!isAvailable) {	
			time += dt;	
			// Runs from 0 toward 1: 30 out of a readyTime of 60 shows 0.5. On the frame that
			// completes the recharge the value can be just over 1.
			progress.setValue(time / readyTime);
			if (time > readyTime && !isAvailable) {
				isAvailable = true;
				time = 0;
				addBatflap();
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float dt)
	{
		super.draw(batch, dt);
		if (isAvailable)
			batch.draw(bat, getX() - 60, getY() - 30);
		if (progress.isVisible()) {
			// Centred horizontally on the entity's x and resting on its top edge. The position is
			// refreshed on every draw, so the bar follows the stand.
			progress.setPosition(getX() - progress.getWidth() / 2, getTop());
			progress.draw(batch, dt);
		}
	}
}
