/*
 * Moving platform that cycles through a list of posts in order, wrapping back to the first. Posts
 * must be added before ready(), which starts at index 0 and immediately targets the next post.
 * Each leg sets an acceleration of 200 toward the stop along one axis, with speed capped at 100
 * per axis. update() checks for arrival on that axis, snaps the platform onto the stop coordinate
 * and starts the next leg.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Elevator extends Entity {

	private Array<Vector2> posts;
	private float tolerance2;
	private Vector2 nextStop;
	private boolean hasReady;
	private int tripId;
	
	public Elevator()
	{
		posts = new Array<Vector2>();
		tolerance2 = 100;
		hasReady = false;
		airFriction = 0;
		friction = 0;
		maxSpeedX = 100;
		maxSpeedY = 100;
		setSize(192, 29);
		setImage(new Image(MrToc.atlas.findRegion("elevator")));
		edgeUpdateLimRatio = 3;
	}
	
	public void ready()
	{
		// Set to 0 and then incremented by changeTrip, so the first target is posts[1], or
		// posts[0] when only one post exists. With no posts, get(0) throws.
		tripId = 0;
		changeTrip();
		hasReady = true;
	}
	
	private void changeTrip()
	{
		tripId++;
		if (tripId == posts.size)
			tripId = 0;
		nextStop = posts.get(tripId);
		Vector2 b = nextStop.cpy().sub(pos);		
		// move along the dominant axis only
		if (java.lang.Math.abs(b.x) > java.lang.Math.abs(b.y))
			b.y = 0;
		if (java.lang.Math.abs(b.y) > java.lang.Math.abs(b.x))
			b.x = 0;
			
		// Example: going from (0,0) to (300,50) drops the y part, so a becomes (200,0). When |x|
		// equals |y| neither part is dropped and the leg runs diagonally. Velocity is zeroed so
		// every leg starts from rest.
		a = b.nor().scl(200);		
		setV(0, 0);
	}
	
	@Override
	public void update(float dt)
	{
		if (hasReady) {			
			// Arrival is tested on one axis only: x when a.y is 0, otherwise y, which also covers
			// diagonal legs.
			if (a.y == 0) {
				if (a.x > 0) {
					if (getX() >= nextStop.x) {
						setX(nextStop.x);
						changeTrip();
					}
				}
				else {
					if (getX() <= nextStop.x) {
						setX(nextStop.x);
						changeTrip();
					}
				}
			}
			else {
				if (a.y > 0) {
					if (getY() >= nextStop.y) {
						setY(nextStop.y);
						changeTrip();
					}
				}
				else {
					if (getY() <= nextStop.y) {
						setY(nextStop.y);
						changeTrip();
					}
				}
			}
		}
		super.update(dt);
	}
	
	public void addPost(float x, float y)
	{
		posts.add(new Vector2(x, y));
	}
	
	public void addPost(Vector2 v)
	{
		addPost(v.x, v.y);
	}
}
