/*
 * Builds the title menu: a background and three buttons, each registering its touch area and zoom
 * in-out modifier when attached and removing them when detached. onLoadScene first loads music and
 * sounds, then starts the looping menu music. Play switches to the gameplay track and shows the
 * ingredients scene. Store opens a modal store child scene, and the third button opens an external
 * page through an Android view intent. Every button acts on release only.
 */
package com.talvezo.icecreampie.maker;

import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;
import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class MainMenu extends ManagedScene
{
	/**
	 * Created when the class loads; getInstance returns it.
	 */
	private static final MainMenu INSTANCE = new MainMenu();
	private Sprite bgSprite;
	private Sprite playButton;
	private Sprite moreFunButton;
	private Sprite storeButton;

	public static MainMenu getInstance()
	{
		return INSTANCE;
	}

	public MainMenu()
	{
		// Binding on down and move sends the rest of a gesture to the button that was pressed,
		// even if the finger slides off it.
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	@Override
	public Scene onLoadingScreenLoadAndShown()
	{
		return null;
	}

	@Override
	public void onLoadingScreenUnloadAndHidden()
	{

	}

	@Override
	public void onLoadScene()
	{
		ResourceManager.getInstance().loadMusicAndSounds();
		// Any exception from starting the music is swallowed, so the menu still builds without
		// sound.
		try
		{
			ResourceManager.getInstance().mainMenuBgMusic.play();
			ResourceManager.getInstance().mainMenuBgMusic.setLooping(true);
		}
		catch (Exception e)
		{

		}
		
		bgSprite = new Sprite(
				0,
				0,
				ResourceManager.getInstance().mMainMenuTexturePackTextureRegionLibrary
						.get(0), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		
		Utility.getInstance().setHeightAndWidth(bgSprite);
		
		playButton = new Sprite(
				Utility.getInstance().getX(150,
						ResourceManager.getInstance().cameraWidth),
				Utility.getInstance().getY(530,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mMainMenuTexturePackTextureRegionLibrary
						.get(2), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached()
			{
				registerTouchArea(playButton);
				playButton.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());

				super.onAttached();
			}

			@Override
			public void onDetached()
			{
				unregisterTouchArea(playButton);
				playButton.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// Pauses the menu music and clears the shared mainMenuMusic flag before the
				// gameplay track starts looping, so only one track plays. It then shows
				// IngredientsScene's shared instance.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					ResourceManager.getInstance().buttonSound.play();
					ResourceManager.getInstance().mainMenuBgMusic.pause();
					ResourceManager.getInstance().mainMenuMusic=false;
					ResourceManager.getInstance().gamePlayMusic.play();
					ResourceManager.getInstance().gamePlayMusic
							.setLooping(true);
					SceneManager.getInstance().showScene(
							IngredientsScene.getInstance());
				}

				// True for every action so the press binds the gesture; only the release acts.
				return true;
			}
		};

		
		
		Utility.getInstance().setHeightAndWidth(playButton);
		
		storeButton = new Sprite(
				Utility.getInstance().getX(280,
						ResourceManager.getInstance().cameraWidth),
				Utility.getInstance().getY(600,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mMainMenuTexturePackTextureRegionLibrary
						.get(3), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached()
			{
				registerTouchArea(storeButton);
				storeButton.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached()
			{
				unregisterTouchArea(storeButton);
				storeButton.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					// Logs an analytics event before opening the store.
					FlurryAgent.logEvent("store");
					ResourceManager.getInstance().buttonSound.play();
					// Opens the store as a child scene with all three modal flags set, so while it
					// is shown this menu is not drawn, updated or touched.
					setChildScene(new StoreScene(MainMenu.this), true, true, true);
				}
				return true;
			}
		};
		
		Utility.getInstance().setHeightAndWidth(storeButton);

		moreFunButton = new Sprite(
				Utility.getInstance().getX(10,
						ResourceManager.getInstance().cameraWidth),
				Utility.getInstance().getY(600,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mMainMenuTexturePackTextureRegionLibrary
						.get(1), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager())
		{

			@Override
			public void onAttached()
			{
				registerTouchArea(moreFunButton);
				moreFunButton.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached()
			{
				unregisterTouchArea(moreFunButton);
				moreFunButton.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					// Logs an analytics event, then passes the developer page link to whatever app
					// handles a view intent, started from the activity held by ResourceManager.
					FlurryAgent.logEvent("more games");
					ResourceManager.getInstance().buttonSound.play();
					
					Uri uri=Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
					Intent i=new Intent(Intent.ACTION_VIEW,uri);
					ResourceManager.getInstance().activity.startActivity(i);
				}

				return true;
			}
		};
		
		Utility.getInstance().setHeightAndWidth(moreFunButton);


		// The background is attached first so the buttons draw over it.
		attachChild(bgSprite);
		attachChild(storeButton);
		attachChild(playButton);
		attachChild(moreFunButton);

	}

	@Override
	public void onShowScene()
	{

	}

	@Override
	public void onHideScene()
	{

	}

	@Override
	public void onUnloadScene()
	{

	}

}
