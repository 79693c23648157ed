/*
 * Elevator of any width, drawn from three 64-wide slices of the elevator region: a left cap, a
 * right cap and a middle piece repeated across the span. The inherited image is cleared, and the
 * slices live in a private group that draw() moves to the entity every frame. Movement is
 * inherited unchanged.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Elevator3 extends Elevator {
	private Group group;
	public Elevator3(float w) 
	{
		super();
		setWidth(w);
		setImage(null);
		group = new Group();
		group.setSize(getWidth(), getHeight());
		// Without a transform, the group draws its children shifted by its position, with no
		// rotation or scale applied.
		group.setTransform(false);
		TextureRegion base = MrToc.atlas.findRegion("elevator");
		TextureRegion reg = new TextureRegion(base);
		// left end, right end and repeated middle section of the platform
		TextureRegion r2 = new TextureRegion();
		r2.setRegion(reg, 0, 0, 64, reg.getRegionHeight());
		Image img = new Image(r2);
		group.addActor(img);
		TextureRegion r3 = new TextureRegion();
		r3.setRegion(reg, 128, 0, 64, reg.getRegionHeight());
		img = new Image(r3);
		group.addActor(img);
		img.setX(getWidth() - img.getWidth());
		TextureRegion r4 = new TextureRegion();
		r4.setRegion(reg, 64, 0, 64, reg.getRegionHeight());
		// Middle tiles start at 60, overlapping the left cap, and the do-while always places at
		// least one. For width 320 the loop stops past 258: tiles land at 60, 124, 188 and 252,
		// and then x = 316 ends the loop; the right cap covers 256 to 320.
		float x = 60;
		do {
			img = new Image(r4);
			group.addActor(img);
			img.setX(x);
			x += 64;
		} while (!(x > getWidth() - 62));
	}
	
	@Override
	public void draw(Batch b, float dt)
	{
		super.draw(b, dt);
		if (!ignoreSkipDraw && skipDraw)
			return;
		// The entity position is treated as the centre, so the group is shifted back by half its
		// size. Drawing is skipped under the same condition as above: skipDraw is set and
		// ignoreSkipDraw is not.
		group.setPosition(getX()-getWidth()/2, getY()-getHeight()/2);
		group.draw(b, dt);
	}
}
