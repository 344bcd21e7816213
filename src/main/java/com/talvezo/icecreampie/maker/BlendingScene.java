/*
 * Runs the blending step as a chain of touch stages built in onLoadScene. The player drags a
 * peanut butter jar from the shelf onto the bowl table to play a pour animation, taps the spoon,
 * and drags a scoop spoon onto the table until the ResourceManager count reaches 2. The player
 * then drags the mixer onto the table, which fades the ingredients into the mixture. Each stage
 * enables the next by registering a touch area and moving the pulsing hand pointer above that
 * sprite. The forward button is attached only when the six-second blend timer ends, and back and
 * forward both reset count.
 */
package com.talvezo.icecreampie.maker;

import com.talvezo.icecreampie.maker.blending.blending;
import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BlendingScene extends ManagedScene {

	// ===========================================================
	// Fields
	// ===========================================================

	private Sprite bgSprite;
	/**
	 * back returns to flavour selection and is attached at load; forward leads to the pouring
	 * scene and is attached only by the blend timer callback.
	 */
	private Sprite back, forward;
	/**
	 * Draggable jar that replaces peanutButterShelf once a drag starts on the shelf; both are
	 * built at the same design position so the swap is seamless.
	 */
	private Sprite peanutButterMove;
	private Sprite peanutButterShelf, peanutShelf, crackerShelf, sugarShelf,scoop;
	private Sprite peanutButter;
	private Sprite  spoon,mixture;
	private Sprite bowlTable,hand;
	private Sprite emptyBowl;
	/**
	 * iceCream is a child of emptyBowl whose tile advances when the spoon is tapped;
	 * peanutButterAnimation is the pour played after the jar is dropped.
	 */
	private AnimatedSprite peanutButterAnimation,iceCream;
	private Sprite mixer;
	private Sprite iceSpoon;
	/**
	 * Scratch array shared by every drag handler, holding the scene coordinates of the latest
	 * touch so the dragged sprite can be centred on the finger.
	 */
	float[] coordinates;
	ITextureRegion mPointerRegion;
	BitmapTextureAtlas pointer;
	
	/**
	 * Created when the class initialises and returned by getInstance; the constructor stays
	 * public, so other instances can still be made with new.
	 */
	private static final BlendingScene INSTANCE = new BlendingScene();

	

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public static BlendingScene getInstance() {
		return INSTANCE;
	}

	// ===========================================================
	// Constructors
	// ===========================================================

	public BlendingScene() {
		// Binding on down and move keeps move events flowing to the area that received the down
		// event, even when the finger outruns the sprite during a drag.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		// Lets the scene's own touch listener stay bound from the down event as well.
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public Scene onLoadingScreenLoadAndShown() {
		// No separate loading screen scene is supplied.
		return null;
	}

	@Override
	public void onLoadingScreenUnloadAndHidden() {
	
	}

	@Override
	public void onLoadScene() {
		
		// Must run before any sprite below is built, since they read regions from
		// mBlendingTextureRegionLibrary and other ResourceManager fields filled by this call.
		ResourceManager.getInstance().loadBlendingRsources();
		//*****************************FOR HAND "INSTRUCTION POINTER"***********************************//
		// load the pointing hand bitmap from assets
		pointer = new BitmapTextureAtlas(ResourceManager.getInstance().engine.getTextureManager(),114, 133, TextureOptions.BILINEAR);
		mPointerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(pointer,ResourceManager.getInstance().context.getAssets(),"gfx/hand.png", 0,0);
		//load textures
		pointer.load();
		//****************************************************************************//

		bgSprite = new Sprite(0, 0, ResourceManager.getInstance().mBlendingTextureRegionLibrary.get(blending.KITCHEN_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(bgSprite);
		hand = new Sprite(0,0,mPointerRegion,ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(hand);
	    // The hand pulses for the whole scene; later stages only move, hide, flip or rotate it.
	    hand.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
	  
		bowlTable = new Sprite(Utility.getInstance().getX(0,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(480,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get
				(blending.BOWL_TABLE_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(bowlTable);
	
		// Its position is local to emptyBowl, because the ice cream is attached to that bowl
		// rather than to the scene.
		iceCream = new AnimatedSprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(5, ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().iceCreamAnimationTiledTextureRegion,
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(iceCream);
		 
		emptyBowl = new Sprite(Utility.getInstance().getX(260,ResourceManager.getInstance().cameraWidth),Utility.getInstance().getY(480,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBowlTextureRegion,ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(emptyBowl);
		// As a child, the ice cream is drawn with the bowl and positioned relative to it.
		emptyBowl.attachChild(iceCream);
		mixture = new Sprite(Utility.getInstance().getX(35,ResourceManager.getInstance().cameraWidth),Utility.getInstance().getY(32,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mMixtureTextureRegion,ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(mixture);
		
		// The mixture stays invisible until the blend fades it in over six seconds.
		mixture.setAlpha(0);
		// Attached first, so the mixture is child 0 of bowlTable; the peanut butter and scoops
		// added later follow it in index order.
		bowlTable.attachChild(mixture);

		mixer = new Sprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(350, ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get(blending.MIXER_ID),
					ResourceManager.getInstance().engine.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Converts the touch from sprite-local to scene coordinates; on MOVE the mixer is
				// centred on this point by subtracting half its width and height.
				coordinates = this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					ResourceManager.getInstance().buttonSound.play();
				}
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					hand.setVisible(false);
					this.setPosition(
							coordinates[0] - this.getWidth() / 2,
							coordinates[1] - this.getHeight() / 2);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// The drop test is looser on the left than for the other draggables. With the
					// table at x 0, y 480, width 480 and height 200, the mixer's x must lie
					// between -120 and 480 and its y between 280 and 680.
					if (this.getX() > bowlTable.getX()-(bowlTable.getWidth()/4) && this.getX() < bowlTable.getX() + bowlTable.getWidth() && this.getY() > bowlTable.getY()- bowlTable.getHeight() && this.getY() < bowlTable.getY() + bowlTable.getHeight()) {

						ResourceManager.getInstance().blending.play();
						ResourceManager.getInstance().blending.setLooping(true);
						// Marks the blend sound as playing so the back button knows to pause it.
						ResourceManager.getInstance().blendingMusic=true;

						// Removes the mixer from the scene's touch areas so it cannot be dragged
						// off while blending.
						unregisterTouchArea(this);
					
						this.setY(Utility.getInstance().getY(420,ResourceManager.getInstance().cameraHeight));
						// The two arguments are x positions 30 design units in from the left and
						// right table edges, each shifted left by the mixer's width; they bound
						// the blending movement.
						this.registerEntityModifier(Utility.getInstance().blenderModifier(
								bowlTable.getX()+Utility.getInstance().getX(30,ResourceManager.getInstance().cameraWidth)-this.getWidth(),
								bowlTable.getX()+bowlTable.getWidth()-Utility.getInstance().getX(30,ResourceManager.getInstance().cameraWidth)-this.getWidth()));
						// By the stage order, children 1 to 4 are the peanut butter and the three
						// scoops. These four fade from opaque to clear over six seconds while the
						// mixture at index 0 fades in.
						bowlTable.getChildByIndex(1).registerEntityModifier(new AlphaModifier(6,1,0));
						bowlTable.getChildByIndex(2).registerEntityModifier(new AlphaModifier(6,1,0));
						bowlTable.getChildByIndex(3).registerEntityModifier(new AlphaModifier(6,1,0));
						bowlTable.getChildByIndex(4).registerEntityModifier(new AlphaModifier(6,1,0));
						mixture.registerEntityModifier(new AlphaModifier(6,0,1));
						// One-shot timer whose six seconds match the alpha fades, so the blend
						// ends as the mixture becomes fully opaque.
						BlendingScene.this.registerUpdateHandler(new TimerHandler(6,false, new ITimerCallback() {
							
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								ResourceManager.getInstance().blending.pause();
								ResourceManager.getInstance().blendingMusic=false;
								// Attaching and moving entities is queued on the update thread
								// rather than done directly inside the timer callback.
								ResourceManager.getInstance().activity.runOnUpdateThread(new Runnable() {
									
									@Override
									public void run() {
										// Attaching forward runs its onAttached, which registers
										// its touch area and starts its pulse.
										BlendingScene.this.attachChild(forward);
										hand.setVisible(true);
										// Flipped and turned 45 degrees, the hand sits below the
										// forward button and points up at it.
										hand.setFlippedVertical(true);
										hand.setRotation(45);
										hand.setPosition(forward.getX()
												- hand.getWidth() / 2, forward.getY()+ forward.getHeight() );
										// Clearing the modifiers stops the blending motion, and
										// the mixer is parked at design x 20 beside the table.
										mixer.setPosition( Utility.getInstance().getX(20,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(350,ResourceManager.getInstance().cameraHeight));
										mixer.clearEntityModifiers();
										
										
									}
								});
									
							}
						}));
						
						
					}

					
				}
			
				// Consuming every event keeps the mixer drag from passing touches to areas beneath
				// it.
				return true;
			}
		
		};
	
		Utility.getInstance().setHeightAndWidth(mixer);
		
		spoon = new Sprite(Utility.getInstance().getX(380,ResourceManager.getInstance().cameraWidth),Utility.getInstance().getY(300,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get(blending.SMALL_SPOON_ID),ResourceManager.getInstance().engine.getVertexBufferObjectManager()){
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				
			// Only a completed tap counts; the spoon's touch area is registered when the pour
			// animation finishes.
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					ResourceManager.getInstance().glass.play();
				
					// Unregistering the spoon at once means a second tap cannot create another
					// scoop spoon.
					unregisterTouchArea(this);
					spoon.clearEntityModifiers();
					spoon.setVisible(false);
					// The scoop spoon is created here, per tap, with its own copy of the region;
					// it registers itself as a touch area when attached.
					iceSpoon = new Sprite(Utility.getInstance().getX(300,ResourceManager.getInstance().cameraWidth),Utility.getInstance().getY(410,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mScoopSpoonTextureRegion.deepCopy(),ResourceManager.getInstance().engine.getVertexBufferObjectManager())
					{
						
						// Design coordinates, relative to bowlTable, of the next scoop; x steps
						// right by 50 after each drop that does not end the stage.
						private int x = 50 ,y =  20;
						@Override
						public void onAttached() {
						
							// Moves the hand above this spoon once it is on the scene, so the
							// pointer can be placed only after attachment.
							hand.setPosition(iceSpoon.getX()+iceSpoon.getWidth()/2, iceSpoon.getY()-hand.getHeight());
							BlendingScene.this.registerTouchArea(this);
							
							super.onAttached();
						}
						@Override
						public void onDetached() {
							// Dropping the touch area on detach keeps a removed spoon from
							// receiving touches.
							BlendingScene.this.unregisterTouchArea(this);
							super.onDetached();
						}
					
					@Override
						public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

							coordinates = this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
							
							if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
							{
						ResourceManager.getInstance().glass.play();
							}
							if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
								hand.setVisible(false);
								this.setPosition(
										coordinates[0] - this.getWidth() / 2,
										coordinates[1] - this.getHeight() / 2);
							} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

								// The drop zone starts exactly at the table's left edge and spans
								// one table height above and below its top.
								if (this.getX() > bowlTable.getX() && this.getX() < bowlTable.getX() + bowlTable.getWidth() && this.getY() > bowlTable.getY()- bowlTable.getHeight() && this.getY() < bowlTable.getY() + bowlTable.getHeight()) {
									
									ResourceManager.getInstance().activity.runOnUpdateThread(new Runnable() {
										
										@Override
										public void run() {
									
											// The spoon snaps back to its start position so the
											// next scoop is dragged from the same place.
											iceSpoon.setPosition(Utility.getInstance().getX(300,ResourceManager.getInstance().cameraWidth),Utility.getInstance().getY(410,ResourceManager.getInstance().cameraHeight));
											hand.setVisible(true);
											hand.setPosition(iceSpoon.getX()+iceSpoon.getWidth()/2, iceSpoon.getY()-hand.getHeight());
											// Each drop adds a new scoop sprite at the current
											// x,y, placed as a child of bowlTable.
											scoop = new Sprite(Utility.getInstance().getX(x, ResourceManager.getInstance().cameraWidth),Utility.getInstance().getY(y, ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mScoopTextureRegion.deepCopy(),ResourceManager.getInstance().engine.getVertexBufferObjectManager());
											Utility.getInstance().setHeightAndWidth(scoop);
											bowlTable.attachChild(scoop);
											// Starting from count 0, the first two drops take the
											// else branch, leaving count at 2 and x at 150. The
											// third drop enters here, giving three scoops at x 50,
											// 100 and 150.
											if(ResourceManager.getInstance().count==2)
												{
											
											hand.setPosition(mixer.getX()+mixer.getWidth()/2,
											mixer.getY()-hand.getHeight());
											// Ends the scoop stage: the spoon and ice cream are
											// hidden, and the mixer becomes touchable and pulses
											// under the hand.
											unregisterTouchArea(iceSpoon);
											iceSpoon.setVisible(false);
											iceCream.setVisible(false);
											BlendingScene.this.registerTouchArea(mixer);
											mixer.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
											
											
											
												}
											else{
												x += 50;
												
												
												ResourceManager.getInstance().count++;
												
											}
										}
									});
										
								}

								
							}
						
							return true;
						}
					
					};
					Utility.getInstance().setHeightAndWidth(iceSpoon);
		
					BlendingScene.this.attachChild(iceSpoon);
					
					// Advances the ice cream animation by one frame; since the spoon unregisters
					// itself, this happens once per scene load.
					iceCream.setCurrentTileIndex(iceCream.getCurrentTileIndex()+1);
				}
			
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(spoon);
		// The shelf jar starts the chain: it is attached during load, and its onAttached places
		// the hand and registers its touch area.
		peanutButterShelf = new Sprite(Utility.getInstance().getX(10,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(160,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get
				(blending.PEANUT_BUTTER_2_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
								
			@Override
			public void onAttached() {
			
				// The hand is sized before this runs, so its height can be used to sit it just
				// above the jar.
				hand.setPosition(peanutButterShelf.getX()
							+ peanutButterShelf.getWidth() / 2, peanutButterShelf.getY()
							- hand.getHeight());
				BlendingScene.this.registerTouchArea(peanutButterShelf);
				peanutButterShelf.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}
			@Override
			public void onDetached() {
				BlendingScene.this.unregisterTouchArea(peanutButterShelf);
				peanutButterShelf.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
			
						
				// The swap happens on the first move rather than on down, so a plain tap on the
				// shelf does nothing.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE)
				{
					hand.setVisible(false);
					ResourceManager.getInstance().glass.play();
					unregisterTouchArea(this);
					this.setVisible(false);

					// Guards against attaching the draggable jar a second time if further move
					// events arrive in the same gesture.
					if (peanutButterMove.hasParent() == false) {

						BlendingScene.this.attachChild(peanutButterMove);
					
					}
				}
				// Returning false leaves the event unconsumed.
				return false;
			}
		};
		Utility.getInstance().setHeightAndWidth(peanutButterShelf);
		peanutButterMove = new Sprite(Utility.getInstance().getX(10,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(160,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get
				(blending.PEANUT_BUTTER_1_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			

			
					
			@Override
			public void onAttached() {
			
				// Registering on attach is what makes the draggable jar touchable once the shelf
				// handler adds it.
				BlendingScene.this.registerTouchArea(peanutButterMove);
				peanutButterMove.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}
			@Override
			public void onDetached() {
				BlendingScene.this.unregisterTouchArea(peanutButterMove);
				peanutButterMove.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

					coordinates = this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);

					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {

						this.setPosition(
								coordinates[0] - this.getWidth() / 2,
								coordinates[1] - this.getHeight() / 2);

					} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

						// A drop inside the table bounds starts the pour; any other release leaves
						// the jar where it was dropped, still draggable.
						if (this.getX() > bowlTable.getX() && this.getX() < bowlTable.getX() + bowlTable.getWidth() && this.getY() > bowlTable.getY()- bowlTable.getHeight() && this.getY() < bowlTable.getY() + bowlTable.getHeight()) {

						
							this.setVisible(false);
							this.clearEntityModifiers();
							unregisterTouchArea(this);
							BlendingScene.this.attachChild(peanutButterAnimation);
							
							// Plays the pour once at 150 ms per frame; the listener drives the
							// sound, the fade and the next stage.
							peanutButterAnimation.animate(150,false,new AnimatedSprite.IAnimationListener() {
								
								@Override
								public void onAnimationStarted(
										AnimatedSprite pAnimatedSprite,
										int pInitialLoopCount) {
									
									
									ResourceManager.getInstance().liquidPouring.play();
									ResourceManager.getInstance().liquidPouring .setLooping(true);
									// Attached here, after the mixture, the peanut butter becomes
									// child 1 of bowlTable and fades in over 0.45 seconds.
									bowlTable.attachChild(peanutButter);
									peanutButter.registerEntityModifier(new AlphaModifier(0.45f,0,1));
								}
								
								@Override
								public void onAnimationLoopFinished(
										AnimatedSprite pAnimatedSprite,
										int pRemainingLoopCount,
										int pInitialLoopCount) {
									
								}
								
								@Override
								public void onAnimationFrameChanged(
										AnimatedSprite pAnimatedSprite,
										int pOldFrameIndex, int pNewFrameIndex) {
									
								}
								
								@Override
								public void onAnimationFinished(
										AnimatedSprite pAnimatedSprite) {

									// When the pour ends, the hand moves above the spoon and the
									// spoon becomes the next touch target.
									hand.setVisible(true);
									hand.setPosition(spoon.getX()
											+ spoon.getWidth() / 2, spoon.getY()
											- hand.getHeight());
									
									ResourceManager.getInstance().liquidPouring.pause();
									peanutButterAnimation.setVisible(false);
									// The shelf jar reappears, but its touch area was removed on
									// the first drag, so it stays inert.
									peanutButterShelf.setVisible(true);
									peanutButterShelf.clearEntityModifiers();
									spoon.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
								
									BlendingScene.this.registerTouchArea(spoon);
								
								}
							});
							
						
						}


					}

					return true;
				}
			};
			Utility.getInstance().setHeightAndWidth(peanutButterMove);
		// Its region comes from a ResourceManager field, and it is attached only when the jar is
		// dropped.
		peanutButterAnimation = new AnimatedSprite(Utility.getInstance().getX(100,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(300,ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().peanutButterAnimationTiledTextureRegion,
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(peanutButterAnimation);
		peanutButter = new Sprite(Utility.getInstance().getX(40,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(45,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get
				(blending.PEANUT_BUTTER_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(peanutButter);
		// Kept invisible until the pour fades it in.
		peanutButter.setAlpha(0);
		// The cracker, peanut and sugar shelves are static scenery with no touch handling.
		crackerShelf = new Sprite(Utility.getInstance().getX(150,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(160,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get
				(blending.GRAHAM_CRAKERS_2_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(crackerShelf);
		peanutShelf = new Sprite(Utility.getInstance().getX(10,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(280,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get
				(blending.PEANUT_2_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(peanutShelf);
		sugarShelf = new Sprite(Utility.getInstance().getX(150,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(280,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get
				(blending.SUGAR_2_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(sugarShelf);
		back = new Sprite(Utility.getInstance().getX(0,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(10,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get
				(blending.BACK_FAR_03_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached() {
			
				BlendingScene.this.registerTouchArea(back);
				back.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}
			@Override
			public void onDetached() {
				BlendingScene.this.unregisterTouchArea(back);
				back.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
			
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{
					ResourceManager.getInstance().buttonSound.play();
				
					// The flag is true only between the mixer drop and the end of the blend timer,
					// so the blend sound is paused only when it can be playing.
					if(ResourceManager.getInstance().blendingMusic)
						ResourceManager.getInstance().blending.pause();
					// A pour still looping stops too, so it does not play on in the last step.
					if(ResourceManager.getInstance().liquidPouring.isPlaying())
						ResourceManager.getInstance().liquidPouring.pause();
					// Resetting count means a later visit starts its scoop stage from zero.
					ResourceManager.getInstance().count=0;
		
					SceneManager.getInstance().showScene(new SelectFlavourScene());
				}
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(back);
		// Not attached during load; the blend timer attaches it, which triggers its registration
		// and pulse.
		forward = new Sprite(Utility.getInstance().getX(397,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(10,ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().mBlendingTextureRegionLibrary.get
				(blending.BACK_FAR_05_ID),
				ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached() {
			
				BlendingScene.this.registerTouchArea(forward);
				forward.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}
			@Override
			public void onDetached() {
				BlendingScene.this.unregisterTouchArea(forward);
				forward.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				{ ResourceManager.getInstance().buttonSound.play();
					// Resets the scoop count before leaving for the pouring scene, matching the
					// back button.
					ResourceManager.getInstance().count=0;
				
					SceneManager.getInstance().showScene(new PouringScene());
				}
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(forward);
		// Attach order sets draw order: the background first and the hand last, so the pointer is
		// drawn over every other sprite.
		this.attachChild(bgSprite);
	
		this.attachChild(bowlTable);
		this.attachChild(emptyBowl);
		// Attaching the shelf jar runs its onAttached, which positions the hand and makes the jar
		// the first touch target.
		this.attachChild(peanutButterShelf);
		this.attachChild(crackerShelf);
		this.attachChild(peanutShelf);
		this.attachChild(sugarShelf);
		this.attachChild(back);
		this.attachChild(spoon);
		// The mixer is drawn from the start but stays untouchable until the scoop stage registers
		// it.
		this.attachChild(mixer);
		this.attachChild(hand);

	}

	@Override
	public void onShowScene() {
	}

	@Override
	public void onHideScene() {
	}

	@Override
	public void onUnloadScene() {
	
		ResourceManager.getInstance().unloadBlendingResources();
		
		// The hand atlas is unloaded only if it reached the hardware, then released so a later
		// load creates a new one.
		if (pointer!=null && pointer.isLoadedToHardware()) {
			pointer.unload();
			pointer= null;
		}
	}

}
