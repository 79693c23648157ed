/*
 * Pooled one-shot effect that plays four frames of a pick animation once, then asks the level to
 * remove it when the clip completes. reset() replays the same frames, so a reused instance starts
 * over.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.utils.Pool;
import com.fendeto.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class CoinPick extends Entity implements Pool.Poolable{

	private Clip clip;
	
	public CoinPick(final Level level)
	{
		noGravity = true;
		noLandCollision = true;
		clip = new Clip(MrToc.atlas.findRegion("coin_pick"), 36, 36);
		setClip(clip);
		clip.playFrames(new int[]{0, 1, 2, 3}, false);		
		clip.addListener(new Clip.ClipListener()
		{
			public void onComplete()
			{
				// The level is captured at construction, so a pooled instance stays tied to the
				// level that created it.
				level.removeCoinPick(CoinPick.this);
			}
			
			public void onFrame(int frameId)
			{				
			}
		});
	}	

	@Override
	public void reset() {
		clip.playFrames(new int[]{0, 1, 2, 3}, false);
	}
}
