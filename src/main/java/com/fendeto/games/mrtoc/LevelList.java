/*
 * Builds the level-selection screen as a row of horizontally paged episodes, each with a
 * full-screen background, a title image and a 2×3 grid of level icons. The constructor queues two
 * texture atlases on an AssetManager, and render polls it every frame. Once loading finishes,
 * render adds the extra title and background regions into MrToc.atlas and calls init, which builds
 * the pages, the buttons and the achievement panel. Paging slides one shared container and
 * cross-fades the per-episode backgrounds and titles. Level picks, share, market and back requests
 * go out through call with the integer codes declared on the class.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.fendeto.MessageListener;
import com.fendeto.games.ActorClip;
import com.fendeto.games.Clip;
import com.fendeto.games.StageGame;
import com.fendeto.games.mrtoc.levels.Helper;
import com.fendeto.games.mrtoc.levels.Helper.Conversation;
import com.fendeto.games.mrtoc.levels.HelperKungfu;
import com.fendeto.games.mrtoc.levels.TalkScreen;

import java.util.HashMap;
import java.util.Map;

public class LevelList extends StageGame {
	
	/**
	 * Message codes passed to call. LEVEL_SELECTED is sent after a level icon's fade finishes, and
	 * the chosen id is then available from getSelectedLevel.
	 */
	public static final int LEVEL_SELECTED = 1;
	public static final int BACK = 2;
	public static final int SHARE_BTN = 3;
	public static final int GO_TO_MARKET = 4;
	
	/**
	 * Static, so the page last shown is kept across LevelList instances and init reopens it with
	 * gotoEpisode. It starts at 1 because episode keys are 1-based.
	 */
	private static int curShowedEps = 1; //keep showed episode
	
	private Image bg;
	private int numEpisodes;
	/**
	 * Keyed by 1-based episode number, as are epsTitles. The extra page from createUC has a
	 * background entry but no title entry, which is why gotoEpisode checks titles for null.
	 */
	private Map<Integer, Image> epsBgs = new HashMap<Integer, Image>();
	private Map<Integer, Image> epsTitles = new HashMap<Integer, Image>();
	private Group container;
	private ImageButton nextEps;
	private ImageButton prevEps;
	private Achievement achievement;
	private ImageButton shareBtn;
	/**
	 * Icons across all episodes in creation order (episode 1 levels 1..6, then episode 2, and so
	 * on). init's unlock loop relies on this order.
	 */
	private Array<LevelIcon> icons;
	private ImageButton exitBtn;
	private TalkScreen talkScreen;
	private AnimatedButton aButton;
	/**
	 * True while the achievement panel is raised. Icon clicks and the back key then close the
	 * panel instead of acting.
	 */
	private boolean achievementShowed;
	private AssetManager manager;
	private int selectedLevel;
	/**
	 * Set by the constructor and cleared once the atlases are ready, so render calls init exactly
	 * once.
	 */
	private boolean loadAssets;
	/**
	 * Every full-screen fade texture made by selectLevel and backToIntro is kept here so that
	 * dispose can release it.
	 */
	private Array<Texture> fades = new Array<Texture>();
	
	public LevelList() {
		MrToc.atlas = null;
		MrToc.atlas2 = null;
		// Both shared atlas references are cleared before a collection is requested, so the
		// previous screen's atlases are no longer reachable before the new ones are loaded.
		System.gc();
		
		// Only queues the loads here. The actual loading happens incrementally in render through
		// manager.update.
		manager = new AssetManager();
    manager.load("images/other/pack.atlas", TextureAtlas.class);
    manager.load("images/both/pack.atlas", TextureAtlas.class);
    loadAssets = true;
	}

	@Override
	public void dispose() {
		// Disposing the manager releases the two atlases it loaded, and the loop releases the fade
		// textures.
		manager.dispose();
		for (Texture fade : fades) fade.dispose();
	}
	
	@Override
	public void render(float dt) {
  	  // manager.update returns false until every queued asset is loaded, so nothing below runs
  	  // until a later frame reports completion.
  	  if (loadAssets) {
  		  if (manager.update()) {
  			  
  			//done loading, get the images!
          	MrToc.atlas = manager.get("images/other/pack.atlas", TextureAtlas.class);
          	MrToc.atlas2 = manager.get("images/both/pack.atlas", TextureAtlas.class);
          	
          	// Each standalone PNG becomes a linearly filtered texture and is added to MrToc.atlas
          	// under a region name. init looks images up by those names with findRegion. Titles for
          	// episodes 1 to 3 are not added here, so they must already exist in the loaded atlas.
          	Texture texture = new Texture(Gdx.files.internal("images/level_select_bg.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		TextureRegion region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("level_select_bg", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode4_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode4_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode5_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode5_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode6_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode6_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode7_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode7_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode8_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode8_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode9_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode9_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode10_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode10_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode11_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode11_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode12_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode12_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode13_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode13_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode14_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode14_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode15_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode15_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode15_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode15_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode16_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode16_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode17_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode17_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode18_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode18_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode19_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode19_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode20_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode20_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode21_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode21_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode22_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode22_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode23_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode23_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode24_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode24_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode25_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode25_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode26_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode26_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode27_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode27_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode28_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode28_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode29_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode29_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode30_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode30_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode31_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode31_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode32_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode32_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode33_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode33_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode34_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode34_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/episode35_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode35_title", region);
    		texture = new Texture(Gdx.files.internal("images/episode36_title.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("episode36_title", region);
    		
    		texture = new Texture(Gdx.files.internal("images/level_select_bg.png"));
    		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    		region = new TextureRegion(texture);
    		MrToc.atlas.addRegion("level_select_bg", region);
    		
    		// Clearing the flag before init keeps the next frame from rebuilding the screen.
    		loadAssets = false;
    		init();
  		  }
      }
  	  // Runs every frame, both while loading and after, so the stage still updates and draws
  	  // during loading.
  	  super.render(dt);
	}
	
	/**
	 * Must run only after MrToc.atlas holds every region named below. render guarantees this by
	 * calling it when loading completes. The container is created first because createEpisode adds
	 * icons to it.
	 */
	public void init() {
		container = new Group();
		icons = new Array<LevelIcon>();
		// Only the first call's return value is kept. It is the summed width of one icon row, and
		// it is used below to place the arrow buttons, on the assumption that every page's grid is
		// equally wide.
		float epsWidth = createEpisode(1, new Image (MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode1_title")));
		createEpisode(2, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode2_title")));
		createEpisode(3, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode3_title")));
		createEpisode(4, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode4_title")));
		createEpisode(5, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode5_title")));
		createEpisode(6, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode6_title")));
		createEpisode(7, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode7_title")));
		createEpisode(8, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode8_title")));
		createEpisode(9, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode9_title")));
		createEpisode(10, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode10_title")));
		createEpisode(11, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode11_title")));
		createEpisode(12, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode12_title")));
		createEpisode(13, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode13_title")));
		createEpisode(14, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode14_title")));
		createEpisode(15, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode15_title")));
		createEpisode(16, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode16_title")));
		createEpisode(17, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode17_title")));
		createEpisode(18, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode18_title")));
		createEpisode(19, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode19_title")));
		createEpisode(20, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode20_title")));
		createEpisode(21, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode21_title")));
		createEpisode(22, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode22_title")));
		createEpisode(23, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode23_title")));
		createEpisode(24, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode24_title")));
		createEpisode(25, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode25_title")));
		createEpisode(26, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode26_title")));
		createEpisode(27, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode27_title")));
		createEpisode(28, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode28_title")));
		createEpisode(29, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode29_title")));
		createEpisode(30, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode30_title")));
		createEpisode(31, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode31_title")));
		createEpisode(32, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode32_title")));
		createEpisode(33, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode33_title")));
		createEpisode(34, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode34_title")));
		createEpisode(35, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode35_title")));
		createEpisode(36, new Image(MrToc.atlas.findRegion("level_select_bg")), new Image(MrToc.atlas.findRegion("episode36_title")));
		
		// The extra page is appended only from the second session on. Its number is one past the
		// last real episode, and it increments numEpisodes so the next arrow hides on it.
		if (MrToc.data.getNumSession() >= 2) {
			createUC(numEpisodes + 1);
		}
		addChild(container);
		//check current progression
		int total = 0;
		int numIcons = 0;
		// Walks icons in play order and unlocks each one up to and including the first level whose
		// coin value is 0, then stops. Only levels with coins count toward the average. Example:
		// coins 80, 60, 0 unlock three icons, with numIcons 2, total 140 and coinPct 70.
		for (LevelIcon icon : icons) {
			int coin = MrToc.data.getCoinPerc(icon.getLevelId());
			icon.setUnlock();
			if (coin == 0) {
				break;
			} else {
				numIcons += 1;
				total += coin;
			}
		}
		
		MrToc.data.coinPct = (int) ((float)total / numIcons);
		achievement = new Achievement(getWidth(), MrToc.data.getNumJewels()); 
		addChild(achievement);
		// The panel starts lowered off-screen without animation, and its own OPEN/CLOSE messages
		// drive the animated show and hide.
		hideAchievement(false);
		achievement.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(int what, Actor source) {
				if (what == Achievement.OPEN) {
					showAchievement(true);
				} else if (what == Achievement.CLOSE) {
					hideAchievement(true);
				}
			}
		});
		
		shareBtn = new ImageButton(
				new TextureRegionDrawable(MrToc.atlas.findRegion("share_btn")), 
				new TextureRegionDrawable(MrToc.atlas.findRegion("share_btn_down")));
		addChild(shareBtn);
		// Anchored to the top-right corner with a 6-unit margin, mirroring the back button at the
		// top-left.
		shareBtn.setPosition(getWidth() - shareBtn.getWidth() - 6, getHeight() - shareBtn.getHeight() - 6);
		shareBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(SHARE_BTN);
			}
		});
		
		exitBtn = new ImageButton(
				new TextureRegionDrawable(MrToc.atlas.findRegion("back_btn")),
				new TextureRegionDrawable(MrToc.atlas.findRegion("back_btn_down")));
		addChild(exitBtn);
		exitBtn.setPosition(6, getHeight() - exitBtn.getHeight() - 6);
		exitBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backToIntro();
			}
		});
		
		TextureRegionDrawable region = new TextureRegionDrawable(
				MrToc.atlas.findRegion("next_eps_btn"));
		TextureRegionDrawable regionDown = new TextureRegionDrawable(
				MrToc.atlas.findRegion("next_eps_btn_down"));
		nextEps = new ImageButton(region, regionDown);
		addChild(nextEps);
		centerActorY(nextEps);
		// rest is half of each side margin around the grid. Example: width 800 and grid width 600
		// give margins of 100 and rest 50, so the next arrow is centred at x 750 and the previous
		// arrow at x 50.
		float rest = getWidth() - epsWidth;
		rest /= 4;
		nextEps.setX(getWidth() - rest - nextEps.getWidth() / 2);
		nextEps.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gotoEpisode(curShowedEps + 1, true);
			}
		});
		
		//prev
		TextureRegion reg = new TextureRegion(MrToc.atlas.findRegion("next_eps_btn"));
		// The previous-episode arrow reuses the next-arrow artwork flipped horizontally. New
		// TextureRegion copies are flipped so the next button's regions are left as they are.
		reg.flip(true, false);
		TextureRegion regDown = new TextureRegion(MrToc.atlas.findRegion("next_eps_btn_down"));
		regDown.flip(true, false);
		prevEps = new ImageButton(new TextureRegionDrawable(reg), new TextureRegionDrawable(regDown));
		centerActorY(prevEps);
		prevEps.setX(rest - prevEps.getWidth() / 2);
		addChild(prevEps);
		prevEps.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gotoEpisode(curShowedEps - 1, true);
			}
		});
		
		// The non-animated overload is used because nothing is on screen yet to fade from. It also
		// sets each page's alpha and arrow visibility for the remembered episode.
		gotoEpisode(curShowedEps);
		// In debug mode every icon is unlocked regardless of saved progress.
		if (MrToc.debugMode) {
			unlockAll();
		}
		if (MrToc.coinAdsLoaded) {
			MrToc.addCoinAds(stage.getRoot(), 40, 30);
		}
	}
	
	/**
	 * Adds an extra page numbered episode, with a background but no title. Tapping its animation
	 * opens a conversation overlay.
	 */
	private void createUC(int episode) {
		Image ucBg = new Image(MrToc.atlas.findRegion("uc_bg"));
		addChild(ucBg);
		// The page background starts fully transparent, like the episode backgrounds, and only
		// becomes visible when gotoEpisode fades it in.
		fillScreen(ucBg, true, false);
		ucBg.setColor(11, 1, 1, 0);
		epsBgs.put(episode, ucBg);
		Image img = new Image(MrToc.atlas.findRegion("uc"));
		container.addActor(img);
		// Placed on this page's slot in the container, at width × (episode − 1), and centred
		// horizontally within that slot.
		img.setX((getWidth() * (episode - 1)) + (getWidth() - img.getWidth()) / 2);
		img.setY(0);
		Clip clip = new Clip(MrToc.atlas.findRegion("other"), 100, 100);
		clip.setFPS(12);
		ActorClip actor = new ActorClip(clip);
		clip.playFrames(new int[] {1, 2, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, true);
		clip.align = 2;
		container.addActor(actor);
		actor.setX(img.getX() + 178 - 32);
		actor.setY(373);
		actor.setSize(100, 100);
		
		// The helper and its conversation are built once, while each tap on the animated actor
		// creates a fresh TalkScreen overlay that removes itself through hideConv when the talk
		// ends.
		final Helper helper = new HelperKungfu();
		helper.setConversation(setupConversation());
		helper.setListener(new Helper.Question("Do you want to do it now??", "Sure", "later") {
			@Override
			public void onYes() {
				// Answering yes sends GO_TO_MARKET through call, and answering no does nothing.
				call(GO_TO_MARKET);
			}

			@Override
			public void onNo() {
				
			}
		});
		actor.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				talkScreen = new TalkScreen(helper, getWidth(), getHeight(), new TalkScreen.Listener() {
					@Override
					public void onFinished() {
						hideConv();
					}
				});
				addOverlayChild(talkScreen);
			}
		});
		// The page counts as an episode, so gotoEpisode hides the next arrow here and not on the
		// last real episode.
		numEpisodes++;
	}
	
	private void hideConv() {
		removeOverlayChild(talkScreen);
	}
	
	private Array<Conversation> setupConversation() {
		Array<Conversation> array = new Array<Conversation>();
		array.add(new Conversation(true, "What's happening here?"));
		array.add(new Conversation(false, "This episode is still under constructing"));
		array.add(new Conversation(false, "Do you know, that they need your help to speed up the construction"));
		array.add(new Conversation(true, "Really?? so how I can help them?"));
		array.add(new Conversation(false, "Rate the game or write a review"));
		return array;
	}
	
	private void gotoEpisode(int eps) {
		gotoEpisode(eps, false);
	}
	
	/**
	 * Every page sits at x = width × (eps − 1) inside the container, so moving the container to
	 * width × (1 − eps) brings page eps to the screen origin. Example: width 800 and eps 3 give
	 * endX −1600. The outgoing page's background and title fade to alpha 0 and the new ones to 1,
	 * either at once or over 0.4 seconds. No range check is made on eps, and the callers rely on
	 * the arrow buttons being hidden at either end.
	 */
	private void gotoEpisode(int eps, boolean smoothly) {
		Image bg = epsBgs.get(eps);
		Image title = epsTitles.get(eps);
		Image lastBg = null;
		Image lastTitle = null;
		// Read before curShowedEps is overwritten at the end, so the page being left can be faded
		// out.
		if (curShowedEps != 0) {
			lastBg = epsBgs.get(curShowedEps);
			lastTitle = epsTitles.get(curShowedEps);
		}
		float endX = getWidth() * (1 - eps);
		if (!smoothly) {
			if (lastBg != null)
				lastBg.setColor(1, 1, 1, 0);
			// Called without a smooth transition, so it is the initial-display path. Setting the
			// new page's alpha directly avoids a visible fade on entry.
			bg.setColor(1, 1, 1, 1);
			if (lastTitle != null)
				lastTitle.setColor(1, 1, 1, 0);
			if (title != null)
				title.setColor(1, 1, 1, 1);
			container.setX(endX);
		} else {
			lastBg.addAction(Actions.alpha(0, 0.4f));
			bg.addAction(Actions.alpha(1, 0.4f));
			if (lastTitle != null)
				lastTitle.addAction(Actions.alpha(0, 0.4f));
			if (title != null)
				title.addAction(Actions.alpha(1, 0.4f));
			// Interpolation.fade eases the slide in and out over the same 0.4 seconds as the alpha
			// fades, so the motion and the cross-fade finish together.
			container.addAction(Actions.moveTo(endX, container.getY(), 0.4f, Interpolation.fade));
		}
		// Both arrows are reset to visible first, then hidden at the ends. This covers a single
		// page, where both become hidden.
		prevEps.setVisible(true);
		nextEps.setVisible(true);
		if (eps == 1) {
			prevEps.setVisible(false);
		}
		if (eps == numEpisodes) {
			nextEps.setVisible(false);
		}
		// The static is updated last, after the old page's images have been looked up.
		curShowedEps = eps;
	}
	
	private void unlockAll() {
		for (LevelIcon icon : icons) {
			icon.setUnlock();
		}
	}
	
	private void showAchievement(boolean smoothly) {
		achievementShowed = true;
		if (smoothly) {
			achievement.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.fade));
		} else {
			achievement.setY(0);
		}
		achievement.setOpen();
	}
	
	/**
	 * y 0 is the raised position and −225 is the lowered one. The flag changes immediately, even
	 * when the movement is animated.
	 */
	private void hideAchievement(boolean smoothly) {
		achievementShowed = false;
		if (smoothly) {
			achievement.addAction(Actions.moveTo(0, -225, 0.5f, Interpolation.fade));
		} else {
			achievement.setY(-225);
		}
		achievement.setClose();
	}
	
	public int getSelectedLevel() {
		return selectedLevel;
	}
	
	private float createEpisode(int episode, Image background, Image title) {
		return createEpisode(episode, background, title, null);
	}
	
	/**
	 * Adds the page background and title to the stage, not to the container, so they stay fixed
	 * while the container slides. It then lays out six LevelIcons in two rows of three on this
	 * page's slot and returns the width of the first row. When bgName is given, each level id is
	 * also mapped to that background name in MrToc.worldBgs.
	 */
	private float createEpisode(int episode, Image background, Image title, String bgName) {
		addChild(background);
		fillScreen(background, true, false);
		background.setColor(11, 1, 1, 0);
		// The background is pinned to the top edge, and its alpha starts at 0 so only the page
		// chosen by gotoEpisode shows.
		background.setY(getHeight() - background.getHeight());
		
		addChild(title);
		centerActorX(title);
		title.setY(getHeight() - title.getHeight());
		title.setColor(1, 1, 1, 0);
		
		//remember bg and title
		epsBgs.put(episode, background);
		epsTitles.put(episode, title);
		// numEpisodes ends up equal to the highest episode number created, which gotoEpisode uses
		// to hide the next arrow.
		numEpisodes++;
		
		//create level icons
		int index = 1;
		float firstW = 0;
		float w = 0;
		float h = 0;
		// Horizontal start of this episode's slot in the container. Example: width 800 and episode
		// 3 give x 1600.
		float x = getWidth() * (episode - 1);
		Array<LevelIcon> row = new Array<LevelIcon>();
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				if (bgName != null) {
					// The level id is built by concatenating digits, not by arithmetic. Example:
					// episode 12 and index 3 give "123", which parses to 123.
					int lvId = Integer.parseInt("" + episode + index);
					MrToc.worldBgs.put(lvId, bgName);
				}
				LevelIcon icon = new LevelIcon(episode, index, getWidth());
				container.addActor(icon);
				// With a banner loaded, the grid starts 60 units lower and the rows overlap by 20
				// units. Otherwise the rows are stacked flush from the top edge.
				if (MrToc.bannerLoaded) {
					icon.setPosition(j * icon.getWidth(), getHeight() - (i * (icon.getHeight() - 20)) - icon.getHeight() - 60);
				} else {
					icon.setPosition(j * icon.getWidth() , getHeight() - (i * icon.getHeight()) - icon.getHeight());
				}
				icon.moveBy(x, 0);
				icons.add(icon);
				row.add(icon);
				icon.addListener(onIconClick);
				index++;
				// The first icon's size is taken as the size of every cell, and the first row's
				// widths are summed for the return value.
				if (w == 0) {
					w = icon.getWidth();
					h = icon.getHeight();
				}
				if (i == 0) {
					firstW += w;
				}
			}
		}
		// w and h are reused as offsets that centre the 3×2 grid, with h pushed 30 units further
		// down. Example: width 800, height 480 and 200×150 icons give w 100 and h (480 − 300) / 2
		// + 30 = 120.
		w = (getWidth() - w * 3) / 2;
		h = (getHeight() - h * 2) / 2 + 30;
		for (LevelIcon icon : row) {
			icon.moveBy(w, -h);
		}
		return firstW;
	}
	
	/**
	 * Records the id, then fades a full-screen black image in over 0.5 seconds. The delayed
	 * "level_selected" tag fires after the same 0.5 seconds, so LEVEL_SELECTED is sent once the
	 * screen is black.
	 */
	private void selectLevel(int lvId) {
		selectedLevel = lvId;
		delayCall("level_selected", 0.5f);
		// A 2×2 opaque black pixmap is enough because the image is stretched to the whole screen.
		// It is turned into a texture kept in fades.
		Pixmap pixmap = new Pixmap(2, 2, Format.RGBA8888);
		pixmap.setColor(0,0,0,1);
		pixmap.fillRectangle(0, 0, 2, 2);
		fades.add(new Texture(pixmap));
		Image img = new Image(fades.peek());
		img.setSize(getWidth(), getHeight());
		addChild(img);
		img.setColor(1, 1, 1, 0);
		img.addAction(Actions.alpha(1, 0.5f));
		// The pixmap is disposed only after the Texture has been built from it. The texture itself
		// lives on until dispose.
		pixmap.dispose();
	}
	
	/**
	 * Receives the tags scheduled with delayCall in selectLevel and backToIntro. Any other tag is
	 * ignored.
	 */
	@Override
	protected void onDelayCall(String type) {
		if (type.equals("level_selected")) {
			call(LEVEL_SELECTED);
		} else if (type.equals("exit")) {
			backToIntro2();
		}
	}
	
	/**
	 * A single listener is shared by every icon. The event target is cast to LevelIcon to get the
	 * level clicked.
	 */
	private ClickListener onIconClick = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// A click while the achievement panel is up only closes the panel. The click sound
			// plays in either case.
			if (achievementShowed) {
				hideAchievement(true);
			} else {
				selectLevel(((LevelIcon) event.getTarget()).getLevelId());
			}
			MrToc.media.playSound("click");
		}
	};

	/**
	 * The Android back key and Escape are handled alike and consumed. The first press closes the
	 * achievement panel if it is open, and otherwise starts the exit fade. All other keys go to
	 * the superclass.
	 */
	@Override
	public boolean keyDown(int keyCode) {
		if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			if (achievementShowed) {
				hideAchievement(true);
			} else {
				backToIntro();
			}
			return true;
		}
		return super.keyDown(keyCode);
	}
	
	/**
	 * Same fade-to-black as selectLevel, but added as an overlay child. The "exit" tag fires after
	 * 0.5 seconds, and onDelayCall then sends BACK through backToIntro2.
	 */
	private void backToIntro() {
		delayCall("exit", 0.5f);
		Pixmap pixmap = new Pixmap(2, 2, Format.RGBA8888);
		pixmap.setColor(0,0,0,1);
		pixmap.fillRectangle(0, 0, 2, 2);
		fades.add(new Texture(pixmap));
		Image img = new Image(fades.peek());
		img.setSize(getWidth(), getHeight());
		pixmap.dispose();
		img.setColor(1, 1, 1, 0);
		addOverlayChild(img);
		img.addAction(Actions.alpha(1, 0.5f));
	}
	
	private void backToIntro2() {
		call(BACK);
	}
	
}
