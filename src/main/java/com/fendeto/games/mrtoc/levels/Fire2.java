package com.fendeto.games.mrtoc.levels;

public class Fire2 extends Fire {
	private float onTime, offTime, time;
	public Fire2(float w, float h)
	{
		super(w, h);
		onTime = 4;
		offTime = 2;
		time = onTime + offTime;
		// random phase so neighbouring fires do not switch in sync
		time *= java.lang.Math.random();
	}
	
	public void update(float dt)
	{		
		time -= dt;
		// In a 6-second cycle, the first 4 seconds of the countdown are on and the last 2 are off.
		if (time > offTime) {
			fireOn = true;
		}
		else {
			fireOn = false;
		}
		if (time < 0)
			time = onTime + offTime;			
		super.update(dt);
	}
}
