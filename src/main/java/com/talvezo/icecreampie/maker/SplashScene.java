/*
 * Shows the splash screen, a background and a looping loader animation, for two seconds and then
 * asks SceneManager for the main menu. onLoadScene loads the splash textures before it builds the
 * sprites, and onUnloadScene releases them.
 */
package com.talvezo.icecreampie.maker;

import android.util.Log;

import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class SplashScene extends ManagedScene {

	private static final SplashScene INSTANCE=new SplashScene();
	private Sprite bgSprite;
	private AnimatedSprite loaderSprite;
	
	public static SplashScene getInstance()
	{
		return INSTANCE;
	}
	
	public SplashScene() {
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}
		
	
	@Override
	public Scene onLoadingScreenLoadAndShown() {
		return null;
	}

	@Override
	public void onLoadingScreenUnloadAndHidden() {
		
		
	}

	@Override
	public void onLoadScene() {
		
        ResourceManager.getInstance().loadSplashResources();

		
		bgSprite = new Sprite(0, 0,
				ResourceManager.getInstance().mMainMenuTexturePackTextureRegionLibrary.get(0),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());

		Utility.getInstance().setHeightAndWidth(bgSprite);

		
		// The loader is placed one third of the way across the camera and three quarters of the
		// way down.
		loaderSprite = new AnimatedSprite(
				ResourceManager.getInstance().cameraWidth / 3,
				ResourceManager.getInstance().cameraHeight * 3 / 4,
				ResourceManager.getInstance().mloaderAnimationTiledTextureRegion,
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());

		Utility.getInstance().setHeightAndWidth(loaderSprite);
		
		// Each frame of the loader is shown for 100 ms, and the animation loops until it is
		// stopped.
		loaderSprite.animate(100);
		
		// Add these sprites to the scene

		attachChild(bgSprite);
		attachChild(loaderSprite);
		
		// The timer is not set to repeat, so it fires once, two seconds after the scene starts
		// updating, stops the loader and moves on to the main menu.
		registerUpdateHandler(new TimerHandler(2.0f, false, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				Log.d("Ice candy 2", "Timer stops !");
				loaderSprite.stopAnimation();
				SceneManager.getInstance().showMainMenu();
				
			}

		}));

	}

	@Override
	public void onShowScene() {
		
		
	}

	@Override
	public void onHideScene() {
		
		
	}

	@Override
	public void onUnloadScene() {
	
		
		ResourceManager.getInstance().unloadSplashResources();
		Log.d("Ice candy 2","splash screen unload called !");
	}

}
