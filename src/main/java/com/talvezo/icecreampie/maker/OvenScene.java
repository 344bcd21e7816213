/*
 * Runs the oven step of making the pie. onLoadScene loads the oven texture pack and a separate
 * hand pointer atlas, then builds the background, closed and open oven, tray, back and forward
 * sprites and attaches all of them except forward. Dropping the tray on the oven hides the tray,
 * starts the looping timer sound and registers a one-shot TimerHandler. When that handler fires,
 * the sound stops, ResourceManager.baked is set, and on the update thread the open oven replaces
 * the closed one and forward is attached with the hand pointing at it. ResourceManager.timerMusic
 * records whether the timer sound is running, so back can stop it.
 */
package com.talvezo.icecreampie.maker;

import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Oven step between heating and the flavour choice: the tray of crust is dragged into the oven,
 * bakes while the timer ticks, and the forward button appears once the door opens again.
 */
public class OvenScene extends ManagedScene
{
	/** Seconds of update time the crust bakes. */
	private static final float BAKING_TIME = 5f;

	/**
	 * These are built again in each onLoadScene. The tray's timer callback reads forward, which is
	 * assigned later in onLoadScene but before any touch can arrive.
	 */
	private Sprite bgSprite;
	private Sprite oven;
	private Sprite ovenOpen;
	private Sprite tray;
	private Sprite back;
	private Sprite forward;
	private Sprite hand;
	/**
	 * Scene coordinates of the latest tray touch, refreshed on every touch of the tray.
	 */
	float[] coordinates;
	/**
	 * The hand image lives in its own 114x133 atlas rather than in the oven pack, so onUnloadScene
	 * unloads it separately.
	 */
	ITextureRegion mPointerRegion;
	BitmapTextureAtlas pointer;

	public OvenScene()
	{
		// With binding, move events stay with the touch area that got the down event even if the
		// finger outruns the sprite, so a fast drag does not drop the tray.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
	}

	@Override
	public Scene onLoadingScreenLoadAndShown()
	{
		// No loading screen is used: null is returned here, and hasLoadingScreen keeps its false
		// default from ManagedScene.
		return null;
	}

	@Override
	public void onLoadingScreenUnloadAndHidden()
	{

	}

	@Override
	public void onLoadScene()
	{
		// Regions 0 to 5 of this pack are used below: 0 back, 1 forward, 2 background, 3 closed
		// oven, 4 open oven, 5 tray.
		ResourceManager.getInstance().loadOvenRsources();
		TexturePackTextureRegionLibrary library = ResourceManager.getInstance().mOvenTexturePackTextureRegionLibrary;

		pointer = new BitmapTextureAtlas(ResourceManager.getInstance().engine.getTextureManager(), 114, 133, TextureOptions.BILINEAR);
		mPointerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pointer, ResourceManager.getInstance().context.getAssets(), "gfx/hand.png", 0, 0);
		pointer.load();

		bgSprite = new Sprite(0, 0, library.get(2), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		// Each sprite is sized right after creation, before any other code reads its size. For
		// example, the hand is placed from the tray's and the hand's sizes when the tray is
		// attached.
		Utility.getInstance().setHeightAndWidth(bgSprite);

		hand = new Sprite(0, 0, mPointerRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(hand);
		// The hand pulses from the start and first points at the tray.
		hand.registerEntityModifier(Utility.getInstance().zoomInOutModifier());

		// Positions are given as layout values together with the camera size held by
		// ResourceManager, which GameActivity sets to 480x800.
		oven = new Sprite(Utility.getInstance().getX(90, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(230, ResourceManager.getInstance().cameraHeight), library.get(3), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(oven);

		// The open oven with the baked tray stands in the same place and shows once baking ends.
		ovenOpen = new Sprite(oven.getX(), oven.getY(), library.get(4), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(ovenOpen);
		ovenOpen.setVisible(false);

		// The tray is the only draggable sprite: its handler moves it with the finger and tests
		// the drop on release.
		tray = new Sprite(Utility.getInstance().getX(130, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(620, ResourceManager.getInstance().cameraHeight), library.get(5), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached()
			{
				// This runs at attachChild(tray), after both sprites are sized. It puts the hand's
				// left edge at the tray's centre and the hand's bottom edge at the tray's top.
				hand.setPosition(tray.getX() + tray.getWidth() / 2, tray.getY() - hand.getHeight());
				// The touch area follows attachment, so the tray answers only while it is
				// attached.
				registerTouchArea(this);
				tray.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached()
			{
				unregisterTouchArea(this);
				tray.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				coordinates = this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					hand.setVisible(false);
					// Centres the tray on the finger. For example, a touch at scene point (240,
					// 400) on a 100x60 tray puts its corner at (190, 370). The pointer hides once
					// dragging starts.
					this.setPosition(coordinates[0] - getWidth() / 2, coordinates[1] - getHeight() / 2);
				}
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					// The same drop test as the heating tray: the tray's top-left corner must lie
					// within the oven's width and one oven height above or below its top.
					if (getX() > oven.getX() && getX() < oven.getX() + oven.getWidth()
							&& getY() > oven.getY() - oven.getHeight() && getY() < oven.getY() + oven.getHeight())
					{
						// Hiding the tray, stopping its pulse and unregistering it means it cannot
						// be dropped again and start a second timer.
						this.setVisible(false);
						this.clearEntityModifiers();
						unregisterTouchArea(this);
						ResourceManager.getInstance().closeDoor.play();
						ResourceManager.getInstance().timer.play();
						ResourceManager.getInstance().timer.setLooping(true);
						// timerMusic tells the back button that the looping timer sound must be
						// paused when leaving mid-bake.
						ResourceManager.getInstance().timerMusic = true;

						// The timer is one-shot because autoreset is false. It sits among the
						// scene's update handlers and fires once after BAKING_TIME seconds of
						// update time.
						OvenScene.this.registerUpdateHandler(new TimerHandler(BAKING_TIME, false, new ITimerCallback()
						{
							@Override
							public void onTimePassed(TimerHandler pTimerHandler)
							{
								ResourceManager.getInstance().timer.pause();
								ResourceManager.getInstance().timerMusic = false;
								ResourceManager.getInstance().baked = true;
								ResourceManager.getInstance().openDoor.play();
								// The sprite changes are queued to the update thread with
								// runOnUpdateThread rather than done inside the timer callback.
								ResourceManager.getInstance().activity.runOnUpdateThread(new Runnable()
								{
									@Override
									public void run()
									{
										oven.setVisible(false);
										ovenOpen.setVisible(true);
										// Attaching forward runs its onAttached, which registers
										// its touch area, so forward answers only after baking.
										OvenScene.this.attachChild(forward);
										hand.setVisible(true);
										hand.setFlippedVertical(true);
										hand.setRotation(45);
										// The hand now hangs below forward, flipped and turned 45
										// degrees. Its left edge sits half a hand width left of
										// forward's left edge.
										hand.setPosition(forward.getX() - hand.getWidth() / 2, forward.getY() + forward.getHeight());
									}
								});
							}
						}));
					}
				}
				// Every action returns true, so the tray consumes all of its touches.
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(tray);

		// Back builds a new HeatingScene each time it is tapped.
		back = new Sprite(Utility.getInstance().getX(0, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(10, ResourceManager.getInstance().cameraHeight), library.get(0), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached()
			{
				registerTouchArea(back);
				back.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached()
			{
				unregisterTouchArea(back);
				back.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					ResourceManager.getInstance().buttonSound.play();
					// The pause happens only while a bake is running. After baking, the timer
					// callback has already set timerMusic to false.
					if (ResourceManager.getInstance().timerMusic)
					{
						ResourceManager.getInstance().timer.pause();
						ResourceManager.getInstance().timerMusic = false;
					}
					SceneManager.getInstance().showScene(new HeatingScene());
				}
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(back);

		// Forward is created here but attached only by the baking callback.
		forward = new Sprite(Utility.getInstance().getX(397, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(10, ResourceManager.getInstance().cameraHeight), library.get(1), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached()
			{
				registerTouchArea(forward);
				forward.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached()
			{
				unregisterTouchArea(forward);
				forward.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					ResourceManager.getInstance().buttonSound.play();
					SceneManager.getInstance().showScene(new SelectFlavourScene());
				}
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(forward);

		// Forward is attached only when the crust is baked; the hand goes last to stay on top.
		attachChild(bgSprite);
		attachChild(oven);
		attachChild(ovenOpen);
		attachChild(back);
		attachChild(tray);
		attachChild(hand);
	}

	/**
	 * Nothing happens on show or hide; all setup is done in onLoadScene.
	 */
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
		// After this, ManagedScene detaches the children and clears the touch areas.
		ResourceManager.getInstance().unloadOvenResources();
		// pointer is set to null once unloaded, so it is never unloaded twice; the next
		// onLoadScene creates a new atlas.
		if (pointer != null && pointer.isLoadedToHardware())
		{
			pointer.unload();
			pointer = null;
		}
	}

}
