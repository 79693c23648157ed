/*
 * Builds a full-screen overlay that shows a sign's content: a translucent black backdrop, a holder
 * image, a nine-patch box, and then an optional picture, title and read-only text, or for a map
 * sign a larger frame with the level map. The constructor only links the sign to this overlay and
 * stores the listener. create must run after the group has its size, because every position is
 * worked out from getWidth and getHeight. Any touch on the group closes the sign and notifies the
 * listener, and the backdrop texture is freed when the group leaves its parent.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.games.mrtoc.MrToc;

public class SignRead extends Group {
	private Sign sign;
	private Image holder;
	private SignReadListener listener;
	private Image bg;
	private Texture bgTex;
	private Image box;

	public SignRead(Sign sign, SignReadListener signReadListener) {
		this.sign = sign;
		// Gives the sign a reference back to the overlay that displays it.
		sign.signRead = this;
		this.listener = signReadListener;
	}

	public interface SignReadListener {
		void onClosed();
	}

	public void create() {
		// A 2x2 pixmap of black at 80% alpha becomes a texture stretched over the whole group to
		// dim what lies behind. The pixmap is freed once the texture exists, but the texture lives
		// on until the group is detached.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.8f);
		pixmap.fillRectangle(0, 0, 2, 2);

		bgTex = new Texture(pixmap);
		bg = new Image(bgTex);
		bg.setSize(getWidth(), getHeight());
		pixmap.dispose();
		addActor(bg);

		holder = new Image(MrToc.atlas.findRegion("sign_holder"));
		holder.setX((getWidth() - holder.getWidth()) / 2);
		addActor(holder);

		// The 30-unit nine-patch borders keep the region's corners unscaled while the box
		// stretches to 532x398. The box is centered horizontally and placed 30 units above the
		// bottom.
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("read_box"), 30, 30, 30, 30);
		box = new Image(patch);
		box.setSize(532, 398);
		addActor(box);
		box.setX((getWidth() - box.getWidth()) / 2);
		box.setY(30);

		// The picture is centered in the box on both axes; for example, a 200-wide image in a box
		// at x = b gets x = b + (532 - 200) / 2 = b + 166.
		if (sign.contentImg != null) {
			addActor(sign.contentImg);
			sign.contentImg.setPosition(box.getX() + (box.getWidth() - sign.contentImg.getWidth()) / 2, box.getY() + (box.getHeight() - sign.contentImg.getHeight()) / 2);
		}

		Label title = null;
		if (sign.title != null) {
			Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.font = MrToc.font36;
			labelStyle.fontColor = new Color(0x423100ff);
			title = new Label(sign.title, labelStyle);
			addActor(title);
			// The title is placed 60 units below the box's top edge and centered horizontally.
			title.setY(box.getY() + box.getHeight() - 60);
			title.setX(box.getX() + (box.getWidth() - title.getWidth()) / 2);
		}
		if (sign.content != null) {
			TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
			textFieldStyle.font = MrToc.font36;
			textFieldStyle.fontColor = new Color(0x423100ff);
			TextArea ta = new TextArea(sign.content, textFieldStyle);
			// The text is inset 30 units on each side to match the nine-patch border. It is made
			// untouchable so touches fall through to the group's listener, and when a title exists
			// it moves down by the title's height so the two don't overlap.
			ta.setTouchable(Touchable.disabled);
			ta.setWidth(box.getWidth() - 60);
			ta.setHeight(box.getHeight() - 60);
			ta.setPosition(box.getX() + 30, box.getY() + 30);
			if (title != null) {
				ta.moveBy(0, -title.getHeight());
			}
			addActor(ta);
		}
		// Closing happens on touch down rather than on release. The sign is closed before the
		// listener hears of it, and returning true claims the touch.
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				sign.close();
				listener.onClosed();
				return true;
			}
		});
		// Map signs are laid out after the general content so that setupMap can replace the
		// standard box.
		if (sign instanceof SignMap) {
			setupMap();
		}
	}

	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		if (parent == null)
			bgTex.dispose();
	}

	private void setupMap() {
		// The standard box is removed and an 860x500 map frame is added after all earlier actors,
		// so it draws above them. The map is added last and centered inside the frame.
		LevelMap levelMap = ((SignMap)sign).getLevelMap();
		box.remove();
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("read_box_map"), 30, 30, 30, 30);
		box = new Image(patch);
		addActor(box);
		box.setSize(860, 500);
		box.setX((getWidth() - box.getWidth()) / 2);
		box.setY(30);

		addActor(levelMap);
		levelMap.setX((getWidth() - levelMap.getWidth()) / 2);
		levelMap.setY(box.getY() + (box.getHeight() - levelMap.getHeight()) / 2);
	}
}
