/*
 * Drives the whole game as a libGDX Game: the constructor stores the platform handler and fixes
 * the logical size, create() queues every sound and music file, and render() polls the asset
 * manager each frame until loading finishes, then builds Media and the fonts and opens the intro.
 * From there, screens are swapped in a chain: intro to level list to level to an optional
 * sub-level. Each screen is wired through a Callback whose codes decide the next screen, the music
 * to play and the message passed to the handler. Shared state lives in static fields (data, media,
 * fonts, atlases), so screens and widgets reach it without a reference to this object.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.games.ActorClip;
import com.fendeto.games.Clip;
import com.fendeto.games.StageGame;
import com.fendeto.games.StageGame.Callback;
import com.fendeto.games.mrtoc.levels.Level;
import com.fendeto.games.mrtoc.levels.Level11;
import com.fendeto.games.mrtoc.levels.Level12;
import com.fendeto.games.mrtoc.levels.Level121;
import com.fendeto.games.mrtoc.levels.Level124;
import com.fendeto.games.mrtoc.levels.Level125;
import com.fendeto.games.mrtoc.levels.Level13;
import com.fendeto.games.mrtoc.levels.Level133;
import com.fendeto.games.mrtoc.levels.Level134;
import com.fendeto.games.mrtoc.levels.Level14;
import com.fendeto.games.mrtoc.levels.Level141;
import com.fendeto.games.mrtoc.levels.Level145;
import com.fendeto.games.mrtoc.levels.Level146;
import com.fendeto.games.mrtoc.levels.Level15;
import com.fendeto.games.mrtoc.levels.Level151;
import com.fendeto.games.mrtoc.levels.Level152;
import com.fendeto.games.mrtoc.levels.Level16;
import com.fendeto.games.mrtoc.levels.Level21;
import com.fendeto.games.mrtoc.levels.Level22;
import com.fendeto.games.mrtoc.levels.Level23;
import com.fendeto.games.mrtoc.levels.Level24;
import com.fendeto.games.mrtoc.levels.Level25;
import com.fendeto.games.mrtoc.levels.Level26;
import com.fendeto.games.mrtoc.levels.Level31;
import com.fendeto.games.mrtoc.levels.Level32;
import com.fendeto.games.mrtoc.levels.Level33;
import com.fendeto.games.mrtoc.levels.Level34;
import com.fendeto.games.mrtoc.levels.Level35;
import com.fendeto.games.mrtoc.levels.Level36;
import com.fendeto.games.mrtoc.levels.Level54;
import com.fendeto.games.mrtoc.levels.Level62;
import com.fendeto.games.mrtoc.levels.Level65;
import com.fendeto.games.mrtoc.levels.Level81;
import com.fendeto.games.mrtoc.levels.SubLevel;

import java.util.HashMap;
import java.util.Map;

public class MrToc extends Game {
	/**
	 * Message codes passed to handler.sendMessage so the host platform can react to screen changes
	 * and game events; each constant has its own value.
	 */
	public static final int ON_INTRO = 111;
	public static final int ON_LEVEL_LIST = 112;
	public static final int ON_LEVEL = 113;
	public static final int ON_PAUSED = 114;
	public static final int ON_RESUMED = 115;
	public static final int ON_EXIT = 116;
	public static final int ON_LEVEL_COMPLETED = 117;
	public static final int ON_LEVEL_FAILED = 118;
	public static final int ON_SHARE = 119;
	public static final int ON_OPEN_MARKET = 121;
	public static final int ON_OPEN_TWITTER = 122;
	public static final int ON_REVIVE = 123;
	public static final int ON_EXIT_SCREEN = 124;
	public static final int ON_COIN_ADS = 125;
	
	public static boolean bannerLoaded;
	public static boolean useFullscreenAds = true;
	public static boolean isTouchDevice = true;
	public static boolean adsReceived;
	public static boolean coinAdsLoaded;
	public static boolean useBitmapFont;
	public static TextureAtlas atlas;
	public static TextureAtlas atlas2;
	public static BitmapFont font36;
	public static BitmapFont font24;
	public static BitmapFont font120;
	public static Media media;
	private static IHandler handler;
	public static Data data;
	private FPSLogger fpsLogger = new FPSLogger();
	private AssetManager manager;
	private Intro intro;
	private Level level;
	private LevelList levelList;
	private SubLevel subLevel;
	/**
	 * Maps a level id to a background region name that overrides the default in showLevel; an id
	 * absent here keeps "episode1_bg".
	 */
	public static Map<Integer, String> worldBgs = new HashMap<Integer, String>();
	public static boolean disableEnemy;
	public static boolean debugMode;
	public static int countDebug;
	public static boolean heroImmune;
	/**
	 * Last button built by addCoinAds, referenced from its click listener to hide it after a tap.
	 */
	private static ActorClip coinButton;
	/**
	 * Shared by the level and by any sub-level screen, so one handler routes every level code;
	 * each branch pairs a music change with the screen switch or host message that code needs.
	 */
	private Callback levelCallback = new Callback() {
		public void call(int code) {
			// A finished level goes back to the level list through adsClosed, which also disposes
			// the level and restarts the intro music.
			if(code == Level.COMPLETED){
				media.stopAllMusic();
				adsClosed();
			}
			
			else if(code == Level.START_SUB_LEVEL){
				// Kept in the field so hideSubLevel can later copy its data back into the level
				// and dispose it.
				subLevel = level.getSubLevel();
				showSubLevel(subLevel);
			}
			
			else if(code == Level.SHOW_RESULT){
				handler.sendMessage(ON_LEVEL_COMPLETED);
				media.stopMusic("level");
				media.playMusic("completed", true);
			}
			
			else if(code == Level.BACK_TO_LIST){
				media.stopMusic("level");
				media.stopMusic("completed");
			}
			
			else if(code == Level.ON_FAILED){
				handler.sendMessage(ON_LEVEL_FAILED);
				// The world stays paused here; the REVIVE branch below is what resumes it.
				level.pauseWorld();
				media.stopMusic("level");
				media.playSound("failed");
			}
			
			else if(code == Level.ON_PAUSED){
				handler.sendMessage(ON_PAUSED);
			}
			
			else if(code == Level.ON_RESUMED){
				handler.sendMessage(ON_RESUMED);
			}
			
			else if(code == Level.HERO_READ_SIGN){
				media.stopMusic("level");
			}
			
			else if(code == Level.HERO_CLOSE_SIGN){
				media.playMusic("level", true);
			}

			else if(code == Level.HERO_TALKING){
				media.stopMusic("level");
			}
			
			else if(code == Level.HERO_STOP_TALKING){
				media.playMusic("level", true);
			}
			
			else if(code == Level.HERO_IN_WATER){
				// Underwater music starts before level music stops; HERO_OUT_WATER only stops the
				// underwater track, and level music comes back on HERO_OUT_WATER2.
				media.playMusic("underwater", true);
				media.stopMusic("level");
			}
			
			else if(code == Level.HERO_OUT_WATER){
				media.stopMusic("underwater");
			}
			
			else if(code == Level.HERO_OUT_WATER2){
				media.playMusic("level", true);
			}
			
			else if(code == SubLevel.COMPLETED){
				// Stopping all music first clears whatever track the sub-level left playing before
				// the level music restarts.
				media.stopAllMusic();
				media.playMusic("level", true);
				hideSubLevel();
			}
			else if(code == Level.REVIVE){
				handler.sendMessage(ON_REVIVE);
				level.resumeWorld();
				media.playMusic("level", true);
			}
			else if(code == Level.RESTART){
				// The id is read before hideLevel, which nulls level, and showLevel then builds a
				// fresh instance of the same level.
				int levelId = level.getLevelId();
				hideLevel();
				showLevel(levelId);
			}
		};
	};
	private ExitScreen exitScreen;
	private boolean loadAssets;
	
	/**
	 * Only stores the handler and sets the 960x540 logical size; asset loading starts in create()
	 * and completes in render().
	 */
	public MrToc(IHandler handler) {
		super();
		MrToc.handler = handler;
		StageGame.setAppSize(960, 540);
		loadAssets = true;
	}
	
	public static void onCoinAdsLoaded(boolean loaded){
		coinAdsLoaded = loaded;
	}
	
	/**
	 * Builds an 80x80 animated button from a sprite sheet, looping frames 0 to 5 at 12 fps, and
	 * adds it to the group; a tap sends ON_COIN_ADS to the handler and hides the button. A new
	 * Texture is loaded on every call.
	 */
	public static Actor addCoinAds(Group group, float x, float y){
		Texture texture = new Texture(Gdx.files.internal("images/coin_ads.png"));
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		TextureRegion region = new TextureRegion(texture);
		Clip clip = new Clip(region, 80, 80);
		clip.setFPS(12);
		clip.playFrames(new int[]{0,1,2,3,4,5}, true);
		coinButton = new ActorClip(clip);
		coinButton.setPosition(x, y);
		coinButton.setSize(80, 80);
		coinButton.clipOffsetX = 40;
		coinButton.clipOffsetY = 40;
		coinButton.noPaused = true;
		coinButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				handler.sendMessage(ON_COIN_ADS);
				coinButton.setVisible(false);
			}
		});
		group.addActor(coinButton);
		return coinButton;
	}
	
	@Override
	public void create() {
		// Catching the back key keeps the back button from closing the app on Android.
		Gdx.input.setCatchBackKey(true);
		
		
		data = new Data();
		data.incSession();
		data.setHeroCanSwim();
		data.setHeroCanWallKick();
		data.setHeroCanFly();
		
		// Loads are only queued here; render() advances them with manager.update(), and Media
		// reads them once all are done.
		manager = new AssetManager();
		//SOUNDS
		manager.load("sounds/click.mp3", Sound.class);
		manager.load("sounds/coin.ogg", Sound.class);
		manager.load("sounds/explosion.mp3", Sound.class);
		manager.load("sounds/explosion2.mp3", Sound.class);
		manager.load("sounds/explosion3.mp3", Sound.class);
		manager.load("sounds/get_jewel.mp3", Sound.class);
		manager.load("sounds/hit.mp3", Sound.class);
		manager.load("sounds/hit2.mp3", Sound.class);
		manager.load("sounds/jump.mp3", Sound.class);
		manager.load("sounds/clink.mp3", Sound.class);
		manager.load("sounds/clink2.mp3", Sound.class);
		manager.load("sounds/landing.mp3", Sound.class);
		manager.load("sounds/harvest_fruit.ogg", Sound.class);
		manager.load("sounds/eat.mp3", Sound.class);
		manager.load("sounds/failed.mp3", Sound.class);
		manager.load("sounds/tunneling.ogg", Sound.class);
		manager.load("sounds/switch.mp3", Sound.class);
		manager.load("sounds/tick.mp3", Sound.class);
		manager.load("sounds/goddamnit.mp3", Sound.class);
		manager.load("sounds/hey.mp3", Sound.class);
		manager.load("sounds/comeon.mp3", Sound.class);
		manager.load("sounds/rou.mp3", Sound.class);
		manager.load("sounds/rou2.mp3", Sound.class);
		//Music
		manager.load("music/intro_music.ogg", Music.class);
		manager.load("music/level_music.ogg", Music.class);
		manager.load("music/level_completed_music.ogg", Music.class);
		manager.load("music/underwater.mp3", Music.class);
	}

	private void initGame() {
		showIntro();
	}
	
	/**
	 * Builds a new Intro and makes it the screen before attaching its callback; CLOSED disposes
	 * the intro and moves on to the level list.
	 */
	private void showIntro(){
		intro = new Intro();
		setScreen(intro);
		intro.setCallback(new Callback() {
			public void call(int code) {
				if(code == Intro.CLOSED){
					hideIntro();
					showLevelList();
				}
				else if(code == Intro.OPEN_TWITTER){
					handler.sendEvent("open_twitter");
					handler.sendMessage(ON_OPEN_TWITTER);
				}
				else if(code == Intro.EXIT){
					handler.sendMessage(ON_EXIT);
				}  
			};
		});
		handler.trackScreen("Intro");
		handler.sendMessage(ON_INTRO);
	}
	
	/**
	 * Any live level is disposed first, so paths that come from a level, such as adsClosed, free
	 * it before the list replaces it as the screen.
	 */
	protected void showLevelList() {
		if(level != null){
			level.dispose();
			level = null;
		}
		levelList = new LevelList();
		setScreen(levelList);
		levelList.setCallback(new Callback() {
			public void call(int code) {
				if(code == LevelList.LEVEL_SELECTED){
					// The level is shown before the list is disposed, because the selected id is
					// read from levelList and the screen has to move away from the list first.
					showLevel(levelList.getSelectedLevel());
					hideLevelList();
					media.stopMusic("intro");
				} else if(code == LevelList.BACK){
					// showIntro sets the new screen before the list is disposed.
					showIntro();
					hideLevelList();
				} 
				else if(code == LevelList.SHARE_BTN){
					handler.sendMessage(ON_SHARE);
					handler.sendEvent("share_button");
				} else if(code == LevelList.GO_TO_MARKET){
					handler.sendMessage(ON_OPEN_MARKET);
					handler.sendEvent("open_market");
				}
			};
		});
		handler.trackScreen("Level List");
		handler.sendMessage(ON_LEVEL_LIST);
	}

	protected void hideLevelList() {
		levelList.dispose();
		levelList = null;
	}

	protected void hideIntro() {
		intro.dispose();
		intro = null;
	}
	
	/**
	 * Health is chosen in id pairs: 11-12 and 21-22 get 30, 13-14 and 23-24 get 40, 15-16 and
	 * 25-26 get 50, 31-32 get 75, 33-34 get 85, and any other id gets 90. For example, 35 falls to
	 * the default and gets 90. Health only reaches the generic Level built when getLevelOld has no
	 * class for the id, while bgRegion is applied to either kind.
	 */
	private void showLevel(int levelId) {
		handler.sendMessage(ON_LEVEL);
		int health = 50;
		String bgRegion = "episode1_bg";
		switch(levelId){
			case 11:
			case 12:
				health = 30;	
			break;
			
			case 13:
			case 14:
				health = 40;			
			break;
			
			case 15:
			case 16:
				health = 50;			
			break;
			
			case 21:
			case 22:
				health = 30;			
			break;
			
			case 23:
			case 24:
				health = 40;			
			break;
			
			case 25:
			case 26:
				health = 50;			
			break;
			
			case 31:
			case 32:
				health = 75;			
			break;
			
			case 33:
			case 34:
				health = 85;			
			break;
			
			default:
				health = 90;			
			break;
		}

		level = getLevelOld(levelId);
		
		// A worldBgs entry replaces the default "episode1_bg" region.
		if(MrToc.worldBgs.containsKey(levelId)){
			bgRegion = MrToc.worldBgs.get(levelId);
		}
		
		if(level != null){
			level.setBgRegion(bgRegion);
		}
		else {
			level = new Level(levelId, bgRegion, health);
		}
		
		System.gc();
		
		setScreen(level);
		// The shared levelCallback is attached so the new level reports through it.
		level.setCallback(levelCallback);
		handler.trackScreen("Level_" + levelId);
		
		media.playMusic("level", true);
		
		// Records this id in Data as the last level played.
		data.setLastLevelId(levelId);
	}
	
	/**
	 * Maps an id to its own Level subclass, or returns null for ids that have none; for example,
	 * 17 returns null and showLevel falls back to a generic Level.
	 */
	private Level getLevelOld(int levelId){
		Level level;
		switch(levelId){
			case 11:
				level = new Level11();
			break;

			case 12:
				level = new Level12();
			break;
			
			case 13:
				level = new Level13();
			break;
			
			case 14:
				level = new Level14();
			break;
			
			case 15:
				level = new Level15();
			break;
			
			case 16:
				level = new Level16();
			break;
			
			case 21:
				level = new Level21();
			break;

			case 22:
				level = new Level22();
			break;
			
			case 23:
				level = new Level23();
			break;
			
			case 24:
				level = new Level24();
			break;
			
			case 25:
				level = new Level25();
			break;
			
			case 26:
				level = new Level26();
			break;
			
			case 31:
				level = new Level31();
			break;

			case 32:
				level = new Level32();
			break;
			
			case 33:
				level = new Level33();
			break;
			
			case 34:
				level = new Level34();
			break;
			
			case 35:
				level = new Level35();
			break;
			
			case 36:
				level = new Level36();
			break;

			case 125:
				level = new Level125();
			break;
			
			case 124:
				level = new Level124();
			break;

			case 133:
				level = new Level133();
			break;
			
			case 134:
				level = new Level134();
			break;
			
			case 145:
				level = new Level145();
			break;
			
			case 146:
				level = new Level146();
			break;
			
			case 151:
				level = new Level151();
			break;
			
			case 81:
				level = new Level81();
			break;
			
			case 54:
				level = new Level54();
			break;
			
			case 62:
				level = new Level62();
			break;
			
			case 65:
				level = new Level65();
			break;
			
			case 141:
				level = new Level141();
			break;
			
			case 152:
				level = new Level152();
			break;
			
			case 121:
				level = new Level121();
			break;
			
			default:
				level = null;
			break;
		}
		return level;
	}

	/**
	 * Order matters: showLevelList disposes the level and switches screens first, so hideLevel
	 * here finds level already null and only disposes a leftover sub-level.
	 */
	public void adsClosed(){
		showLevelList();
		hideLevel();
		media.playMusic("intro", true);
	}
	
	/**
	 * Shows an Ads screen whose COMPLETED code takes the same path as a finished level.
	 */
	private void showAdsScreen(){
		Ads ads = new Ads();
		setScreen(ads);
		ads.setCallback(new Callback() {
			public void call(int code) {
				if(code == Ads.COMPLETED){
					adsClosed();
				}
			};
		});
	}

	/**
	 * The null checks let this run whether or not a level or sub-level currently exists.
	 */
	private void hideLevel(){
		if(level != null){
			level.dispose();
			level = null;
		}
		
		if(subLevel != null){
			subLevel.dispose();
			subLevel = null;
		}
	}

	/**
	 * Copies the level's data into the sub-level before showing it, so both screens work on the
	 * same progress; hideSubLevel copies it back.
	 */
	private void showSubLevel(SubLevel subLevel){
		subLevel.setData(level.getData());
		setScreen(subLevel);
		subLevel.setCallback(levelCallback);
		handler.trackScreen("SubLevel_" + subLevel.getLevelId());
	}
	
	private void hideSubLevel(){
		if(subLevel != null){
			// Data is copied back before dispose so progress made in the sub-level carries over;
			// clearing the callback afterwards stops the released screen from reaching
			// levelCallback.
			level.setData(subLevel.getData());
			subLevel.dispose();
			subLevel.setCallback(null);
			subLevel = null;
		}
		
		setScreen(level);
	}

	@Override
	public void render() {
		super.render();
		
		if(loadAssets) {
			if(manager.update()){
				assetsCompleted();
			}
		}
	}

	/**
	 * Media needs the finished manager, and the fonts must exist before initGame opens the intro.
	 */
	private void assetsCompleted(){
		loadAssets = false;
		media = new Media(manager);
		createFont();
		initGame();
	}

	/**
	 * Generates fonts from one TrueType file with mipmapped filtering, then disposes the
	 * generator; the size-120 font only contains digits.
	 */
	private void createFont() {
		useBitmapFont = false;
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/GROBOLD.ttf"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.genMipMaps = true;
		parameter.minFilter = TextureFilter.MipMapLinearNearest;
		parameter.magFilter = TextureFilter.Linear;
		parameter.size = 36;
		parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890%,.:!?'-";
		font36 = generator.generateFont(parameter);
		parameter.size = 24;
		parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890%,.:!?'-";
		font24 = font36;
		
		parameter.size = 120;
		parameter.characters = "1234567890";
		font120 = generator.generateFont(parameter);
		
		generator.dispose();
	}

	private void showExitScreen() {
		exitScreen = new ExitScreen();
		setScreen(exitScreen);
		exitScreen.setCallback(new Callback() {
			public void call(int code) {
				if(code == ExitScreen.BACK){
					showIntro();
				} else if(code == ExitScreen.EXIT){
					handler.sendMessage(ON_EXIT);
				}
			};
		});
		handler.sendMessage(ON_EXIT_SCREEN);
	}

	/**
	 * Acts only while the level itself is the current screen; during a sub-level or any other
	 * screen the call does nothing.
	 */
	public void revive(){
		if(getScreen() == level)
			level.revive();
	}
	
	/**
	 * Same current-screen check as revive.
	 */
	public void canNotRevive(){
		if(getScreen() == level)
			level.canNotRevive();
	}
	
}
