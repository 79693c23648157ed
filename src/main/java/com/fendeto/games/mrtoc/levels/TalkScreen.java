/*
 * Dims the screen and plays a helper's conversation one entry at a time in a nine-patch panel.
 * Each entry shows either the hero's icon and text area or the helper's, depending on who is
 * speaking. The constructor builds every actor from the given size and shows the first entry, and
 * any touch on the group advances to the next. When the entries run out, the listener is notified
 * at once; if the helper has a question, that question appears first with yes and no buttons that
 * call its handler and then the listener. The backdrop texture is freed when the group leaves its
 * parent.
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
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.games.mrtoc.MrToc;

public class TalkScreen extends Group {
	private Helper helper;
	private Image bg;
	private Texture bgTex;
	private Image heroIcon;
	private Image helperIcon;
	private Image talkBg;
	private TextField.TextFieldStyle style;
	private TextArea heroTA;
	private TextArea helperTA;
	private TextArea questionTA;

	private Listener listener;
	/**
	 * Index of the conversation entry on display; next moves it forward by one.
	 */
	private int convId = 0;
	/**
	 * Set when the conversation ends. showConv then returns at once, so later touches cannot
	 * finish the conversation a second time.
	 */
	private boolean completed;

	public TalkScreen(Helper helper, float width, float height, Listener listener) {
		setSize(width, height);
		this.listener = listener;
		this.helper = helper;
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.8f);
		pixmap.fillRectangle(0, 0, 2, 2);

		bgTex = new Texture(pixmap);
		bg = new Image(bgTex);
		bg.setSize(getWidth(), getHeight());
		pixmap.dispose();
		addActor(bg);

		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("talk_screen_bg"), 45, 45, 45, 45);
		talkBg = new Image(patch);
		talkBg.setSize(656, 430);
		addActor(talkBg);
		talkBg.setX((getWidth() - talkBg.getWidth()) / 2);
		talkBg.setY((getHeight() - talkBg.getHeight()) / 2);

		// The helper icon sits 10 units in from the panel's right edge at the same height as the
		// hero icon, which is 10 units in from the bottom-left corner.
		helperIcon = helper.getIcon();
		heroIcon = new Image(MrToc.atlas.findRegion("hero_icon"));
		addActor(heroIcon);
		heroIcon.setPosition(talkBg.getX() + 10, talkBg.getY() + 10);

		addActor(helperIcon);
		helperIcon.setPosition(talkBg.getX() + talkBg.getWidth() - helperIcon.getWidth() - 10, heroIcon.getY());


		style = new TextField.TextFieldStyle();
		style.font = MrToc.font36;
		style.fontColor = new Color(0x5f6831ff);
		heroTA = new TextArea("", style);
		// Both dialogue areas are 390x192 and sit 138 units above the panel's bottom. The hero's
		// is 50 units from the left edge and the helper's 50 from the right; both are untouchable
		// so touches reach the group's listener.
		heroTA.setWidth(390);
		heroTA.setHeight(192);
		heroTA.setY(talkBg.getY() + 138);
		heroTA.setX(talkBg.getX() + 50);
		addActor(heroTA);
		heroTA.setTouchable(Touchable.disabled);

		helperTA = new TextArea("", style);
		helperTA.setWidth(390);
		helperTA.setHeight(192);
		helperTA.setY(talkBg.getY() + 138);
		helperTA.setX(talkBg.getRight() - helperTA.getWidth() - 50);
		addActor(helperTA);
		helperTA.setTouchable(Touchable.disabled);

		// This runs before the touch listener is added. With an empty conversation,
		// finishConversation runs inside the constructor and may call listener.onFinished before
		// construction returns.
		showConv();

		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				next();
				return true;
			}
		});

	}

	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		if (parent == null)
			bgTex.dispose();
	}

	public void next() {
		convId++;
		showConv();
	}

	private void showConv() {
		if (completed) return;
		// With three entries, indices 0 to 2 are shown, and the third touch makes convId 3, which
		// ends the conversation.
		if (convId >= helper.getConversation().size) {
			finishConversation();
			return;
		}

		Helper.Conversation conv = helper.getConversation().get(convId);
		if (conv.heroTalk) {
			heroIcon.setVisible(true);
			helperIcon.setVisible(false);
			helperTA.setVisible(false);
			heroTA.setVisible(true);
			heroTA.setText(conv.content);
		}
		else {
			heroIcon.setVisible(false);
			helperIcon.setVisible(true);
			helperTA.setVisible(true);
			heroTA.setVisible(false);
			helperTA.setText(conv.content);
		}
	}

	private void finishConversation() {
		completed = true;
		if (helper.getQuestion() == null) {
			listener.onFinished();
		}
		else {
			showQuestion();
		}
	}

	private void showQuestion() {
		heroTA.setVisible(false);
		helperTA.setVisible(false);

		// The question reuses the dialogue style and row but is centered horizontally, with only
		// the helper icon visible.
		questionTA = new TextArea(helper.getQuestion().content, style);
		questionTA.setWidth(390);
		questionTA.setHeight(192);
		questionTA.setY(talkBg.getY() + 138);
		questionTA.setX((getWidth() - questionTA.getWidth()) / 2);
		addActor(questionTA);
		questionTA.setTouchable(Touchable.disabled);

		heroIcon.setVisible(false);
		helperIcon.setVisible(true);

		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = style.font;
		buttonStyle.fontColor = style.fontColor;

		TextButton yesBtn = new TextButton(helper.getQuestion().yesLabel, buttonStyle);
		addActor(yesBtn);
		// The yes button starts 60 units right of center and the no button ends 60 units left of
		// it, both level with the question text.
		yesBtn.setPosition(getWidth()/2 + 60, questionTA.getY());
		// A touch on either button also reaches the group's listener, but the next call it makes
		// does nothing because completed is already set.
		yesBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				helper.getQuestion().onYes();
				listener.onFinished();
			}
		});

		TextButton noBtn = new TextButton(helper.getQuestion().noLabel, buttonStyle);
		addActor(noBtn);
		noBtn.setPosition(getWidth()/2 - noBtn.getWidth() - 60, yesBtn.getY());
		noBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				helper.getQuestion().onNo();
				listener.onFinished();
			}
		});
	}

	public interface Listener {
		void onFinished();
	}
}
