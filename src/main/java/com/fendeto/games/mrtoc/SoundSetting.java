/*
 * Full-area overlay for toggling sound and music: a dim background that closes the overlay when
 * tapped, a centred 360x160 panel with two buttons, and an "off" mark over each button shown while
 * that channel is off. Each tap flips the setting in MrToc.data and applies it to MrToc.media. The
 * constructor applies the stored settings once so the marks and the audio match on open. The owner
 * calls dispose to free the background texture.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SoundSetting extends Group {

	private Image sOff;
	private Image mOff;
	private ImageButton sound;
	private ImageButton music;
	private Texture bgTexture;

	public SoundSetting(float width, float height) {
		setSize(width, height);
		
		// A 4x4 texture filled black at 90% alpha is stretched to full size as the dimmer; the
		// pixmap is freed once the texture has taken its pixels.
		Pixmap pixmap = new Pixmap(4, 4, Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.9f);
		pixmap.fillRectangle(0, 0, 4, 4);
		Image bg = new Image(bgTexture = new Texture(pixmap));
		addActor(bg);
		bg.setSize(width, height);
		bg.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// remove() detaches the whole overlay from its parent, since this is the group's
				// own method.
				remove();
			}
		});
		pixmap.dispose();
		
		
		// Nine-patch borders of 34 keep the panel corners unscaled when it is stretched to
		// 360x160.
		NinePatch ninePatch = new NinePatch(MrToc.atlas.findRegion("sound_setting_bg"), 34, 34, 34, 34);
		Image center = new Image(ninePatch);
		center.setSize(360, 160);
		
		Group content = new Group();
		content.setSize(center.getWidth(), center.getHeight());
		// Centres the panel; for example, a 960x540 overlay places it at x=300, y=190.
		content.setX((getWidth() - content.getWidth())/2f);
		content.setY((getHeight() - content.getHeight())/2f);
		addActor(content);
		
		content.addActor(center);
		
		
		//Sound
		sound = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("sound_setting_sound")));
		content.addActor(sound);
		sound.setX(40);
		// Top edge sits 30 below the panel top; the music button copies this y.
		sound.setY(content.getHeight() - sound.getHeight() - 30);
		sound.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(MrToc.data.isSoundOn()){
					MrToc.data.setSoundOff();
					setSound(false);
				}
				else {
					MrToc.data.setSoundOn();
					setSound(true);
				}
			}
		});		
		
		//Music
		music = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("sound_setting_music")));
		content.addActor(music);
		music.setX(content.getWidth() - music.getWidth() - 40);
		music.setY(sound.getY());
		music.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(MrToc.data.isMusicOn()){
					MrToc.data.setMusicOff();
					setMusic(false);
				}
				else {
					MrToc.data.setMusicOn();
					setMusic(true);
				}
			}
		});
		
		sOff = new Image(MrToc.atlas.findRegion("sound_setting_off"));
		// Touch is disabled so taps on the mark fall through to the button below it.
		sOff.setTouchable(Touchable.disabled);
		content.addActor(sOff);
		sOff.setPosition(sound.getX(), sound.getY() + 10);

		mOff = new Image(MrToc.atlas.findRegion("sound_setting_off"));
		mOff.setTouchable(Touchable.disabled);
		content.addActor(mOff);
		mOff.setPosition(music.getX(), music.getY() + 10);
		
		// Applying the stored settings here also pushes them into Media, not just into the marks.
		if(MrToc.data.isSoundOn()){
			setSound(true);
		} else {
			setSound(false);
		}
		
		if(MrToc.data.isMusicOn()){
			setMusic(true);
		} else {
			setMusic(false);
		}
	}
	
	
	public void dispose(){
		bgTexture.dispose();
	}

	private void setSound(boolean on){
		sOff.setVisible(!on);
		MrToc.media.setSound(on);
	}

	private void setMusic(boolean on){
		mOff.setVisible(!on);
		if(on){
			MrToc.media.setMusicOn();
		} else {
			MrToc.media.setMusicOff();
		}
	}
}
