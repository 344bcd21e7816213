/*
 * Builds the screen where the player picks toppings, add-ons and backgrounds for the pie.
 * onLoadScene loads the topping textures, creates a background, a tray and six more sprites, then
 * attaches them; each of those six registers itself as a touch area only while attached. The
 * add-on, topping and background buttons open a modal DialogScene keyed by "adons", "toppings" or
 * "bgs". Back clears the placed large toppings held in ResourceManager and shows a new
 * PouringScene, while forward copies those sprites' positions into ResourceManager and shows a new
 * EatingScene. All shared state lives in the ResourceManager singleton.
 */
package com.talvezo.icecreampie.maker;

import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ToppingScene extends ManagedScene {
	/**
	 * Built in onLoadScene; all except bgSprite and tray respond to taps.
	 */
	private Sprite bgSprite, toppings, backgrounds, tray, adons, back,
			forward, largeAdons;
	/**
	 * Created eagerly when the class loads; the constructor stays public, so instances made with
	 * new are separate from this one.
	 */
	private static final ToppingScene INSTANCE = new ToppingScene();

	public static ToppingScene getInstance() {
		return INSTANCE;
	}

	public ToppingScene() {
		// Binding on ACTION_DOWN makes the scene and the sprite that got the down event keep
		// receiving the move and up events of that gesture, which matters because every button
		// here acts only on ACTION_UP.
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		// Touches go first to what is drawn in front, so a topping placed over the add-on can
		// still be dragged.
		setOnAreaTouchTraversalFrontToBack();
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
		// Both resource sets must be loaded first, since every sprite below reads its texture
		// region from ResourceManager.
		ResourceManager.getInstance().loadToppingResources();
		ResourceManager.getInstance().loadLargeToppingsResources();
		bgSprite = new Sprite(0, 0,
				ResourceManager.getInstance().bgTextureRegion,
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(bgSprite);

		// Placed at raw coordinates, unlike the buttons, whose positions go through
		// Utility.getX/getY with the camera size.
		tray = new Sprite(10, 450, ResourceManager.getInstance().pieRegion,
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(tray);

		// Uses region 2 of the topping library; tapping it opens the add-on picker.
		adons = new Sprite(Utility.getInstance().getX(30,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(80, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mToppingTextureRegionLibrary
						.get(2),
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				// Registration is tied to attachment, so the button stops receiving touches once
				// it is removed from the scene.
				registerTouchArea(adons);
				adons.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(adons);
				adons.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				final int action = pSceneTouchEvent.getAction();
				// Only the release triggers the action; down and move events are simply consumed.
				if (action == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().buttonSound.play();
					// All three modal flags are on, so while the dialog is open the parent stops
					// drawing, updating and taking touches; DialogScene gets this scene and a key
					// string.
					setChildScene(new DialogScene(ToppingScene.this, "adons"),
							true, true, true);
				}
				// Returning true for every action keeps the touch from reaching sprites behind
				// this one.
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(adons);

		largeAdons = new Sprite(Utility.getInstance().getX(20,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(400, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().largeAdonsTextureRegion,
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				// Unlike the buttons, its modifiers are registered once at load below rather than
				// on attach, so detaching does not remove them.
				registerTouchArea(this);
				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				final int action = pSceneTouchEvent.getAction();
				if (action == TouchEvent.ACTION_UP) {
					// Plays a sound only; this sprite opens nothing.
					ResourceManager.getInstance().poing.play();
				}
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(largeAdons);
		// Rotation and zoom run together on the same sprite.
		largeAdons.registerEntityModifier(Utility.getInstance()
				.rotateModifier());
		largeAdons.registerEntityModifier(Utility.getInstance()
				.zoomInOutModifier());

		// Region 0; opens the topping picker.
		toppings = new Sprite(Utility.getInstance().getX(180,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(30, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mToppingTextureRegionLibrary
						.get(0),
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				registerTouchArea(toppings);
				toppings.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(toppings);
				toppings.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				final int action = pSceneTouchEvent.getAction();
				if (action == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().buttonSound.play();
					setChildScene(new DialogScene(ToppingScene.this,
							"toppings"), true, true, true);
				}
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(toppings);

		// Region 1; opens the background picker with the key "bgs".
		backgrounds = new Sprite(Utility.getInstance().getX(325,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(80, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mToppingTextureRegionLibrary
						.get(1),
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				registerTouchArea(backgrounds);
				backgrounds.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(backgrounds);
				backgrounds.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				final int action = pSceneTouchEvent.getAction();
				if (action == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().buttonSound.play();
					setChildScene(new DialogScene(ToppingScene.this, "bgs"),
							true, true, true);
				}
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(backgrounds);

		// Region 3; returns to pouring and discards the toppings placed so far.
		back = new Sprite(Utility.getInstance().getX(0,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(10, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mToppingTextureRegionLibrary
						.get(3),
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				registerTouchArea(back);
				back.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(back);
				back.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				final int action = pSceneTouchEvent.getAction();
				if (action == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().buttonSound.play();
					// Both lists and the index are reset before leaving so the next visit starts
					// with nothing placed; a new PouringScene is built on each tap.
					ResourceManager.getInstance().largeToppingsSprite.clear();
					ResourceManager.getInstance().largeToppings.clear();
					ResourceManager.getInstance().toppingIndex = 0;
					SceneManager.getInstance().showScene(new PouringScene());
				}
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(back);

		// Region 5; moves on to eating, carrying the placed toppings' positions.
		forward = new Sprite(Utility.getInstance().getX(397,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(10, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mToppingTextureRegionLibrary
						.get(5),
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				registerTouchArea(forward);
				forward.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(forward);
				forward.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				final int action = pSceneTouchEvent.getAction();
				if (action == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().buttonSound.play();
					// Copies each placed sprite's X and Y into xPosition and yPosition at the same
					// index i, so the lists line up with largeToppingsSprite; with two sprites at
					// (40, 300) and (120, 310) and empty lists, xPosition becomes [40, 120] and
					// yPosition [300, 310].
					for (int i = 0; i < ResourceManager.getInstance().largeToppingsSprite.size(); i++) {
						ResourceManager
								.getInstance()
								.xPosition
								.add(i,
										ResourceManager.getInstance().largeToppingsSprite
												.get(i).getX());
						ResourceManager
								.getInstance()
								.yPosition
								.add(i,
										ResourceManager.getInstance().largeToppingsSprite
												.get(i).getY());
					}
					// Shown only after every position is stored.
					SceneManager.getInstance().showScene(new EatingScene());
					return true;
				}
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(forward);

		// Attach order is draw order, so bgSprite sits behind everything and largeAdons on top;
		// with front-to-back touch traversal the later sprites also get touches first. Attaching
		// each button runs its onAttached, which registers its touch area.
		attachChild(bgSprite);
		attachChild(tray);
		attachChild(adons);
		attachChild(toppings);
		attachChild(backgrounds);
		attachChild(forward);
		attachChild(back);
		attachChild(largeAdons);
	}

	/**
	 * Nothing extra happens on show or hide; all setup is in onLoadScene.
	 */
	@Override
	public void onShowScene() {

	}

	@Override
	public void onHideScene() {

	}

	@Override
	public void onUnloadScene() {
		// This also unloads the large toppings that loadLargeToppingsResources loaded.
		ResourceManager.getInstance().unloadToppingResources();
	}

}
