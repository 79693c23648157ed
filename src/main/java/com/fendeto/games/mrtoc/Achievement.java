/*
 * Builds a collapsible achievement panel: a background, a pair of toggle buttons, a list of the
 * hero's abilities, and jewel and coin figures read from MrToc.data. The open and close buttons
 * sit at the same spot. setOpen and setClose swap which one is visible and track isOpen, so a
 * click on the visible button flips the state, fires a MessageEvent with OPEN or CLOSE, and plays
 * a click sound. The constructor lays out the background and buttons first, then create places the
 * rest relative to the background.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendeto.MessageEvent;

public class Achievement extends Group{

	/**
	 * Message codes carried by the MessageEvent fired when the panel is opened or closed.
	 */
	public static final int OPEN=1;
	public static final int CLOSE=2;
	private ImageButton buttonOpen,buttonClose;
	private boolean isOpen;
	private Image bg;
	private int numJewels;
	
	public Achievement(float width, int numJewels){
		this.numJewels = numJewels;
		bg = new Image(MrToc.atlas.findRegion("achievement_bg"));
		// The background hangs 32 units below the group's origin, so the group height covers only
		// the part above it; a 300-high background gives a group 268 high, with the image spanning
		// y -32 to 268.
		bg.setY(-32);
		setSize(width, bg.getHeight()+bg.getY());
		bg.setX((getWidth()-bg.getWidth())/2);
		addActor(bg);
		
		TextureRegionDrawable tr1 = new TextureRegionDrawable(MrToc.atlas.findRegion("achievement_btn"));
		TextureRegionDrawable tr2 = new TextureRegionDrawable(MrToc.atlas.findRegion("achievement_btn_down"));
		buttonOpen = new ImageButton(tr1,tr2);
		buttonOpen.setX((getWidth()-buttonOpen.getWidth())/2);
		buttonOpen.setY(200);
		addActor(buttonOpen);
		
		buttonOpen.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks that would not change the state are ignored, so OPEN fires only on a real
				// transition.
				if(isOpen==false){
					setOpen();
					fire(new MessageEvent(OPEN));
					MrToc.media.playSound("click");
				}
				
			}
		});
		
		// The close button reuses the open button's images flipped vertically, copied into new
		// TextureRegions so the atlas regions used by the open button stay unflipped.
		TextureRegion tmp;
		tmp = new TextureRegion(MrToc.atlas.findRegion("achievement_btn"));
		tmp.flip(false, true);
		tr1 = new TextureRegionDrawable(tmp);
		
		tmp = new TextureRegion(MrToc.atlas.findRegion("achievement_btn_down"));
		tmp.flip(false, true);
		tr2 = new TextureRegionDrawable(tmp);
		
		buttonClose = new ImageButton(tr1,tr2);
		buttonClose.setX((getWidth()-buttonClose.getWidth())/2);
		// Same position as the open button; setOpen and setClose keep only one of the two visible.
		buttonClose.setY(200);
		addActor(buttonClose);
		
		buttonClose.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(isOpen==true){
					setClose();
					fire(new MessageEvent(CLOSE));
					MrToc.media.playSound("click");
				}
			}
		});
		
		// Starts closed, so the open button shows and the close button is hidden.
		setClose();
		
		// Must run after bg and numJewels are set, because every element it adds is positioned
		// from bg and the jewel count comes from numJewels.
		create();
	}
	private void create(){
		
		Image itemIcon = new Image(MrToc.atlas.findRegion("hero_icon"));
		addActor(itemIcon);
		itemIcon.setPosition(bg.getX()+53, bg.getY()+130);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = MrToc.font24;
		labelStyle.fontColor = new Color(976692991);
		Label tmp = new Label("Abilities ",labelStyle);
		addActor(tmp);
		tmp.setX(itemIcon.getRight()+20);
		tmp.setY(itemIcon.getTop()-tmp.getHeight());
		
		boolean canSwim = MrToc.data.isHeroCanSwim();
		boolean canWallJump = MrToc.data.isHeroCanWallKick();
		boolean canFly = MrToc.data.isHeroCanFly();
		
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = MrToc.font24;
		style.fontColor = new Color(976692991);
		
		TextArea noteText = new TextArea("",style);
		noteText.setSize(200, 110);
		// With touch disabled, the text area only displays text and cannot take focus or edits.
		noteText.setTouchable(Touchable.disabled);
		addActor(noteText);
		noteText.setX(tmp.getX());
		noteText.setY(tmp.getY()-noteText.getHeight()-10);
		
		// Each ability appends a line to the text already there; with swim and fly only, it ends
		// as a Swim line then a Fly line, and with no abilities it reads NONE.
		if(canSwim==false&&canWallJump==false&&canFly==false){
			noteText.setText("NONE");
		}else{
			if(canSwim)noteText.setText("- Swim\n");
			if(canWallJump)noteText.setText(noteText.getText()+"- walljump\n");
			if(canFly)noteText.setText(noteText.getText()+"- Fly\n");
		}
		
		
		float abilitiesY = tmp.getY();
		tmp = new Label("Achievement",labelStyle);
		addActor(tmp);
		// Sits on the Abilities label's row, with its left edge at the panel's horizontal center.
		tmp.setPosition(getWidth()/2, abilitiesY);
		
		itemIcon = new Image(MrToc.atlas.findRegion("jewel_blue_icon3"));
		addActor(itemIcon);
		itemIcon.setY(tmp.getY()-itemIcon.getHeight()-10);
		itemIcon.setX(tmp.getX());
		
		Image icon = new Image(MrToc.atlas.findRegion("coin_label3"));
		addActor(icon);
		// The coin icon sits 40 units under the jewel icon and 6 to its right; each value label is
		// placed 40 right of the jewel icon and 3 below its icon's y.
		icon.setY(itemIcon.getY()-40);
		icon.setX(itemIcon.getX()+6);
		
		
		Label label = new Label(numJewels+"",labelStyle);
		addActor(label);
		label.setPosition(itemIcon.getX()+40, itemIcon.getY()-3);
		
		Label pctLabel = new Label(MrToc.data.coinPct+"%",labelStyle);
		addActor(pctLabel);
		pctLabel.setPosition(label.getX(), icon.getY()-3);
		
	}
	
	/**
	 * Only swaps button visibility and the flag; no event is fired from here.
	 */
	public void setOpen(){
		buttonClose.setVisible(true);
		buttonOpen.setVisible(false);
		isOpen = true;
	}
	public void setClose(){
		buttonClose.setVisible(false);
		buttonOpen.setVisible(true);
		isOpen = false;
	}
	
}
