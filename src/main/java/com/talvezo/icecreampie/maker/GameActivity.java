package com.talvezo.icecreampie.maker;

import com.talvezo.icecreampie.maker.inapp.IabHelper;
import com.talvezo.icecreampie.maker.inapp.IabResult;
import com.talvezo.icecreampie.maker.inapp.Purchase;
import com.talvezo.icecreampie.maker.utility.SharedPrefManager;
import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity. It sets up the 480x800 camera that Utility scales from, hands the engine to
 * ResourceManager and starts with the splash scene. Purchases started anywhere in the game end in
 * mPurchaseFinishedListener, which unlocks what the bought product covers.
 */
public class GameActivity extends BaseGameActivity {

	static final int CAMERA_WIDTH = 480;
	static final int CAMERA_HEIGHT = 800;

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A failed or cancelled purchase unlocks nothing.
			if (result.isFailure()) {
				return;
			}
			String sku = purchase.getSku();
			if (sku.equals("unlock_all")) {
				Utility.getInstance().buyAll();
			} else if (sku.equals("unlock_flavors")) {
				Utility.getInstance().buyFlavours();
			} else if (sku.equals("unlock_adons")) {
				Utility.getInstance().buyAddons();
			} else if (sku.equals("unlock_toppings")) {
				Utility.getInstance().buyToppings();
			} else if (sku.equals("unlock_backgrounds")) {
				Utility.getInstance().buyBackgrounds();
			} else if (sku.equals("unlock_characters")) {
				Utility.getInstance().buyCartoons();
			}
		}
	};

	@Override
	public EngineOptions onCreateEngineOptions() {
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return engineOptions;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// SceneManager reads the engine from ResourceManager once, so this comes first.
		ResourceManager.getInstance().setup(mEngine, this, CAMERA_WIDTH, CAMERA_HEIGHT, this);
		ResourceManager.getInstance().mHelper = new IabHelper(this);
		SharedPrefManager.init(this);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
		SceneManager.getInstance().showSplash();
		pOnCreateSceneCallback.onCreateSceneFinished(SplashScene.getInstance());
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
}
