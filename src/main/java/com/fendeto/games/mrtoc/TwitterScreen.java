/*
 * Modal overlay: a translucent dark layer covers the full given size, with a centred 500 by 300
 * panel that holds a fixed feedback message and a button. Tapping the dark layer removes the whole
 * overlay from its parent. Tapping the button fires a MessageEvent that carries OPEN_TWITTER, so a
 * listener on this group or an ancestor can react. The overlay owns one texture, which only
 * dispose() frees; remove() leaves it allocated.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendeto.MessageEvent;

public class TwitterScreen extends Group {

	/**
	 * Code carried by the MessageEvent that the button fires.
	 */
	public static final int OPEN_TWITTER = 1;
	private Texture tex;
	
	public TwitterScreen(float w, float h)
	{		
		this.setSize(w, h);
		// A tiny solid texture at 0.9 alpha is enough, because the Image stretches it to the full
		// overlay size.
		Pixmap pix = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		pix.setColor(0, 0, 0, 0.90f);
		pix.fillRectangle(0, 0, 4, 4);
		tex = new Texture(pix);
		Image img = new Image(tex);
		addActor(img);
		img.setSize(w, h);
		// clicking the dimmed background closes the screen
		img.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				TwitterScreen.this.remove();
			}
		});
		// The Texture already holds the pixel data, so the pixmap is no longer needed. The texture
		// itself lives until dispose().
		pix.dispose();
		
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("sound_setting_bg"), 34, 34, 34, 34);
		Image panelImage =  new Image(patch);
		panelImage.setSize(500, 300);		
		
		// The panel group is added after the background, so it draws on top and is hit first.
		// Touches on the panel image stop there and never reach the background listener, so they
		// do not close the overlay.
		Group g = new Group();
		g.setSize(panelImage.getWidth(), panelImage.getHeight());
		g.setX((this.getWidth() - g.getWidth()) / 2);
		g.setY((this.getHeight() - g.getHeight()) / 2);
		this.addActor(g);	
		
		g.addActor(panelImage);		
		
		TextField.TextFieldStyle s2 = new TextField.TextFieldStyle();
		s2.font = MrToc.font36;
		s2.fontColor = new Color(0x051F55FF);
				
		TextArea txt = new TextArea("We love to hear from you. Let us know your feedback, what you like to see more & we will surely get back on it \n" + 
						   "\n" +
						   ""
						   , s2);
		txt.setSize(panelImage.getWidth() - 20, panelImage.getHeight() - 20);
		txt.setPosition(10, 10);
		// Disabled so the text area takes no focus or touches. Taps on the text fall through to
		// the panel image beneath.
		txt.setTouchable(Touchable.disabled);		
		g.addActor(txt);
		
		ImageButton twitterButton = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("twitter_account")), 
				new TextureRegionDrawable(MrToc.atlas.findRegion("twitter_account_down")));
		g.addActor(twitterButton);
		twitterButton.setY(30);
		twitterButton.setX((panelImage.getWidth() - twitterButton.getWidth()) / 2);
		twitterButton.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				// fire() sends the event from this group up through its ancestors.
				TwitterScreen.this.fire(new MessageEvent(OPEN_TWITTER));
			}
		});
	}

	public void dispose()
	{
		tex.dispose();
	}
}
