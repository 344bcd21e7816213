/*
 * Shows a vertically scrolling picker of nine small items on three shelves, with the item set,
 * header and lock keys chosen by the item string passed to the constructor. The constructor builds
 * the sprites, fills and positions the items through getAllItems, and wires touch handling.
 * Touches on the transparent scroll box or on any item feed mScrollDetector, whose listener moves
 * the box and flips touchUp. Item taps read touchUp, so a release only selects when no scroll is
 * running. A release on an item checks a SharedPrefManager lock flag: an unlocked item writes its
 * slot number into ResourceManager state and closes the dialog via mParentScene.clearChildScene,
 * and a locked one starts a purchase flow.
 */
package com.talvezo.icecreampie.maker;

import android.util.Log;

import com.talvezo.icecreampie.maker.dialog.dialog;
import com.talvezo.icecreampie.maker.dialog.smalladons;
import com.talvezo.icecreampie.maker.dialog.smallbgs;
import com.talvezo.icecreampie.maker.dialog.smallbuddies;
import com.talvezo.icecreampie.maker.dialog.smalltoppings;
import com.talvezo.icecreampie.maker.utility.SharedPrefManager;
import com.talvezo.icecreampie.maker.utility.Utility;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.util.color.Color;

public class DialogScene extends ManagedScene implements IOnSceneTouchListener {
	
	/**
	 * Fed by scrollBox and by every item, so a drag starting anywhere on the list scrolls it.
	 */
	public SurfaceScrollDetector mScrollDetector;
	/**
	 * Scene that holds this dialog as its child scene; clearing its child scene closes the dialog,
	 * and chosen toppings are attached to it.
	 */
	Scene mParentScene;
	Sprite headerSprite;
	/**
	 * Current y of scrollBox, starting at the header's y; onScroll adds drag distances and clamps
	 * it.
	 */
	float mCurrentY;

	Sprite bgSprite;

	CustomRectangle scrollBox;

	private Sprite shelf1;
	private Sprite shelf2;
	private Sprite shelf3;

	private Sprite close;

	/**
	 * Filled by getAllItems; the constructor positions indices 0 to 8, so it must hold at least
	 * nine sprites.
	 */
	public ArrayList<Sprite> itemsList;

	public TexturePackTextureRegionLibrary itemsLibrary;

	public int[] itemIds;

	public ClickDetector mClickDetector;

	Sprite textSprite;

	/**
	 * False from scroll start to scroll finish; item taps are ignored while it is false, so ending
	 * a drag over an item does not select it.
	 */
	boolean touchUp = true;

	private String itemString;

	/**
	 * Flipped by both toggle and toggleAdonsTexture, so the two share one state.
	 */
	private boolean mToggleBox = true;

	/**
	 * Empty listener: mClickDetector receives item touches but reacts to nothing; selection is
	 * done in each item's onAreaTouched.
	 */
	ClickDetector.IClickDetectorListener iClickDetectorListener = new ClickDetector.IClickDetectorListener() {

		@Override
		public void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY) {
		}
	};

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

		// Clamps mCurrentY between startingPoint and endingPoint. For example, with bounds 100 and
		// 300, mCurrentY 290 and pDistanceY 20: the box is placed at 290 and mCurrentY becomes
		// 310; the next event finds 310 above 300, sets it to 300 and places the box there.
		@Override
		public void onScroll(ScrollDetector pScollDetector, int pPointerID,
				float pDistanceX, float pDistanceY) {

			// The list starts at the header and can be dragged up to 200 units under it.
			float startingPoint = headerSprite.getY() + Utility.getInstance().getY(-200,ResourceManager.getInstance().cameraHeight);
			// Equals the initial mCurrentY set in the constructor, so the list can never move
			// below where it starts.
			float endingPoint = headerSprite.getY() + 	Utility.getInstance().getY(0,ResourceManager.getInstance().cameraHeight);

			if (mCurrentY < startingPoint || mCurrentY > endingPoint) {

				if(mCurrentY < startingPoint){

					mCurrentY = startingPoint;
					scrollBox.setPosition(0, mCurrentY);
				}
				else
				{
					mCurrentY = endingPoint;
					scrollBox.setPosition(0, mCurrentY);
				}
			}
			else{
				
				// The box is placed before the distance is added, so each move takes effect on the
				// following scroll event.
				scrollBox.setPosition(0, mCurrentY);
				mCurrentY += pDistanceY;
			}
		}
	};

	/**
	 * pItemString must be one of "adons", "toppings", "share" or "bgs". For anything else
	 * headerSprite, itemsLibrary and itemIds stay null and the constructor fails at the first use
	 * of headerSprite.
	 */
	public DialogScene(Scene pScene, String pItemString) {

		mParentScene = pScene;
		this.itemString = pItemString;

		// Must run first, since every branch below and the shared sprites read
		// mDialogTextureRegionLibrary.
		ResourceManager.getInstance().loadDialogResources();

		// Both detectors must exist before getAllItems, because item touch handlers forward to
		// them.
		mScrollDetector = new SurfaceScrollDetector(iScrollDetectorListener);
		mClickDetector = new ClickDetector(iClickDetectorListener);

		// Each branch loads its own small resources, picks the library, lists nine ids in slot
		// order and builds the header at y 150; the branches differ only in the header's x and
		// texture.
		if (pItemString.equals("adons")) {

			ResourceManager.getInstance().loadsmallAdonsResources();
			this.itemsLibrary = ResourceManager.getInstance().mSmallAdonsTextureRegionLibrary;
			this.itemIds = new int[] {smalladons.s1_ID, smalladons.s2_ID, smalladons.s3_ID,
					smalladons.s4_ID, smalladons.s5_ID, smalladons.s6_ID,
					smalladons.s7_ID, smalladons.s8_ID, smalladons.s9_ID};

			headerSprite = new Sprite(Utility.getInstance().getX(120,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(150,ResourceManager.getInstance().cameraHeight), 
					ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.ADON_ID),ResourceManager.getInstance().engine.getVertexBufferObjectManager());
			Utility.getInstance().setHeightAndWidth(headerSprite);


		}

		if (pItemString.equals("toppings")) {

			ResourceManager.getInstance().loadsmallToppingsResources();
			this.itemsLibrary = ResourceManager.getInstance().mSmallToppingsTextureRegionLibrary;
			this.itemIds = new int[] {smalltoppings.t1_ID, smalltoppings.t2_ID, smalltoppings.t3_ID,
					smalltoppings.t4_ID, smalltoppings.t5_ID, smalltoppings.t6_ID,
					smalltoppings.t7_ID, smalltoppings.t8_ID, smalltoppings.t9_ID};
			
			headerSprite = new Sprite(Utility.getInstance().getX(100,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(150,ResourceManager.getInstance().cameraHeight), 
					ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.TOPPING_ID),ResourceManager.getInstance().engine.getVertexBufferObjectManager());
			Utility.getInstance().setHeightAndWidth(headerSprite);

		}

		if (pItemString.equals("share")) {

			ResourceManager.getInstance().loadsmallBuddiesResources();
			this.itemsLibrary = ResourceManager.getInstance().mSmallBuddiesTextureRegionLibrary;
			this.itemIds = new int[] {smallbuddies.sb1_ID, smallbuddies.sb2_ID, smallbuddies.sb3_ID,
					smallbuddies.sb4_ID, smallbuddies.sb5_ID, smallbuddies.sb6_ID,
					smallbuddies.sb7_ID, smallbuddies.sb8_ID, smallbuddies.sb9_ID};

			headerSprite = new Sprite(Utility.getInstance().getX(120,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(150,ResourceManager.getInstance().cameraHeight), 
					ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.BUDDY_ID),ResourceManager.getInstance().engine.getVertexBufferObjectManager());
			Utility.getInstance().setHeightAndWidth(headerSprite);
			Log.i("SHARE", "SHARE WITH BUDDIES");
		}

		if (pItemString.equals("bgs")) {

			ResourceManager.getInstance().loadsmallBgsResources();
			this.itemsLibrary = ResourceManager.getInstance().mSmallBgsTextureRegionLibrary;

			this.itemIds = new int[] {smallbgs.b1_ID, smallbgs.b2_ID, smallbgs.b3_ID,
					smallbgs.b4_ID, smallbgs.b5_ID, smallbgs.b6_ID,
					smallbgs.b7_ID, smallbgs.b8_ID, smallbgs.b9_ID};

			headerSprite = new Sprite(Utility.getInstance().getX(80,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(150,ResourceManager.getInstance().cameraHeight), 
					ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.WALLPAPER_ID),ResourceManager.getInstance().engine.getVertexBufferObjectManager());
			Utility.getInstance().setHeightAndWidth(headerSprite);
		}

		// Background at the origin; it is attached first, so it is drawn behind everything else.
		this.bgSprite = new Sprite(0 , 0 , ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.DIALOUGE_BACK_ID), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(bgSprite);
		// Shelves sit at y 240, 390 and 520, all at x 30; shelf2 and shelf3 use deep copies of the
		// shelf region rather than the shared one.
		this.shelf1 = new Sprite(Utility.getInstance().getX(30,ResourceManager.getInstance().cameraWidth) ,Utility.getInstance().getY(240,ResourceManager.getInstance().cameraHeight) , 
				ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.SHELF_ID), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(shelf1);

		this.shelf2 = new Sprite(Utility.getInstance().getX(30,ResourceManager.getInstance().cameraWidth) ,Utility.getInstance().getY(390,ResourceManager.getInstance().cameraHeight) , 
				ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.SHELF_ID).deepCopy(), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(shelf2);

		this.shelf3 = new Sprite(Utility.getInstance().getX(30,ResourceManager.getInstance().cameraWidth),Utility.getInstance().getY(520,ResourceManager.getInstance().cameraHeight) , 
				ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.SHELF_ID).deepCopy(), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(shelf3);

		// Close button at the top; it registers as a touch area only while attached.
		this.close = new Sprite(Utility.getInstance().getX(410, ResourceManager.getInstance().cameraWidth) , Utility.getInstance().getY(0, ResourceManager.getInstance().cameraHeight),  
				ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.CROSS_03_ID), ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {

			public void onAttached() {

				DialogScene.this.registerTouchArea(this);
				super.onAttached();
			}

			public void onDetached() {

				DialogScene.this.unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){


					// Resources are unloaded at once, while clearChildScene is queued with
					// runOnUpdateThread so the scene graph changes on the engine's update thread.
					ResourceManager.getInstance().unloadSelectionResources();

					ResourceManager.getInstance().engine.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {

							mParentScene.clearChildScene();
						}
					});
				}
				
				// Consumes every action on the button, not only the release.
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(close);

		mCurrentY = headerSprite.getY() + Utility.getInstance().getY(0, ResourceManager.getInstance().cameraHeight);

		// Scroll box sized 480 by 600 through Utility scaling; as a touch area it lets drags on
		// empty space between items drive the scroll.
		this.scrollBox = new CustomRectangle(0 , mCurrentY, Utility.getInstance().getWidth(480,ResourceManager.getInstance().cameraWidth) , Utility.getInstance().getHeight(600,ResourceManager.getInstance().cameraHeight)
				) {

			public void onAttached() {

				DialogScene.this.registerTouchArea(this);
				super.onAttached();
			}

			public void onDetached() {

				DialogScene.this.unregisterTouchArea(this);
				super.onDetached();
			}
		};
		// Transparent, so only its shelves and items are visible.
		scrollBox.setColor(Color.TRANSPARENT);

		// Attach order is draw order: background, close button, scroll box with its contents, and
		// the header last so scrolled items pass beneath it.
		this.attachChild(bgSprite);
		this.attachChild(close);

		// Needs scrollBox and the shelves to exist, since it attaches them to the box, and must
		// come before the positioning below.
		getAllItems(itemIds);
		this.attachChild(scrollBox);
		this.attachChild(headerSprite);

		// Three items per shelf: left, centre, right
		itemsList.get(0).setPosition(shelf1.getX() + Utility.getInstance().getX(15,ResourceManager.getInstance().cameraWidth),shelf1.getY()  - Utility.getInstance().getY(90,ResourceManager.getInstance().cameraHeight));
		// Centre slot: shelf centre minus half the item width; e.g. shelf at x 30 with width 420
		// and an item 100 wide gives 30 + 210 - 50 = 190. The right slot uses the shelf's right
		// edge minus the item width, 30 + 420 - 100 = 350.
		itemsList.get(1).setPosition((shelf1.getX() + shelf1.getWidth()/2)-itemsList.get(1).getWidth()/2,shelf1.getY()  - Utility.getInstance().getY(90,ResourceManager.getInstance().cameraHeight));
		itemsList.get(2).setPosition((shelf1.getX() + shelf1.getWidth())-itemsList.get(2).getWidth(),shelf1.getY()  - Utility.getInstance().getY(90,ResourceManager.getInstance().cameraHeight));

		// Rows two and three reuse shelf1's x and width, which match because all shelves use the
		// same getX(30); every item sits getY(90) above its shelf.
		itemsList.get(3).setPosition(shelf1.getX() + Utility.getInstance().getX(15,ResourceManager.getInstance().cameraWidth),shelf2.getY()  - Utility.getInstance().getY(90,ResourceManager.getInstance().cameraHeight));
		itemsList.get(4).setPosition((shelf1.getX() + shelf1.getWidth()/2)-itemsList.get(4).getWidth()/2,shelf2.getY()  - Utility.getInstance().getY(90,ResourceManager.getInstance().cameraHeight));
		itemsList.get(5).setPosition((shelf1.getX() + shelf1.getWidth())-itemsList.get(5).getWidth(),shelf2.getY()  - Utility.getInstance().getY(90,ResourceManager.getInstance().cameraHeight));		

		itemsList.get(6).setPosition(shelf1.getX() + Utility.getInstance().getX(15,ResourceManager.getInstance().cameraWidth),shelf3.getY()  - Utility.getInstance().getY(90,ResourceManager.getInstance().cameraHeight));
		itemsList.get(7).setPosition((shelf1.getX() + shelf1.getWidth()/2)-itemsList.get(7).getWidth()/2,shelf3.getY()  - Utility.getInstance().getY(90,ResourceManager.getInstance().cameraHeight));
		itemsList.get(8).setPosition((shelf1.getX() + shelf1.getWidth())-itemsList.get(8).getWidth(),shelf3.getY()  - Utility.getInstance().getY(90,ResourceManager.getInstance().cameraHeight));

		// With down-binding on, move and up events keep going to the area that got ACTION_DOWN, so
		// a drag begun on an item keeps feeding the scroll detector after the finger leaves it.
		this.setOnSceneTouchListener(this);
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);

	}

	/**
	 * Lifecycle hooks are empty; all setup happens in the constructor.
	 */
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


	}

	/**
	 * Builds one sprite per id from the current itemsLibrary and attaches it to scrollBox. Each
	 * item's user data is its 1-based slot number. For example, index 0 gets 1, giving the pref
	 * key "TOPPING_1_LOCKED".
	 */
	public ArrayList<Sprite> getAllItems(int[] ids) {

		// Shelves are attached before the items, so they are drawn behind them and scroll with the
		// box.
		scrollBox.attachChild(shelf1);
		scrollBox.attachChild(shelf2);
		scrollBox.attachChild(shelf3);

		// Replaced on each call, so only the latest items are referenced.
		this.itemsList = new ArrayList<Sprite>();


		for (int i = 0; i < ids.length; i++) {

			itemsList.add(new Sprite(0, 0, itemsLibrary.get(ids[i]), ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {

				private Sprite lock;
				public void onAttached() {

					// The pref key prefix follows itemString: BACKGROUND_, ADDONS_, TOPPING_ or
					// CARTOON_. The default true means an item counts as locked until its flag is
					// stored as false, and a locked item gets a lock sprite at its local origin.
					if(itemString.equals("bgs")){
						
					if(SharedPrefManager.getBoolean("BACKGROUND_"+this.getUserData()+"_LOCKED", true)){

						lock = new Sprite(0 , 0 , ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.LOCK_ID), 
								ResourceManager.getInstance().engine.getVertexBufferObjectManager());
						Utility.getInstance().setHeightAndWidth(lock);
						this.attachChild(lock);
					}
					}

					else if(itemString.equals("adons")){
						
					if(SharedPrefManager.getBoolean("ADDONS_"+this.getUserData()+"_LOCKED", true)){

						lock = new Sprite(0 , 0 , ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.LOCK_ID), 
								ResourceManager.getInstance().engine.getVertexBufferObjectManager());
						Utility.getInstance().setHeightAndWidth(lock);
						this.attachChild(lock);
					}
					}

					else if(itemString.equals("toppings")){
						
					if(SharedPrefManager.getBoolean("TOPPING_"+this.getUserData()+"_LOCKED", true)){

						lock = new Sprite(0 , 0 , ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.LOCK_ID), 
								ResourceManager.getInstance().engine.getVertexBufferObjectManager());
						Utility.getInstance().setHeightAndWidth(lock);
						this.attachChild(lock);
					}
					}
					
					else if(itemString.equals("share")){
						
					if(SharedPrefManager.getBoolean("CARTOON_"+this.getUserData()+"_LOCKED", true)){

						lock = new Sprite(0 , 0 , ResourceManager.getInstance().mDialogTextureRegionLibrary.get(dialog.LOCK_ID), 
								ResourceManager.getInstance().engine.getVertexBufferObjectManager());
						Utility.getInstance().setHeightAndWidth(lock);
						this.attachChild(lock);
					}
					}
					// Registered on this dialog for every item string, after any lock overlay.
					DialogScene.this.registerTouchArea(this);
					super.onAttached();

				}

				public void onDetached() {

					DialogScene.this.unregisterTouchArea(this);
					super.onDetached();


				}

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
					// Only a release with no scroll in progress selects; every event still reaches
					// the detectors below.
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && touchUp) {

						if(itemString.equals("bgs")){
							
							// Uses the same key and default-true rule as onAttached, so the lock
							// overlay and tap behaviour agree.
							if(!SharedPrefManager.getBoolean("BACKGROUND_"+this.getUserData()+"_LOCKED", true)){

								ResourceManager.getInstance().positive.play();
								// Stores the 1-based slot; toggle then reloads the background
								// atlas from gfx/ToppingScene/bg/ plus that number, e.g. slot 3
								// loads 3.png.
								ResourceManager.getInstance().bgs = (Integer)this.getUserData();
								DialogScene.this.toggle();
								mParentScene.clearChildScene();

							}
							else{
								
								ResourceManager.getInstance().negative.play();
								// All four categories use request code 10005 and the activity's
								// mPurchaseFinishedListener, and differ only in the product id.
								ResourceManager.getInstance().mHelper.launchPurchaseFlow(ResourceManager.getInstance().activity, "unlock_backgrounds", 10005, 
										ResourceManager.getInstance().activity.mPurchaseFinishedListener, "");
							}
						}
						else if(itemString.equals("adons")){
							
							
							if(!SharedPrefManager.getBoolean("ADDONS_"+this.getUserData()+"_LOCKED", true)){

								ResourceManager.getInstance().positive.play();
								// toggleAdonsTexture reads largeAdons, so it must be set before
								// the call.
								ResourceManager.getInstance().largeAdons = (Integer)this.getUserData();
								DialogScene.this.toggleAdonsTexture();
								mParentScene.clearChildScene();

							}
							
							else{
								
								ResourceManager.getInstance().negative.play();
								ResourceManager.getInstance().mHelper.launchPurchaseFlow(ResourceManager.getInstance().activity, "unlock_adons", 10005, 
										ResourceManager.getInstance().activity.mPurchaseFinishedListener, "");
							}
						}
						
						else if(itemString.equals("share")){

							if(!SharedPrefManager.getBoolean("CARTOON_"+this.getUserData()+"_LOCKED", true)){
								
								ResourceManager.getInstance().positive.play();
								// Stores the slot in cartoon, closes the dialog and then shows a
								// new ShareScene.
								ResourceManager.getInstance().cartoon = (Integer)this.getUserData();
								DialogScene.this.toggleAdonsTexture();
								mParentScene.clearChildScene();
								SceneManager.getInstance().showScene(new ShareScene());
							}
							
							else{
								
								ResourceManager.getInstance().negative.play();
								ResourceManager.getInstance().mHelper.launchPurchaseFlow(ResourceManager.getInstance().activity, "unlock_characters", 10005, 
										ResourceManager.getInstance().activity.mPurchaseFinishedListener, "");
							}
						}

						else if(itemString.equals("toppings")){

							if(!SharedPrefManager.getBoolean("TOPPING_"+this.getUserData()+"_LOCKED", true)){

								ResourceManager.getInstance().positive.play();
								// Inserts the slot at toppingIndex, then loads the large region at
								// slot minus one because slots are 1-based; e.g. slot 4 uses
								// region 3. largeToppings and largeToppingsSprite are both indexed
								// by toppingIndex and must stay in step.
								ResourceManager.getInstance().largeToppings.add(ResourceManager.getInstance().toppingIndex, (Integer)this.getUserData());

								// Draggable topping placed on the parent scene
								ResourceManager.getInstance().largeToppingsSprite.add(new Sprite(Utility.getInstance().getX(50,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(300,ResourceManager.getInstance().cameraHeight),
										ResourceManager.getInstance().largeToppingsTextureRegionLibrary.get(ResourceManager.getInstance().largeToppings.get(ResourceManager.getInstance().toppingIndex)-1), ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {

									private float[] coordinates;

									@Override
									public void onAttached() {

										// Registered on mParentScene, not on this dialog, so the
										// topping stays draggable after the dialog closes.
										Utility.getInstance().setHeightAndWidth(this);
										mParentScene.registerTouchArea(this);
										super.onAttached();
									}


									@Override
									public void onDetached() {

										mParentScene.unregisterTouchArea(this);
										super.onDetached();
									}


									@Override
									public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

										// On move the sprite is centred on the finger; e.g. a
										// touch at scene (200, 400) on an 80 by 60 sprite places
										// it at (160, 370).
										this.coordinates = convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);

										if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){

											this.setPosition(coordinates[0] - getWidth() / 2, coordinates[1] - getHeight() / 2);

										}

										return true;
									}
								});

								// Attach uses the current toppingIndex, so the increment must
								// follow it; the next topping then goes into the next slot.
								mParentScene.attachChild(ResourceManager.getInstance().largeToppingsSprite.get(ResourceManager.getInstance().toppingIndex));
								ResourceManager.getInstance().toppingIndex++;
								mParentScene.clearChildScene();
							}
							
							else{
							ResourceManager.getInstance().negative.play();
							ResourceManager.getInstance().mHelper.launchPurchaseFlow(ResourceManager.getInstance().activity, "unlock_toppings", 10005, 
									ResourceManager.getInstance().activity.mPurchaseFinishedListener, "");
							}
						}
					}
					// Every touch, including one that just selected an item, is forwarded so click
					// and scroll tracking stay consistent.
					mClickDetector.onTouchEvent(pSceneTouchEvent);
					mScrollDetector.onTouchEvent(pSceneTouchEvent);
					return true;
				}

			});

			// User data is set before the item is attached on the next line, so onAttached can
			// build the pref key from it.
			itemsList.get(i).setUserData((i+1));
			scrollBox.attachChild(itemsList.get(i));

			// Sizing comes after attach, and the constructor's positioning relies on these final
			// widths.
			Utility.getInstance().setHeightAndWidth(itemsList.get(i));
		}

		return itemsList;
	}

	/**
	 * Reports every scene touch as handled without acting on it.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		return true;
	}

	/**
	 * Clears the background atlas and loads the selected slot's image into it at 0, 0, using the
	 * bgs value set just before the call.
	 */
	public void toggle() {

		ResourceManager.getInstance().bgTextureAtlas.clearTextureAtlasSources();

		mToggleBox = !mToggleBox;
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.getInstance().bgTextureAtlas, ResourceManager.getInstance().context, 
				(mToggleBox) ? ("gfx/ToppingScene/bg/"+ResourceManager.getInstance().bgs+".png"):("gfx/ToppingScene/bg/"+ResourceManager.getInstance().bgs+".png"), 0, 0);

	}

	/**
	 * Same as toggle, but for the large add-on atlas, using largeAdons.
	 */
	public void toggleAdonsTexture() {

		ResourceManager.getInstance().largeAdonsTextureAtlas.clearTextureAtlasSources();

		mToggleBox = !mToggleBox;
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(ResourceManager.getInstance().largeAdonsTextureAtlas, ResourceManager.getInstance().context, 
				(mToggleBox) ? ("gfx/ToppingScene/largeAdons/"+ResourceManager.getInstance().largeAdons+".png"):("gfx/ToppingScene/largeAdons/"+ResourceManager.getInstance().largeAdons+".png"), 0, 0);

	}

	/**
	 * Transparent scroll surface: every touch on it goes to mScrollDetector and is consumed.
	 */
	class CustomRectangle extends Rectangle{

		public CustomRectangle(float pX, float pY, float pWidth,
				float pHeight) {

			super(pX, pY, pWidth, pHeight, ResourceManager.getInstance().engine.getVertexBufferObjectManager());

		}

		@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

			mScrollDetector.onTouchEvent(pSceneTouchEvent);
			return true;
		}
	}

	@Override
	public void onLoadingScreenUnloadAndHidden() {


	}

	/**
	 * Returns null, so no loading-screen scene is built for this dialog.
	 */
	@Override
	public Scene onLoadingScreenLoadAndShown() {

		return null;
	}

}
