package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * One level on the level list: a quarter of the screen wide, so a row of 3 leaves room for the
 * episode arrows. It starts locked, showing a lock and ignoring touches, until setUnlock(). Its
 * children ignore touches, so a click's target is the icon itself.
 */
public class LevelIcon extends Group {
	private int episode;
	private int index;
	private Image lock;
	private Label label;

	public LevelIcon(int episode, int index, float screenWidth) {
		this.episode = episode;
		this.index = index;
		setSize(screenWidth / 4, screenWidth * 3 / 16);

		// The icon image is centred with a 20 px margin, so a 240x180 cell holds a 200x140 image.
		Image img = new Image(MrToc.atlas.findRegion("level_icon"));
		img.setSize(getWidth() - 40, getHeight() - 40);
		img.setPosition(20, 20);
		img.setTouchable(Touchable.disabled);
		addActor(img);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = MrToc.font36;
		style.fontColor = new Color(0x635b00ff);
		label = new Label("" + index, style);
		label.pack();
		label.setPosition((getWidth() - label.getWidth()) / 2, (getHeight() - label.getHeight()) / 2);
		label.setTouchable(Touchable.disabled);
		addActor(label);

		lock = new Image(MrToc.atlas.findRegion("level_icon_lock"));
		lock.setPosition((getWidth() - lock.getWidth()) / 2, (getHeight() - lock.getHeight()) / 2);
		lock.setTouchable(Touchable.disabled);
		addActor(lock);

		label.setVisible(false);
		setTouchable(Touchable.disabled);
	}

	public void setUnlock() {
		lock.setVisible(false);
		label.setVisible(true);
		setTouchable(Touchable.enabled);
	}

	/**
	 * Episode and index joined as digits, e.g. episode 12 and index 4 give 124.
	 */
	public int getLevelId() {
		return Integer.parseInt("" + episode + index);
	}
}
