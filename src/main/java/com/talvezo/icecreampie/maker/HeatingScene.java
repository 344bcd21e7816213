/*
 * Runs the heating step: the player drags a bowl from its shelf onto a tray, which plays a pouring
 * animation and sound and fades in the mixture on the tray. onLoadScene builds every sprite, sizes
 * each through Utility from design coordinates, and attaches them in draw order. Each interactive
 * sprite registers its own touch area and zoom in-out modifier when it is attached. The pointer
 * hand first sits above the bowl; after the pour it moves under the forward button, which is
 * attached only once the animation ends. Back opens a new ingredients scene, forward opens a new
 * oven scene, and onUnloadScene releases the textures.
 */
package com.talvezo.icecreampie.maker;

import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public class HeatingScene extends ManagedScene
{
	/**
	 * Created when the class loads; getInstance hands out this one object.
	 */
	private static final HeatingScene INSTANCE = new HeatingScene();
	private Sprite bgSprite;
	private Sprite spoon;
	private Sprite tray;
	private Sprite mixer;
	private Sprite mixture;
	private Sprite back;
	private Sprite forward;

	private Sprite bowlShelf;
	private AnimatedSprite bowlAnimation;
	private Sprite hand;

	private Sprite crackerShelf;
	private Sprite peanutButterShelf;
	private Sprite peanutShelf;
	private Sprite sugarShelf;
	/**
	 * Scene coordinates of the latest bowl touch. Every bowl touch event overwrites it, and only
	 * the move branch reads it.
	 */
	float[] coordinates;
	/**
	 * The pointer hand's region and atlas are built here rather than taken from ResourceManager,
	 * so this scene loads them itself and onUnloadScene frees the atlas.
	 */
	ITextureRegion mPointerRegion;
	BitmapTextureAtlas pointer;

	public static HeatingScene getInstance()
	{
		return INSTANCE;
	}

	public HeatingScene()
	{
		// Binding on down and move keeps the rest of a gesture on the area that took the press,
		// even when the finger outruns the bowl and leaves its bounds.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);

		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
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
		// Called before any sprite is created, because the regions read from ResourceManager below
		// are used right away.
		ResourceManager.getInstance().loadHeatingRsources();

		// A 114 by 133 atlas that holds only the hand image at its origin. It is loaded to the GPU
		// before the hand sprite is drawn.
		pointer = new BitmapTextureAtlas(
				ResourceManager.getInstance().engine.getTextureManager(), 114,
				133, TextureOptions.BILINEAR);
		mPointerRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(pointer,
						ResourceManager.getInstance().context.getAssets(),
						"gfx/hand.png", 0, 0);
		pointer.load();

		bgSprite = new Sprite(
				0,
				0,
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(3), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());

		// Each sprite goes through setHeightAndWidth right after it is built.
		Utility.getInstance().setHeightAndWidth(bgSprite);
		
		hand = new Sprite(0, 0, mPointerRegion,
				ResourceManager.getInstance().engine
				.getVertexBufferObjectManager());
		
		Utility.getInstance().setHeightAndWidth(hand);
		// The hand's modifier is never cleared, so it keeps zooming through all of its later
		// moves.
		hand.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
		
		// Built now but attached only when the bowl is dropped on the tray, so it plays no part in
		// the scene until the pour.
		bowlAnimation = new AnimatedSprite(Utility.getInstance().getX(200,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(250,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().bowlPouringAnimationTiledTextureRegion,
				ResourceManager.getInstance().engine
				.getVertexBufferObjectManager());
		
		Utility.getInstance().setHeightAndWidth(bowlAnimation);

		tray = new Sprite(Utility.getInstance().getX(100,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(540,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(5), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		
		Utility.getInstance().setHeightAndWidth(tray);
		
		// The draggable bowl. Its anonymous subclass runs the whole pour sequence from
		// onAreaTouched.
		bowlShelf = new Sprite(Utility.getInstance().getX(130,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(360,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(9), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached()
			{
				// Sets the hand's left edge half a hand width right of the bowl's left edge and
				// its top one hand height above the bowl's top, so the pointer rests just over the
				// bowl.
				hand.setPosition(bowlShelf.getX() + (hand.getWidth() / 2), bowlShelf.getY()-hand.getHeight());
				registerTouchArea(this);
				registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				
				super.onAttached();
			}
			
			@Override
			public void onDetached()
			{
				unregisterTouchArea(this);
				unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());

				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				boolean touchConsumed = true;
				// Converted to scene coordinates because the bowl is a direct child of the scene,
				// so setPosition below works in the same frame.
				coordinates = this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					ResourceManager.getInstance().glass.play();
				}
				
				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					hand.setVisible(false);
					// Centres the bowl on the finger: with the finger at (300, 600) and a 100 by
					// 80 bowl, the top-left corner goes to (250, 560). The hand hides on the first
					// move and stays hidden until the pour ends.
					this.setPosition(coordinates[0]- getWidth() / 2,coordinates[1] - getHeight() / 2);
				}

				else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					// Bowl released over the tray: pour it
					if (getX() > tray.getX()
							&& getX() < tray.getX() + tray.getWidth()
							&& getY() > tray.getY()- tray.getHeight()
							&& getY() < tray.getY()+ tray.getHeight())
					{
						// Reached only when the bowl's top-left corner lies strictly between
						// tray.x and tray.x + width, and within one tray height above or below
						// tray.y. For example, a tray at (100, 540) sized 200 by 100 accepts a
						// corner at (150, 500), since 100 < 150 < 300 and 440 < 500 < 640. Hiding
						// the bowl, clearing its modifier and unregistering its area keep it from
						// being dragged or dropped a second time.
						this.setVisible(false);
						this.clearEntityModifiers();
						unregisterTouchArea(this);

						// Attached here for the first time, at the position set in onLoadScene.
						HeatingScene.this.attachChild(bowlAnimation);
						
						// Shows each frame for 150 ms and plays the animation once without
						// looping. The start and finish callbacks drive the sound, the mixture and
						// the next step.
						bowlAnimation.animate(150, false,
								new AnimatedSprite.IAnimationListener()
						{

									@Override
									public void onAnimationStarted(
											AnimatedSprite pAnimatedSprite,
											int pInitialLoopCount)
									{
										// The pour sound loops until onAnimationFinished pauses
										// it, or until the back button does.
										ResourceManager.getInstance().liquidPouring
												.play();
										ResourceManager.getInstance().liquidPouring
												.setLooping(true);
										// Fades the mixture on the tray from fully clear to opaque
										// over 0.45 s while the bowl pours.
										mixture.registerEntityModifier(new AlphaModifier(
												.45f, 0f, 1f));

									}

									@Override
									public void onAnimationLoopFinished(
											AnimatedSprite pAnimatedSprite,
											int pRemainingLoopCount,
											int pInitialLoopCount)
									{

									}

									@Override
									public void onAnimationFrameChanged(
											AnimatedSprite pAnimatedSprite,
											int pOldFrameIndex,
											int pNewFrameIndex)
									{

									}

									@Override
									public void onAnimationFinished(
											AnimatedSprite pAnimatedSprite)
									{
										// The end-of-pour changes are posted with
										// runOnUpdateThread, so they run on the engine's update
										// thread.
										ResourceManager.getInstance().engine
												.runOnUpdateThread(new Runnable()
												{
											@Override
											public void run()
											{
												ResourceManager.getInstance().liquidPouring
														.pause();
												bowlAnimation
														.setVisible(false);
												// Attaching forward runs its onAttached, which
												// registers its touch area, so the oven step can be
												// reached only after the pour.
												HeatingScene.this.attachChild(forward);
												
												hand.setVisible(true);
												// Flipped and turned 45 degrees, the hand is centred
												// on forward's left edge with its top at forward's
												// bottom edge, so it points up at the button.
												hand.setFlippedVertical(true);
												hand.setRotation(45);
												hand.setPosition(forward.getX()- hand.getWidth() / 2, forward.getY()+ forward.getHeight());
											}
										});

									}

								});
					}
				}
				else
				{
					// DOWN, MOVE and UP are consumed, UP whether or not the drop hit the tray, so
					// the press binds the drag to the bowl. Any other action is not consumed.
					touchConsumed = false;
				}
				return touchConsumed;
			}
		};
		
		Utility.getInstance().setHeightAndWidth(bowlShelf);

		mixer = new Sprite(Utility.getInstance().getX(10,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(350,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(4), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		
		Utility.getInstance().setHeightAndWidth(mixer);

		spoon = new Sprite(Utility.getInstance().getX(380,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(300,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(10), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());

		Utility.getInstance().setHeightAndWidth(spoon);
		
		// The mixture is a child of the tray, so its position is relative to the tray and it moves
		// and draws with it.
		mixture = new Sprite(Utility.getInstance().getX(15,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(0,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(8), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());

		Utility.getInstance().setHeightAndWidth(mixture);
		// Starts invisible; the alpha modifier started by the pour reveals it.
		mixture.setAlpha(0f);
		tray.attachChild(mixture);

		peanutButterShelf = new Sprite(Utility.getInstance().getX(10,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(160,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(7), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		
		Utility.getInstance().setHeightAndWidth(peanutButterShelf);

		crackerShelf = new Sprite(Utility.getInstance().getX(150,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(160,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(2), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		
		Utility.getInstance().setHeightAndWidth(crackerShelf);

		peanutShelf = new Sprite(Utility.getInstance().getX(10,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(280,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(6), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		
		Utility.getInstance().setHeightAndWidth(peanutShelf);

		sugarShelf = new Sprite(Utility.getInstance().getX(150,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(280,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(11), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		
		Utility.getInstance().setHeightAndWidth(sugarShelf);


		back = new Sprite(Utility.getInstance().getX(0,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(10,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(0), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager())
		{

			@Override
			public void onAttached()
			{
				// Registering in onAttached and unregistering in onDetached ties the button's
				// touch area to its presence in the scene.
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
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// Acts only on release, but returning true for every action lets the press bind
				// the gesture to the button.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					ResourceManager.getInstance().buttonSound.play();
					// A pour still looping stops too, so it does not play on in the last step.
					if (ResourceManager.getInstance().liquidPouring.isPlaying())
						ResourceManager.getInstance().liquidPouring.pause();
					// Shows a newly created IngredientsScene, not the shared instance from
					// getInstance.
					SceneManager.getInstance().showScene(
							new IngredientsScene());
				}
				return true;
			}
		};
		
		Utility.getInstance().setHeightAndWidth(back);

		forward = new Sprite(Utility.getInstance().getX(397,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(10,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mHeatingTexturePackTextureRegionLibrary
						.get(1), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager())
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
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				// Like back, this reacts only on release and opens a newly created OvenScene.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					ResourceManager.getInstance().buttonSound.play();
					SceneManager.getInstance().showScene(
							new OvenScene());

				}
				return true;
			}
		};

		Utility.getInstance().setHeightAndWidth(forward);
		
		// Attach order is draw order: background first, then the tray with its mixture, shelves,
		// buttons and tools, with the bowl and finally the hand on top. forward and the bowl
		// animation are not attached here.
		attachChild(bgSprite);
		this.attachChild(tray);

		attachChild(peanutButterShelf);
		attachChild(crackerShelf);
		attachChild(peanutShelf);
		attachChild(sugarShelf);

		attachChild(back);

		attachChild(spoon);
		attachChild(mixer);
		
		// Attaching the bowl runs its onAttached, which places the hand before the hand itself is
		// attached.
		attachChild(bowlShelf);
		attachChild(hand);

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
		ResourceManager.getInstance().unloadHeatingResources();
		// Unloads the hand atlas only if it reached the hardware, then drops the reference so a
		// repeated call does nothing. onLoadScene creates a fresh atlas the next time.
		if (pointer != null && pointer.isLoadedToHardware())
		{
			pointer.unload();
			pointer = null;
		}
	}

}
