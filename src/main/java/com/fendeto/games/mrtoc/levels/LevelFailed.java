/*
 * Builds the level-failed overlay at construction: a darkening backdrop, a title that slides down
 * from above the top edge, and three buttons. Done, restart and continue each fire a MessageEvent
 * with their own id (DONE, RESTART, CONTINUE), which bubbles to listeners higher in the actor
 * tree. The continue button can later be switched off with disableContinueBtn. Removing the
 * overlay from its parent disposes the backdrop texture.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendeto.MessageEvent;
import com.fendeto.games.mrtoc.AnimatedButton;
import com.fendeto.games.mrtoc.MrToc;

public class LevelFailed extends Group {

	private Image title;
	private Image bg;
	private Texture bgTex;
	
	protected static final int DONE = 1;
	protected static final int CONTINUE = 2;
	protected static final int RESTART = 3;

	private AnimatedButton aButton;
	private ImageButton continueBtn;
	private ImageButton doneBtn;
	
	public LevelFailed(float width,float height) {
		// The size is set first because every position and the backdrop size below are computed
		// from it.
		this.setSize(width, height);
		Pixmap pixmap = new Pixmap(2,2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.8f);
		pixmap.fillRectangle(0, 0, 2, 2);
		bgTex = new Texture(pixmap);
		bg = new Image(bgTex);
		bg.setSize(getWidth(), getHeight());
		pixmap.dispose();
		bg.setColor(1, 1, 1, 0.0f); // start with translucent background
		addActor(bg);
		bg.addAction(Actions.alpha(1,0.3f));
		
		title = new Image(MrToc.atlas.findRegion("level_failed"));
		title.setX((getWidth() - title.getWidth()) / 2);
		title.setY(getHeight() + 10f);
		addActor(title);
		
		title.addAction(Actions.moveTo(title.getX(), getHeight() - title.getHeight() - 50, 0.4f, Interpolation.fade));

		TextureRegionDrawable trd = new TextureRegionDrawable(MrToc.atlas.findRegion("done"));
		TextureRegionDrawable trd2 = new TextureRegionDrawable(MrToc.atlas.findRegion("done_down"));
		doneBtn = new ImageButton(trd,trd2);
		// Done and restart sit side by side at y 180, 4 px either side of the horizontal centre:
		// done starts at the centre plus 4, and restart ends at the centre minus 4.
		doneBtn.setX(getWidth() / 2 + 4);
		doneBtn.setY(180f);
		addActor(doneBtn);
		doneBtn.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				fire(new MessageEvent(DONE));
			}
		});


		trd = new TextureRegionDrawable(MrToc.atlas.findRegion("restart_btn"));
		trd2 = new TextureRegionDrawable(MrToc.atlas.findRegion("restart_btn_down"));
		ImageButton imb = new ImageButton(trd,trd2);
		imb.setY(doneBtn.getY());
		imb.setX(getWidth()/2 - imb.getWidth() - 4);
		addActor(imb);
		imb.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				fire(new MessageEvent(RESTART));
			}
		});
		
		// Continue uses a full style so it has a disabled image, which disableContinueBtn switches
		// to.
		ImageButton.ImageButtonStyle ibs = new ImageButton.ImageButtonStyle();
		ibs.disabled = new TextureRegionDrawable(MrToc.atlas.findRegion("continue_btn_disabled"));
		ibs.up = new TextureRegionDrawable(MrToc.atlas.findRegion("continue_btn"));
		ibs.down = new TextureRegionDrawable(MrToc.atlas.findRegion("continue_btn_down"));
		continueBtn = new ImageButton(ibs);
		continueBtn.setX((getWidth() - continueBtn.getWidth())/2);
		continueBtn.setY(30);
		addActor(continueBtn);
		continueBtn.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y) {
				fire(new MessageEvent(CONTINUE));
			}
		});

	}

	@Override
	protected void setParent(Group parent) {
		super.setParent(parent);
		if (parent == null)
			bgTex.dispose();
	}

	/**
	 * setDisabled changes the button's look. Making it untouchable also stops hits from reaching
	 * the ClickListener above, which fires CONTINUE without checking the disabled flag.
	 */
	public void disableContinueBtn() {
		continueBtn.setDisabled(true);
		continueBtn.setTouchable(Touchable.disabled);
	}

}
