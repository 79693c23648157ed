/*
 * Places a readable sign in the level as an entity with no gravity and no land collision, holding
 * a title, text and an optional image. meetHero stores the nearby hero and the button shown for
 * reading the sign. Each update checks the hero's distance; once it exceeds 100 units, the button
 * is hidden and all three fields are cleared. close marks the sign as unavailable until that reset
 * happens, so it cannot reopen while the hero stays close.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Sign extends Entity {
	
	public String title;
	public String content;
	
	public Image contentImg;
	
	public SignRead signRead;
	
	private boolean waiting;
	
	private Hero hero;
	private ImageButton button;

	public Sign() {
		noGravity = true;
		noLandCollision = true;
		
		Image bg = new Image(MrToc.atlas.findRegion("sign"));
		setImage(bg);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setContentImage(Image img) {
		this.contentImg = img;
	}
	
	public void meetHero(Hero hero, ImageButton button) {
		this.button = button;
		this.hero = hero;
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		
		if (hero != null) {
			// This compares squared distances, so 10000 means 100 units, and no square root is
			// needed.
			float dist2 = Vector2.dst2(getX(), getY(), hero.getX(), hero.getY());
			if (dist2 > 10000) {
				// The button must be non-null whenever a hero is stored, since it is hidden here
				// without a check.
				button.setVisible(false);
				button = null;
				
				hero = null;
				waiting = false;
			}
		}
	}
	
	public boolean isAvailable() {
		return waiting == false;
	}
	
	public void close() {
		// The sign stays unavailable until the hero moves beyond 100 units, which clears waiting
		// in update.
		waiting = true;
	}
}
