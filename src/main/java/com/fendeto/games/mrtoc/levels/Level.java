/*
 * Runs one playable platformer level on top of World. It loads two texture atlases over several
 * frames, then builds the level from a Tiled TMX map by turning each named map object into land,
 * the hero, coins, enemies, hazards, signs, elevators, tunnels, switches or gates, and lays out
 * HUD panels and touch controls in the overlay. Each frame, update sends keyboard and on-screen
 * input to the hero and collects coins while state is PLAY, and onCollide routes collisions to
 * hero or enemy handlers. Timed steps go through delayCall and onDelayCall, outcomes reach the
 * owner through call with the public message constants, and short-lived effects are recycled
 * through pools.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fendeto.MessageListener;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.control.CButton;
import com.fendeto.games.mrtoc.levels.control.JoyStick;
import com.fendeto.games.mrtoc.levels.enemies.Enemy;
import com.fendeto.games.mrtoc.levels.enemies.Enemy1;
import com.fendeto.games.mrtoc.levels.enemies.Enemy2;
import com.fendeto.games.mrtoc.levels.enemies.Enemy3;
import com.fendeto.games.mrtoc.levels.enemies.Enemy4;
import com.fendeto.games.mrtoc.levels.enemies.EnemyFly;
import com.fendeto.games.mrtoc.levels.enemies.EnemyKungfu;
import com.fendeto.games.mrtoc.levels.panel.BulletBox;
import com.fendeto.games.mrtoc.levels.panel.CoinBox;
import com.fendeto.games.mrtoc.levels.panel.HealthBox;
import com.fendeto.games.mrtoc.levels.panel.JewelsBox;
import com.fendeto.games.platformerLib.Entity;
import com.fendeto.games.platformerLib.World;
import com.fendeto.games.tiled.TileLayer;

public class Level extends World {
	// states
	protected static final int PRE_GAME = 0;
	/**
	 * Values of the state field: it starts at PRE_GAME (0), and update only advances play, counts
	 * time and collects coins in PLAY.
	 */
	protected static final int PLAY = 1;
	protected static final int FINISH = 2;
	protected static final int HERO_DIE = 3;
	protected static final int HERO_TUNNELLING = 4;

	/**
	 * Messages passed to call for the owner. COMPLETED is sent after the exit fade and again after
	 * the fade started by backToList.
	 */
	public static final int COMPLETED = 1;
	public static final int START_SUB_LEVEL = 2;
	public static final int SHOW_RESULT = 3;
	public static final int REVIVE = 15;
	public static final int RESTART = 16;
	public static final int BACK_TO_LIST = 4;

	/**
	 * Sent through call when the level fails, pauses or resumes; ON_PAUSED is sent whether or not
	 * the pause dialog is shown.
	 */
	public static final int ON_FAILED = 5;
	public static final int ON_PAUSED = 6;
	public static final int ON_RESUMED = 7;

	/**
	 * Sent when the hero starts or stops reading a sign or talking, or enters or leaves water. The
	 * two out-of-water messages follow the hero's matching messages and are not sent once state is
	 * FINISH.
	 */
	public static final int HERO_READ_SIGN = 8;
	public static final int HERO_CLOSE_SIGN = 9;
	public static final int HERO_TALKING = 10;
	public static final int HERO_STOP_TALKING = 11;
	public static final int HERO_IN_WATER = 12;
	public static final int HERO_OUT_WATER = 13;
	public static final int HERO_OUT_WATER2 = 14;

	/**
	 * Holds one of the state constants above and is replaced by hidePreLevel, heroTunnelling,
	 * heroEndTunnelling, finishLevel, revive and the hero listener.
	 */
	protected int state = 0;
	protected int numCoins = 0;
	protected int numFruits = 0;
	/**
	 * Jewel types already saved for this level, loaded by readOldData before build. Taken types
	 * are not placed again, and saveGameResult merges them into newJewelTypes, the types picked up
	 * in this run.
	 */
	private Array<Integer> oldJewelTypes = new Array<Integer>();
	private Array<Integer> newJewelTypes = new Array<Integer>();
	/**
	 * Counts map jewels and enemy-carried jewels, including types already taken; it is only
	 * logged.
	 */
	private int totalJewels = 0;

	/**
	 * Coins currently in the world; addCoin and removeCoin keep it in step with the entity list so
	 * update can hit-test each coin against the hero every PLAY frame.
	 */
	private Array<Coin> coins = new Array<Coin>();
	protected Hero hero;
	/**
	 * Seconds spent in PLAY state only; saveGameResult stores it truncated to whole seconds.
	 */
	private float playTime = 0;

	/**
	 * Number of unnamed map rectangles turned into land; only logged.
	 */
	private int numLand;
	protected JewelsBox jewelsBox;
	private ImageButton helpBtn;
	/**
	 * Hero velocity captured when entering a tunnel and restored when the hero comes out of the
	 * paired tunnel.
	 */
	private Vector2 heroVBack = new Vector2();
	private TalkScreen talkScreen;
	/**
	 * The tunnel the hero entered; its pair is the exit. It is null outside the tunnelling step.
	 */
	private Tunnel activeTunnel;
	private BreathMeter bMeter;
	private FlyBar flyBar;

	/**
	 * Every tunnel created so far, searched by createTunnel to pair a new tunnel with an earlier
	 * one of the same id, and returned live by getTunnels.
	 */
	private Array<Tunnel> tunnels = new Array<Tunnel>();
	/**
	 * Kept only so getFruitsLoc, getFoodsLoc and getBatsuitsLoc can report their positions.
	 */
	private Array<FruitSource> fruitSources = new Array<FruitSource>();
	private Array<FoodSource> foodSources = new Array<FoodSource>();
	private Array<BatflapHolder> batsuits = new Array<BatflapHolder>();

	/**
	 * Each pool creates objects bound to this level on demand. They go back through
	 * removeCoinPick, removeSmoke, removeFruit and removeDebris.
	 */
	protected Pool<CoinPick> poolCoinPick = new Pool<CoinPick>() {
		@Override
		protected CoinPick newObject() {
			return new CoinPick(Level.this);
		}
	};
	private Pool<Smoke> poolSmoke = new Pool<Smoke>() {

		@Override
		protected Smoke newObject() {

			return new Smoke(Level.this);
		}

	};
	private Pool<Fruit> poolFruit = new Pool<Fruit>() {

		@Override
		protected Fruit newObject() {
			return new Fruit(Level.this);
		}

	};
	/**
	 * The counter cycles 1, 2, 3, 4, 1, ... so new debris pieces take variants 1 to 4 in turn. It
	 * advances only when the pool has to create an object, not when a freed one is reused, and the
	 * false flag marks hero-side debris.
	 */
	private Pool<BulletDebris> poolDebris = new Pool<BulletDebris>() {
		int i = 0;

		@Override
		protected BulletDebris newObject() {
			i++;
			if (i > 4) {
				i = 1;
			}
			return new BulletDebris(Level.this, i, false);
		}

	};
	/**
	 * Same variant cycle as poolDebris but with the flag true; removeDebris reads isAlt to return
	 * each piece to the pool it came from.
	 */
	private Pool<BulletDebris> poolDebrisEnemy = new Pool<BulletDebris>() {
		int i = 0;

		@Override
		protected BulletDebris newObject() {
			i++;
			if (i > 4) {
				i = 1;
			}
			return new BulletDebris(Level.this, i, true);
		}

	};

	/**
	 * Set by keyDown and cleared by keyUp for D, A, L and K; moveHero ORs them with the on-screen
	 * controls.
	 */
	private boolean keyLeft;
	private boolean keyRight;
	private boolean keyJump;
	private boolean keyFire;
	/**
	 * Guards that stop a second read or talk screen from opening while one is shown.
	 */
	private boolean isHeroReadingSign;
	private boolean isHeroTalking;
	/**
	 * The finish object from the map; build throws if the map has none, and a second finish object
	 * would replace this reference.
	 */
	protected Finish finish;
	/**
	 * Kept so finishLevel can remove it from the land, which opens the right edge of the level.
	 */
	private Entity rightWall;
	/**
	 * Coins needed to open the finish. A value of 0 from the constructor becomes the total counted
	 * in build, and debug mode lowers it to 1 afterwards.
	 */
	protected int numCoinsToFinish;
	private ImageButton readBtn;
	private ImageButton talkBtn;
	private HealthBox healthBox;
	protected CoinBox coinBox;
	private BulletBox bulletBox;
	private JoyStick joyStick;
	private CButton jumpBtn;
	private CButton fruitBtn;
	private ImageButton exitBtn;
	/**
	 * Map coins plus the random coins given to enemies; used as the denominator of the saved coin
	 * percentage.
	 */
	private int totalCoins;
	private PauseDialog dialog;
	protected Texture blackTex;
	private int levelWidth;
	private int levelHeight;
	/**
	 * True while the AssetManager is loading; render polls it each frame and calls initialize once
	 * loading completes.
	 */
	private boolean loadAssets;
	private AssetManager manager;
	/**
	 * HUD groups that hidePanels slides off screen and showPanels slides back; contTopY is the
	 * on-screen y of the top group.
	 */
	private Group contTop;
	private Group contBottom;
	private float contTopY;

	/**
	 * Turns hero messages into level state and owner messages. A repeated HERO_DIE is ignored so
	 * the failure dialog is scheduled once, two seconds later through the "hero_die" delayed call.
	 */
	private MessageListener heroListener = new MessageListener() {
		@Override
		protected void receivedMessage(int message, Actor object) {
			if (message == Hero.HERO_DIE) {
				if (state == HERO_DIE) {
					return;
				}
				state = HERO_DIE;
				MrToc.media.stopMusic("underwater");
				delayCall("hero_die", 2f);
			} else if (message == Hero.IN_WATER) {
				call(HERO_IN_WATER);
			} else if (message == Hero.OUT_WATER) {
				if (state != FINISH)
					call(HERO_OUT_WATER);
			} else if (message == Hero.OUT_WATER2) {
				if (state != FINISH)
					call(HERO_OUT_WATER2);
			} else if (message == Hero.STOP_FLY) {
				setHeroStopFly();
			}
		}
	};
	/**
	 * bg is the scrolling background image; tmxFile and levelId are fixed by the constructor or a
	 * subclass.
	 */
	protected Image bg;
	protected String tmxFile;
	protected int levelId;
	/**
	 * Map size in tiles and tile size in pixels; they give the level size in pixels and convert
	 * positions to tile coordinates for logs and elevator offsets.
	 */
	private Integer mapHeight;
	private Integer mapWidth;
	/**
	 * Collected during build only and set to null when build finishes.
	 */
	private Array<SignMap> tmpMaps;
	private Array<Enemy> tmpEnemies;
	private Array<Gate> tmpGates;
	private int tilePixelWidth;
	private int tilePixelHeight;
	/**
	 * Set by startSubLevel before START_SUB_LEVEL is sent, so the owner can read it through
	 * getSubLevel.
	 */
	private SubLevel subLevel;
	private String bgRegion;
	/**
	 * Last sign and helper the hero touched; the read and talk screens are built from them.
	 */
	private Sign curSign;
	private Helper curHelper;

	/**
	 * Leaves levelId at 0 and tmxFile and bgRegion null, so initialize throws unless a subclass
	 * sets levelId before loading completes.
	 */
	public Level() {
		loadAssets();
	}

	/**
	 * 
	 * @param levelId
	 * @param bgRegion
	 *            default : "episode1_bg"
	 * @param numCoins
	 */
	public Level(int levelId, String bgRegion, int numCoins) {
		// For example levelId 3 gives "tiled/level3.tmx".
		this.levelId = levelId;
		this.tmxFile = "tiled/level" + levelId + ".tmx";
		this.bgRegion = (bgRegion == null) ? "episode1_bg" : bgRegion;
		this.numCoinsToFinish = numCoins;
		loadAssets();
	}

	/**
	 * Only takes effect if called before initialize reads bgRegion.
	 */
	public void setBgRegion(String bgRegion) {
		this.bgRegion = bgRegion;
	}

	/**
	 * Drops the shared atlas references so the old atlases can be collected, then only queues the
	 * new ones; render finishes the load and clears the flag.
	 */
	protected void loadAssets() {
		MrToc.atlas = null;
		MrToc.atlas2 = null;
		System.gc();
		manager = new AssetManager();
		manager.load("images/play/pack.atlas", TextureAtlas.class);
		manager.load("images/both/pack.atlas", TextureAtlas.class);

		loadAssets = true;
	}

	/**
	 * blackTex exists only after exitLevel or backToList has run.
	 */
	@Override
	public void dispose() {
		if (manager != null)
			manager.dispose();
		if (blackTex != null)
			blackTex.dispose();
		super.dispose();
	}

	@Override
	public void render(float deltaTime) {
		// Until manager.update returns true this branch does nothing more, but super.render still
		// runs every frame.
		if (loadAssets) {
			if (manager.update()) {
				// The shared atlases are published first because every later region lookup,
				// including the added button regions, goes through them.
				MrToc.atlas = manager.get("images/play/pack.atlas",
						TextureAtlas.class);
				MrToc.atlas2 = manager.get("images/both/pack.atlas",
						TextureAtlas.class);
				// continue btn and restart btn
				Texture tex = new Texture(
						Gdx.files.internal("images/continue_btn.png"));
				// The continue and restart images are loaded from separate PNGs and registered in
				// MrToc.atlas under fixed region names so the dialogs can find them like atlas
				// regions.
				tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				TextureRegion texReg = new TextureRegion(tex);
				MrToc.atlas.addRegion("continue_btn", texReg);

				Texture tex2 = new Texture(
						Gdx.files.internal("images/continue_btn_down.png"));
				tex2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				TextureRegion texReg2 = new TextureRegion(tex2);
				MrToc.atlas.addRegion("continue_btn_down", texReg2);

				Texture tex3 = new Texture(
						Gdx.files.internal("images/continue_btn_disabled.png"));
				tex3.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				TextureRegion texReg3 = new TextureRegion(tex3);
				MrToc.atlas.addRegion("continue_btn_disabled", texReg3);

				Texture tex4 = new Texture(
						Gdx.files.internal("images/restart_btn.png"));
				tex4.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				TextureRegion texReg4 = new TextureRegion(tex4);
				MrToc.atlas.addRegion("restart_btn", texReg4);

				Texture tex5 = new Texture(
						Gdx.files.internal("images/restart_btn_down.png"));
				tex5.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				TextureRegion texReg5 = new TextureRegion(tex5);
				MrToc.atlas.addRegion("restart_btn_down", texReg5);

				// load the level background if the atlas lacks it
				if (MrToc.worldBgs.containsKey(levelId)) {
					if (MrToc.atlas2.findRegion(bgRegion) == null) {
						Texture tex6 = new Texture(
								Gdx.files.internal("images/" + bgRegion
										+ ".png"));
						tex6.setFilter(TextureFilter.Linear,
								TextureFilter.Linear);
						TextureRegion texReg6 = new TextureRegion(tex6);
						MrToc.atlas2.addRegion(bgRegion, texReg6);
					}
				}

				// Cleared before initialize so loading and building happen only once.
				loadAssets = false;
				initialize();

			}
		}
		super.render(deltaTime);
	}

	/**
	 * initialize variables and build level
	 */
	public void initialize() {
		// Order matters: readOldData must run before build, which skips saved jewel types, and
		// build must run before the camera and HUD use hero and finish.
		init();
		if (bgRegion != null) {
			if (MrToc.atlas2.findRegion(bgRegion) == null) {
				Texture tex = new Texture(Gdx.files.internal("images/"
						+ bgRegion + ".png"));
				tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				TextureRegion texReg = new TextureRegion(tex);
				MrToc.atlas2.addRegion(bgRegion, texReg);
			}
			bg = new Image(MrToc.atlas2.findRegion(bgRegion));
		}

		// A level id of 0 means no subclass or constructor set it.
		if (levelId == 0)
			throw new Error("Level ID not defined yet");
		readOldData();
		build();

		// setup camera
		camController.setBoundary(new Rectangle(0, 0, levelWidth, levelHeight));
		camController.followObject(hero);
		camController.lookAt(hero.getX(), hero.getY() + 100);
		hero.updateAbility();
		hero.addListener(heroListener);

		// Debug mode grants wall kick, flying and swimming straight away.
		if (MrToc.debugMode) {
			hero.setCanWallKickTmp();
			hero.setCanFlyTmp();
			hero.setCanSwimTmp();
		}

		// add hud, controls, etc
		contTop = new Group();
		contTop.setWidth(getWidth());
		addOverlayChild(contTop);
		Gdx.app.log("Level", "totalJewels : " + totalJewels);

		coinBox = new CoinBox();
		contTop.addActor(coinBox);
		coinBox.setY(0);
		coinBox.setX(4);
		contTop.setY(getHeight() - coinBox.getHeight());
		contTopY = contTop.getY();

		bulletBox = new BulletBox();
		contTop.addActor(bulletBox);
		bulletBox.setY(coinBox.getY());
		// Placed 10 px into the coin box so the two read as one strip.
		bulletBox.setX(coinBox.getX() + coinBox.getWidth() - 10);
		bulletBox.update(numFruits);

		// healthBox
		healthBox = new HealthBox();
		contTop.addActor(healthBox);
		// Centred horizontally at y 14 in the top group.
		centerActorX(healthBox, true);
		healthBox.setY(14);
		updateHealthBox();
		// breath meter
		bMeter = new BreathMeter();
		centerActorXY(bMeter);
		addOverlayChild(bMeter);
		bMeter.setVisible(false);
		// build exit button
		exitBtn = new ImageButton(new TextureRegionDrawable(
				MrToc.atlas.findRegion("level_exit_btn")));
		contTop.addActor(exitBtn);
		exitBtn.setY(4);
		exitBtn.setX(this.getWidth() - exitBtn.getWidth() - 3);
		exitBtn.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				pauseLevel(true);
				return true;
			}

		});

		// Placed just left of the exit button and filled with saved jewel types, passed false in
		// place of the one-argument call heroGetJewel uses for new ones.
		jewelsBox = new JewelsBox();
		contTop.addActor(jewelsBox);
		jewelsBox.setY(coinBox.getY());
		jewelsBox.setX(exitBtn.getX() - jewelsBox.getWidth());
		contTop.addActor(exitBtn);
		for (int i : oldJewelTypes) {
			jewelsBox.addJewel(i, false);
		}

		// On desktop the "space_" variants are used because the space bar triggers the button in
		// keyDown.
		TextureRegionDrawable tex = new TextureRegionDrawable(
				MrToc.atlas.findRegion("read"));
		TextureRegionDrawable texDown = new TextureRegionDrawable(
				MrToc.atlas.findRegion("read_down"));
		if (!MrToc.isTouchDevice) {
			tex = new TextureRegionDrawable(
					MrToc.atlas.findRegion("space_read"));
			texDown = new TextureRegionDrawable(
					MrToc.atlas.findRegion("space_read_down"));
		}
		readBtn = new ImageButton(tex, texDown);
		readBtn.setVisible(false);
		addOverlayChild(readBtn);
		centerActorX(readBtn, true);
		readBtn.setY(10);
		readBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showReadScreen();
			}
		});

		TextureRegionDrawable texT = new TextureRegionDrawable(
				MrToc.atlas.findRegion("talk"));
		TextureRegionDrawable texTDown = new TextureRegionDrawable(
				MrToc.atlas.findRegion("talk_down"));
		if (MrToc.isTouchDevice == false) {
			texT = new TextureRegionDrawable(
					MrToc.atlas.findRegion("space_talk"));
			texTDown = new TextureRegionDrawable(
					MrToc.atlas.findRegion("space_talk_down"));
		}
		talkBtn = new ImageButton(texT, texTDown);
		talkBtn.setVisible(false);
		addOverlayChild(talkBtn);
		centerActorX(talkBtn, true);
		talkBtn.setY(readBtn.getY());

		// The help button exists only on non-touch devices.
		if (MrToc.isTouchDevice == false) {
			helpBtn = new ImageButton(new TextureRegionDrawable(
					MrToc.atlas.findRegion("help_btn")));
			addOverlayChild(helpBtn);
			helpBtn.setPosition(5, 5);
			helpBtn.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showDesktopHelp();
				}
			});
		}

		talkBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showTalkScreen();
			}
		});

		camController.setDefaultZoom(1.4f);

		contBottom = new Group();
		contBottom.setWidth(getWidth());
		addOverlayChild(contBottom);

		// The touch controls are 10 mm wide converted to pixels, so they keep the same physical
		// size on different screens.
		float _size = mmToPx(10);

		joyStick = new JoyStick(_size);
		contBottom.addActor(joyStick);
		joyStick.setPosition(15, 15);

		Image btn1 = new Image(MrToc.atlas.findRegion("jump_btn"));
		Image btn2 = new Image(MrToc.atlas.findRegion("jump_btn_down"));
		jumpBtn = new CButton(btn1, btn2, _size);
		contBottom.addActor(jumpBtn);
		jumpBtn.setX(getWidth() - jumpBtn.getWidth() - 15);
		jumpBtn.setY(15);

		Image btn3 = new Image(MrToc.atlas.findRegion("fruit_btn"));
		Image btn4 = new Image(MrToc.atlas.findRegion("fruit_btn_down"));
		fruitBtn = new CButton(btn3, btn4, _size);
		contBottom.addActor(fruitBtn);
		// Placed 1.2 of its width left of the jump button, and hidden until the player has fruit.
		fruitBtn.setX(jumpBtn.getX() - fruitBtn.getWidth() * 1.2f);
		fruitBtn.setY(jumpBtn.getY());
		fruitBtn.setVisible(false);

		// On desktop the touch controls stay hidden and the keyboard drives the hero.
		if (!MrToc.isTouchDevice)
			contBottom.setVisible(false);

		// Panels start off screen; hidePreLevel slides them in after the pre-level screen.
		hidePanels(false);

		updateNumFruits();
		updateHealthBox();

		// build has already passed the earlier value to finish.setMinCoins, so this 1 affects only
		// the level's own coin checks.
		if (MrToc.debugMode)
			numCoinsToFinish = 1;

		// After build a 0 remains only when the map has no coins and no enemy carries any, so the
		// finish opens at once.
		if (numCoinsToFinish == 0 && finish.isOpen() == false) {
			finish.setOpen();
			Gdx.app.log("Level", "finish gate opened");
		}
		showPreLevel();
		
		if (MrToc.coinAdsLoaded)
		MrToc.addCoinAds(contTop, jewelsBox.getX() - 50, -15).setScale(0.7f);
	}

	/**
	 * The camera is updated once before pausing so the paused view is framed on the hero. Jewel
	 * types 1 to 3 not yet saved are shown on the PreLevel screen, and its DONE message removes it
	 * and starts play.
	 */
	protected void showPreLevel() {
		camController.update(0);
		pauseWorld();
		Array<Integer> _allTypes = new Array<Integer>();
		_allTypes.add(1);
		_allTypes.add(2);
		_allTypes.add(3);

		int _type;
		// Example: saved types {2} leave {1, 3} for the pre-level screen.
		Array<Integer> _gotTypes = MrToc.data.getJewels(getLevelId());
		Array<Integer> _tmp = new Array<Integer>();
		for (int i = 0; i < _allTypes.size; i++) {
			_type = _allTypes.get(i);
			if (_gotTypes.contains(_type, false))
				_tmp.add(_type);
		}

		for (int i : _tmp)
			_allTypes.removeValue(i, false);

		final PreLevel preLevel = new PreLevel(getWidth(), getHeight());
		preLevel.setData(_allTypes, numCoinsToFinish);
		addOverlayChild(preLevel);
		preLevel.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(int message, Actor obj) {
				if (message == PreLevel.DONE) {
					removeOverlayChild(preLevel);
					hidePreLevel();
				}
			}

		});
	}

	/**
	 * set hero fly
	 * 
	 * @param _time
	 */
	private void setHeroFly(float _time) {
		if (flyBar == null) {
			flyBar = new FlyBar();
			addChild(flyBar);
		}

		flyBar.setVisible(true);
		hero.setFlying(true, _time);
	}

	/**
	 * The fly bar exists only after setHeroFly has run, and this runs on the hero's STOP_FLY
	 * message.
	 */
	private void setHeroStopFly() {
		flyBar.setVisible(false);
	}

	/**
	 * Panels slide in 0.1 s later through the "show_panels" delayed call, and the world resumes in
	 * PLAY.
	 */
	private void hidePreLevel() {
		delayCall("show_panels", 0.1f);
		resumeWorld();
		state = PLAY;
	}

	/**
	 * Pauses without the pause dialog; closing the help dialog resumes the level.
	 */
	private void showDesktopHelp() {
		pauseLevel(false);
		final HelpDesktopDialog help = new HelpDesktopDialog(504, 316);
		addOverlayChild(help);
		centerActorXY(help);
		help.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(int message, Actor obj) {
				if (message == HelpDesktopDialog.CLOSE) {
					hideDesktopHelp();
					removeOverlayChild(help);
				}
			}

		});
	}

	private void hideDesktopHelp() {
		resumeLevel();
	}

	/**
	 * Coin and fruit counts with hero data, exchanged through getData and setData.
	 */
	public static class LevelData {
		public int coins;
		public int fruits;
		public Hero.HeroData heroData;
	}

	public LevelData getData() {
		LevelData data = new LevelData();
		data.coins = numCoins;
		data.fruits = numFruits;
		data.heroData = hero.getData();
		return data;
	}

	/**
	 * Needs initialize to have run, since the hero and HUD boxes are refreshed after the counts
	 * are copied.
	 */
	public void setData(LevelData data) {
		this.numCoins = data.coins;
		this.numFruits = data.fruits;
		hero.setData(data.heroData);
		coinBox.update(numCoins);
		updateNumFruits();
		updateHealthBox();
		hero.updateAbility();
		Coin.recreateReference(this);
	}

	/**
	 * The sub-level is stored before the message so the owner can fetch it from getSubLevel while
	 * handling START_SUB_LEVEL.
	 */
	protected void startSubLevel(SubLevel subLevel) {
		this.subLevel = subLevel;
		call(START_SUB_LEVEL);
	}

	public SubLevel getSubLevel() {
		return subLevel;
	}

	public int getLevelId() {
		return levelId;
	}

	/**
	 * Moves the top group 20 px above the screen and the bottom group down by the joystick's
	 * height plus its margin, over 0.4 s when animated.
	 */
	private void hidePanels(boolean animate) {
		if (animate) {
			contTop.addAction(Actions.moveTo(contTop.getX(), getHeight() + 20,
					0.4f, Interpolation.fade));
			contBottom.addAction(Actions.moveTo(contTop.getX(),
					-joyStick.getHeight() - joyStick.getY(), 0.4f,
					Interpolation.fade));
		} else {
			contTop.setY(getHeight() + 20);
			contBottom.setY(-joyStick.getHeight() - joyStick.getY());
		}
	}

	/**
	 * Restores the top group to contTopY and the bottom group to 0.
	 */
	private void showPanels(boolean animate) {
		if (animate) {
			contTop.addAction(Actions.moveTo(contTop.getX(), contTopY, 0.4f,
					Interpolation.fade));
			contBottom.addAction(Actions.moveTo(contTop.getX(), 0, 0.4f,
					Interpolation.fade));
		} else {
			contTop.setY(contTopY);
			contBottom.setY(0);
		}
	}

	/**
	 * Loads saved jewel types; protected so a subclass can supply its own.
	 */
	protected void readOldData() {
		oldJewelTypes = MrToc.data.getJewels(getLevelId());
	}

	/**
	 * Ignored while already reading. The world pauses, a SignRead for curSign fills the overlay,
	 * and its close callback runs hideReadScreen.
	 */
	private void showReadScreen() {
		if (isHeroReadingSign)
			return;
		isHeroReadingSign = true;
		pauseWorld();
		SignRead signRead = new SignRead(curSign, new SignRead.SignReadListener() {

			@Override
			public void onClosed() {
				hideReadScreen();
			}

		});
		signRead.setSize(getWidth(), getHeight());
		signRead.create();
		addOverlayChild(signRead);
		call(HERO_READ_SIGN);
	}

	/**
	 * Removal goes through curSign.signRead, so curSign must still be the sign that opened the
	 * screen.
	 */
	private void hideReadScreen() {
		isHeroReadingSign = false;
		resumeWorld();
		removeOverlayChild(curSign.signRead);
		readBtn.setVisible(false);
		call(HERO_CLOSE_SIGN);
	}

	/**
	 * Ignored while already talking. The talk button is hidden while the screen is up, and the
	 * screen's finish callback runs hideTalkScreen.
	 */
	private void showTalkScreen() {
		if (isHeroTalking)
			return;
		isHeroTalking = true;
		pauseWorld();
		talkBtn.setVisible(false);
		talkScreen = new TalkScreen(curHelper, getWidth(), getHeight(),
				new TalkScreen.Listener() {

					@Override
					public void onFinished() {
						hideTalkScreen();
					}

				});
		addOverlayChild(talkScreen);
		call(HERO_TALKING);
	}

	/**
	 * isHeroTalking is cleared last, after the screen is removed and the world resumed.
	 */
	private void hideTalkScreen() {
		talkBtn.setVisible(false);
		removeOverlayChild(talkScreen);
		resumeWorld();
		call(HERO_STOP_TALKING);
		isHeroTalking = false;
	}

	/**
	 * Movement keys return at once. P toggles pause without the dialog in any state and falls
	 * through, and Back or Escape toggles with the dialog only in PLAY. On desktop, space toggles
	 * the read screen when its button shows, opens talk when the talk button shows, and otherwise
	 * advances an open talk screen.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Input.Keys.D) {
			keyRight = true;
			return true;
		}
		if (keycode == Input.Keys.A) {
			keyLeft = true;
			return true;
		}
		if (keycode == Input.Keys.L) {
			keyJump = true;
			return true;
		}
		if (keycode == Input.Keys.K) {
			keyFire = true;
			return true;
		}
		if (keycode == Input.Keys.P) {
			if (isPaused()) {
				resumeLevel();
			} else
				pauseLevel(false);
		}
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			if (state == PLAY) {
				if (isPaused()) {
					resumeLevel();
				} else
					pauseLevel(true);
				return true;
			}
		}

		if (keycode == Input.Keys.SPACE && MrToc.isTouchDevice == false) {
			if (readBtn.isVisible()) {
				if (!isHeroReadingSign)
					showReadScreen();
				else
					hideReadScreen();
			}
			if (talkBtn.isVisible()) {
				if (!isHeroTalking)
					showTalkScreen();
			} else {
				if (isHeroTalking)
					talkScreen.next();
			}
		}
		return super.keyDown(keycode);
	}

	/**
	 * Clears the flags keyDown set, so releasing a key stops that input on the next moveHero.
	 */
	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Input.Keys.D) {
			keyRight = false;
			return true;
		}
		if (keycode == Input.Keys.A) {
			keyLeft = false;
			return true;
		}
		if (keycode == Input.Keys.L) {
			keyJump = false;
			return true;
		}
		if (keycode == Input.Keys.K) {
			keyFire = false;
			return true;
		}
		return super.keyUp(keycode);
	}

	/**
	 * The world always pauses, but the dialog is created only when requested and none is open; it
	 * moves 40 px down when a banner is loaded.
	 */
	private void pauseLevel(boolean _dialog) {
		pauseWorld();
		if (_dialog && dialog == null) {
			dialog = new PauseDialog(504, 316);
			addOverlayChild(dialog);
			centerActorXY(dialog);
			if (MrToc.bannerLoaded) {
				dialog.moveBy(0, -40);
			}
			dialog.addListener(new MessageListener() {
				@Override
				protected void receivedMessage(int message, Actor obj) {
					if (message == PauseDialog.RESUME) {
						resumeLevel();
					} else if (message == PauseDialog.EXIT) {
						exitLevel();
					}
				}

			});
		}

		call(ON_PAUSED);

	}

	/**
	 * A 2x2 black texture is stretched over the screen and faded from alpha 0 to 1 in 0.5 s, while
	 * "exit_level" fires after the same 0.5 s and sends COMPLETED. The pixmap is disposed once the
	 * texture exists, and blackTex is freed in dispose.
	 */
	private void exitLevel() {
		delayCall("exit_level", 0.5f);
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.fillRectangle(0, 0, 2, 2);
		blackTex = new Texture(pixmap);
		Image black = new Image(blackTex);
		black.setSize(this.getWidth(), this.getHeight());
		pixmap.dispose();
		black.setColor(1, 1, 1, 0);
		addOverlayChild(black);
		black.addAction(Actions.alpha(1, 0.5f));
	}

	private void exitLevel2() {
		call(COMPLETED);
	}

	/**
	 * Removes and forgets the pause dialog if one is open, so the next pauseLevel(true) can create
	 * a new one.
	 */
	private void resumeLevel() {
		resumeWorld();
		if (dialog != null) {
			dialog.remove();
			dialog = null;
		}
		call(ON_RESUMED);
	}

	/**
	 * When the application pauses during play, the level pauses and shows the dialog unless it is
	 * already paused.
	 */
	@Override
	public void pause() {
		if (state == PLAY && !isPaused())
			pauseLevel(true);
		super.pause();
	}

	/**
	 * init variables
	 */
	protected void init() {
		if (bgRegion != null)
			bg = new Image(MrToc.atlas2.findRegion(bgRegion));
	}

	/**
	 * build level object here
	 */
	private void build() {
		// background
		addBackground(bg, true, true);

		// The TMX map is loaded with mipmaps. The level size in pixels is tiles times tile size,
		// e.g. 200 x 15 tiles of 32 px gives 6400 x 480.
		Coin.removeReference(this);
		TmxMapLoader.Parameters param = new TmxMapLoader.Parameters();
		param.generateMipMaps = true;
		param.textureMinFilter = TextureFilter.MipMapLinearNearest;
		param.textureMagFilter = TextureFilter.Linear;
		TmxMapLoader tmxLoader = new TmxMapLoader();
		TiledMap map = tmxLoader.load(tmxFile, param);
		MapProperties mapProp = map.getProperties();
		mapWidth = mapProp.get("width", Integer.class);
		mapHeight = mapProp.get("height", Integer.class);
		tilePixelWidth = mapProp.get("tilewidth", Integer.class);
		tilePixelHeight = mapProp.get("tileheight", Integer.class);
		levelWidth = mapWidth * tilePixelWidth;
		levelHeight = mapHeight * tilePixelHeight;

		MapObjects objects;
		int layerId = 0;
		totalCoins = 0;
		tmpEnemies = new Array<Enemy>();
		tmpMaps = new Array<SignMap>();
		tmpGates = new Array<Gate>();
		// Each layer is wrapped in a TileLayer. Layers with objects become entities by layer name
		// ("lava", "water" or general objects), layers without objects are added as drawable
		// children, and layerId counts every layer.
		for (MapLayer layer : map.getLayers()) {
			TileLayer _layer = new TileLayer(camera, map, layerId,
					stage.getBatch());
			objects = _layer.getObjects();
			if (objects != null) {
				if (layer.getName().equals("lava")) {
					createLava(_layer.getObjects());
				} else if (layer.getName().equals("water")) {
					createWaters(_layer.getObjects());
				} else {
					createObjects(_layer.getObjects());
					// toFront moves actors to the end of the stage. So after each object
					// layer, every enemy created so far is drawn above that layer, and the hero is
					// drawn above all of them.
					for (Enemy enemy : tmpEnemies) {
						enemy.toFront(); // add enemies on top
					}
					if (hero != null)
						hero.toFront(); // add hero on top all
				}
			} else {
				addChild(_layer);
			}
			layerId++;
		}

		// Sign maps are created only after the whole map has been read.
		for (SignMap signMap : tmpMaps) {
			signMap.create();
		}
		tmpMaps = null;
		tmpEnemies = null;

		// Each switch is linked to every gate of the same type, so several switches can share a
		// gate, and each linked gate gets the hero.
		for (Entity e : getEntityList()) {
			if (e instanceof Switch) {
				Switch t_switch = (Switch) e;
				for (Gate gate : tmpGates) {
					if (t_switch.getType() == gate.getType()) {
						t_switch.addGate(gate);
						gate.setHero(hero);
					}
				}

			}
		}

		tmpGates = null;
		if (hero == null)
			throw new Error("Hero not defined yet");
		if (finish == null)
			throw new Error("Finish not defined yet");
		// A requirement of 0 means every coin counted while building, including enemy coins.
		if (numCoinsToFinish == 0) {
			numCoinsToFinish = totalCoins;
		}
		finish.setMinCoins(numCoinsToFinish);
		Gdx.app.log("Level", "num lands = " + numLand);
		Gdx.app.log("Level", "total coins=" + totalCoins);
		Gdx.app.log("Level", "coins required=" + numCoinsToFinish);

		// Enemies get the hero only now because an enemy can come before the hero in the map.
		for (Entity e : getEntityList()) {
			if (e instanceof Enemy) {
				((Enemy) e).setHero(hero);
			}
		}
		createBoundaryWall();
	}

	/**
	 * Entity positions are centres, so the rectangle's corner is moved by half its size, as in the
	 * other create methods.
	 */
	private void createLava(MapObjects objects) {
		Rectangle r;
		Lava lava;
		for (MapObject object : objects) {
			r = ((RectangleMapObject) object).getRectangle();
			lava = new Lava(r.width, r.height);
			lava.setPosition(r.x + r.width / 2, r.y + r.height / 2);
			lava.create();
			addEntity(lava);
		}
	}

	private void createWaters(MapObjects objects) {
		Rectangle r;
		for (MapObject object : objects) {
			r = ((RectangleMapObject) object).getRectangle();
			createWater(r);
		}
	}

	/**
	 * Walls are 40 px thick with centres 20 px outside the map, so their inner faces lie on the
	 * edges: the left wall spans -40..0 and the top wall levelHeight..levelHeight+40. There is no
	 * bottom wall; update calls fallOutOfScreen once the hero's top is below 0.
	 */
	private void createBoundaryWall() {
		// left wall
		Entity wall = new Entity();
		wall.setSize(40, levelHeight);
		wall.setPosition(-20, levelHeight / 2);
		addLand(wall, true);
		// right wall
		wall = new Entity();
		wall.setSize(40, levelHeight);
		wall.setPosition(levelWidth + 20, levelHeight / 2);
		addLand(wall, true);
		rightWall = wall;
		// top wall
		wall = new Entity();
		wall.setSize(levelWidth, 40);
		wall.setPosition(levelWidth / 2, levelHeight + 20);
		addLand(wall, true);
	}

	/**
	 * Named rectangles are dispatched by name, unnamed ones become land and unknown names go to
	 * createOtherObject; of ellipses only "fruit_source" is used. The optional "id" property is
	 * parsed as an integer and is 0 when absent.
	 */
	private void createObjects(MapObjects objects) {
		int id;
		Rectangle r;
		for (MapObject object : objects) {
			if (object.getProperties().get("id") != null)
				id = Integer.valueOf("" + object.getProperties().get("id"));
			else
				id = 0;
			if (object.getClass() == RectangleMapObject.class) {
				r = ((RectangleMapObject) object).getRectangle();
				if (object.getName() == null) {
					createLand(r);
				} else if (object.getName().equals("hero")) {
					createHero(r);
				} else if (object.getName().equals("coin")) {
					createCoin(r);
					totalCoins++;
				} else if (object.getName().equals("enemy")) {
					createEnemy(r, object);
				} else if (object.getName().equals("food_source")) {
					createFoodSource(r);
				} else if (object.getName().equals("sign")) {
					String content = null;
					if (object.getProperties().containsKey("text")) {
						content = object.getProperties().get("text").toString();
					}
					createSign(r, id, content);
				} else if (object.getName().equals("map")) {
					createSignMap(r);
				} else if (object.getName().equals("water")) {
					createWater(r);
				} else if (object.getName().equals("jewel")) {
					// A jewel floats only when its "floating" property parses to 1; it then
					// ignores gravity and land.
					boolean floating = false;
					if (object.getProperties().get("floating") != null
							&& Integer.valueOf((String) object.getProperties()
									.get("floating")) == 1) {
						floating = true;
					}
					createJewel(
							r,
							Integer.valueOf((String) object.getProperties()
									.get("type")), floating);
				} else if (object.getName().equals("finish")) {
					createFinish(r);
				} else if (object.getName().equals("helper")) {
					createHelper(r,
							(String) object.getProperties().get("type"), id);
				} else if (object.getName().equals("fire")) {
					createFire(r, object);
				} else if (object.getName().equals("elevator")) {
					createElevator(r, object, 1);
				} else if (object.getName().equals("elevator2")) {
					createElevator(r, object, 2);
				} else if (object.getName().equals("elevator3")) {
					createElevator(r, object, 3);
				} else if (object.getName().equals("tunnel")) {
					createTunnel(r, object);
				} else if (object.getName().equals("batflap")) {
					// The optional "time" value is passed to the holder, 0 if absent, and the
					// holder sits on the bottom edge of its rectangle.
					float time = 0;
					if (object.getProperties().get("time") != null) {
						time = Float.parseFloat(object.getProperties()
								.get("time").toString());
					}
					BatflapHolder holder = new BatflapHolder(time);
					addEntity(holder);
					holder.setX(r.x + r.width / 2);
					holder.setY(r.y + holder.getHeight() / 2);
					batsuits.add(holder);
				} else if (object.getName().equals("switch")) {
					// Switch and gate share the "type" number that build uses to link them; the
					// switch's optional "time" becomes its gate delay.
					int type = Integer.parseInt(object.getProperties()
							.get("type").toString());
					int gateDelay = 0;
					if (object.getProperties().get("time") != null) {
						gateDelay = Integer.parseInt(object.getProperties()
								.get("time").toString());
					}
					Switch t_switch = new Switch(type, gateDelay);
					t_switch.setX(r.x + r.width / 2);
					t_switch.setY(r.y + t_switch.getHeight() / 2);
					addEntity(t_switch);
				} else if (object.getName().equals("gate")) {
					int type = Integer.parseInt(object.getProperties()
							.get("type").toString());
					// The gate takes the rectangle's height and is left-aligned with it.
					Gate gate = new Gate(type, r.height);
					gate.setX(r.x + gate.getWidth() / 2);
					gate.setY(r.y + gate.getHeight() / 2);
					gate.deploy();
					addLand(gate, false);
					tmpGates.add(gate);
				} else {
					createOtherObject(r, object);
				}

			} else if (object.getClass() == EllipseMapObject.class) {

				Ellipse r2 = ((EllipseMapObject) object).getEllipse();
				if (object.getName() != null) {
					if (object.getName().equals("fruit_source")) {
						createFruitSource(r2);
					}
				}
			}
		}
	}

	/**
	 * A new tunnel pairs with the first earlier tunnel whose id matches, both ways, and is then
	 * added to the list.
	 */
	private void createTunnel(Rectangle r, MapObject object) {
		Tunnel tunnel = new Tunnel(Integer.valueOf((String) object
				.getProperties().get("type")));
		tunnel.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		addEntity(tunnel);
		for (Tunnel t : tunnels) {
			if (t.id == tunnel.id) {
				t.setPair(tunnel);
				tunnel.setPair(t);
				break;
			}
		}
		tunnels.add(tunnel);
	}

	/**
	 * Type 1 is centred in its rectangle, and types 2 and 3 hang from its top. The first post is
	 * the start position, and "pos" adds posts as space-separated "dx,dy" tile offsets from it:
	 * "0,3 4,3" with 32 px tiles from (100, 200) gives (100, 296) and (228, 296). ready runs after
	 * all posts are added.
	 */
	private void createElevator(Rectangle r, MapObject object, int type) {
		Elevator e;
		if (type == 1) {
			e = new Elevator();
			e.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		} else if (type == 2) {
			e = new Elevator2();
			e.setPosition(r.x + r.width / 2, r.y + r.height - e.getHeight() / 2);
		} else {// 3
			e = new Elevator3(r.width);
			e.setPosition(r.x + r.width / 2, r.y + r.height - e.getHeight() / 2);
		}
		addLand(e, false);
		e.addPost(e.getX(), e.getY());

		String[] f;
		Vector2 v = new Vector2();
		if (object.getProperties().get("pos") != null) {
			f = object.getProperties().get("pos").toString().split(" ");
			for (int i = 0; i < f.length; i++) {
				String[] g = f[i].split(",");
				v.x = Integer.parseInt(g[0]);
				v.y = Integer.parseInt(g[1]);
				v.x = e.getX() + v.x * tilePixelWidth;
				v.y = e.getY() + v.y * tilePixelHeight;
				e.addPost(v);
			}
		}
		e.ready();

	}

	/**
	 * Only a "type" property equal to "2" gives a Fire2; any other or missing type gives a Fire.
	 */
	private void createFire(Rectangle r, MapObject object) {
		Fire fire;
		if (object.getProperties().get("type") != null) {
			if (object.getProperties().get("type").equals("2")) {
				fire = new Fire2(r.width, r.height);
			} else {
				fire = new Fire(r.width, r.height);
			}
		} else {
			fire = new Fire(r.width, r.height);
		}
		fire.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		addEntity(fire);
	}

	/**
	 * Only "kungfu" and "child" are known; any other type throws. The base setupConversation
	 * returns null, so a helper is placed only when a subclass supplies its conversation.
	 */
	private void createHelper(Rectangle r, String type, int id) {
		Helper helper = null;
		if (type.equals("kungfu")) {
			helper = new HelperKungfu();
		} else if (type.equals("child")) {
			helper = new HelperChild();
		}
		if (helper == null)
			throw new Error("HELPER NULL");
		Array<Helper.Conversation> c = setupConversation(helper, id);
		if (c == null)
			return;
		helper.setConversation(c);
		helper.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		addEntity(helper);
	}

	private void createFinish(Rectangle r) {
		finish = new Finish((int) r.width);
		finish.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		addEntity(finish);
	}

	/**
	 * Counted even when already taken, but a taken type is not placed. Logs give tile coordinates
	 * with the row counted from the top: y 80 with 32 px tiles and mapHeight 15 gives 15 - 2.5 =
	 * 12.5.
	 */
	private void createJewel(Rectangle r, int type, boolean floating) {
		totalJewels++;
		if (oldJewelTypes.contains(type, false)) {
			Gdx.app.log(
					"Level",
					"[taken] put jewel at " + (r.x + r.width / 2)
							/ tilePixelWidth
							+ " "
							+ (mapHeight - (r.y + r.height / 2)
									/ tilePixelHeight));
			return;
		}
		Jewel jewel = new Jewel(type);
		if (floating) {
			jewel.noGravity = true;
			jewel.noLandCollision = true;
		}
		addEntity(jewel);
		jewel.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		Gdx.app.log("Level",
				"put jewel at " + jewel.getX() / tilePixelWidth + " "
						+ (mapHeight - jewel.getY() / tilePixelHeight));
	}

	private void createWater(Rectangle r) {
		Water water = new Water(r.width, r.height);
		water.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		water.create();
		addEntity(water);
	}

	/**
	 * Hook for subclasses; returning null leaves the helper out of the level.
	 */
	protected Array<Helper.Conversation> setupConversation(Helper helper, int id) {
		return null;
	}

	/**
	 * create sign; subclasses fill in its content through setupSign
	 */
	protected void createSign(Rectangle r, int id, String content) {
		Sign sign = new Sign();
		sign.setContent(content);
		setupSign(sign, id);
		sign.setSize(r.width, r.height);
		addEntity(sign);
		sign.setPosition(r.x + r.width / 2, r.y + r.height / 2);
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void setupSign(Sign sign, int id) {

	}

	private void createSignMap(Rectangle r) {
		SignMap sMap = new SignMap(this, r.x, r.y);
		sMap.setSize(r.width, r.height);
		sMap.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		addEntity(sMap);
		tmpMaps.add(sMap);
	}

	private void createFoodSource(Rectangle r) {
		FoodSource source = new FoodSource();
		addEntity(source);
		source.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		foodSources.add(source);
	}

	/**
	 * The radius is half the ellipse width, and the source sits at the ellipse centre.
	 */
	private void createFruitSource(Ellipse r) {
		float x = r.x + r.width / 2;
		float y = r.y + r.height / 2;
		float width = r.width / 2;
		FruitSource source = new FruitSource(width);
		source.setPosition(x, y);
		addEntity(source);
		fruitSources.add(source);
	}

	/**
	 * Type 1 picks Enemy1 to Enemy4 from "level", type 2 is kung fu with an optional air attack
	 * value, and type 3 flies; any other mix leaves the enemy null and it is skipped. Each enemy
	 * gets 0 to 3 random coins, added to totalCoins, and a "jewel_type" is handed over only if
	 * that type is not already saved.
	 */
	private void createEnemy(Rectangle r, MapObject object) {
		if (MrToc.disableEnemy)
			return;
		int type = Integer.valueOf((String) object.getProperties().get("type"));
		int lvl = 0;
		if (object.getProperties().get("level") != null) {
			lvl = Integer
					.valueOf((String) object.getProperties().get("level"));
		}
		int jewelType = -1;
		if (object.getProperties().get("jewel_type") != null) {
			jewelType = Integer.valueOf((String) object.getProperties().get(
					"jewel_type"));
		}
		Enemy enemy = null;
		if (type == 1) {
			if (lvl == 1)
				enemy = new Enemy1(this);
			else if (lvl == 2)
				enemy = new Enemy2(this);
			else if (lvl == 3)
				enemy = new Enemy3(this);
			else if (lvl == 4) {
				enemy = new Enemy4(this);
			}
		} else if (type == 2) {
			enemy = new EnemyKungfu(this);
			if (object.getProperties().get("air_attack") != null) {
				float air_attack = Float.parseFloat((String) object
						.getProperties().get("air_attack"));
				((EnemyKungfu) enemy).setAirAttackAbility(air_attack);
			}
		} else if (type == 3) {
			enemy = new EnemyFly(this);
		}
		if (enemy == null) {
			System.err.println("ENEMY NULL");
		} else {
			addEntity(enemy);
			tmpEnemies.add(enemy);
			int numcoins = (int) (Math.random() * 4);
			enemy.setNumCoins(numcoins);
			totalCoins += numcoins;
			enemy.setPosition(r.x + r.width / 2, r.y + r.height / 2);
			if (jewelType != -1) {
				if (!oldJewelTypes.contains(jewelType, false)) {
					enemy.setJewel(jewelType);
					Gdx.app.log("Level", "enemy at " + enemy.getX()
							/ tilePixelWidth + " "
							+ (mapHeight - enemy.getY() / tilePixelHeight)
							+ " bring Jewel");
				} else {
					Gdx.app.log("Level", "[taken] enemy at " + enemy.getX()
							/ tilePixelWidth + " "
							+ (mapHeight - enemy.getY() / tilePixelHeight)
							+ " bring Jewel");
				}
				totalJewels++;
			}
		}
	}

	/**
	 * Seven smoke puffs scatter within 10 px of the enemy, its coins are thrown out with speed 300
	 * at a random angle up to 180 degrees, and any carried jewel pops upward at 100.
	 */
	public void removeEnemy(Enemy e) {
		removeEntity(e);
		for (int i = 7; i > 0; i--) {
			Smoke s = poolSmoke.obtain();
			s.setMode(1);
			addEntity(s);
			s.setPosition(e.getX(), e.getY());
			s.moveBy((float) Math.random() * 20 - 10,
					(float) Math.random() * 20 - 10);
		}
		Array<Coin> coins = e.getCoins();
		for (int i = 0; i < coins.size; i++) {
			Coin coin = coins.get(i);
			coin.setPosition(e.getX(), e.getY());
			coin.setDynamic();
			coin.moveBy((float) Math.random() * 20 - 10,
					(float) Math.random() * 20 - 10);
			coin.setVDeg(300, (float) (Math.random() * 180.));
			addCoin(coin);
		}
		int jewelType = e.getJewelType();
		if (jewelType != -1) {
			Jewel jewel = new Jewel(jewelType);
			jewel.setPosition(e.getX(), e.getY());
			jewel.setVY(100);
			addEntity(jewel);
		}
		MrToc.media.playSound("explosion");
	}

	private void createCoin(Rectangle r) {
		Coin coin = new Coin(this);
		coin.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		addCoin(coin);
	}

	/**
	 * Coins are added to both the world and the coins list, and removeCoin takes them out of both,
	 * so the hit-test loop in update only sees live coins.
	 */
	private void addCoin(Coin coin) {
		addEntity(coin);
		coins.add(coin);
	}

	protected void removeCoin(Coin coin) {
		removeEntity(coin);
		coins.removeValue(coin, true);
	}

	/**
	 * Replaces the hero field each time; revive relies on this to build a fresh hero.
	 */
	private void createHero(Rectangle r) {
		hero = new Hero(this);
		hero.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		addEntity(hero);
	}

	private void createLand(Rectangle r) {
		Entity land = new Entity();
		land.setSize(r.width, r.height);
		land.setPosition(r.x + r.width / 2, r.y + r.height / 2);
		addLand(land, true);
		numLand++;
	}

	/**
	 * on custom entity collide
	 */
	@Override
	protected void onCollide(Entity e1, Entity e2, float delta) {
		if (e1 == hero) {
			heroHitObject(e2);
		} else if (e2 == hero) {
			heroHitObject(e1);
		} else if (e1 instanceof Enemy) {
			if (e2 instanceof Fruit)
				bulletHitEnemy((Fruit) e2, (Enemy) e1);
			else if (e2 instanceof Lava)
				onCollide(e2, e1, delta);
			else if (e2 instanceof Water) {
				enemyInWater((Enemy) e1, (Water) e2);
			} else if (e2 instanceof Enemy) {
				enemyMeetEnemy((Enemy) e1, (Enemy) e2);
			} else if (e2 instanceof Fire) {
				enemyTouchFire((Enemy) e1, (Fire) e2);
			} else if (e2 instanceof Tunnel) {
				enemyTunnelling((Enemy) e1, (Tunnel) e2);
			}
		} else if (e2 instanceof Enemy) {
			if (e1 instanceof Fruit)
				bulletHitEnemy((Fruit) e1, (Enemy) e2);
			else if (e1 instanceof Water) {
				if (e1 instanceof Lava) {
					// A living enemy in lava burns, stops moving sideways and gives off four puffs
					// of smoke within 20 px.
					Enemy enemy = (Enemy) e2;
					if (!enemy.hasDie) {
						enemy.burn();
						enemy.setVX(0);
						for (int i = 4; i > 0; i--) {
							Smoke s = poolSmoke.obtain();
							s.setMode(2);
							addEntity(s);
							s.setPosition(enemy.getX(), enemy.getY());
							s.moveBy((float) Math.random() * 40 - 20,
									(float) Math.random() * 40 - 20);
						}
					}
				} else
					enemyInWater((Enemy) e2, (Water) e1);
			} else if (e1 instanceof Enemy) {
				enemyMeetEnemy((Enemy) e2, (Enemy) e1);
			} else if (e1 instanceof Fire) {
				enemyTouchFire((Enemy) e2, (Fire) e1);
			} else if (e1 instanceof Tunnel) {
				enemyTunnelling((Enemy) e2, (Tunnel) e1);
			}
		}
	}

	/**
	 * Inside the fire's horizontal span the enemy burns. Outside it, a grounded enemy heading
	 * toward the fire's centre turns: at x 90 moving right with the fire centred at 120 and its
	 * left edge at 100, it flips.
	 */
	private void enemyTouchFire(Enemy enemy, Fire fire) {

		if (enemy.getX() < fire.getRight() && enemy.getX() > fire.getLeft()) {
			enemy.burn();
		} else {
			// enemy walking towards the fire turns back
			if (enemy.isInAir())
				return;
			if (enemy.isMoveRight && enemy.getX() < fire.getX()) {
				enemy.flip();
			} else if (!enemy.isMoveRight && enemy.getX() > fire.getX()) {
				enemy.flip();
			}
		}
	}

	/**
	 * Each enemy that faces the other turns around, so two enemies walking into each other both
	 * flip.
	 */
	private void enemyMeetEnemy(Enemy e1, Enemy e2) {
		if (e1.isMoveRight && e1.getX() < e2.getX()) {
			e1.flip();
		}
		if (!e1.isMoveRight && e1.getX() > e2.getX()) {
			e1.flip();
		}
		if (e2.isMoveRight && e2.getX() < e1.getX()) {
			e2.flip();
		}
		if (!e2.isMoveRight && e2.getX() > e1.getX()) {
			e2.flip();
		}
	}

	private void bulletHitEnemy(Fruit fruit, Enemy enemy) {
		enemy.attackedByBullet(fruit);
		removeFruit(fruit);
	}

	/**
	 * Called from the coin loop in update and from heroHitObject. Reaching the required count
	 * opens the finish only if some jewel was saved earlier or taken in this run; otherwise the
	 * finish asks for a jewel and heroGetJewel opens it later. Example: 10 needed, 10th coin and
	 * no jewels gives requireJewel.
	 */
	protected void heroGetCoin(Coin coin) {
		removeCoin(coin);
		CoinPick pick = poolCoinPick.obtain();
		pick.setPosition(coin.getX(), coin.getY());
		addEntity(pick);
		numCoins++;
		coinBox.update(numCoins);
		if (numCoins >= numCoinsToFinish) {
			if (finish.isOpen() == false) {
				if (this.oldJewelTypes.size > 0) {
					finish.setOpen();
					Gdx.app.log("Level", "finish gate opened");
				} else {
					if (this.newJewelTypes.size > 0) {
						finish.setOpen();
						Gdx.app.log("Level", "finish gate opened");
					} else {
						finish.requireJewel();
					}
				}
			}
		}
		MrToc.media.playSound("coin");
	}

	private void heroHitObject(Entity obj) {
		if (obj instanceof Coin) {
			heroGetCoin((Coin) obj);
		} else if (obj instanceof Enemy) {
			Enemy enemy = (Enemy) obj;
			if (enemy.hasDie) {
				return;
			}
			if (hero.hasDie)
				return;
			// A stomp needs the hero's bottom above the enemy's centre, an enemy that is not
			// attacking and a falling hero, and the hero is then placed on the enemy's top. Any
			// other contact hurts the hero unless hero immunity or the global flag is on.
			if (hero.getBottom() > enemy.getY()) {
				// enemy is under hero
				if (!enemy.isAttacking()) {
					if (hero.v.y < 0) {
						hero.stepEnemy();
						enemy.attackedByHero();
						hero.setY(enemy.getTop() + hero.getHeight() / 2);
					}
				}
			} else {
				if (hero.immune == false && MrToc.heroImmune == false) {
					enemy.attackHero();
					hero.hitByEnemy(enemy);
					updateHealthBox();
				}
			}
		} else if (obj instanceof FruitSource) {
			// harvestFruits returns how many fruits were taken; 0 means nothing changes.
			FruitSource source = (FruitSource) obj;
			int numHarvest = source.harvestFruits();
			if (numHarvest > 0) {
				numFruits += numHarvest;
				updateNumFruits();
				FruitPick pick = new FruitPick(this, numHarvest);
				pick.setPosition(obj.getX(), obj.getTop());
				addEntity(pick);
				MrToc.media.playSound("harvest");
			}

		} else if (obj instanceof FoodSource) {
			heroGetFood((FoodSource) obj);
		} else if (obj instanceof Sign) {
			heroFoundSign((Sign) obj);
		} else if (obj instanceof Water) {
			if (obj instanceof Lava) {
				heroHitLava();
			} else
				heroInWater((Water) obj);
		} else if (obj instanceof Jewel) {
			heroGetJewel((Jewel) obj);
		} else if (obj == finish) {
			// A closed finish only shows its message; an open one ends the level.
			if (finish.isOpen()) {
				finishLevel();
			} else {
				finish.showMessage();
			}
		} else if (obj instanceof Helper) {
			heroMeetHelper((Helper) obj);
		} else if (obj instanceof Fire) {
			hero.touchFire((Fire) obj);
			updateHealthBox();
		} else if (obj instanceof Tunnel) {
			if (hero.hasDie)
				return;
			heroTunnelling((Tunnel) obj);
		} else if (obj instanceof BatflapHolder) {
			// A fly suit is taken only by a hero able to fly and only while the holder is
			// available.
			if (hero.isCanFly()) {
				BatflapHolder holder = (BatflapHolder) obj;
				if (holder.isAvailable) {
					holder.taken();
					setHeroFly(holder.getFlytime());
				}
			}
		} else if (obj instanceof Switch) {
			((Switch) obj).touched();
		} else if (obj instanceof FruitEnemy) {
			// An enemy projectile is ignored while the hero is dead or immune; otherwise it breaks
			// with debris and hurts the hero.
			if (hero.hasDie)
				return;
			if (hero.immune)
				return;

			FruitEnemy fruit = (FruitEnemy) obj;
			removeEnemyFruit(fruit);
			hero.hitByFruit(fruit);
			updateHealthBox();
		}
	}

	/**
	 * touchLava returning false means the contact has no effect, so health and smoke are skipped.
	 */
	private void heroHitLava() {
		if (hero.hasDie)
			return;
		boolean result = hero.touchLava();
		if (result == false)
			return;
		updateHealthBox();
		for (int i = 4; i > 0; i--) {
			Smoke s = poolSmoke.obtain();
			s.setMode(2);
			addEntity(s);
			s.setPosition(hero.getX(), hero.getY());
			s.moveBy((float) Math.random() * 40 - 20,
					(float) Math.random() * 40 - 20);
		}
	}

	/**
	 * The tunnel is marked busy and state leaves PLAY, so input and coin checks stop. The hero's
	 * velocity is saved, gravity is off, it shrinks to 0.1 over 0.5 s and slides to the tunnel
	 * centre in 0.3 s, and "end_tunnelling" follows after 0.5 s.
	 */
	private void heroTunnelling(Tunnel tunnel) {
		if (tunnel.isBusy())
			return;
		tunnel.setBusy();
		activeTunnel = tunnel;
		state = HERO_TUNNELLING;
		hero.noGravity = true;
		heroVBack = hero.v.cpy();
		hero.setV(0, 0);
		hero.a.x = 0;
		hero.a.y = 0;
		delayCall("end_tunnelling", 0.5f);
		hero.addAction(Actions.scaleTo(.1f, .1f, 0.5f, Interpolation.fade));
		hero.addAction(Actions.moveTo(tunnel.getX(), tunnel.getY(), 0.3f,
				Interpolation.fade));
	}

	/**
	 * The exit tunnel is marked busy before the hero lands on it, so the busy check in
	 * heroTunnelling ignores that contact. Scale, gravity and the saved velocity are restored and
	 * state returns to PLAY.
	 */
	private void heroEndTunnelling() {
		Tunnel tunnel = activeTunnel.getPair();
		tunnel.setBusy();
		hero.setScale(1);
		hero.setPosition(tunnel.getX(), tunnel.getY());
		hero.noGravity = false;
		hero.v.set(heroVBack);
		activeTunnel = null;
		state = PLAY;
		MrToc.media.playSound("tunneling");
	}

	/**
	 * The busy flag lets only one traveller use a tunnel at a time.
	 */
	private void enemyTunnelling(Enemy enemy, Tunnel tunnel) {
		if (tunnel.isBusy())
			return;
		tunnel.setBusy();
		enemy.startTunnelling(tunnel);
	}

	/**
	 * Unavailable helpers are ignored; otherwise the helper becomes the one the talk screen uses
	 * and the talk button appears.
	 */
	private void heroMeetHelper(Helper helper) {
		if (!helper.isAvailable())
			return;
		curHelper = helper;
		helper.meetHero(hero, talkBtn);
		talkBtn.setVisible(true);
	}

	/**
	 * Returns false if the level is already finished. It removes the right wall, slides the panels
	 * away, sends SHOW_RESULT now and runs "finish_level" 3 s later to save and show results.
	 */
	protected boolean finishLevel() {
		if (state == FINISH) {
			return false;
		}
		state = FINISH;
		hero.onLevelFinished();
		removeLand(rightWall);
		hidePanels(true);
		delayCall("finish_level", 3f);
		call(SHOW_RESULT);
		return true;
	}

	/**
	 * Dispatches the names passed to delayCall. The failure dialog maps DONE, RESTART and CONTINUE
	 * to backToList, RESTART and REVIVE; after REVIVE the owner is expected to call revive or
	 * canNotRevive.
	 */
	@Override
	protected void onDelayCall(String callback) {
		if (callback.equals("show_panels")) {
			showPanels(true);
		} else if (callback.equals("finish_level")) {
			saveGameResult();
			showCompletedResult();
		} else if (callback.equals("completed")) {
			call(COMPLETED);
		} else if (callback.equals("hero_die")) {
			final LevelFailed failed = new LevelFailed(this.getWidth(),
					this.getHeight());
			addOverlayChild(failed);
			failed.addListener(new MessageListener() {
				@Override
				protected void receivedMessage(int message, Actor obj) {
					if (message == LevelFailed.DONE) {
						backToList();
					} else if (message == LevelFailed.RESTART) {
						call(RESTART);
					} else if (message == LevelFailed.CONTINUE) {
						call(REVIVE);
					}
				}
			});
			call(ON_FAILED);
		} else if (callback.equals("exit_level")) {
			exitLevel2();
		} else if (callback.equals("end_tunnelling")) {
			heroEndTunnelling();
		}
	}

	/**
	 * Shows coins against totalCoins with old and new jewels, and pauses the world under the
	 * dialog until DONE leads back to the list.
	 */
	protected void showCompletedResult() {
		LevelCompleted completed = new LevelCompleted(numCoins, totalCoins,
				oldJewelTypes, newJewelTypes);
		completed.setSize(getWidth(), getHeight());
		completed.create();
		addOverlayChild(completed);
		completed.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(int message, Actor obj) {
				if (message == LevelCompleted.DONE) {
					backToList();
				}
			}
		});
		pauseWorld();
	}

	/**
	 * A new hero is built at the safe position the old hero recorded; the rectangle is offset by
	 * half the hero's size so the centring in createHero lands on that point (safe x 500, width
	 * 40: r.x 480, centre 500). The z-index, listener, camera target and hero references of
	 * enemies and gates are rebound, and any failure dialog is removed.
	 */
	public void revive() {
		Rectangle r = new Rectangle();
		r.width = hero.getWidth();
		r.height = hero.getHeight();
		r.x = hero.getSafePositionX() - r.width / 2;
		r.y = hero.getSafePositionY() - r.height / 2;
		int zIndex = hero.getZIndex();
		removeEntity(hero);
		createHero(r);
		hero.setZIndex(zIndex);
		hero.updateAbility();
		hero.addListener(heroListener);
		hero.setImmune();
		updateHealthBox();
		camController.followObject(hero);
		if (flyBar != null) {
			flyBar.setVisible(false);
		}
		for (Entity e : getEntityList()) {
			if (e instanceof Enemy) {
				((Enemy) e).setHero(hero);
			} else if (e instanceof Switch) {
				for (Gate gate : ((Switch) e).gates) {
					gate.setHero(hero);
				}
			}
		}
		// remove level_failed dialog
		for (Actor actor : overlay.getRoot().getChildren()) {
			if (actor instanceof LevelFailed) {
				removeOverlayChild(actor);
			}
		}
		state = PLAY;
	}

	/**
	 * Disables the continue button of the first failure dialog found, so one must be on the
	 * overlay.
	 */
	public void canNotRevive() {
		LevelFailed levelFailed = null;
		for (Actor actor : overlay.getRoot().getChildren()) {
			if (actor instanceof LevelFailed) {
				levelFailed = (LevelFailed) actor;
				break;
			}
		}
		levelFailed.disableContinueBtn();
	}

	/**
	 * BACK_TO_LIST goes out at once, the screen fades to black over 0.5 s, and the "completed"
	 * call sends COMPLETED when the fade ends.
	 */
	private void backToList() {
		call(BACK_TO_LIST);
		delayCall("completed", 0.5f);
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.fillRectangle(0, 0, 2, 2);
		blackTex = new Texture(pixmap);
		Image black = new Image(blackTex);
		black.setSize(this.getWidth(), this.getHeight());
		pixmap.dispose();
		black.setColor(1, 1, 1, 0);
		addOverlayChild(black);
		black.addAction(Actions.alpha(1, 0.5f));
	}

	/**
	 * Saved jewels are merged into this run's before saving. The coin percentage is capped at 100
	 * and never drops below the stored value: 45 of 60 gives 75, but a stored 80 is kept.
	 */
	protected void saveGameResult() {
		newJewelTypes.addAll(oldJewelTypes);
		int perc = (int) (((float) numCoins / totalCoins) * 100);
		if (perc > 100)
			perc = 100;
		int old_perc = MrToc.data.getCoinPerc(getLevelId());
		perc = (perc < old_perc) ? old_perc : perc;
		MrToc.data.saveLevelData(getLevelId(), newJewelTypes, perc,
				(int) playTime);
	}

	/**
	 * Opens the finish at once if the coin requirement is already met, the other half of the rule
	 * in heroGetCoin.
	 */
	private void heroGetJewel(Jewel jewel) {
		removeEntity(jewel);
		newJewelTypes.add(jewel.getType());
		jewelsBox.addJewel(jewel.getType());
		MrToc.media.playSound("jewel");
		if (numCoins >= numCoinsToFinish) {
			finish.setOpen();
			Gdx.app.log("Level", "finish gate opened");
		}
	}

	/**
	 * The hero counts as in water only when its centre is at least 20 px below the surface: with
	 * the top at 300, y 290 is ignored.
	 */
	private void heroInWater(Water water) {
		if (hero.getY() + 20 > water.getTop())
			return;
		if (hero.hasDie)
			return;
		hero.setInWater(water);
		water.createBubble(hero.pos);

	}

	private void enemyInWater(Enemy enemy, Water water) {
		if (enemy.getY() + 20 > water.getTop())
			return; // too shallow
		enemy.setInWater();
		water.createBubble(enemy.pos);
	}

	/**
	 * No change while the read button is already shown or the sign is unavailable.
	 */
	private void heroFoundSign(Sign sign) {
		if (readBtn.isVisible())
			return;
		if (!sign.isAvailable())
			return;
		curSign = sign;
		readBtn.setVisible(true);
		sign.meetHero(hero, readBtn);
	}

	/**
	 * A source gives health only while available; harvest sets its state before the health is
	 * added.
	 */
	private void heroGetFood(FoodSource source) {
		if (!source.isAvailable)
			return;
		source.harvest();
		hero.addHealth(source.health);
		updateHealthBox();
		MrToc.media.playSound("eat");
	}

	/**
	 * add bullet to the world
	 */
	public void addBullet(Fruit fruit) {
		addEntity(fruit);
	}

	/**
	 * remove bullet from the world
	 */
	public void removeFruit(Fruit fruit) {
		removeFruit(fruit, true);
	}

	public void addEnemyFruit(FruitEnemy f) {
		addEntity(f);
	}

	public void removeEnemyFruit(FruitEnemy f) {
		removeEnemyFruit(f, true);
	}

	/**
	 * With t true the projectile bursts into four enemy-side debris pieces and four smoke puffs
	 * with a sound; with false it is only removed.
	 */
	public void removeEnemyFruit(FruitEnemy f, boolean t) {
		removeEntity(f);
		if (t) {
			for (int i = 4; i > 0; i--) {
				BulletDebris debris = poolDebrisEnemy.obtain();
				addEntity(debris);
				debris.setPosition(f.getX(), f.getY());
			}
			for (int i = 4; i > 0; i--) {
				Smoke s = poolSmoke.obtain();
				s.setMode(0);
				addEntity(s);
				s.setPosition(f.getX(), f.getY());
				s.moveBy((float) Math.random() * 20 - 10,
						(float) Math.random() * 20 - 10);
			}
			MrToc.media.playSound("hit1");
		}
	}

	/**
	 * The fruit goes back to the pool and leaves the world first; the burst effects then use its
	 * last position.
	 */
	public void removeFruit(Fruit fruit, boolean t) {
		poolFruit.free(fruit);
		removeEntity(fruit);
		if (t == false)
			return;
		for (int i = 4; i > 0; i--) {
			BulletDebris debris = poolDebris.obtain();
			addEntity(debris);
			debris.setPosition(fruit.getX(), fruit.getY());
		}
		for (int i = 4; i > 0; i--) {
			Smoke s = poolSmoke.obtain();
			s.setMode(0);
			addEntity(s);
			s.setPosition(fruit.getX(), fruit.getY());
			s.moveBy((float) Math.random() * 20 - 10,
					(float) Math.random() * 20 - 10);
		}
		MrToc.media.playSound("hit1");
	}

	/**
	 * isAlt tells which pool the piece came from, matching the flag each pool passes when creating
	 * debris.
	 */
	public void removeDebris(BulletDebris debris) {
		if (debris.isAlt()) {
			poolDebrisEnemy.free(debris);
		} else {
			poolDebris.free(debris);
		}
		removeEntity(debris);
	}

	/**
	 * The "get_jewel" group has no action here.
	 */
	@Override
	protected void doAfterPause(String group) {
		if (group.equals("get_jewel")) {

		}
	}

	@Override
	protected void update(float delta) {
		super.update(delta);
		// After World updates, the camera is snapped to whole pixels each frame.
		camController.camera.position.x = (int) camController.camera.position.x;
		camController.camera.position.y = (int) camController.camera.position.y;
		switch (state) {
		case PLAY:
			playTime += delta;
			moveHero();
			// Coins are also collected by a direct hit test here, besides collision callbacks;
			// coins with skipUpdate set are skipped.
			for (int i = 0; i < coins.size; i++) {
				if (!coins.get(i).skipUpdate) {
					if (hero.hitTestEntity(coins.get(i))) {
						heroGetCoin(coins.get(i));
					}
				}
			}
			// The fly bar follows 90 px above the hero, and the breath meter sits 70 px below the
			// hero's bottom in overlay coordinates.
			if (hero.isFlying) {
				flyBar.setX(hero.getX() - flyBar.getWidth() / 2);
				flyBar.setY(hero.getY() + 90);
				flyBar.setValue(hero.getFlytime());
			}
			if (hero.isInWater()) {
				bMeter.setVisible(true);
				bMeter.update(hero.getInWaterBreath());
				bMeter.setY(getStageToOverlayY(hero.getBottom()) - 70);
			} else {
				bMeter.setVisible(false);
			}
			if (hero.getTop() < 0)
				hero.fallOutOfScreen();
			break;
		}
	}

	/**
	 * Keyboard flags and on-screen controls are ORed, so either source can move, jump or fire.
	 */
	private void moveHero() {
		boolean right = keyRight || joyStick.isRight();
		boolean left = keyLeft || joyStick.isLeft();
		boolean jump = keyJump || jumpBtn.isPressed();
		boolean fire = keyFire || fruitBtn.isPressed();
		hero.dir(right, left, jump, fire);
	}

	/**
	 * Returns null with no fruit left; otherwise the count drops and the HUD updates before a
	 * pooled fruit is handed out.
	 */
	public Fruit requestFruit() {
		if (numFruits == 0)
			return null;
		numFruits--;
		updateNumFruits();
		return poolFruit.obtain();
	}

	/**
	 * The fire button is shown only while at least one fruit is left.
	 */
	private void updateNumFruits() {
		bulletBox.update(numFruits);
		if (numFruits > 0) {
			fruitBtn.setVisible(true);
		} else {
			fruitBtn.setVisible(false);
		}
	}

	private void updateHealthBox() {
		healthBox.update(hero.getHealthRatio());
	}

	/**
	 * Both return the object to its pool before taking it out of the world.
	 */
	public void removeCoinPick(CoinPick coinPick) {
		poolCoinPick.free(coinPick);
		removeEntity(coinPick);
	}

	public void removeSmoke(Smoke s) {
		poolSmoke.free(s);
		removeEntity(s);
	}

	public float getLevelWidth() {
		return levelWidth;
	}

	/**
	 * Returns a new vector, so callers may change it freely.
	 */
	public Vector2 getFinishLoc() {
		return new Vector2(finish.getX(), finish.getY());
	}

	/**
	 * The list holds each source's own pos vector, not a copy; the food and fly suit lists below
	 * do the same.
	 */
	public Array<Vector2> getFruitsLoc() {
		Array<Vector2> ar = new Array<Vector2>();
		for (FruitSource source : fruitSources) {
			ar.add(source.pos);
		}
		return ar;
	}

	public Array<Vector2> getFoodsLoc() {
		Array<Vector2> ar = new Array<Vector2>();
		for (FoodSource source : foodSources) {
			ar.add(source.pos);
		}
		return ar;
	}

	public Array<Vector2> getBatsuitsLoc() {
		Array<Vector2> ar = new Array<Vector2>();
		for (BatflapHolder h : batsuits) {
			ar.add(h.pos);
		}
		return ar;
	}

	/**
	 * Returns the live list that createTunnel appends to.
	 */
	public Array<Tunnel> getTunnels() {
		return tunnels;
	}

	/**
	 * Hook for map rectangles whose names createObjects does not know; does nothing by default.
	 */
	protected void createOtherObject(Rectangle r, MapObject object) {

	}

}
