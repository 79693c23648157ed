/*
 * Rectangular, gravity-free flame area filled with FireDot particles held in a private group.
 * While fireOn is true, update() relaunches every dot whose move has finished. The group then acts
 * and is drawn at the entity position. damage is public, and fireOn is open to subclasses; turning
 * fireOn off stops new launches while moves already running play out.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.platformerLib.Entity;

public class Fire extends Entity {

	private Group group = new Group();
	/**
	 * Protected so subclasses can switch emission on and off; isOn() reports it.
	 */
	protected boolean fireOn = true;
	private Array<FireDot> dots;
	public float damage;
	
	public Fire (float w, float h)
	{
		super();
		noGravity = true;
		noLandCollision = true;
		setSize (w, h);
		dots = new Array<FireDot>();
		// one particle per 1200 square units of area
		int n = (int)(w * h / 1200);
		// Example: 120 by 60 is 7200, which gives 6 dots. Any area under 1200 gives none.
		while (n-->0) {
			FireDot f = new FireDot();
			dots.add(f);
			group.addActor(f);
		}
		animate();
		damage = 4;
	}
	
	public boolean isOn()
	{
		return fireOn;
	}
	
	private void animate()
	{
		for (int i = 0; i < dots.size; i++)
		{
			FireDot f = dots.get(i);
			// Only idle dots are relaunched, so each dot keeps its current flight until its action
			// ends.
			if (f.getActions().size == 0) {
				f.setPosition(-getWidth() / 2 + (float)java.lang.Math.random() * getWidth(),
							  -getHeight() / 2 + (float)java.lang.Math.random() * 6);
				// Dots start anywhere across the width, near the bottom edge. The target x is
				// within 15 of the centre, and the target y is 0.35 to 0.6 of the height above the
				// centre. The move takes 0.3 to 0.6, and the scale is 0.3 to 4.3.
				f.addAction(Actions.moveTo((float) (java.lang.Math.random() * 30 - 15),
										   getHeight() / 2 * (0.7f + (float) java.lang.Math.random() * 0.5f),
										   0.3f + (float) java.lang.Math.random() * 0.3f));
				f.setScale((float) (0.3f + java.lang.Math.random() * 4));
				f.reset();
			}
		}
	}
	
	@Override
	public void update(float dt)
	{
		super.update(dt);
		if (fireOn)
			animate();
		// Acts even when fireOn is false, so moves already running finish.
		group.act(dt);
	}
	
	@Override
	public void draw(Batch batch, float a)
	{
		super.draw(batch, a);
		if (skipDraw)
			return;		
		group.setPosition(getX(), getY());		
		group.draw(batch, a);
	}
}
