/*
 * Asks the player to confirm leaving and shows how many worlds remain, based on the saved last
 * level id. The constructor puts four button images into the shared atlas, and the layout is built
 * on the first resume rather than at construction. Yes and No send EXIT and BACK through call, the
 * banner opens a store page, and Back or Escape quits the app at once.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendeto.games.StageGame;

public class ExitScreen extends StageGame {
    public static final int EXIT = 1;
    public static final int BACK = 2;
    private static final int NUM_WORLDS = 35;
    private static final String BANNER_LINK = "market://details?id=com.example.blockpuzzle";

    private boolean built = false;

    /**
     * Adds regions to the shared MrToc.atlas, so that atlas must already be loaded when this
     * screen is constructed. Build looks the regions up by these same names, and the Linear filter
     * smooths them when scaled.
     */
    public ExitScreen() {
        //load images
        Texture texture = new Texture(Gdx.files.internal("images/yes_btn.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion region = new TextureRegion(texture);
        MrToc.atlas.addRegion("yes_btn", region);

        Texture texture1 = new Texture(Gdx.files.internal("images/no_btn.png"));
        texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion region1 = new TextureRegion(texture1);
        MrToc.atlas.addRegion("no_btn", region1);

        Texture texture2 = new Texture(Gdx.files.internal("images/yes_btn_down.png"));
        texture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion region2 = new TextureRegion(texture2);
        MrToc.atlas.addRegion("yes_btn_down", region2);

        Texture texture3 = new Texture(Gdx.files.internal("images/no_btn_down.png"));
        texture3.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion region3 = new TextureRegion(texture3);
        MrToc.atlas.addRegion("no_btn_down", region3);
    }

    private void build() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = MrToc.font36;
        style.fontColor = new Color(Color.WHITE);


        // The background region also comes from the shared atlas and is stretched by fillScreen.
        Image image = new Image(MrToc.atlas.findRegion("intro_bg"));
        fillScreen(image, true, false);
        addChild(image);

        int lastLevelId = MrToc.data.getLastLevelId();
        // Assumes ten levels per world. lastLevelId 47 gives lastWorld 4 and worldsLeft 35 - 4 + 1
        // = 32. The all-complete text needs worldsLeft 0, which means lastWorld 36.
        int lastWorld = lastLevelId / 10;
        int worldsLeft = NUM_WORLDS - lastWorld + 1;
        Label label;
        if(worldsLeft==1) label = new Label(worldsLeft+" World left to complete.." +
                " Do you really want to EXIT? ",style);
        else if(worldsLeft == 0) label = new Label("All Worlds Complete. Kindly update for more worlds.." +
                " Do you really want to EXIT? ",style);
        else label = new Label(" "+worldsLeft+" World's left to complete.." +
                " Do you really want to EXIT? ",style);

        // Width is fixed at 600 with wrapping on. The x value centers that width, and y puts the
        // label's top 40 px below the screen top.
        label.setWrap(true);
        label.setWidth(600);
        addChild(label);
        label.setX((getWidth() - label.getWidth()) / 2);
        label.setY(getHeight() - label.getHeight() - 40);

        ImageButton yesBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("yes_btn")),
                new TextureRegionDrawable(MrToc.atlas.findRegion("yes_btn_down")));
        ImageButton NoBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("no_btn")),
                new TextureRegionDrawable(MrToc.atlas.findRegion("no_btn_down")));

        addChild(yesBtn);

        yesBtn.setY(50);

        // Yes sits left of center and No right of center, each 60 px from the midline and 50 px
        // above the bottom.
        yesBtn.setX((getWidth() / 2 - yesBtn.getWidth()) - 60);

        yesBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                call(EXIT);
            }
        });

        addChild(NoBtn);
        NoBtn.setY(yesBtn.getY());

        NoBtn.setX((getWidth() / 2) + 60);

        NoBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                call(BACK);
            }
        });

        // The banner is centered horizontally 10 px above the No button's top and opens its link
        // through the platform's URI handler.
        Texture texture = new Texture(Gdx.files.internal("images/banner.png"));
        Image bannerImage = new Image(texture);
        addChild(bannerImage);
        centerActorX(bannerImage);
        bannerImage.setY(NoBtn.getTop() + 10);

        bannerImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI(BANNER_LINK);
            }
        });
    }

    @Override
    public void resume() {
        // The flag runs build on the first resume only, so later resumes do not stack a second set
        // of actors.
        if (!built) {
            built = true;
            build();
        }

        super.resume();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back or Escape ends the app directly instead of sending EXIT through call, and the event
        // still goes on to the superclass.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) Gdx.app.exit();
        return super.keyDown(keycode);
    }
}
