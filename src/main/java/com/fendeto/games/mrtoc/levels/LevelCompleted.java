/*
 * Shows the end-of-level summary as a timed sequence driven by act: a fading dark backdrop, a
 * title sliding in from above, the jewel rack with previously held jewels, then newly won jewels,
 * then a coin percentage that counts up. Elapsed time picks the stage each frame, and oldState
 * makes each stage's show method run only on the frame the stage changes. After counting reaches
 * numCoins, the rack slides to make room and a done button fades in; its click fires a DONE
 * message event to listeners up the actor tree. create must be called once the group has its size
 * and before it acts, since both layout and act use what it builds.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.fendeto.MessageEvent;
import com.fendeto.games.mrtoc.AnimatedButton;
import com.fendeto.games.mrtoc.MrToc;

public class LevelCompleted extends Group {

	private Image title;

	private Image jblue;
	private Image jpurple;
	private Image jgreen;
	private Image coin;
	
	private float time;
	private int oldState;
	private int state;
	private static final int SHOW_TITLE = 1;
	private static final int SHOW_JEWELS_RACK = 2;
	private static final int SHOW_JEWELS = 3;
	private static final int SHOW_COINS = 4;
	private static final int COUNT_COINS = 5;
	private static final int FINISH = 6;
	
	private int numCoins;
	private int totalCoins;
	private float coinScore;
	private Array<Integer> oldJewels;
	private Array<Integer> newJewels;
	private Label coinLabel;
	private float countTime;
	private Group rack;
	private int curCoinCount;
	private Image bg;
	private Texture bgTex;
	
	private ImageButton doneBtn;
	protected static final int DONE = 1;
	private AnimatedButton aButton;
	
	public LevelCompleted(int numCoins,int totalCoins,Array<Integer> oldJewels,Array<Integer> newJewels) {
		this.newJewels = newJewels;
		this.oldJewels = oldJewels;
		
		this.numCoins = numCoins;
		this.totalCoins = totalCoins;
		coinScore = numCoins / (float) totalCoins;
		
		state = SHOW_TITLE;
	}
	
	public void create() {
		// A 2x2 black pixmap at 0.8 alpha becomes a stretchable backdrop; because the image alpha
		// is faded from 0 to 1 over 0.3 s, the effective darkness rises to 0.8.
		Pixmap pixmap = new Pixmap(2,2,Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.8f);
		pixmap.fillRectangle(0, 0, 2, 2);
		bgTex = new Texture(pixmap);
		bg = new Image(bgTex);
		bg.setSize(getWidth(), getHeight());
		pixmap.dispose();
		bg.setColor(1, 1, 1, 0.0f); // start with translucent background
		addActor(bg);
		bg.addAction(Actions.alpha(1,0.3f));
		
		title = new Image(MrToc.atlas.findRegion("level_completed"));
		title.setX((getWidth() - title.getWidth()) / 2);
		// The title starts 10 px above the top edge and is added to the group only in showTitle,
		// where it slides down.
		title.setY(getHeight() + 10f);
		
		// setup banner
		rack = new Group();
		Image img = new Image(MrToc.atlas.findRegion("jewels_rack2"));
		rack.addActor(img);
		rack.setSize(img.getWidth(), img.getHeight());
		rack.setPosition((getWidth() - rack.getWidth()) / 2, (getHeight() - rack.getHeight()) / 2);

		jblue = new Image(MrToc.atlas.findRegion("jewel_blue_icon2"));
		jblue.setY(56.07f + 52.5f);
		jblue.setX(77.92f + 3.65f);
		rack.addActor(jblue);
		jblue.setVisible(false);

		jgreen = new Image(MrToc.atlas.findRegion("jewel_green_icon2"));
		jgreen.setY(jblue.getY());
		jgreen.setX(jblue.getX() + jblue.getWidth() + -4.17f);
		rack.addActor(jgreen);
		jgreen.setVisible(false);

		jpurple = new Image(MrToc.atlas.findRegion("jewel_purple_icon2"));
		jpurple.setY(jblue.getY());
		jpurple.setX(jgreen.getX() + jgreen.getWidth() + -4.17f);
		rack.addActor(jpurple);
		jpurple.setVisible(false);

		coin = new Image(MrToc.atlas.findRegion("coin_label2"));
		coin.setPosition(94,65);
		rack.addActor(coin);
		coin.setVisible(false);

		Label.LabelStyle ls = new Label.LabelStyle();
		ls.font = MrToc.font36;
		ls.fontColor = new Color(0xffffffff);
			
		// The label is built with "100%" so its initial size is measured from that text, then
		// reset to "0%" and hidden until the coin stage.
		coinLabel= new Label("100%", ls);
		coinLabel.setPosition(coin.getX() + coin.getWidth()+14,58f);
		rack.addActor(coinLabel);
		
		coinLabel.setText("0%");
		coinLabel.setVisible(false);
		
		TextureRegionDrawable trd = new TextureRegionDrawable(MrToc.atlas.findRegion("done"));
		TextureRegionDrawable trd2 = new TextureRegionDrawable(MrToc.atlas.findRegion("done_down"));
		doneBtn = new ImageButton(trd,trd2);
		doneBtn.setPosition(rack.getRight() + 30,(getHeight() - doneBtn.getHeight()) / 2);
		addActor(doneBtn);
		doneBtn.setVisible(false);
		doneBtn.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				fire(new MessageEvent(DONE));
			}
		});
	}

	/**
	 * Removing the group from its parent disposes the backdrop texture, so the group should not be
	 * shown again afterwards.
	 */
	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		if (parent == null)
			bgTex.dispose();
	}
	
	private void showTitle() {
		title.addAction(Actions.moveTo(title.getX(), getHeight() - title.getHeight() - 50, 0.4f, Interpolation.fade));
		addActor(title);
	}
	
	private void showJewelsRack() {
		addActor(rack);
		// 1 = blue, 2 = green, 3 = purple
		for (int j : oldJewels) {
			if (j == Jewel.BLUE) 
				jblue.setVisible(true); 
			if (j == Jewel.GREEN)
				jgreen.setVisible(true);
			if (j == Jewel.PURPLE)
				jpurple.setVisible(true);
		}		
	}
	
	private void showNewJewels() {
		for (int j : newJewels) {
			if (j == Jewel.BLUE) 
				jblue.setVisible(true); 
			if (j == Jewel.GREEN)
				jgreen.setVisible(true);
			if (j == Jewel.PURPLE)
				jpurple.setVisible(true);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		time += delta;
		
		// Once countCoins has set FINISH this block is skipped, so elapsed time can no longer pull
		// the state back to COUNT_COINS.
		if (state != FINISH) {
			if (time < 1.0f)
				state = SHOW_TITLE;
			else if (time < 2.0f)
				state = SHOW_JEWELS_RACK;
			else if (time < 3.0f)
				state = SHOW_JEWELS;
			else if (time < 3.2)
				state = SHOW_COINS;
			else 
				state = COUNT_COINS;
		
			if (state == COUNT_COINS) {
				// Counting returns before oldState is updated, so oldState still holds SHOW_COINS
				// when FINISH arrives and finish runs exactly once on the next frame.
				countCoins(delta);
				return;
			}
		}

		if (state == oldState)
			return;

		oldState = state;

		if (state == SHOW_TITLE) {
			showTitle();
		}
		else if (state == SHOW_JEWELS_RACK) {
			showJewelsRack();
		}
		else if (state == SHOW_JEWELS) {
			showNewJewels();
		}
		else if (state == SHOW_COINS) {
			showCoins();
		}
		else if (state == FINISH) {
			finish();
		}
	}
	
	private void finish() {
		// Rack and button are centred as one row with a 10 px gap: with width 800, rack 400 and
		// button 100, w is 510, x is 145 and the button sits at 555.
		float w = rack.getWidth() + doneBtn.getWidth() + 10;
		int x = (int) ((this.getWidth() - w) / 2);
		rack.addAction(Actions.moveTo(x, rack.getY(), 1, Interpolation.fade));
		doneBtn.setColor(1,1,1,0);
		doneBtn.setVisible(true);
		doneBtn.setX(x + rack.getWidth() + 10);
		doneBtn.addAction(Actions.alpha(1,1)); 
	}

	private void countCoins(float delta) {
		countTime += delta;
		// The count rises by 100 coins per second. With numCoins 35 and totalCoins 50, after 0.2 s
		// the label shows 20/50 = 40%, and at 0.35 s it stops at 35, shows 70% and moves to
		// FINISH.
		curCoinCount = (int) (countTime * 100);
		if (curCoinCount >= numCoins) {
			curCoinCount = numCoins;
			state = FINISH;
		}
		
		int p = (int) ((float)curCoinCount / (float)totalCoins * 100);
		// Float division does not throw, so a zero totalCoins yields an infinite or NaN ratio; the
		// int cast and this clamp keep the label within 0 to 100.
		if (p > 100)
			p = 100;
		coinLabel.setText(p + "%");
	}

	private void showCoins() {
		coin.setVisible(true);
		coinLabel.setVisible(true);		
	}


}
