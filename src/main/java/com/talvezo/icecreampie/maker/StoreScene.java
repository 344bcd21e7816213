/*
 * Builds a vertically scrolling store overlay over a parent scene: a background, a fixed header
 * and six purchase buttons held in a transparent rectangle that moves up and down. When a button
 * is released, it logs an analytics event, starts an in-app purchase flow with its own product id
 * and clears the parent's child scene. Every touch on a button is also fed to a click detector and
 * a scroll detector. Their listeners share the touchUp flag, so a finger lifted after a drag does
 * not buy anything. Store resources are loaded in the constructor and unloaded in onUnloadScene.
 */
package com.talvezo.icecreampie.maker;

import com.flurry.android.FlurryAgent;
import com.talvezo.icecreampie.maker.dialog.store;
import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.util.color.Color;

public class StoreScene extends ManagedScene implements IOnSceneTouchListener {

	/**
	 * Scene given to the constructor; each purchase button calls clearChildScene on it after
	 * starting a purchase flow.
	 */
	Scene mParentScene;
	private Sprite bgSprite, header, buyBgs, buyFlavours, buyAddons,
	buyCartoons, buyToppings;
	/**
	 * Transparent container the size of the background; every button is attached to it, so moving
	 * it scrolls all buttons together.
	 */
	CustomRectangle scrollBox;
	/**
	 * Vertical offset applied to scrollBox, starting at 0 and kept between getY(-700) and getY(0)
	 * by the scroll listener.
	 */
	float mCurrentY;
	private Sprite buyAll;
	public SurfaceScrollDetector mScrollDetector;
	public ClickDetector mClickDetector;
	/**
	 * Set false when a scroll starts and true when it finishes or a click is detected; a button
	 * launches a purchase only while it is true.
	 */
	boolean touchUp = true;

	public StoreScene(Scene lastScene) {
		this.mParentScene = lastScene;
		setOnSceneTouchListener(this);
		// Binding on action-down makes the area touched on DOWN keep receiving MOVE and UP events,
		// so a drag that starts on a button still reaches the scroll detector after the finger
		// leaves it.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		
		Utility.getInstance().callAds(getClass().getSimpleName());
		
		// Must run before any sprite is built, because each sprite takes its texture region from
		// mStoreTextureRegionLibrary.
		ResourceManager.getInstance().loadStoreResources();
		mScrollDetector = new SurfaceScrollDetector(iScrollDetectorListener);
		mClickDetector = new ClickDetector(iClickDetectorListener);
		
		bgSprite = new Sprite(
				0,
				0,
				ResourceManager.getInstance().mStoreTextureRegionLibrary
				.get(store.BG_ID),
				ResourceManager.getInstance().engine
				.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(bgSprite);
		attachChild(bgSprite);

		header = new Sprite(
				0,
				0,
				ResourceManager.getInstance().mStoreTextureRegionLibrary.get(
						store.HEADER_ID),
						ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(header);
		
		// Spans the background's full width and height at the origin; only its y position changes
		// later.
		scrollBox = new CustomRectangle(0, 0, bgSprite.getWidth(),
				bgSprite.getHeight());
		scrollBox.setColor(Color.TRANSPARENT);

		// buyAll sits at x 0; the other five buttons are placed at getX(15) and stacked below
		// buyFlavours.
		float buyAllY = Utility.getInstance().getY(95,
				ResourceManager.getInstance().cameraHeight);
		buyAll = new Sprite(
				0,
				buyAllY,
				ResourceManager.getInstance().mStoreTextureRegionLibrary
				.get(store.BUYALL_ID),
				ResourceManager.getInstance().engine
				.getVertexBufferObjectManager()) {

			// Registers this sprite as a touch area of the store scene when it is attached to
			// scrollBox, and onDetached removes it, so touch handling follows the node's
			// attachment.
			public void onAttached() {
				registerTouchArea(this);
				super.onAttached();
			}

			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// touchUp is checked before the event goes to the detectors below. On the UP that
				// ends a drag it is still false, so no purchase starts, and only then does
				// onScrollFinished set it back to true.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& touchUp) {
					FlurryAgent.logEvent("store all items");
					ResourceManager.getInstance().mHelper
					.launchPurchaseFlow(
							ResourceManager.getInstance().activity,
							"unlock_all",
							10005,
							ResourceManager.getInstance().activity.mPurchaseFinishedListener,
							"");
					// Clears the child scene of the parent scene right after the purchase flow is
					// requested.
					mParentScene.clearChildScene();
				}

				// Every action, including DOWN and MOVE, goes to both detectors. This is how drags
				// that start on a button scroll the list and how touchUp gets updated.
				mClickDetector.onTouchEvent(pSceneTouchEvent);
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
				// Returning true marks the touch as handled by this button.
				return true;
			}
		};

		Utility.getInstance().setHeightAndWidth(buyAll);
		scrollBox.attachChild(buyAll);

		float buyFlavoursX = Utility.getInstance().getX(15,
				ResourceManager.getInstance().cameraWidth);

		float buyFlavoursY = Utility.getInstance().getY(465,
				ResourceManager.getInstance().cameraHeight);
		buyFlavours = new Sprite(
				buyFlavoursX,
				buyFlavoursY,
				ResourceManager.getInstance().mStoreTextureRegionLibrary
				.get(store.FLAVOURS_ID),
				ResourceManager.getInstance().engine
				.getVertexBufferObjectManager()) {

			public void onAttached() {
				registerTouchArea(this);
				super.onAttached();
			}

			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& touchUp) {
					 FlurryAgent.logEvent("store flavours");
					ResourceManager.getInstance().mHelper
					.launchPurchaseFlow(
							ResourceManager.getInstance().activity,
							"unlock_flavors",
							10005,
							ResourceManager.getInstance().activity.mPurchaseFinishedListener,
							"");
					mParentScene.clearChildScene();
				}

				mClickDetector.onTouchEvent(pSceneTouchEvent);
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
				return true;

			}
		};

		Utility.getInstance().setHeightAndWidth(buyFlavours);
		scrollBox.attachChild(buyFlavours);

		float buyAddonsX = Utility.getInstance().getX(15,
				ResourceManager.getInstance().cameraWidth);

		// Each button below buyFlavours is placed at the previous button's bottom plus a gap of
		// getY(10). For example, if buyFlavours were at y 500 with height 120 and the gap came out
		// as 10, buyAddons would start at 630.
		float buyAddonsY = buyFlavours.getY()
				+ buyFlavours.getHeight()
				+ Utility.getInstance().getY(10,
						ResourceManager.getInstance().cameraHeight);
		buyAddons = new Sprite(
				buyAddonsX,
				buyAddonsY,
				ResourceManager.getInstance().mStoreTextureRegionLibrary
				.get(store.ADONS_ID),
				ResourceManager.getInstance().engine
				.getVertexBufferObjectManager()) {

			public void onAttached() {
				registerTouchArea(this);
				super.onAttached();
			}

			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& touchUp) {
					 FlurryAgent.logEvent("store addons");
					ResourceManager.getInstance().mHelper
					.launchPurchaseFlow(
							ResourceManager.getInstance().activity,
							"unlock_adons",
							10005,
							ResourceManager.getInstance().activity.mPurchaseFinishedListener,
							"");
					mParentScene.clearChildScene();
				}

				mClickDetector.onTouchEvent(pSceneTouchEvent);
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
				return true;
			}
		};

		Utility.getInstance().setHeightAndWidth(buyAddons);
		scrollBox.attachChild(buyAddons);

		float buyToppingsX = Utility.getInstance().getX(15,
				ResourceManager.getInstance().cameraWidth);
		// Same stacking rule as buyAddons, chained from buyAddons' final position and height.
		float buyToppingsY = buyAddons.getY()
				+ buyAddons.getHeight()
				+ Utility.getInstance().getY(10,
						ResourceManager.getInstance().cameraHeight);
		buyToppings = new Sprite(
				buyToppingsX,
				buyToppingsY,
				ResourceManager.getInstance().mStoreTextureRegionLibrary
				.get(store.TOPPING_ID),
				ResourceManager.getInstance().engine
				.getVertexBufferObjectManager()) {

			public void onAttached() {
				registerTouchArea(this);
				super.onAttached();
			}

			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& touchUp) {
					 FlurryAgent.logEvent("store toppings");
					ResourceManager.getInstance().mHelper
					.launchPurchaseFlow(
							ResourceManager.getInstance().activity,
							"unlock_toppings",
							10005,
							ResourceManager.getInstance().activity.mPurchaseFinishedListener,
							"");
					mParentScene.clearChildScene();
				}

				mClickDetector.onTouchEvent(pSceneTouchEvent);
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(buyToppings);
		scrollBox.attachChild(buyToppings);

		float buyBgsX = Utility.getInstance().getX(15,
				ResourceManager.getInstance().cameraWidth);
		// Continues the chain below buyToppings.
		float buyBgsY = buyToppings.getY()
				+ buyToppings.getHeight()
				+ Utility.getInstance().getY(10,
						ResourceManager.getInstance().cameraHeight);
		buyBgs = new Sprite(
				buyBgsX,
				buyBgsY,
				ResourceManager.getInstance().mStoreTextureRegionLibrary
				.get(store.BGS_ID),
				ResourceManager.getInstance().engine
				.getVertexBufferObjectManager()) {

			public void onAttached() {
				registerTouchArea(this);
				super.onAttached();
			}

			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& touchUp) {
					FlurryAgent.logEvent("store backgrounds");
					ResourceManager.getInstance().mHelper
					.launchPurchaseFlow(
							ResourceManager.getInstance().activity,
							"unlock_backgrounds",
							10005,
							ResourceManager.getInstance().activity.mPurchaseFinishedListener,
							"");
					mParentScene.clearChildScene();
				}

				mClickDetector.onTouchEvent(pSceneTouchEvent);
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(buyBgs);
		scrollBox.attachChild(buyBgs);

		float buyCartoonsX = Utility.getInstance().getX(15,
				ResourceManager.getInstance().cameraWidth);
		// Last button in the chain, placed below buyBgs.
		float buyCartoonsY = buyBgs.getY()
				+ buyBgs.getHeight()
				+ Utility.getInstance().getY(10,
						ResourceManager.getInstance().cameraHeight);
		buyCartoons = new Sprite(
				buyCartoonsX,
				buyCartoonsY,
				ResourceManager.getInstance().mStoreTextureRegionLibrary
				.get(store.BUDDIES_ID),
				ResourceManager.getInstance().engine
				.getVertexBufferObjectManager()) {

			public void onAttached() {
				registerTouchArea(this);
				super.onAttached();
			}

			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& touchUp) {
					FlurryAgent.logEvent("store cartoons");
					ResourceManager.getInstance().mHelper
					.launchPurchaseFlow(
							ResourceManager.getInstance().activity,
							"unlock_characters",
							10005,
							ResourceManager.getInstance().activity.mPurchaseFinishedListener,
							"");
					mParentScene.clearChildScene();
				}

				mClickDetector.onTouchEvent(pSceneTouchEvent);
				mScrollDetector.onTouchEvent(pSceneTouchEvent);
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(buyCartoons);
		scrollBox.attachChild(buyCartoons);

		// scrollBox is attached before header, so the header is drawn over the scrolling buttons
		// and stays fixed while they move.
		attachChild(scrollBox);
		attachChild(header);
		// Registering the container lets drags that start on empty space between buttons reach the
		// scroll detector.
		registerTouchArea(scrollBox);
	}

	@Override
	public Scene onLoadingScreenLoadAndShown() {
		// Returning null means this scene supplies no loading screen.
		return null;
	}

	@Override
	public void onLoadingScreenUnloadAndHidden() {

	}

	@Override
	public void onLoadScene() {

	}

	@Override
	public void onShowScene() {

	}

	@Override
	public void onHideScene() {

	}

	@Override
	public void onUnloadScene() {
		// Releases the textures loaded by loadStoreResources in the constructor.
		ResourceManager.getInstance().unloadStoreResources();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Reports every scene-level touch as handled without acting on it; scrolling and buying
		// are driven only by the touch areas.
		return true;
	}

	/**
	 * Container for the buttons. Its touches feed only the scroll detector, not the click
	 * detector, so a tap on empty space does not change touchUp through onClick.
	 */
	class CustomRectangle extends Rectangle {
		public CustomRectangle(float pX, float pY, float pWidth, float pHeight) {
			super(pX, pY, pWidth, pHeight, ResourceManager.getInstance().engine
					.getVertexBufferObjectManager());
		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			mScrollDetector.onTouchEvent(pSceneTouchEvent);
			return true;
		}
	}

	/**
	 * A detected click re-enables purchases; a tap without movement never starts a scroll, so
	 * touchUp stays true.
	 */
	ClickDetector.IClickDetectorListener iClickDetectorListener = new ClickDetector.IClickDetectorListener() {
		@Override
		public void onClick(ClickDetector pClickDetector, int pPointerID,
				float pSceneX, float pSceneY) {
			touchUp = true;
		}
	};

	/**
	 * Starting a scroll disables purchases, finishing one re-enables them, and onScroll moves the
	 * container vertically.
	 */
	ScrollDetector.IScrollDetectorListener iScrollDetectorListener = new ScrollDetector.IScrollDetectorListener() {
		@Override
		public void onScrollStarted(ScrollDetector pScollDetector,
				int pPointerID, float pDistanceX, float pDistanceY) {
			touchUp = false;
		}

		@Override
		public void onScrollFinished(ScrollDetector pScollDetector,
				int pPointerID, float pDistanceX, float pDistanceY) {
			touchUp = true;
		}

		@Override
		public void onScroll(ScrollDetector pScollDetector, int pPointerID,
				float pDistanceX, float pDistanceY) {
			// When mCurrentY has passed either bound, it is snapped to that bound and this event's
			// distance is dropped. Otherwise the box is placed at the current mCurrentY and the
			// distance is added afterwards, so the box trails mCurrentY by one event and the value
			// can overshoot once. For example, if getY returned its argument, at -690 with
			// distance -20 the box goes to -690 and mCurrentY becomes -710; the next event snaps
			// both to -700.
			if (mCurrentY < Utility.getInstance().getY(-700,
					ResourceManager.getInstance().cameraHeight)
					|| mCurrentY > Utility.getInstance().getY(0,
							ResourceManager.getInstance().cameraHeight)) {
				if (mCurrentY < Utility.getInstance().getY(-700,
						ResourceManager.getInstance().cameraHeight)) {
					mCurrentY = Utility.getInstance().getY(-700,
							ResourceManager.getInstance().cameraHeight);
					
					scrollBox.setPosition(0, mCurrentY);
					
				} else {
					// Only the upper bound can be exceeded here, so the offset snaps back to
					// getY(0), the top of the list.
					mCurrentY = Utility.getInstance().getY(0,
							ResourceManager.getInstance().cameraHeight);
					
					scrollBox.setPosition(0, mCurrentY);
				}
			} else {
				scrollBox.setPosition(0, mCurrentY);
				// Only vertical distance is used; x stays 0 at every setPosition call.
				mCurrentY += pDistanceY;
			}
		}
	};
}
