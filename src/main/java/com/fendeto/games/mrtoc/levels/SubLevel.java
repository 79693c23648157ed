/*
 * A Level variant that loads by simply initializing, hides the jewel box, starts play immediately,
 * and skips reading old data and saving results. Collecting enough coins opens the finish gate. On
 * completion it fades in a black overlay over 0.5 s, then either shows successMsg in a talk panel
 * and waits for a click or signals COMPLETED straight away. Each delayed step is routed by a tag
 * string through onDelayCall.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.games.mrtoc.MrToc;

public class SubLevel extends Level {
	// ------------------------------------------
	// #signals
	// ------------------------------------------
	public static final int COMPLETED = 1001;
	/**
	 * Message shown after completion. When it is null, the completion screen signals COMPLETED
	 * without showing any panel.
	 */
	protected String successMsg;

	@Override
	protected void loadAssets() {
		initialize();
	}

	@Override
	public void initialize() {
		System.out.println("sub level initialize");
		super.initialize();
		jewelsBox.setVisible(false);
	}

	@Override
	protected void showPreLevel() {
		// Sets state PLAY at once. The panels appear after a 1 s delay.
		delayCall("show_panels", 1f);
		state = PLAY;
	}

	@Override
	protected void heroGetCoin(Coin coin) {
		// The coin is removed and a pooled pickup effect is placed where it was. The isOpen check
		// makes only the coin that first reaches the target open the gate: with numCoinsToFinish
		// 5, the fifth coin opens it and the sixth skips the branch.
		removeCoin(coin);
		CoinPick cp = poolCoinPick.obtain();
		cp.setPosition(coin.getX(), coin.getY());

		addEntity(cp);

		numCoins++;
		coinBox.update(numCoins);
		if (numCoins >= numCoinsToFinish && !finish.isOpen()) {
			finish.setOpen();
			Gdx.app.log("Level", "finish gate opened");
		}

		MrToc.media.playSound("coin");
	}

	@Override
	protected void readOldData() {

	}

	@Override
	protected void showCompletedResult() {
		// The opaque black overlay starts at alpha 0 and fades to 1 over 0.5 s. The delayed call
		// also fires at 0.5 s, so the message or the signal follows as the fade completes.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1.0f);
		pixmap.fillRectangle(0, 0, 2, 2);

		blackTex = new Texture(pixmap);
		final Image bg = new Image(blackTex);
		bg.setSize(getWidth(), getHeight());
		pixmap.dispose();

		bg.setColor(1,1,1,0);
		addOverlayChild(bg);
		bg.addAction(Actions.alpha(1, 0.5f));

		if (successMsg != null) {
			delayCall("sublevel_show_message", 0.5f);
		} else {
			delayCall("sublevel_completed", 0.5f);
		}
	}

	private void showMessage() {
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("talk_screen_bg"), 45, 45, 45, 45);
		final Image talkBg = new Image(patch);
		talkBg.setSize(656, 430);
		addOverlayChild(talkBg);
		centerActorXY(talkBg);

		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = MrToc.font36;
		style.fontColor = new Color(0x5f6831ff);
		TextArea talkTA = new TextArea(successMsg, style);
		talkTA.setWidth(500);
		talkTA.setHeight(320);
		addOverlayChild(talkTA);
		centerActorXY(talkTA);
		talkTA.setTouchable(Touchable.disabled);

		// A click anywhere on the overlay sends COMPLETED.
		overlay.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(COMPLETED);
			}
		});
	}

	@Override
	protected void saveGameResult() {
	}

	@Override
	protected void onDelayCall(String tag) {
		// The superclass handles its own tags first. The two tags here are checked independently.
		super.onDelayCall(tag);
		if (tag.equals("sublevel_completed")) {
			call(COMPLETED);
		}
		if (tag.equals("sublevel_show_message")) {
			showMessage();
		}
	}
}
