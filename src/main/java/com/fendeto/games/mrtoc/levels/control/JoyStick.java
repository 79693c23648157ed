package com.fendeto.games.mrtoc.levels.control;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

/**
 * Left/right stick, size x size. A touch dragged more than a tenth of the size left or right of
 * the centre reads as left or right; the knob follows the touch and returns on release.
 */
public class JoyStick extends Group {
	private Image knob;
	private boolean left;
	private boolean right;

	public JoyStick(float size) {
		setSize(size, size);
		Image bg = new Image(MrToc.atlas.findRegion("joystick_bg"));
		bg.setSize(size, size);
		bg.setTouchable(Touchable.disabled);
		addActor(bg);

		knob = new Image(MrToc.atlas.findRegion("joystick"));
		knob.setSize(size / 2, size / 2);
		knob.setTouchable(Touchable.disabled);
		addActor(knob);
		moveKnob(size / 2);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				moveKnob(x);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				moveKnob(x);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				moveKnob(getWidth() / 2);
			}
		});
	}

	/**
	 * x is in the stick's own coordinates; the knob stays within the stick.
	 */
	private void moveKnob(float x) {
		float d = x - getWidth() / 2;
		left = d < -getWidth() / 10;
		right = d > getWidth() / 10;
		float max = (getWidth() - knob.getWidth()) / 2;
		d = Math.max(-max, Math.min(max, d));
		knob.setPosition(max + d, (getHeight() - knob.getHeight()) / 2);
	}

	public boolean isLeft() {
		return left;
	}

	public boolean isRight() {
		return right;
	}
}
