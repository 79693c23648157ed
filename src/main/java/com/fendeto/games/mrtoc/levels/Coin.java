/*
 * Collectible coin whose animation is driven by one shared, static reference coin. The reference
 * plays a looping six-frame clip at 20 fps and sits far to the left at x -20000. Every other coin
 * copies the reference's current frame in update(), so all coins spin in step. The first
 * Coin(Level) call creates the reference on demand, and removeReference and recreateReference let
 * a level drop or rebuild it.
 */
package com.fendeto.games.mrtoc.levels;

import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Coin extends Entity {
	
	private Clip clip;
	private boolean isRef;
	/**
	 * Shared by all coins. Non-reference coins read it in every update, so it must be non-null
	 * while they update.
	 */
	private static Coin coinRef;
	
	public Coin(boolean isRef)
	{
		this.isRef = isRef;
		noGravity = true;
		noLandCollision = true;
		noCollision = true;
		clip = new Clip(MrToc.atlas.findRegion("coin"), 36, 36);
		setClip(clip);
		setRadius(18);
		ignoreSkipDraw = true;
		clip.setFPS(20);
		clip.playFrames(new int[]{0, 1, 2, 3, 4, 5}, true);
		// Assigned whatever isRef is, so any call to this constructor replaces the shared
		// reference.
		coinRef = this;
	}
	
	public static void removeReference(Level level)
	{
		if (coinRef == null)
			return;
		level.removeEntity(coinRef);
		coinRef = null;
	}
	
	public static void recreateReference(Level level)
	{
		removeReference(level);
		coinRef = new Coin(true);
		level.addChild(coinRef);
		coinRef.setX(-20000);
	}
	
	public Coin(Level level)
	{
		// Builds the reference lazily: first use, or first use after removeReference. It uses the
		// same placement as recreateReference.
		if (coinRef == null) {			
			coinRef = new Coin(true);			
			level.addChild(coinRef);
			coinRef.setX(-20000);
		}
		airFriction = 0;
		friction = 0;
		noLandCollision = true;
		noGravity = true;
		noCollision = true;
		clip = new Clip(MrToc.atlas.findRegion("coin"), 36, 36);
		setClip(clip);
		setRadius(18);
		edgeUpdateLimRatio = 0.1f;
	}
	
	@Override
	public void update(float dt)
	{
		super.update(dt);		
		// regular coins mirror the animation frame of the shared reference coin
		if (!isRef) {
			clip.singleFrame(coinRef.clip.getCurFrameId());
		}
	}

	/**
	 * Undoes the three flags set in the constructors, so the coin falls, lands on ground and
	 * collides.
	 */
	public void setDynamic() {
		noGravity = false;
		noLandCollision = false;
		noCollision = false;
	}
}
