/*
 * Builds the pause overlay as a group sized w by h, with a nine-patch background, a "paused"
 * title, Resume and Exit buttons, and Music and Sound toggles. The buttons do not act themselves;
 * they fire a MessageEvent carrying RESUME or EXIT from this group, so a listener on the dialog or
 * an ancestor must handle it. Each toggle reads the saved setting once at construction, then on
 * each press flips both the saved setting in MrToc.data and playback in MrToc.media. It also swaps
 * its text and color: red for ON, dark for OFF.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.MessageEvent;
import com.fendeto.games.mrtoc.MrToc;

public class PauseDialog extends Group {
	
	/**
	 * Codes carried by MessageEvent so the receiver can tell which button was pressed.
	 */
	protected static final int RESUME = 1;
	protected static final int EXIT = 2;

	public PauseDialog(float w, float h) {
		
		this.setSize(w, h);
		
		//backgound
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("pause_dialog_bg"), 40, 40, 40, 40);
		Image background = new Image(patch);
		addActor(background);
		background.setSize(w, h);
		
		//paused title
		Image paused = new Image(MrToc.atlas.findRegion("paused"));
		addActor(paused);
		// The title sits 85 units below the top edge and is centered across the dialog width.
		paused.setY(getHeight() - 85);
		paused.setX((getWidth() - paused.getWidth()) / 2);
		
		//button style
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = MrToc.font36;
		buttonStyle.fontColor = new Color(0x1f1d14ff);
		
		// resume button
		TextButton resumeButton = new TextButton("Resume", buttonStyle);
		// Resume sits in the bottom-right corner and Exit in the bottom-left, each 28 units from
		// the edges.
		resumeButton.setPosition(getWidth() - resumeButton.getWidth() - 28, 28);
		addActor(resumeButton);
		resumeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(RESUME));
			}
		});
		
		// exit button
		TextButton exitButton = new TextButton("Exit", buttonStyle);
		exitButton.setPosition(28, 28);
		addActor(exitButton);
		exitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(EXIT));
			}
		});
		
		// music label
		Label.LabelStyle musicStyle = new Label.LabelStyle();
		musicStyle.font = MrToc.font36;
		musicStyle.fontColor = new Color(0x1f1d14ff);
		Label musicLabel = new Label("Music", musicStyle);
		addActor(musicLabel);
		// The label rows use fixed coordinates that do not scale with w and h.
		musicLabel.setPosition(132, 172);
		
		// sound label
		Label soundLabel = new Label("Sound", musicStyle);
		addActor(soundLabel);
		// The Sound row sits 52 units below Music: 172 - 52 = 120.
		soundLabel.setPosition(132, musicLabel.getY() - 52);
		
		// music on/off
		Label.LabelStyle musicStatusStyle = new Label.LabelStyle();
		// Each status label gets its own style because the touch handler changes
		// getStyle().fontColor; a shared style would recolor both labels at once.
		musicStatusStyle.font = musicStyle.font;
		Label musicStatus;
		if (MrToc.data.isMusicOn()) {
			musicStatusStyle.fontColor = new Color(0xcb0707ff);
			musicStatus = new Label("ON", musicStatusStyle);
		} else {
			musicStatusStyle.fontColor = new Color(0x1f1d14ff);
			musicStatus = new Label("OFF", musicStatusStyle);
		}
		musicStatus.setPosition(289, musicLabel.getY());
		addActor(musicStatus);
		// touchDown toggles on press rather than release, and returning true claims the touch so
		// it does not reach other actors.
		musicStatus.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				// The saved setting is the source of truth for which way to flip, so the label
				// text cannot drift from what is stored.
				if (MrToc.data.isMusicOn()) {
					MrToc.data.setMusicOff();
					musicStatus.setText("OFF");
					musicStatus.getStyle().fontColor = new Color(0x1f1d14ff);
					setMusic(false);
				} else {
					setMusic(true);
					MrToc.data.setMusicOn();
					musicStatus.setText("ON");
					musicStatus.getStyle().fontColor = new Color(0xcb0707ff);
				}
				return true;
			}
		});
		
		// sound on/off
		Label.LabelStyle soundStatusStyle = new Label.LabelStyle();
		soundStatusStyle.font = musicStyle.font;
		Label soundStatus;
		if (MrToc.data.isSoundOn()) {
			soundStatusStyle.fontColor = new Color(0xcb0707ff);
			soundStatus = new Label("ON", soundStatusStyle);
		} else {
			soundStatusStyle.fontColor = new Color(0x1f1d14ff);
			soundStatus = new Label("OFF", soundStatusStyle);
		}
		soundStatus.setPosition(289, soundLabel.getY());
		addActor(soundStatus);
		soundStatus.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				if (MrToc.data.isSoundOn()) {
					MrToc.data.setSoundOff();
					soundStatus.setText("OFF");
					soundStatus.getStyle().fontColor = new Color(0x1f1d14ff);
					setSound(false);
				} else {
					setSound(true);
					MrToc.data.setSoundOn();
					soundStatus.setText("ON");
					soundStatus.getStyle().fontColor = new Color(0xcb0707ff);
				}
				return true;
			}
		});
	}
	
	/**
	 * Music uses separate on and off calls, while sound passes the flag to a single setter.
	 */
	private void setMusic(boolean state) {
		if (state) {
			MrToc.media.setMusicOn();
		} else {
			MrToc.media.setMusicOff();
		}
	}
	
	private void setSound(boolean state) {
		MrToc.media.setSound(state);
	}
}
