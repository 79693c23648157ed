package com.fendeto.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor showing a clip at its position moved by clipOffsetX/Y. While paused is set (a paused
 * world) its clips stop advancing, except those marked noPaused.
 */
public class ActorClip extends Actor {
	public static boolean paused;
	public boolean noPaused;
	public float clipOffsetX;
	public float clipOffsetY;
	private Clip clip;

	public ActorClip(Clip clip) {
		this.clip = clip;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		clip.setPosition(getX() + clipOffsetX, getY() + clipOffsetY);
		clip.drawClip(batch, paused && !noPaused ? 0 : Gdx.graphics.getDeltaTime());
		batch.setColor(Color.WHITE);
	}
}
