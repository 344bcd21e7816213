/*
 * Shows a grid of eight flavour sprites inside a transparent box that scrolls vertically between a
 * header and a footer, with a close button leading to OvenScene. onLoadScene loads the textures,
 * builds the sprites, fills the box through getAllFlavours and then lays the flavours out in two
 * columns. Each flavour touch goes to both the click and scroll detectors. The scroll listener
 * clears touchUp during a drag, so a drag's release does not count as a tap. A tap on an unlocked
 * flavour stores its number and opens BlendingScene; a tap on a locked one starts a purchase flow.
 */
package com.talvezo.icecreampie.maker;

import com.talvezo.icecreampie.maker.utility.SharedPrefManager;
import com.talvezo.icecreampie.maker.utility.Utility;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.util.color.Color;

public class SelectFlavourScene extends ManagedScene implements IOnSceneTouchListener {

	/**
	 * Single shared scene, handed out by getInstance.
	 */
	private static final SelectFlavourScene INSTANCE = new SelectFlavourScene();

	public ClickDetector mClickDetector;
	public SurfaceScrollDetector mScrollDetector;

	public int[] flavourIds;
	public ArrayList<Sprite> flavoursList;

	Sprite headerSprite, bgSprite, footerSprite, close;

	/**
	 * False from scroll start to scroll finish; flavour taps act only while it is true.
	 */
	boolean touchUp = true;

	/**
	 * Y of the scroll box's top edge. onLoadScene sets it to 5 scaled units below the header, and
	 * onScroll moves it within the clamp.
	 */
	float mCurrentY;
	CustomRectangle scrollBox;

	/**
	 * Binding on action down sends later move and up events to the area that got the down, so a
	 * drag that leaves a flavour still reaches it.
	 */
	public SelectFlavourScene() {
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
	}

	public static SelectFlavourScene getInstance() {
		return INSTANCE;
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
		ResourceManager.getInstance().loadSelectionResources();
		ResourceManager.getInstance().loadFlavoursResources();

		mScrollDetector = new SurfaceScrollDetector(iScrollDetectorListener);
		mClickDetector = new ClickDetector(iClickDetectorListener);

		// Indexes mFlavoursTextureRegionLibrary; the layout below reads list indices 0 to 7, so
		// the array needs at least eight entries.
		flavourIds = new int[]{0, 1, 2, 3, 4, 5, 6, 7};

		bgSprite = new Sprite(0, 0, ResourceManager.getInstance().mSelectionTextureRegionLibrary.get(0), ResourceManager.getInstance().engine.getVertexBufferObjectManager());

		Utility.getInstance().setHeightAndWidth(bgSprite);

		headerSprite = new Sprite(0, 0, ResourceManager.getInstance().mSelectionTextureRegionLibrary.get(2), ResourceManager.getInstance().engine.getVertexBufferObjectManager());

		Utility.getInstance().setHeightAndWidth(headerSprite);

		mCurrentY = Utility.getInstance().getY(5, ResourceManager.getInstance().cameraHeight) + headerSprite.getY() + headerSprite.getHeight();

		close = new Sprite(Utility.getInstance().getX(410, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(0, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mSelectionTextureRegionLibrary.get(1),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {
			@Override
			public void onAttached() {
				registerTouchArea(this);
				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				// Navigation happens only on release, but every event is consumed.
				if (sceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().buttonSound.play();
					SceneManager.getInstance().showScene(new OvenScene());
				}
				return true;
			}
		};

		Utility.getInstance().setHeightAndWidth(close);

		footerSprite = new Sprite(Utility.getInstance().getX(0, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(650, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mSelectionTextureRegionLibrary.get(3),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());

		Utility.getInstance().setHeightAndWidth(footerSprite);

		// Sized from 480 by 500 design units scaled to the camera; flavours are its children, so
		// their positions are relative to it.
		scrollBox = new CustomRectangle(0, mCurrentY, Utility.getInstance().getWidth(480, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getHeight(500, ResourceManager.getInstance().cameraHeight)) {
			@Override
			public void onAttached() {
				registerTouchArea(this);
				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}
		};

		// Invisible, yet it stays a touch area so drags over gaps between flavours still scroll.
		scrollBox.setColor(Color.TRANSPARENT);

		// Attach order sets draw order: header, footer and close are attached after the scroll
		// box, so they cover flavours scrolled under them.
		attachChild(bgSprite);

		getAllFlavours(flavourIds);

		attachChild(scrollBox);
		attachChild(headerSprite);
		attachChild(footerSprite);
		attachChild(close);

		// Left column at scaled x 30, right column 30 units from the right edge by item 0's width;
		// each row starts at the row above's Y plus its height plus 10, so with equal heights h
		// row three sits at 2h + 20.
		flavoursList.get(0).setPosition(Utility.getInstance().getX(30, ResourceManager.getInstance().cameraWidth), 0);
		flavoursList.get(1).setPosition(ResourceManager.getInstance().cameraWidth - flavoursList.get(0).getWidth() - 30, flavoursList.get(0).getY());
		flavoursList.get(2).setPosition(flavoursList.get(0).getX(), flavoursList.get(0).getY() + flavoursList.get(0).getHeight() + 10);
		flavoursList.get(3).setPosition(flavoursList.get(1).getX(), flavoursList.get(2).getY());
		flavoursList.get(4).setPosition(flavoursList.get(2).getX(), flavoursList.get(2).getY() + flavoursList.get(2).getHeight() + 10);
		flavoursList.get(5).setPosition(flavoursList.get(3).getX(), flavoursList.get(4).getY());
		flavoursList.get(6).setPosition(flavoursList.get(4).getX(), flavoursList.get(4).getY() + flavoursList.get(4).getHeight() + 10);
		flavoursList.get(7).setPosition(flavoursList.get(5).getX(), flavoursList.get(6).getY());

		setOnSceneTouchListener(this);
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
	}

	@Override
	public void onShowScene() {

	}

	@Override
	public void onHideScene() {

	}

	@Override
	public void onUnloadScene() {
		// Releases the two texture sets loaded in onLoadScene.
		ResourceManager.getInstance().unloadSelectionResources();
		ResourceManager.getInstance().unloadFlavoursResources();
	}

	/**
	 * Builds one sprite per id and attaches each to scrollBox, which must already exist. User data
	 * is the 1-based position, not the id: the sprite at index 0 gets 1 and reads the key
	 * FLAVOUR_1_LOCKED. The list is also kept in flavoursList.
	 */
	public ArrayList<Sprite> getAllFlavours(int[] flavourIds) {
		flavoursList = new ArrayList<Sprite>();
		for (int i = 0; i < flavourIds.length; i++) {
			flavoursList.add(new Sprite(0, 0, ResourceManager.getInstance().mFlavoursTextureRegionLibrary.get(flavourIds[i]), ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {
				private Sprite lock;

				@Override
				public void onAttached() {
					// A missing key counts as locked, so a lock overlay is added at the sprite's
					// origin and moves with it.
					if (SharedPrefManager.getBoolean("FLAVOUR_" + getUserData() + "_LOCKED", true)) {
						lock = new Sprite(0, 0, ResourceManager.getInstance().mSelectionTextureRegionLibrary.get(4), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
						Utility.getInstance().setHeightAndWidth(lock);
						attachChild(lock);
					}
					SelectFlavourScene.this.registerTouchArea(this);
					super.onAttached();
				}

				@Override
				public void onDetached() {
					SelectFlavourScene.this.unregisterTouchArea(this);
					super.onDetached();
				}

				@Override
				public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
					if (sceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						if (touchUp) {
							// The flag is read again at tap time, not taken from whether a lock
							// overlay was added.
							if (!SharedPrefManager.getBoolean("FLAVOUR_" + getUserData() + "_LOCKED", true)) {
								ResourceManager.getInstance().positive.play();
								// Stores the 1-based number, so the third sprite sets flavour to
								// 3.
								ResourceManager.getInstance().flavour = ((Integer) getUserData());
								SceneManager.getInstance().showScene(new BlendingScene());
							} else {
								ResourceManager.getInstance().negative.play();
								// Purchase result goes to the activity's mPurchaseFinishedListener
								// under request code 10005.
								ResourceManager.getInstance().mHelper.launchPurchaseFlow(ResourceManager.getInstance().activity, "unlock_flavors", 10005, ResourceManager.getInstance().activity.mPurchaseFinishedListener, "");
							}
						}
					}
					// Fed after the tap check: on the release that ends a drag, touchUp is still
					// false when checked, and only this call lets onScrollFinished set it back to
					// true.
					mClickDetector.onTouchEvent(sceneTouchEvent);
					mScrollDetector.onTouchEvent(sceneTouchEvent);
					return true;
				}
			});
			flavoursList.get(i).setUserData(i + 1);
			scrollBox.attachChild(flavoursList.get(i));
			Utility.getInstance().setHeightAndWidth(flavoursList.get(i));
		}
		return flavoursList;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Consumes every scene touch not taken by a touch area.
		return true;
	}

	ClickDetector.IClickDetectorListener iClickDetectorListener = new ClickDetector.IClickDetectorListener() {

		@Override
		public void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY) {

		}
	};

	/**
	 * Only toggles touchUp on start and finish; onScroll moves the box.
	 */
	ScrollDetector.IScrollDetectorListener iScrollDetectorListener = new ScrollDetector.IScrollDetectorListener() {

		@Override
		public void onScrollStarted(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
			touchUp = false;
		}

		@Override
		public void onScrollFinished(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
			touchUp = true;
		}

		@Override
		public void onScroll(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
			// Scroll the box vertically, clamped between just below the header and 200 units further down
			float startingPoint = headerSprite.getY() + headerSprite.getHeight() + Utility.getInstance().getY(5, ResourceManager.getInstance().cameraHeight);
			float endingPoint = startingPoint + Utility.getInstance().getY(200, ResourceManager.getInstance().cameraHeight);

			// The box is placed at the value before the delta is added, then snaps to a bound once
			// out of range. With bounds 100 and 300, mCurrentY 290 and delta 20, the box goes to
			// 290 and mCurrentY becomes 310; the next event clamps both to 300.
			if (!(mCurrentY < startingPoint) && !(mCurrentY > endingPoint)) {
				scrollBox.setPosition(0, mCurrentY);
				mCurrentY += pDistanceY;
			} else {
				if (mCurrentY < startingPoint) {
					mCurrentY = startingPoint;
					scrollBox.setPosition(0, mCurrentY);
				} else {
					mCurrentY = endingPoint;
					scrollBox.setPosition(0, mCurrentY);
				}
			}
		}
	};

	/**
	 * Touches on the box feed only the scroll detector, so they can scroll but never select a
	 * flavour.
	 */
	class CustomRectangle extends Rectangle {

		public CustomRectangle(float pX, float pY, float pWidth, float pHeight) {
			super(pX, pY, pWidth, pHeight, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			mScrollDetector.onTouchEvent(pSceneTouchEvent);
			return true;
		}
	}

}
