/*
 * Stacks two images over the same square; the group's listener sets the pressed state on touch
 * down and clears it on touch up, and setPressed keeps exactly one of the two images visible, so
 * isPressed and the picture always agree.
 */
package com.fendeto.games.mrtoc.levels.control;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Touch button, size x size, that is pressed for as long as it is touched and shows its down
 * image meanwhile.
 */
public class CButton extends Group {
	private Image up;
	private Image down;
	private boolean pressed;

	public CButton(Image up, Image down, float size) {
		this.up = up;
		this.down = down;
		setSize(size, size);
		up.setSize(size, size);
		down.setSize(size, size);
		// The images ignore touches, so hits fall through to the group and reach its listener.
		up.setTouchable(Touchable.disabled);
		down.setTouchable(Touchable.disabled);
		addActor(up);
		addActor(down);
		setPressed(false);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				setPressed(true);
				// Returning true claims the touch, which is what makes touchUp arrive here later.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				setPressed(false);
			}
		});
	}

	private void setPressed(boolean pressed) {
		this.pressed = pressed;
		up.setVisible(!pressed);
		down.setVisible(pressed);
	}

	public boolean isPressed() {
		return pressed;
	}
}
