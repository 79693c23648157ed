/*
 * A floor switch entity that, when touched, shows its "on" image, opens each attached gate and
 * starts a countdown (5 s, or tm seconds when tm is nonzero). A tick sound plays as the countdown
 * crosses each whole second, and when it runs out the switch turns off and closes the gates.
 * Touches while the switch is on are ignored.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.platformerLib.Entity;

public class Switch extends Entity {
	public Array<Gate> gates = new Array<Gate>();
	private float openTime = 5;
	private boolean on;
	private Image onImg;
	private Image offImg;
	private int type;
	private float time;
	private int lastTime;

	public Switch(int type, int tm) {
		this.type = type;
		onImg = new Image(MrToc.atlas.findRegion("switch" + type + "_on"));
		offImg = new Image(MrToc.atlas.findRegion("switch" + type + "_off"));

		setSize(64, 32);
		// This runs before any gate is added, so at construction it only sets the image and state.
		setOff();

		if (tm != 0) openTime = tm;

		noGravity = true;
		noLandCollision = true;
		edgeUpdateLimRatio = 1;
	}

	public int getType() {
		return type;
	}

	public void addGate(Gate gate) {
		gates.add(gate);
	}

	public void touched() {
		if (on) return;

		setOn();
	}

	private void setOff() {
		setImage(offImg);
		// The image is lowered by half the switch height plus 5 units.
		offImg.setY(-getHeight()/2 - 5);
		on = false;

		for (Gate gate: gates) {
			gate.close();
		}
	}

	private void setOn() {
		if (on) return;

		on = true;
		setImage(onImg);
		onImg.setY(-getHeight()/2 - 5);

		time = openTime;
		lastTime = (int) time;

		MrToc.media.playSound("switch");

		for (Gate gate: gates) {
			gate.open();
		}
	}

	@Override
	public void update(float delta) {
		if (time > 0) {
			// ticking compares the integer part of time before the subtraction. With openTime 5,
			// setOn stores lastTime 5; the first frame sees int 5 and stays silent, and the frame
			// that starts below 5 sees int 4 and ticks.
			if (ticking(time, delta)) {
				MrToc.media.playSound("tick");
			}
			time -= delta;
			if (time <= 0) {
				setOff();
			}
		}
		super.update(delta);
	}

	private boolean ticking(float time, float delta) {
		if (lastTime != (int) time) {
			lastTime = (int)time;
			return true;
		}
		lastTime = (int)time;
		return false;
	}
}
