/*
 * Shows the title screen while its texture atlas loads in the background, then builds the menu and
 * reports the user's choice to its owner through call. The constructor starts an AssetManager
 * load. render polls it each frame and, when loading is done, publishes the atlas in MrToc.atlas,
 * adds two regions and runs init once. init lays out the title, back, settings and TwitterScreen
 * buttons and schedules named delayed calls that onDelayCall handles. These fade Play in, start
 * the music, and send CLOSED or EXIT after a black fade. Back or Escape closes an open panel
 * before exiting.
 */
package com.fendeto.games.mrtoc;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendeto.MessageListener;
import com.fendeto.games.StageGame;

public class Intro extends StageGame {
    /**
     * Message codes handed to call for whoever owns this screen.
     */
    public static final int CLOSED = 1;
    public static final int EXIT = 2;
    public static final int OPEN_TWITTER = 3;
    private static final String INTRO_LINK = "https://link.example/intro";
    private ImageButton play;
    private SoundSetting soundSetting;
    private ImageButton settingBtn;
    private ImageButton exitBtn;
    private ImageButton twitterBtn;
    private TwitterScreen twitterScreen;
    private AnimatedButton aButton;
    private AssetManager manager;
    private boolean loadAssets;
    private boolean exiting;
    private Texture playOverlay, exitOverlay;

    public Intro() {
        // Drops both static atlas references before the load starts, and System.gc only requests a
        // collection. The new atlas arrives asynchronously and is read back in render.
        MrToc.atlas = null;
        MrToc.atlas2 = null;
        System.gc();
        manager = new AssetManager();
        manager.load("images/other/pack.atlas", TextureAtlas.class);
        loadAssets = true;
    }

    @Override
    public void dispose() {
        // Disposing the AssetManager also disposes the atlas it loaded, which MrToc.atlas still
        // references.
        manager.dispose();
        if (soundSetting != null) soundSetting.dispose();
        if (twitterScreen != null) twitterScreen.dispose();
        if (playOverlay != null) playOverlay.dispose();
        if (exitOverlay != null) exitOverlay.dispose();
    }

    @Override
    public void render(float delta) {
        // update() advances loading and returns true once everything is loaded. Clearing
        // loadAssets stops the polling, so init runs exactly once.
        if (loadAssets && manager.update()) {
            MrToc.atlas = manager.get("images/other/pack.atlas", TextureAtlas.class);
            loadAssets = false;
            //load intro button
            Texture texture1 = new Texture(Gdx.files.internal("images/more.png"));
            texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            TextureRegion region1 = new TextureRegion(texture1);
            // Extra regions are added to the freshly loaded atlas before init builds anything.
            MrToc.atlas.addRegion("intro_btn", region1);

            //load intro button down
            Texture texture2 = new Texture(Gdx.files.internal("images/more_down.png"));
            texture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            TextureRegion region2 = new TextureRegion(texture2);
            MrToc.atlas.addRegion("intro_btn_down", region2);

            init();
        }

        super.render(delta);
    }

    public void init() {
        //add background
        Image background = new Image(MrToc.atlas.findRegion("intro_bg"));
        fillScreen(background, true, false);
        addChild(background);

        //add title
        Image title = new Image(MrToc.atlas.findRegion("title"));
        centerActorX(title);
        addChild(title);
        // The title starts 10 px above the top edge and bounces down over 0.5 s to rest flush with
        // it.
        title.setY(getHeight() + 10);
        title.addAction(moveTo(title.getX(), getHeight() - title.getHeight(), 0.5f, Interpolation.bounceOut));

        //play button
        TextureRegionDrawable playRegionUp = new TextureRegionDrawable(MrToc.atlas.findRegion("play"));
        TextureRegionDrawable playRegionDown = new TextureRegionDrawable(MrToc.atlas.findRegion("play_down"));
        // Play is created here but only added to the stage by the delayed show_play_btn call.
        play = new ImageButton(playRegionUp, playRegionDown);
        centerActorX(play);
        play.setY(60);

        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onPlayClicked();
                // Removing the listener inside its own click makes Play respond once, so the fade
                // and CLOSED cannot be started twice.
                play.removeListener(this);
            }
        });

        exitBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("back_btn")),
                new TextureRegionDrawable(MrToc.atlas.findRegion("back_btn_down")));
        addChild(exitBtn);
        exitBtn.setPosition(6, getHeight() - exitBtn.getHeight() - 6);

        exitBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onExit();
            }
        });

        // The settings panel is created centered but not added. The settings button toggles it by
        // checking whether it has a parent.
        soundSetting = new SoundSetting(getWidth(), getHeight());
        centerActorY(soundSetting);
        centerActorX(soundSetting, true);

        settingBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("settings")),
                new TextureRegionDrawable(MrToc.atlas.findRegion("settings_down")));
        addChild(settingBtn);
        settingBtn.setPosition(getWidth() - settingBtn.getWidth() - 6, exitBtn.getY());

        settingBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (soundSetting.getParent() == null) addChild(soundSetting);
                else removeChild(soundSetting);
            }
        });

        twitterBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("twitter")),
                new TextureRegionDrawable(MrToc.atlas.findRegion("twitter_down")));
        twitterBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addChild(twitterScreen);
            }
        });

        // Created after the button's listener, which reads the field only on click. Its
        // OPEN_TWITTER message is forwarded as this screen's own OPEN_TWITTER code.
        twitterScreen = new TwitterScreen(getWidth(), getHeight());
        twitterScreen.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor target) {
                if (message == TwitterScreen.OPEN_TWITTER) {
                    call(OPEN_TWITTER);
                }
            }
        });

        addChild(twitterBtn);
        centerActorX(twitterBtn);
        // Places the button 20 px below the bottom of the title's resting position.
        twitterBtn.setY(getHeight() - title.getHeight() - twitterBtn.getHeight() - 20);

        MrToc.media.playSound("clink");
        // Timeline from init: Play fades in at 0.6 s, and the music starts 0.6 s after that.
        delayCall("show_play_btn", 0.6f);

        // Ads are attached to the stage root at 40, 40 only when coinAdsLoaded is set.
        if (MrToc.coinAdsLoaded) MrToc.addCoinAds(stage.getRoot(), 40, 40);
    }

    @Override
    protected void onDelayCall(String name) {
        if (name.equals("show_play_btn")) {
            addChild(play);
            // Play starts fully transparent and fades to opaque over 0.3 s.
            play.setColor(1, 1, 1, 0);
            play.addAction(alpha(1, 0.3f));
            MrToc.media.playSound("clink2");

            //play intro music
            delayCall("play_music", 0.6f);
        } else if (name.equals("play_clicked")) {
            call(CLOSED);
        } else if (name.equals("play_music")) {
            MrToc.media.playMusic("intro", true);
        } else if (name.equals("exit")) {
            call(EXIT);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Closes the settings panel first, then the TwitterScreen panel, and exits only when
        // neither is shown. The key still reaches the superclass.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            if (soundSetting != null && soundSetting.getParent() != null) removeChild(soundSetting);
            else if (twitterScreen != null && twitterScreen.getParent() != null) removeChild(twitterScreen);
            else onExit();
        }
        return super.keyDown(keycode);
    }

    private void onPlayClicked() {
        //black overlay
        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 1);
        pixmap.fillRectangle(0, 0, 2, 2);
        Image image = new Image(playOverlay = new Texture(pixmap));
        image.setSize(getWidth(), getHeight());
        pixmap.dispose();
        image.setColor(1, 1, 1, 0);
        addChild(image);
        // The 0.5 s fade matches the play_clicked delay, so CLOSED fires just as the screen turns
        // black.
        image.addAction(alpha(1, 0.5f));

        delayCall("play_clicked", 0.5f);
        MrToc.media.playSound("click");
    }

    private void onExit() {
        // EXIT fires once the 0.5 s overlay fade below has finished, for the first press only.
        if (exiting) return;
        exiting = true;
        delayCall("exit", 0.5f);

        //black overlay
        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 1);
        pixmap.fillRectangle(0, 0, 2, 2);
        Image image = new Image(exitOverlay = new Texture(pixmap));
        image.setSize(getWidth(), getHeight());
        pixmap.dispose();
        image.setColor(1, 1, 1, 0);
        addOverlayChild(image);
        image.addAction(alpha(1, 0.5f));
    }
}
