/*
 * Holds one shared instance that loads and frees the game's textures, music and sounds scene by
 * scene, and keeps the player's current choices that decide which image files get loaded. setup
 * must run first, because every loader reads the engine's texture, music and sound managers and
 * the context's assets from the fields it fills. Each scene has a public load/unload pair that
 * forwards to private methods; a loader either parses a TexturePacker XML description or builds a
 * fixed-size bitmap atlas, uploads it, and stores the pack, its region library or a tiled region
 * in public fields that scenes read directly. The choice fields flavour, bgs, cartoon and
 * largeAdons become file names, so they must hold the wanted values before the blending, pouring
 * and topping loaders run. Unloaders free a texture only when it is on the hardware and then clear
 * its field.
 */
package com.talvezo.icecreampie.maker;

import android.content.Context;
import android.widget.FrameLayout;

import com.talvezo.icecreampie.maker.inapp.IabHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Singleton: the one instance is created when the class is initialized and the constructor is
 * private, so every caller shares the same set of resource fields and choices.
 */
public class ResourceManager {
	private static final ResourceManager INSTANCE = new ResourceManager();

	/**
	 * Filled by setup; every loader dereferences engine and context, so calling any load method
	 * before setup throws a NullPointerException.
	 */
	public Engine engine;
	public Context context;
	public GameActivity activity;

	/**
	 * Camera size handed in by setup; this class only stores it.
	 */
	public float cameraWidth;
	public float cameraHeight;

	boolean baked = false;
	int count = 0;

	// Audio Variables
	public Sound buttonSound;
	/**
	 * Short effects created by loadMusicAndSounds through SoundFactory and the engine's sound
	 * manager; each stays null if its asset failed to load.
	 */
	public Sound openDoor, closeDoor;
	public Sound poing;
	public Sound positive;
	public Sound negative;
	public Sound glass;
	
	/**
	 * Tracks created by loadMusicAndSounds through MusicFactory; only mainMenuBgMusic and
	 * gamePlayMusic get a volume set, 0.3, the rest keep the factory default.
	 */
	public Music mainMenuBgMusic;
	public Music gamePlayMusic;
	public Music liquidPouring;
	public Music blending;
	public Music timer;
	public Music sprinkle;
	public Music kneadingM;
	
	// Splash Texture variables
	public TexturePack splashLoader;
	/**
	 * Set by loadSplashTextures: the splash pack's region library and a tiled region built from
	 * all of that pack's regions by getTiled.
	 */
	public TexturePackTextureRegionLibrary mloaderAnimationTextureRegionLibrary;
	public ITiledTextureRegion mloaderAnimationTiledTextureRegion;

	/**
	 * Empty-bowl image for the current flavour, created in loadBlendingTextures inside
	 * bowlTexture.
	 */
	public ITextureRegion mBowlTextureRegion;

	// MainMenu screen Texture variables
	public TexturePack mainMenuTexture;
	/**
	 * Region library of the main-menu pack, filled during splash loading rather than by a separate
	 * main-menu load.
	 */
	public TexturePackTextureRegionLibrary mMainMenuTexturePackTextureRegionLibrary;
	
	/**
	 * 480x800 atlas holding gfx/ToppingScene/bg/<bgs>.png, created by loadToppingTextures and
	 * freed by unloadToppingTextures.
	 */
	public BitmapTextureAtlas bgTextureAtlas; // New bg texture pack
	public ITextureRegion bgTextureRegion; // its region
	
	public ITextureRegion wallpaperTextureRegion; // its region
	public BitmapTextureAtlas wallpaperTextureAtlas; // its texture pack
	public ITextureRegion cartoonTextureRegion; // its region
	public BitmapTextureAtlas cartoonTextureAtlas; // its texture pack
	public ITextureRegion largeAdonsTextureRegion; // its region
	public BitmapTextureAtlas largeAdonsTextureAtlas; // its texture pack
	/**
	 * Scoop image for the current flavour, in the 78x79 scoop atlas built by loadBlendingTextures.
	 */
	public ITextureRegion mScoopTextureRegion; // its region
	public BitmapTextureAtlas scoop; // its texture pack
	public ITextureRegion mScoopSpoonTextureRegion;
	public BitmapTextureAtlas scoopSpoon;
	public ITextureRegion mMixtureTextureRegion;
	public BitmapTextureAtlas mixture;
	/**
	 * 142x73 atlas for the mixed-bowl image of the current flavour, built by loadPouringTextures.
	 */
	public BitmapTextureAtlas mixedBowlTexture;
	public ITextureRegion mMixedBowlTextureRegion;
	
	// Ingredient Texture variables
	public TexturePack ingredientsTexture;
	/**
	 * Animation packs; each loader turns its pack into the tiled region of the matching name
	 * below.
	 */
	public TexturePack crackersAnimationTexture;
	public TexturePack peanutAnimationTexture;
	public TexturePack sugarAnimationTexture;
	public TexturePack kneadingAnimationTexture;
	public TexturePack peanutButterAnimationTexture;
	public TexturePack iceCreamAnimationTexture;
	public TexturePack flavourTexture;

	/**
	 * Each is built by getTiled from the pack of the same name, so its frame order follows that
	 * pack's region IDs and it is usable only while that pack stays loaded.
	 */
	public ITiledTextureRegion crackersAnimationTiledTextureRegion;
	public ITiledTextureRegion peanutAnimationTiledTextureRegion;
	public ITiledTextureRegion sugarAnimationTiledTextureRegion;
	public ITiledTextureRegion kneadingAnimationTiledTextureRegion;
	public ITiledTextureRegion peanutButterAnimationTiledTextureRegion;
	public ITiledTextureRegion iceCreamAnimationTiledTextureRegion;

	public TexturePackTextureRegionLibrary mIngredientsTexturePackTextureRegionLibrary;
	/**
	 * Library of the pack read from fruits.xml under gfx/ItemsSelection/, filled by
	 * loadFlavoursTextures.
	 */
	public TexturePackTextureRegionLibrary mFlavoursTextureRegionLibrary;

	// Oven Texture variables
	public TexturePack ovenTexture;
	public TexturePackTextureRegionLibrary mOvenTexturePackTextureRegionLibrary;

	// Heating Texture variables
	public TexturePackTextureRegionLibrary mHeatingTexturePackTextureRegionLibrary;

	/**
	 * bowlPouringAnimationTexture and its tiled region are assigned by both the heating loader
	 * (bowlanimation.xml) and the pouring loader (bowlAnimation/<flavour>.xml), so they hold
	 * whichever of the two ran last.
	 */
	public TexturePack heatingTexture;
	public TexturePack bowlPouringAnimationTexture;
	public ITiledTextureRegion bowlPouringAnimationTiledTextureRegion;

	//Item selection Screen Variables
	public TexturePack selectionTexture;
	public TexturePackTextureRegionLibrary mSelectionTextureRegionLibrary;

	//Pouring Screen Variables
	public TexturePack pouringTexture;
	public TexturePackTextureRegionLibrary  mPouringTexturePackTextureRegionLibrary;
	/**
	 * Ice-cream top image; both loadPouringTextures and loadToppingTextures rebuild iceTopTexture
	 * and this region from the same flavour file, and both unloaders free it.
	 */
	public ITextureRegion mIceTopTextureRegion; // its region
	public BitmapTextureAtlas iceTopTexture;

	//Blending screen texture variables
	public TexturePackTextureRegionLibrary mBlendingTextureRegionLibrary;
	public TexturePack blendingTexture;
	/**
	 * 223x147 atlas that holds mBowlTextureRegion.
	 */
	public BitmapTextureAtlas bowlTexture;

	//Topping Scene Variables
	public TexturePack toppingTexture;
	public TexturePack flavouredPopTexture;
	public TexturePack eatingTexture;
	/**
	 * 469x172 atlas holding gfx/ToppingScene/pie/<flavour>.png and its region, built by
	 * loadToppingTextures.
	 */
	public BitmapTextureAtlas pieAtlas;
	public ITextureRegion pieRegion;

	public TexturePackTextureRegionLibrary mToppingTextureRegionLibrary;
	public TexturePackTextureRegionLibrary  mEatingTextureRegionLibrary;
	
	//dialog texture variables
	public TexturePack dialogTexture;
	public TexturePack smallAdonsTexture;
	public TexturePack smallToppingsTexture;
	public TexturePack smallBuddiesTexture;
	public TexturePack smallBgsTexture;
	public TexturePackTextureRegionLibrary mDialogTextureRegionLibrary;
	public TexturePackTextureRegionLibrary mSmallAdonsTextureRegionLibrary;
	public TexturePackTextureRegionLibrary mSmallToppingsTextureRegionLibrary;
	public TexturePackTextureRegionLibrary mSmallBgsTextureRegionLibrary;
	public TexturePackTextureRegionLibrary mSmallBuddiesTextureRegionLibrary;
	
	
	//store texture variables
	public TexturePack storeTexture;
	public TexturePackTextureRegionLibrary mStoreTextureRegionLibrary;

	final int RC_REQUEST = 10005;
	
	public TexturePack largeToppingsTexture;
	public TexturePackTextureRegionLibrary largeToppingsTextureRegionLibrary;
	
	//Purchase
	public IabHelper mHelper;
	/**
	 * Player choices used as file names: flavour selects the scoop, bowl, spoon, mixture,
	 * ice-cream layer, ice top, mixed bowl, pouring animation and pie images, and bgs selects the
	 * topping background; as int fields they start at 0.
	 */
	public int flavour, stick, shape, toppingIndex, toppings, bgs, adons;
	public int mainMenuAdCounter = 0;
	FrameLayout _adLayout;
	public boolean leadBoltAdd = false;

	/**
	 * Start at 1, so until another value is set the topping loader reads largeCartoons/1.png and
	 * largeAdons/1.png.
	 */
	public int largeAdons = 1, cartoon=1;
	public ArrayList<Integer> largeToppings = new ArrayList<Integer>();
	
	
	ArrayList<Sprite> largeToppingsSprite = new ArrayList<Sprite>();

	ArrayList<Float> xPosition = new ArrayList<Float>();
	ArrayList<Float> yPosition = new ArrayList<Float>();
	
	/**
	 * Music state flags; only mainMenuMusic starts true, and nothing in this class reads or
	 * changes them afterwards.
	 */
	public boolean mainMenuMusic = true;
	public boolean timerMusic = false;
	public boolean blendingMusic = false;
	public boolean pouringMusic = false;
	public boolean kneadingMusic = false;
	
	/**
	 * Must run before any load method; loaders read these fields at the moment they are called, so
	 * a later setup call changes where subsequent loads go.
	 */
	public void setup(final Engine pEngine, final Context pContext,
			final float pCameraWidth, final float pCameraHeight, GameActivity _activity) {
		engine = pEngine;
		context = pContext;
		cameraWidth = pCameraWidth;
		cameraHeight = pCameraHeight;
		activity = _activity;
	}

	// ---------------------------------------------
	// SINGLETON
	// ---------------------------------------------

	private ResourceManager() {
	}

	/**
	 * Returns the instance created during class initialization; the JVM runs that initialization
	 * once, so no locking is needed here.
	 */
	public static ResourceManager getInstance() {
		return INSTANCE;
	}

	// ---------------------------------------------
	// PUBLIC METHODS
	// ---------------------------------------------
	// -----------------SplashScene Resources Loading ---------------

	public void loadSplashResources() {
		// The main-menu pack is loaded together with the splash pack, and unloadSplashResources
		// frees only the splash pack, so the main menu stays loaded after the splash ends.
		ResourceManager.getInstance().loadSplashTextures();
		ResourceManager.getInstance().loadMainMenuTextures();
	}

	public void unloadSplashResources() {
		ResourceManager.getInstance().unloadSplashTextures();
	}

	// -----------------SplashScene Texture Loading ---------------

	private void loadSplashTextures() {
		try {
			// The loader reads the XML atlas description under gfx/SplashScene/; loadTexture then
			// uploads the image, and only afterwards are the library and tiled region taken from
			// the pack.
			splashLoader = new TexturePackLoader(engine.getTextureManager(),
					"gfx/SplashScene/")
					.loadFromAsset(context.getAssets(), "splashloading.xml");
			splashLoader.loadTexture();
			mloaderAnimationTextureRegionLibrary = splashLoader
					.getTexturePackTextureRegionLibrary();

			mloaderAnimationTiledTextureRegion = getTiled(splashLoader);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

	}

	private void unloadSplashTextures() {
		// A texture is unloaded and its field cleared only if it is currently on the hardware; a
		// pack that was never uploaded keeps its field, so a later call checks it again.
		if (splashLoader != null) {
			if (splashLoader.getTexture().isLoadedToHardware()) {
				splashLoader.getTexture().unload();
				splashLoader = null;
			}
		}
	}

	// ---------------------------------------------
	// MainMenu Texture Loading
	// ---------------------------------------------

	private void loadMainMenuTextures() {
		try {
			// Same pattern as the splash pack, reading mainmenu.xml under gfx/MainMenuScene/.
			mainMenuTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/MainMenuScene/").loadFromAsset(context.getAssets(),
							"mainmenu.xml");
			mainMenuTexture.loadTexture();

			mMainMenuTexturePackTextureRegionLibrary = mainMenuTexture
					.getTexturePackTextureRegionLibrary();
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

	}

	// -----------------IngredientsScene Resources Loading ---------------

	public void loadIngredientsRsources() {
		ResourceManager.getInstance().loadIngredientsTextures();
	}

	public void unloadIngredientsResources() {
		ResourceManager.getInstance().unloadIngredientsTextures();
	}

	// -----------------IngredientsScene Texture Loading ---------------

	private void loadIngredientsTextures() {
		// Six packs from gfx/IngredientsScene/, each in its own try block, so a parse failure in
		// one leaves its fields unchanged while the others still load.
		try {
			ingredientsTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/IngredientsScene/")
			.loadFromAsset(context.getAssets(), "ingredients.xml");
			ingredientsTexture.loadTexture();
			mIngredientsTexturePackTextureRegionLibrary = ingredientsTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		try {
			// Crackers animation: the pack is uploaded first and then getTiled turns all its
			// regions into one tiled region.
			crackersAnimationTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/IngredientsScene/")
			.loadFromAsset(context.getAssets(), "crackers.xml");
			crackersAnimationTexture.loadTexture();
			crackersAnimationTiledTextureRegion = getTiled(crackersAnimationTexture);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		try {
			peanutAnimationTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/IngredientsScene/")
			.loadFromAsset(context.getAssets(), "peanut.xml");
			peanutAnimationTexture.loadTexture();
			peanutAnimationTiledTextureRegion = getTiled(peanutAnimationTexture);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		try {
			// peanutButterAnimationTexture is also assigned by loadBlendingTextures, from the same
			// file, so the field holds whichever load ran last.
			peanutButterAnimationTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/IngredientsScene/")
			.loadFromAsset(context.getAssets(), "peanutButter.xml");
			peanutButterAnimationTexture.loadTexture();
			peanutButterAnimationTiledTextureRegion = getTiled(peanutButterAnimationTexture);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		try {
			sugarAnimationTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/IngredientsScene/")
			.loadFromAsset(context.getAssets(), "sugar.xml");
			sugarAnimationTexture.loadTexture();
			sugarAnimationTiledTextureRegion = getTiled(sugarAnimationTexture);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		try {
			kneadingAnimationTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/IngredientsScene/")
			.loadFromAsset(context.getAssets(), "kneading.xml");
			kneadingAnimationTexture.loadTexture();
			kneadingAnimationTiledTextureRegion = getTiled(kneadingAnimationTexture);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}

	private void unloadIngredientsTextures() {
		// Each of the six packs is checked on its own, so a missing or never-uploaded pack does
		// not stop the others from being freed.
		if (ingredientsTexture != null) {
			if (ingredientsTexture.getTexture().isLoadedToHardware()) {
				ingredientsTexture.getTexture().unload();
				ingredientsTexture = null;
			}
		}
		if (crackersAnimationTexture != null) {
			if (crackersAnimationTexture.getTexture().isLoadedToHardware()) {
				crackersAnimationTexture.getTexture().unload();
				crackersAnimationTexture = null;
			}
		}

		if (peanutAnimationTexture != null) {
			if (peanutAnimationTexture.getTexture().isLoadedToHardware()) {
				peanutAnimationTexture.getTexture().unload();
				peanutAnimationTexture = null;
			}
		}

		if (peanutButterAnimationTexture != null) {
			if (peanutButterAnimationTexture.getTexture().isLoadedToHardware()) {
				peanutButterAnimationTexture.getTexture().unload();
				peanutButterAnimationTexture = null;
			}
		}

		if (sugarAnimationTexture != null) {
			if (sugarAnimationTexture.getTexture().isLoadedToHardware()) {
				sugarAnimationTexture.getTexture().unload();
				sugarAnimationTexture = null;
			}
		}

		if (kneadingAnimationTexture != null) {
			if (kneadingAnimationTexture.getTexture().isLoadedToHardware()) {
				kneadingAnimationTexture.getTexture().unload();
				kneadingAnimationTexture = null;
			}
		}
	}

	// -----------------HeatingScene Resources Loading ---------------

	public void loadHeatingRsources() {
		ResourceManager.getInstance().loadHeatingTextures();
	}

	public void unloadHeatingResources() {
		ResourceManager.getInstance().unloadHeatingTextures();
	}

	// -----------------HeatingScene Texture Loading ---------------

	private void loadHeatingTextures() {
		try {
			// Two packs from gfx/HeatingScene/: the scene pack with its library, and the bowl
			// animation turned into a tiled region.
			heatingTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/HeatingScene/").loadFromAsset(context.getAssets(),
							"heating.xml");
			heatingTexture.loadTexture();
			mHeatingTexturePackTextureRegionLibrary = heatingTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		try {
			// Assigns the field that loadPouringTextures also uses, so after this call the pouring
			// scene's animation field refers to the heating animation until pouring loads again.
			bowlPouringAnimationTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/HeatingScene/")
			.loadFromAsset(context.getAssets(), "bowlanimation.xml");
			bowlPouringAnimationTexture.loadTexture();
			bowlPouringAnimationTiledTextureRegion = getTiled(bowlPouringAnimationTexture);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}

	private void unloadHeatingTextures() {
		if (heatingTexture != null) {
			if (heatingTexture.getTexture().isLoadedToHardware()) {
				heatingTexture.getTexture().unload();
				heatingTexture = null;
			}
		}
		// Frees whatever pack bowlPouringAnimationTexture currently holds; if the pouring textures
		// loaded after heating, that is the pouring pack.
		if (bowlPouringAnimationTexture != null) {
			if (bowlPouringAnimationTexture.getTexture()
					.isLoadedToHardware()) {
				bowlPouringAnimationTexture.getTexture().unload();
				bowlPouringAnimationTexture = null;
			}
		}
	}

	// -----------------OvenScene Resources Loading ---------------

	public void loadOvenRsources() {
		ResourceManager.getInstance().loadOvenTextures();
	}

	public void unloadOvenResources() {
		ResourceManager.getInstance().unloadOvenTextures();
	}

	// -----------------OvenScene Texture Loading ---------------

	private void loadOvenTextures() {
		try {
			// Single pack from oven.xml under gfx/OvenScene/, exposed through its region library.
			ovenTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/OvenScene/").loadFromAsset(context.getAssets(),
							"oven.xml");
			ovenTexture.loadTexture();
			mOvenTexturePackTextureRegionLibrary = ovenTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}

	private void unloadOvenTextures() {
		if (ovenTexture != null) {
			if (ovenTexture.getTexture().isLoadedToHardware()) {
				ovenTexture.getTexture().unload();
				ovenTexture = null;
			}
		}
	}

	// -----------------SelectionScene Resources Loading ---------------

	public void loadSelectionResources() {
		ResourceManager.getInstance().loadSelectionTextures();
	}

	private void loadSelectionTextures() {
		try {
			// Single pack from itemselection.xml under gfx/ItemsSelection/.
			selectionTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/ItemsSelection/")
			.loadFromAsset(context.getAssets(), "itemselection.xml");
			selectionTexture.loadTexture();
			mSelectionTextureRegionLibrary = selectionTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}
	
	
	public void unloadSelectionResources() {
		ResourceManager.getInstance().unloadSelectionTextures();
	}

	private void unloadSelectionTextures() {
		if (selectionTexture != null) {
			if (selectionTexture.getTexture().isLoadedToHardware()) {
				selectionTexture.getTexture().unload();
				selectionTexture = null;
			}
		}
	}
	
	
	
	
	
	
	
	
	//---------------------Flavours Screen Texture Loading----------//
	
	public void loadFlavoursResources() { ResourceManager.getInstance().loadFlavoursTextures(); }

	private void loadFlavoursTextures() {
		// Reads fruits.xml from the same gfx/ItemsSelection/ folder as the selection pack, but
		// keeps it in its own fields so each can be freed separately.
		try {
			flavourTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/ItemsSelection/")
					.loadFromAsset(context.getAssets(), "fruits.xml");
			flavourTexture.loadTexture();
			mFlavoursTextureRegionLibrary = flavourTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}
	
	public void unloadFlavoursResources() { ResourceManager.getInstance().unloadFlavoursTextures(); }

	private void unloadFlavoursTextures() {
		if (flavourTexture != null) {
			if (flavourTexture.getTexture().isLoadedToHardware()) {
				flavourTexture.getTexture().unload();
				flavourTexture = null;
			}
		}
	}

	//----------------Blending Screen Resources Loading ----------//

	public void loadBlendingRsources() {
		ResourceManager.getInstance().loadBlendingTextures();
	}

	private void loadBlendingTextures() {
		// Builds the blending scene from one shared pack plus flavour-specific images, so flavour
		// must already hold the player's choice.
		try {
			blendingTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/Blending/")
			.loadFromAsset(context.getAssets(), "blending.xml");
			blendingTexture.loadTexture();
			mBlendingTextureRegionLibrary = blendingTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		// A 78x79 atlas for one image placed at 0,0; flavour picks the file, e.g. flavour 2 reads
		// gfx/Blending/scoop/2.png. The region is added before load() so the image is in the atlas
		// when it is uploaded, and the image must fit the atlas size.
		scoop = new BitmapTextureAtlas(engine.getTextureManager(), 78, 79,
				TextureOptions.BILINEAR);
		mScoopTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(scoop, context.getAssets(),
						"gfx/Blending/scoop/" + flavour + ".png", 0, 0);
		scoop.load();

		// Same pattern for the empty bowl in a 223x147 atlas, e.g. flavour 2 reads
		// gfx/Blending/emptyBowl/2.png.
		bowlTexture = new BitmapTextureAtlas(engine.getTextureManager(), 223,
				147, TextureOptions.BILINEAR);
		mBowlTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bowlTexture, context.getAssets(),
						"gfx/Blending/emptyBowl/" + flavour + ".png", 0, 0);
		bowlTexture.load();

		// Spoon image in a 175x133 atlas from gfx/Blending/iceCreamSpoons/<flavour>.png.
		scoopSpoon = new BitmapTextureAtlas(engine.getTextureManager(), 175, 133,
				TextureOptions.BILINEAR);
		mScoopSpoonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(scoopSpoon, context.getAssets(),
						"gfx/Blending/iceCreamSpoons/" + flavour + ".png", 0, 0);
		scoopSpoon.load();

		// Mixture image in a 216x78 atlas from gfx/Blending/mixFlavour/<flavour>.png.
		mixture = new BitmapTextureAtlas(engine.getTextureManager(), 216, 78,
				TextureOptions.BILINEAR);
		mMixtureTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mixture, context.getAssets(),
						"gfx/Blending/mixFlavour/" + flavour + ".png", 0, 0);
		mixture.load();

		try {
			// Loads peanutButter.xml from the ingredients folder again and replaces the field set
			// by loadIngredientsTextures, so unloadBlendingTextures frees this copy.
			peanutButterAnimationTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/IngredientsScene/")
			.loadFromAsset(context.getAssets(), "peanutButter.xml");
			peanutButterAnimationTexture.loadTexture();
			peanutButterAnimationTiledTextureRegion = getTiled(peanutButterAnimationTexture);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		try {
			// Ice-cream layer animation chosen by flavour as the XML name, e.g. flavour 4 reads
			// gfx/Blending/iceCreamLayers/4.xml, turned into a tiled region by getTiled.
			iceCreamAnimationTexture = new TexturePackLoader(
					engine.getTextureManager(), "gfx/Blending/iceCreamLayers/")
					.loadFromAsset(context.getAssets(), flavour + ".xml");
			iceCreamAnimationTexture.loadTexture();
			iceCreamAnimationTiledTextureRegion = getTiled(iceCreamAnimationTexture);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}

	public void unloadBlendingResources() {
		ResourceManager.getInstance().unloadBlendingTextures();
	}

	private void unloadBlendingTextures() {
		// Frees the scene pack, the four flavour atlases and both animation packs; each is checked
		// independently so one missing piece does not block the rest.
		if (blendingTexture != null) {
			if (blendingTexture.getTexture().isLoadedToHardware()) {
				blendingTexture.getTexture().unload();
				blendingTexture = null;
			}
		}
		if (scoop != null) {
			if (scoop.isLoadedToHardware()) {
				scoop.unload();
				scoop = null;
			}
		}
		if (scoopSpoon != null) {
			if (scoopSpoon.isLoadedToHardware()) {
				scoopSpoon.unload();
				scoopSpoon = null;
			}
		}
		if (mixture != null) {
			if (mixture.isLoadedToHardware()) {
				mixture.unload();
				mixture = null;
			}
		}
		if (bowlTexture != null) {
			if (bowlTexture.isLoadedToHardware()) {
				bowlTexture.unload();
				bowlTexture = null;
			}
		}
		if (peanutButterAnimationTexture != null) {
			if (peanutButterAnimationTexture.getTexture().isLoadedToHardware()) {
				peanutButterAnimationTexture.getTexture().unload();
				peanutButterAnimationTexture = null;
			}
		}
		if (iceCreamAnimationTexture != null) {
			if (iceCreamAnimationTexture.getTexture().isLoadedToHardware()) {
				iceCreamAnimationTexture.getTexture().unload();
				iceCreamAnimationTexture = null;
			}
		}
	}

	// ---------------------------------------------
	// PouringScene Resources Loading
	// ---------------------------------------------

	public void loadPouringRsources() {
		ResourceManager.getInstance().loadPouringTextures();
	}

	public void unloadPouringResources() {
		ResourceManager.getInstance().unloadPouringTextures();
	}

	// ---------------------------------------------
	// PouringScene Texture Loading
	// ---------------------------------------------

	private void loadPouringTextures() {
		try {
			// Pouring scene: one shared pack plus three flavour-specific assets, so flavour must
			// be set before this runs.
			pouringTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/PouringScene/").loadFromAsset(context.getAssets(),
							"pouring.xml");
			pouringTexture.loadTexture();
			mPouringTexturePackTextureRegionLibrary = pouringTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		// Ice-top image in a 250x62 atlas from gfx/PouringScene/iceCreamTop/<flavour>.png; the
		// topping loader rebuilds this same field.
		iceTopTexture = new BitmapTextureAtlas(engine.getTextureManager(), 250,
				62, TextureOptions.BILINEAR);
		mIceTopTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(iceTopTexture, context.getAssets(),
						"gfx/PouringScene/iceCreamTop/" + flavour + ".png", 0, 0);
		iceTopTexture.load();

		// Mixed-bowl image in a 142x73 atlas from gfx/PouringScene/mixedBowls/<flavour>.png.
		mixedBowlTexture = new BitmapTextureAtlas(engine.getTextureManager(),
				142, 73, TextureOptions.BILINEAR);
		mMixedBowlTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mixedBowlTexture, context.getAssets(),
						"gfx/PouringScene/mixedBowls/" + flavour + ".png", 0, 0);
		mixedBowlTexture.load();

		try {
			// Pouring animation chosen by flavour, e.g. flavour 1 reads
			// gfx/PouringScene/bowlAnimation/1.xml; it shares its fields with the heating bowl
			// animation.
			bowlPouringAnimationTexture = new TexturePackLoader(
					engine.getTextureManager(),
					"gfx/PouringScene/bowlAnimation/").loadFromAsset(
							context.getAssets(), flavour + ".xml");
			bowlPouringAnimationTexture.loadTexture();
			bowlPouringAnimationTiledTextureRegion = getTiled(bowlPouringAnimationTexture);
		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}

	private void unloadPouringTextures() {
		if (pouringTexture != null) {
			if (pouringTexture.getTexture().isLoadedToHardware()) {
				pouringTexture.getTexture().unload();
				pouringTexture = null;
			}
		}
		if (iceTopTexture != null) {
			if (iceTopTexture.isLoadedToHardware()) {
				iceTopTexture.unload();
				iceTopTexture = null;
			}
		}
		if (mixedBowlTexture != null) {
			if (mixedBowlTexture.isLoadedToHardware()) {
				mixedBowlTexture.unload();
				mixedBowlTexture = null;
			}
		}
		if (bowlPouringAnimationTexture != null) {
			if (bowlPouringAnimationTexture.getTexture()
					.isLoadedToHardware()) {
				bowlPouringAnimationTexture.getTexture().unload();
				bowlPouringAnimationTexture = null;
			}
		}
	}

	// ---------------------------------------------
	// Store, Topping and Dialog Resources Loading
	// ---------------------------------------------

	public void loadStoreResources() {
		// The public load and unload methods below only forward to the private ones, keeping one
		// entry point per asset group.
		ResourceManager.getInstance().loadStoreTextures();
	}

	public void loadToppingResources() {
		ResourceManager.getInstance().loadToppingTextures();
	}

	public void loadDialogResources() {
		ResourceManager.getInstance().loadDialogTextures();
	}
	
	public void loadsmallAdonsResources() {
		ResourceManager.getInstance().loadsmallAdonsTextures();
	}
	public void loadsmallBuddiesResources() {
		ResourceManager.getInstance().loadsmallBuddiesTextures();
	}

	public void loadsmallToppingsResources() {
		ResourceManager.getInstance().loadsmallToppingsTextures();
	}
	
	public void loadsmallBgsResources() {
		ResourceManager.getInstance().loadsmallBgsTextures();
	}
		
	/**
	 * Calls the private loader directly rather than through getInstance; both reach the same
	 * object, since the private constructor allows only the one instance.
	 */
	public void loadLargeToppingsResources() {
		loadLargeToppingsTextures();
	}
	
	public void loadEatingResources() { loadEatingTextures(); }

	public void unloadStoreResources() {
		ResourceManager.getInstance().unloadStoreTextures();
	}

	/**
	 * Topping unload also frees the large-toppings pack, which is loaded on its own by
	 * loadLargeToppingsResources.
	 */
	public void unloadToppingResources() {
		ResourceManager.getInstance().unloadToppingTextures();
		ResourceManager.getInstance().unloadLargeToppingTextures();
	}

	public void unloadDialogResources() {
		ResourceManager.getInstance().unloadDialogTextures();
	}
	
	public void unloadsmallAdonsResources() {
		ResourceManager.getInstance().unloadSmallAdonsTextures();
	}

	public void unloadsmallToppingsResources() {
		ResourceManager.getInstance().unloadsmallToppingsTextures();
	}
	
	public void unloadsmallBgsResources() {
		ResourceManager.getInstance().unloadsmallBgsTextures();
	}
	
	public void unloadEatingResources() { unloadEatingTextures(); }
	
	public void unloadsmallBuddiesResources() {
		ResourceManager.getInstance().unloadsmallBuddiesTextures();
	}

	
	// ---------------------------------------------
	// Store, Topping and Dialog Texture Unloading
	// ---------------------------------------------
	
	private void unloadsmallToppingsTextures() {
		// Same check-unload-clear pattern as the other unloaders, applied to the small-toppings
		// dialog pack.
		if (smallToppingsTexture != null) {
			if (smallToppingsTexture.getTexture().isLoadedToHardware()) {
				smallToppingsTexture.getTexture().unload();
				smallToppingsTexture = null;
			}
		}		
	}
	private void unloadsmallBgsTextures() {
		if (smallBgsTexture != null) {
			if (smallBgsTexture.getTexture().isLoadedToHardware()) {
				smallBgsTexture.getTexture().unload();
				smallBgsTexture = null;
			}
		}		
	}

	/**
	 * Frees the topping pack, the flavoured-pop pack and the six atlases built by
	 * loadToppingTextures: background, wallpaper, cartoon, large add-on, ice top and pie.
	 */
	private void unloadToppingTextures() {
		if (toppingTexture != null) {
			if (toppingTexture.getTexture().isLoadedToHardware()) {
				toppingTexture.getTexture().unload();
				toppingTexture = null;
			}
		}
		
		if (flavouredPopTexture != null) {
			if (flavouredPopTexture.getTexture().isLoadedToHardware()) {
				flavouredPopTexture.getTexture().unload();
				flavouredPopTexture = null;
			}
		}
		
		if (bgTextureAtlas != null) {
			if (bgTextureAtlas.isLoadedToHardware()) {
				bgTextureAtlas.unload();
				bgTextureAtlas = null;
			}
		}
		if (wallpaperTextureAtlas != null) {
			if (wallpaperTextureAtlas.isLoadedToHardware()) {
				wallpaperTextureAtlas.unload();
				wallpaperTextureAtlas = null;
			}
		}
		if (cartoonTextureAtlas != null) {
			if (cartoonTextureAtlas.isLoadedToHardware()) {
				cartoonTextureAtlas.unload();
				cartoonTextureAtlas = null;
			}
		}
		if (largeAdonsTextureAtlas != null) {
			if (largeAdonsTextureAtlas.isLoadedToHardware()) {
				largeAdonsTextureAtlas.unload();
				largeAdonsTextureAtlas = null;
			}
		}
		// iceTopTexture is rebuilt by both the pouring and the topping loaders, so this frees
		// whichever of them created it last.
		if (iceTopTexture != null) {
			if (iceTopTexture.isLoadedToHardware()) {
				iceTopTexture.unload();
				iceTopTexture = null;
			}
		}
		if (pieAtlas != null) {
			if (pieAtlas.isLoadedToHardware()) {
				pieAtlas.unload();
				pieAtlas = null;
			}
		}
	}

	private void unloadDialogTextures() {
		if (dialogTexture != null) {
			if (dialogTexture.getTexture().isLoadedToHardware()) {
				dialogTexture.getTexture().unload();
				dialogTexture = null;
			}
		}
	}

	private void unloadEatingTextures() {
		if (eatingTexture != null) {
			if (eatingTexture.getTexture().isLoadedToHardware()) {
				eatingTexture.getTexture().unload();
				eatingTexture = null;
			}
		}
	}

	private void unloadSmallAdonsTextures() {
		if (smallAdonsTexture != null) {
			if (smallAdonsTexture.getTexture().isLoadedToHardware()) {
				smallAdonsTexture.getTexture().unload();
				smallAdonsTexture = null;
			}
		}
	}
	private void unloadsmallBuddiesTextures() {
		if (smallBuddiesTexture != null) {
			if (smallBuddiesTexture.getTexture().isLoadedToHardware()) {
				smallBuddiesTexture.getTexture().unload();
				smallBuddiesTexture = null;
			}
		}
	}

	private void unloadLargeToppingTextures() {
		// Frees the pack from largeToppings.xml; its region library field is left as it was.
		if (largeToppingsTexture != null) {
			if (largeToppingsTexture.getTexture()
					.isLoadedToHardware()) {
				largeToppingsTexture.getTexture().unload();
				largeToppingsTexture = null;
			}
		}
	}

	private void unloadStoreTextures() {
		if (storeTexture != null) {
			if (storeTexture.getTexture().isLoadedToHardware()) {
				storeTexture.getTexture().unload();
				storeTexture = null;
			}
		}
	}
	
	/**
	 * Public, unlike most loaders, and also reached through loadToppingResources; it reads bgs,
	 * flavour, cartoon and largeAdons to choose files.
	 */
	public void loadToppingTextures() {
		try {
			toppingTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/ToppingScene/").loadFromAsset(context.getAssets(),
							"toppingscene.xml");
			toppingTexture.loadTexture();
			mToppingTextureRegionLibrary = toppingTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}

		// Background atlas of 480x800 sized for a full-screen image, e.g. bgs 0 reads
		// gfx/ToppingScene/bg/0.png.
		bgTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 480,
				800, TextureOptions.BILINEAR);
		bgTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(bgTextureAtlas, context.getAssets(),
						"gfx/ToppingScene/bg/" + bgs + ".png", 0, 0);
		bgTextureAtlas.load();

		// Pie image for the chosen flavour in a 469x172 atlas.
		pieAtlas = new BitmapTextureAtlas(engine.getTextureManager(), 469,
				172, TextureOptions.BILINEAR);
		pieRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(pieAtlas, context.getAssets(),
						"gfx/ToppingScene/pie/" + flavour + ".png", 0, 0);
		pieAtlas.load();

		// The wallpaper is one fixed file, not chosen by any player field.
		wallpaperTextureAtlas = new BitmapTextureAtlas(
				engine.getTextureManager(), 175, 152, TextureOptions.BILINEAR);
		wallpaperTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(wallpaperTextureAtlas, context.getAssets(),
						"gfx/ToppingScene/wallpaper.png", 0, 0);
		wallpaperTextureAtlas.load();

		// Cartoon image in a 450x593 atlas chosen by cartoon, which starts at 1.
		cartoonTextureAtlas = new BitmapTextureAtlas(engine.getTextureManager(),
				450, 593, TextureOptions.BILINEAR);
		cartoonTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(cartoonTextureAtlas, context.getAssets(),
						"gfx/ToppingScene/largeCartoons/"+cartoon+".png", 0, 0);
		cartoonTextureAtlas.load();

		// Add-on image in a 256x256 atlas chosen by largeAdons, which starts at 1.
		largeAdonsTextureAtlas = new BitmapTextureAtlas(
				engine.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		largeAdonsTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(largeAdonsTextureAtlas, context.getAssets(),
						"gfx/ToppingScene/largeAdons/"+largeAdons+".png", 0, 0);
		largeAdonsTextureAtlas.load();

		// Builds the same ice-top image as the pouring loader, replacing iceTopTexture and
		// mIceTopTextureRegion with a new atlas.
		iceTopTexture = new BitmapTextureAtlas(engine.getTextureManager(), 250,
				62, TextureOptions.BILINEAR);
		mIceTopTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(iceTopTexture, context.getAssets(),
						"gfx/PouringScene/iceCreamTop/" + flavour + ".png", 0, 0);
		iceTopTexture.load();

	}
	
	
	// ---------------------------------------------
	// Dialog, Topping and Store Texture Loading
	// ---------------------------------------------
	
	private void loadDialogTextures() {
		try {
			// Dialog pack from dialog.xml under gfx/Dialog/; the small add-on, buddy, topping and
			// background packs below share that folder but have their own fields and unloaders.
			dialogTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/Dialog/").loadFromAsset(context.getAssets(),
							"dialog.xml");
			dialogTexture.loadTexture();
			mDialogTextureRegionLibrary = dialogTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}
	
	private void loadLargeToppingsTextures() {
		try {
			// Reads largeToppings.xml from gfx/ToppingScene/ and exposes it only through its
			// region library.
			largeToppingsTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/ToppingScene/").loadFromAsset(context.getAssets(),
							"largeToppings.xml");
			largeToppingsTexture.loadTexture();
			largeToppingsTextureRegionLibrary = largeToppingsTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}

	private void loadsmallAdonsTextures() {
		try {
			// Small add-on pack from smalladons.xml; like the other loaders, a parse error leaves
			// its fields unchanged.
			smallAdonsTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/Dialog/").loadFromAsset(context.getAssets(),
							"smalladons.xml");
			smallAdonsTexture.loadTexture();
			mSmallAdonsTextureRegionLibrary = smallAdonsTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}

	private void loadsmallBuddiesTextures() {
		try {
			// Small buddies pack from smallbuddies.xml under gfx/Dialog/.
			smallBuddiesTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/Dialog/").loadFromAsset(context.getAssets(),
							"smallbuddies.xml");
			smallBuddiesTexture.loadTexture();
			mSmallBuddiesTextureRegionLibrary = smallBuddiesTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}

	private void loadsmallToppingsTextures() {
		try {
			// Small toppings pack from smalltoppings.xml under gfx/Dialog/.
			smallToppingsTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/Dialog/").loadFromAsset(context.getAssets(),
							"smalltoppings.xml");
			smallToppingsTexture.loadTexture();
			mSmallToppingsTextureRegionLibrary = smallToppingsTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}
	
	
	private void loadsmallBgsTextures() {
		try {
			// Small backgrounds pack from smallbgs.xml under gfx/Dialog/.
			smallBgsTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/Dialog/").loadFromAsset(context.getAssets(),
							"smallbgs.xml");
			smallBgsTexture.loadTexture();
			mSmallBgsTextureRegionLibrary = smallBgsTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}
	
	private void loadEatingTextures() {
		try {
			// Eating pack from eat.xml under gfx/ToppingScene/, loaded and freed apart from the
			// topping pack.
			eatingTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/ToppingScene/").loadFromAsset(context.getAssets(),
							"eat.xml");
			eatingTexture.loadTexture();
			mEatingTextureRegionLibrary = eatingTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}
	
	private void loadStoreTextures() {
		try {
			// Store pack from store.xml under gfx/StoreScene/.
			storeTexture = new TexturePackLoader(engine.getTextureManager(),
					"gfx/StoreScene/").loadFromAsset(context.getAssets(),
							"store.xml");
			storeTexture.loadTexture();
			mStoreTextureRegionLibrary = storeTexture
					.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one tiled region whose tiles are the pack's regions in ID order: the array length is
	 * the number of ID mappings and slot i gets the region with ID i, so a pack with IDs 0 to 5
	 * gives a six-frame animation starting at ID 0. It expects IDs to run from 0 without gaps. All
	 * tiles share the pack's texture, so that pack must stay loaded while the region is used.
	 */
	public TiledTextureRegion getTiled(TexturePack pTexturePack) {
		final TexturePackTextureRegionLibrary packer = pTexturePack
				.getTexturePackTextureRegionLibrary();
		TexturePackerTextureRegion[] regions = new TexturePackerTextureRegion[packer
				.getIDMapping().size()];

		for (int i = 0; i < packer.getIDMapping().size(); i++) {
			regions[i] = packer.get(i);
		}
		return new TiledTextureRegion(pTexturePack.getTexture(), regions);
	}

	/**
	 * Creates each track and effect only while its field is null, so repeated calls keep existing
	 * objects and retry only the ones that failed before. Failures are swallowed and leave the
	 * field null, so callers need a null check before playing.
	 */
	public void loadMusicAndSounds() {
		// The base paths are static factory settings, so after this call file names resolve under
		// mfx/, e.g. mainmenu.ogg becomes mfx/mainmenu.ogg, for every later factory call as well.
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		
		if (mainMenuBgMusic==null) {
			try {
				mainMenuBgMusic = MusicFactory.createMusicFromAsset(engine.getMusicManager(), this.context, "mainmenu.ogg");
				// The volume is set only after creation succeeds; a failed load skips it and
				// leaves the field null.
				mainMenuBgMusic.setVolume(0.3f);
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		if (gamePlayMusic==null) {
			try {
				gamePlayMusic = MusicFactory.createMusicFromAsset(engine.getMusicManager(), this.context, "gameplay.ogg");
				gamePlayMusic.setVolume(0.3f);

			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		if (blending == null) {
			try {
				// Blending, timer, pouring, sprinkle and kneading tracks are created without a
				// volume call and keep the factory default.
				blending = MusicFactory.createMusicFromAsset(engine.getMusicManager(), this.context, "blend.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		if (timer == null) {
			try {
				timer = MusicFactory.createMusicFromAsset(engine.getMusicManager(), this.context, "timer.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		if (buttonSound==null) {
			try {
				// Effects go through the sound manager and SoundFactory, unlike the tracks above,
				// which use the music manager.
				buttonSound=  SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "click.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		
		if (liquidPouring==null) {
			try {
				liquidPouring = MusicFactory.createMusicFromAsset(engine.getMusicManager(), this.context, "pourliquid.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		if (sprinkle == null) {
			try {
				sprinkle = MusicFactory.createMusicFromAsset(engine.getMusicManager(), this.context, "sprinkle.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		
		if (kneadingM == null) {
			try {
				kneadingM = MusicFactory.createMusicFromAsset(engine.getMusicManager(), this.context, "kneading.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		
		// Door, feedback and glass effects follow the same create-once pattern as the click sound.
		if (openDoor==null) {
			try {
				openDoor=  SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "openDoor.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		if (closeDoor==null) {
			try {
				closeDoor=  SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "closeDoor.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		if (positive==null) {
			try {
				positive=  SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "positive.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		if (poing==null) {
			try {
				poing=  SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "poing.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		if (negative==null) {
			try {
				negative=  SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "negative.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
		
		if (glass==null) {
			try {
				glass=  SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, "glass.ogg");
			} catch (final IllegalStateException e) {
				
			} catch (final IOException e) {
				
			}
		}
	}
	
}
