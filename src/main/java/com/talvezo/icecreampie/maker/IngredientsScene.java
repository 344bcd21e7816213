/*
 * Runs the ingredient step of the game: the player drags the peanut butter, cracker, peanut and
 * sugar sprites from their shelves into the bowl, one after another, then a kneading animation
 * plays before a forward button appears. onLoadScene creates every sprite, using addCrackers,
 * addPeanut and addSugar for the last three ingredients, and attaches the static parts. From then
 * on, touch handlers and animation listeners move the game forward by attaching, registering and
 * revealing the next sprite. Each shelf sprite, once dragged, hides and puts a draggable Move copy
 * in its place; dropping that copy over bowlTable plays a pour animation whose end opens the next
 * shelf. Progress lives in the scene's touch-area registrations, sprite visibility, and the shared
 * ResourceManager count and music flags, and both the back and forward buttons reset count before
 * leaving.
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

public class IngredientsScene extends ManagedScene
{

	/**
	 * Created once when the class loads and returned by getInstance, so every caller that goes
	 * through getInstance works on the same sprites and fields.
	 */
	private static final IngredientsScene INSTANCE = new IngredientsScene();
	
	/**
	 * Sprites built in onLoadScene. hand is the pulsing pointer that handlers move next to the
	 * shelf or button the player should use next. forward is attached only once kneading ends.
	 */
	private Sprite bgSprite,mixer,bowlTable,hand,forward,back,spoon;
	private Sprite peanutButterMove,mixture;
	/**
	 * Atlas and region for the hand image, loaded in onLoadScene. Whichever of the back handler or
	 * onUnloadScene runs first unloads the atlas and sets pointer to null, so the other one skips
	 * it.
	 */
	ITextureRegion mPointerRegion;
	BitmapTextureAtlas pointer;
	/**
	 * Each ingredient uses three sprites: a shelf sprite that starts the drag, a Move copy at the
	 * same position that follows the finger, and a layer such as crackers that is attached inside
	 * bowlTable at alpha 0 and faded in when its pour starts.
	 */
	private Sprite crackers,crackerShelf,crackerMove;
	private Sprite peanutButterShelf,peanutButter;
	private Sprite peanuts,peanutShelf,peanutMove;
	private Sprite sugarShelf,sugarMove,sugars;
	/**
	 * Pour animations are attached only after a successful drop. kneading is attached after the
	 * last pour and loops until the ResourceManager count reaches 5.
	 */
	private AnimatedSprite kneading, crackerAnimation, peanutButterAnimation, peanutAnimation, sugarAnimation;

	/**
	 * Scratch buffer for scene coordinates, written by each Move sprite's touch handler on every
	 * event and read only within that same call.
	 */
	float[] coordinates;	
	
	/**
	 * Binding on action down and move keeps a drag delivered to the touch area it started on, so a
	 * Move sprite keeps receiving ACTION_MOVE and ACTION_UP even if the finger moves past its
	 * bounds between frames.
	 */
	public IngredientsScene()
	{
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		
	}
	
	public static IngredientsScene getInstance()
	{
		return INSTANCE;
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
		
		// Ingredient resources must be loaded first, because every sprite below takes its region
		// from mIngredientsTexturePackTextureRegionLibrary or from a tiled region in
		// ResourceManager.
		ResourceManager.getInstance().loadIngredientsRsources();
		// The hand image gets its own 114 by 133 atlas with bilinear filtering, loaded here and
		// unloaded separately from the ingredient pack.
		this.pointer = new BitmapTextureAtlas(ResourceManager.getInstance().engine.getTextureManager(), 114, 133, TextureOptions.BILINEAR);
		this.mPointerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.pointer, ResourceManager.getInstance().context.getAssets(), "gfx/hand.png", 0, 0);
		this.pointer.load();
			
		bgSprite = new Sprite(0, 0, ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(7), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(bgSprite);
		
		bowlTable = new Sprite(Utility.getInstance().getX(100, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(480, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(2) , ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(bowlTable);
		
		hand = new Sprite(0, 0, mPointerRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager()); 
		Utility.getInstance().setHeightAndWidth(hand);
		// The hand pulses for as long as the scene lives; handlers only move, hide or show it.
		hand.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
			
		mixer = new Sprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(350, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(8), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(mixer);
		
		spoon = new Sprite(Utility.getInstance().getX(380, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(300, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(16), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(spoon);
	
		// mixture is a child of bowlTable, so its position is relative to the bowl; it starts
		// invisible and fades in only when kneading begins.
		mixture = new Sprite(Utility.getInstance().getX(45, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(25, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(15), ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(mixture);
		mixture.setAlpha(0);
		bowlTable.attachChild(mixture);
		
		
		// kneading is built now but attached only when the sugar pour finishes.
		kneading = new AnimatedSprite(Utility.getInstance().getX(150, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(300, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().kneadingAnimationTiledTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(kneading);
		
		// The three later ingredients must exist before the attach calls at the end of this method
		// and before any listener refers to crackerShelf, peanutShelf or sugarShelf.
		addCrackers();
		addPeanut();
		addSugar();
		
		// First shelf in the sequence, and the only shelf whose onAttached registers a touch area.
		// Attaching it in this method is what makes it the starting step, while crackerShelf,
		// peanutShelf and sugarShelf stay untouchable until the previous pour finishes.
		peanutButterShelf = new Sprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(160, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(14), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached() 
			{
				// Places the hand with its bottom edge on the shelf's top, shifted right by half
				// its own width. For example, with the shelf at (10, 160) and a 100 by 120 hand,
				// it lands at (60, 40).
				hand.setPosition(peanutButterShelf.getX() + hand.getWidth()/2, peanutButterShelf.getY() - hand.getHeight());
				registerTouchArea(peanutButterShelf);
				peanutButterShelf.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}
			
			@Override
			public void onDetached() 
			{
				unregisterTouchArea(peanutButterShelf);
				// Detaching also unregisters the touch area, so a shelf removed from the scene
				// gets no more events.
				peanutButterShelf.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				
				// Only ACTION_MOVE is handled, so a tap alone does nothing. The first drag
				// movement hides the hand, plays the glass sound, unregisters and hides the shelf
				// so it cannot fire twice, then puts peanutButterMove in its place.
				switch(pSceneTouchEvent.getAction())
				{
					case TouchEvent.ACTION_MOVE:
						hand.setVisible(false);
						ResourceManager.getInstance().glass.play();
						unregisterTouchArea(this);
						this.setVisible(false);
						// The hasParent check stops the same sprite from being attached a second
						// time.
						if(!peanutButterMove.hasParent())
							IngredientsScene.this.attachChild(peanutButterMove);
						break;
					
				}
				
				// Returning false leaves the event unconsumed, so the scene may pass it on to
				// other touch areas.
				return false;
			}
		}; 
		Utility.getInstance().setHeightAndWidth(peanutButterShelf);

		// Draggable copy that starts at the shelf's coordinates, so the finger that began the drag
		// is already over it.
		peanutButterMove = new Sprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(160, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(13), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			@Override
			public void onAttached() 
			{
				// Registers itself and starts pulsing as soon as the shelf handler attaches it.
				registerTouchArea(peanutButterMove);
				peanutButterMove.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}
			
			@Override
			public void onDetached() 
			{
				unregisterTouchArea(peanutButterMove);
				peanutButterMove.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				// The touch point is converted to scene coordinates because this sprite's parent
				// is the scene, and setPosition works in the parent's space.
				coordinates =this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE)
				{
					// Centres the sprite under the finger. For example, with a width of 80, a
					// height of 60 and a touch at (300, 400), it moves to (260, 370).
					setPosition(coordinates[0] - this.getWidth()/2, coordinates[1] - this.getHeight()/2);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					// A drop counts only if the sprite's top-left corner lies strictly inside the
					// bowl's horizontal span and within one bowl height above or below the bowl's
					// top edge. For example, with bowlTable at (100, 480), 200 wide and 150 high,
					// x must lie between 100 and 300 and y between 330 and 630. Dropped anywhere
					// else, the sprite stays where it was released and can be dragged again.
					if(this.getX() > bowlTable.getX() && this.getX() < bowlTable.getX() + bowlTable.getWidth() && this.getY() > bowlTable.getY() - bowlTable.getHeight() && this.getY() < bowlTable.getY() + bowlTable.getHeight() )
					{
						this.setVisible(false);
						// Clearing modifiers stops the pulse, and unregistering ends input for
						// this copy, so the drop is handled once.
						this.clearEntityModifiers();
						unregisterTouchArea(this);
						IngredientsScene.this.attachChild(peanutButterAnimation);
						// Plays the pour once at 150 ms per frame; the listener drives the rest of
						// the step.
						peanutButterAnimation.animate(150, false, new AnimatedSprite.IAnimationListener() {
							
							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) 
							{
								// The peanut butter layer is attached into the bowl as the pour
								// begins and fades from alpha 0 to 1 in 0.45 s while the pouring
								// sound loops.
								bowlTable.attachChild(peanutButter);
								ResourceManager.getInstance().liquidPouring.play();
								ResourceManager.getInstance().liquidPouring.setLooping(true);
								peanutButter.registerEntityModifier(new AlphaModifier(0.45f,0,1));
								
							}
							
							@Override
							public void onAnimationLoopFinished(
									AnimatedSprite pAnimatedSprite,
									int pRemainingLoopCount, int pInitialLoopCount) 
							{
								
							}
							
							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite,
									int pOldFrameIndex, int pNewFrameIndex) 
							{
								
							}
							
							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) 
							{
								// When the pour ends, the hand moves above crackerShelf and the
								// looping sound is paused. The shelf reappears without its pulse
								// but stays unregistered, and crackerShelf becomes touchable and
								// pulses. This listener is the only place that opens the cracker
								// step.
								hand.setVisible(true);
								hand.setPosition(crackerShelf.getX() + hand.getWidth()/2, crackerShelf.getY() - hand.getHeight());
								ResourceManager.getInstance().liquidPouring.pause();
								peanutButterAnimation.setVisible(false);
								peanutButterShelf.setVisible(true);
								peanutButterShelf.clearEntityModifiers();
								registerTouchArea(crackerShelf);
								crackerShelf.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
							}
						});
						
					}
					
				}
				
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(peanutButterMove);
		
		// Pour animation at a fixed position, attached only after a successful drop and hidden
		// again when it finishes.
		peanutButterAnimation = new AnimatedSprite(Utility.getInstance().getX(200, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(300, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().peanutButterAnimationTiledTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(peanutButterAnimation);
		
		// Bowl layer whose coordinates become relative to bowlTable once attached there; alpha 0
		// keeps it hidden until the pour fades it in.
		peanutButter = new Sprite(Utility.getInstance().getX(40, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(45, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(12) , ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(peanutButter);
		peanutButter.setAlpha(0);
		
		// Back button, attached in onLoadScene and usable throughout the step.
		back = new Sprite(Utility.getInstance().getX(0, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(10, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(0) , ResourceManager.getInstance().engine.getVertexBufferObjectManager())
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
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					// Resetting count keeps a later kneading run from starting part way through
					// its loop tally.
					ResourceManager.getInstance().count = 0;
					ResourceManager.getInstance().buttonSound.play();
					ResourceManager.getInstance().gamePlayMusic.pause();
					// A pour or kneading sound still looping stops too, so it does not play on in
					// the menu.
					if(ResourceManager.getInstance().liquidPouring.isPlaying())
						ResourceManager.getInstance().liquidPouring.pause();
					if(ResourceManager.getInstance().sprinkle.isPlaying())
						ResourceManager.getInstance().sprinkle.pause();
					if(ResourceManager.getInstance().kneadingM.isPlaying())
						ResourceManager.getInstance().kneadingM.pause();
					// Clears the kneading flag that is set when kneading starts, and sets
					// mainMenuMusic before the menu is shown.
					ResourceManager.getInstance().kneadingMusic = false;
					ResourceManager.getInstance().mainMenuMusic = true;
					// Releases the ingredient textures and strips touch areas, modifiers and
					// update handlers before switching scenes. pointer is set to null after
					// unloading, so onUnloadScene does not unload it again.
					ResourceManager.getInstance().unloadIngredientsResources();
					IngredientsScene.this.clearTouchAreas();
					IngredientsScene.this.clearEntityModifiers();
					IngredientsScene.this.clearUpdateHandlers();
					if(pointer != null && pointer.isLoadedToHardware())
					{
						pointer.unload();
						pointer = null;
					}
					SceneManager.getInstance().showScene(MainMenu.getInstance());
				}
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(back);
		
		// Forward button, created now but attached only after kneading ends, which is also when
		// its onAttached makes it touchable.
		forward = new Sprite(Utility.getInstance().getX(397, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(10, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(3) , ResourceManager.getInstance().engine.getVertexBufferObjectManager())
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
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					ResourceManager.getInstance().buttonSound.play();
					// Leaves with count at 0 and switches to a new HeatingScene object.
					ResourceManager.getInstance().count = 0;
					SceneManager.getInstance().showScene(new HeatingScene());
				}
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(forward);
		
		// Children draw in attach order, so bgSprite lies beneath everything and the hand,
		// attached last here, sits above the shelves and the bowl. Sprites attached later during
		// play draw above the hand.
		this.attachChild(bgSprite);
		this.attachChild(bowlTable);
		this.attachChild(peanutButterShelf);
		this.attachChild(crackerShelf);
		this.attachChild(peanutShelf);
		this.attachChild(sugarShelf);
		this.attachChild(back);
		this.attachChild(spoon);
		this.attachChild(mixer);
		this.attachChild(hand);
		
	}
	
	@Override
	public void onShowScene()
	{
	}

	@Override
	public void onHideScene()
	{
	}

	/**
	 * Unloads the ingredient resources and, if the back handler has not already done so, the hand
	 * atlas.
	 */
	@Override
	public void onUnloadScene() 
	{
		ResourceManager.getInstance().unloadIngredientsResources();
		
		if(pointer != null && pointer.isLoadedToHardware())
		{
			pointer.unload();
			pointer = null;
		}
	}
	
	/**
	 * Builds the cracker sprites on the same pattern as peanut butter: shelf, Move copy, pour
	 * animation and bowl layer. Called from onLoadScene before any of them is attached.
	 */
	public void addCrackers()
	{
		// crackerShelf has no onAttached override, so attaching it does not make it touchable;
		// only the end of the peanut butter pour registers it.
		crackerShelf = new Sprite(Utility.getInstance().getX(150, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(160, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(6), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			@Override
			public void onDetached() 
			{
				unregisterTouchArea(crackerShelf);
				crackerShelf.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				
				// The first drag movement hides the hand and this shelf, unregisters the shelf and
				// attaches crackerMove in its place.
				switch(pSceneTouchEvent.getAction())
				{
					case TouchEvent.ACTION_MOVE:
						hand.setVisible(false);
						ResourceManager.getInstance().glass.play();
						unregisterTouchArea(this);
						this.setVisible(false);
						IngredientsScene.this.attachChild(crackerMove);
						break;
					
				}
				
				return false;
			}
		}; 
		Utility.getInstance().setHeightAndWidth(crackerShelf);
		
		// Draggable copy at the shelf's position, with the same centring and drop test as
		// peanutButterMove.
		crackerMove = new Sprite(Utility.getInstance().getX(150, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(160, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(5), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			
			@Override
			public void onAttached() 
			{
				registerTouchArea(crackerMove);
				crackerMove.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}
			
			@Override
			public void onDetached() 
			{
				unregisterTouchArea(crackerMove);
				crackerMove.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				coordinates =this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE)
				{
					setPosition(coordinates[0] - this.getWidth()/2, coordinates[1] - this.getHeight()/2);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					// Same bowl test as the peanut butter drop; on success the cracker pour runs
					// once at 150 ms per frame.
					if(this.getX() > bowlTable.getX() && this.getX() < bowlTable.getX() + bowlTable.getWidth() && this.getY() > bowlTable.getY() - bowlTable.getHeight() && this.getY() < bowlTable.getY() + bowlTable.getHeight() )
					{
						this.setVisible(false);
						this.clearEntityModifiers();
						unregisterTouchArea(this);
						IngredientsScene.this.attachChild(crackerAnimation);
						crackerAnimation.animate(150, false, new AnimatedSprite.IAnimationListener() {
							
							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) 
							{
								// Crackers use the looping sprinkle sound instead of the pouring
								// sound, and their bowl layer fades in over 0.45 s.
								ResourceManager.getInstance().sprinkle.play();
								ResourceManager.getInstance().sprinkle.setLooping(true);
								bowlTable.attachChild(crackers);
								crackers.registerEntityModifier(new AlphaModifier(0.45f,0,1));
								
							}
							
							@Override
							public void onAnimationLoopFinished(
									AnimatedSprite pAnimatedSprite,
									int pRemainingLoopCount, int pInitialLoopCount) 
							{
								
							}
							
							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite,
									int pOldFrameIndex, int pNewFrameIndex) 
							{
								
							}
							
							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) 
							{
								hand.setVisible(true);
								// Ending the cracker pour points the hand above peanutShelf,
								// pauses the sprinkle loop and opens that shelf for touch.
								hand.setPosition(peanutShelf.getX() + hand.getWidth()/2, peanutShelf.getY() - hand.getHeight());
								ResourceManager.getInstance().sprinkle.pause();
								crackerAnimation.setVisible(false);
								crackerShelf.setVisible(true);
								crackerShelf.clearEntityModifiers();
								registerTouchArea(peanutShelf);
								peanutShelf.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
							}
						});
						
					}
				}
				
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(crackerMove);
		
		// Cracker pour animation, at the same spot as the other pours.
		crackerAnimation = new AnimatedSprite(Utility.getInstance().getX(200, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(300, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().crackersAnimationTiledTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(crackerAnimation);
		
		// Cracker bowl layer, invisible until its pour fades it in.
		crackers = new Sprite(Utility.getInstance().getX(80, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(45, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(4) , ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(crackers);
		crackers.setAlpha(0);
		
	}
	
	/**
	 * Builds the peanut sprites on the same pattern. peanutShelf opens when the cracker pour ends,
	 * and its own pour opens sugarShelf.
	 */
	public void addPeanut()
	{
		// Untouchable until the cracker pour's listener registers it.
		peanutShelf = new Sprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(280, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(10), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			
			@Override
			public void onDetached() 
			{
				unregisterTouchArea(peanutShelf);
				peanutShelf.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				
				switch(pSceneTouchEvent.getAction())
				{
					case TouchEvent.ACTION_MOVE:
						hand.setVisible(false);
						ResourceManager.getInstance().glass.play();
						unregisterTouchArea(this);
						this.setVisible(false);
						IngredientsScene.this.attachChild(peanutMove);
						break;
					
				}
				
				return false;
			}
		}; 
		Utility.getInstance().setHeightAndWidth(peanutShelf);
		
		peanutMove = new Sprite(Utility.getInstance().getX(10, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(280, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(9), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			
			@Override
			public void onAttached() 
			{
				registerTouchArea(peanutMove);
				peanutMove.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}
			
			@Override
			public void onDetached() 
			{
				unregisterTouchArea(peanutMove);
				peanutMove.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				coordinates =this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE)
				{
					setPosition(coordinates[0] - this.getWidth()/2, coordinates[1] - this.getHeight()/2);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					// Same bowl bounds as the earlier drops.
					if(this.getX() > bowlTable.getX() && this.getX() < bowlTable.getX() + bowlTable.getWidth() && this.getY() > bowlTable.getY() - bowlTable.getHeight() && this.getY() < bowlTable.getY() + bowlTable.getHeight() )
					{
						this.setVisible(false);
						this.clearEntityModifiers();
						unregisterTouchArea(this);
						IngredientsScene.this.attachChild(peanutAnimation);
						peanutAnimation.animate(150, false, new AnimatedSprite.IAnimationListener() {
							
							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) 
							{
								ResourceManager.getInstance().sprinkle.play();
								ResourceManager.getInstance().sprinkle.setLooping(true);
								bowlTable.attachChild(peanuts);
								peanuts.registerEntityModifier(new AlphaModifier(0.45f,0,1));
								
							}
							
							@Override
							public void onAnimationLoopFinished(
									AnimatedSprite pAnimatedSprite,
									int pRemainingLoopCount, int pInitialLoopCount) 
							{
								
							}
							
							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite,
									int pOldFrameIndex, int pNewFrameIndex) 
							{
								
							}
							
							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) 
							{
								hand.setVisible(true);
								// Points the hand above sugarShelf, the last shelf, and opens that
								// shelf.
								hand.setPosition(sugarShelf.getX() + hand.getWidth()/2, sugarShelf.getY() - hand.getHeight());
								ResourceManager.getInstance().sprinkle.pause();
								peanutAnimation.setVisible(false);
								peanutShelf.setVisible(true);
								peanutShelf.clearEntityModifiers();
								registerTouchArea(sugarShelf);
								sugarShelf.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
							}
						});
						
					}
				}
				
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(peanutMove);
		
		// Peanut pour animation and, below it, the peanut bowl layer hidden at alpha 0.
		peanutAnimation = new AnimatedSprite(Utility.getInstance().getX(200, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(300, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().peanutAnimationTiledTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(peanutAnimation);
		
		peanuts = new Sprite(Utility.getInstance().getX(80, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(45, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(11) , ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(peanuts);
		peanuts.setAlpha(0);
		
	}
	
	/**
	 * Builds the sugar sprites. Unlike the other three ingredients, the end of the sugar pour
	 * starts kneading instead of opening another shelf.
	 */
	public void addSugar()
	{
		// Untouchable until the peanut pour's listener registers it.
		sugarShelf = new Sprite(Utility.getInstance().getX(150, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(280, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(18), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			
			@Override
			public void onDetached() 
			{
				unregisterTouchArea(sugarShelf);
				sugarShelf.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				
				switch(pSceneTouchEvent.getAction())
				{
					case TouchEvent.ACTION_MOVE:
						hand.setVisible(false);
						ResourceManager.getInstance().glass.play();
						unregisterTouchArea(this);
						this.setVisible(false);
						IngredientsScene.this.attachChild(sugarMove);
						break;
					
				}
				
				return false;
			}
		}; 
		Utility.getInstance().setHeightAndWidth(sugarShelf);
		
		sugarMove = new Sprite(Utility.getInstance().getX(150, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(280, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(17), ResourceManager.getInstance().engine.getVertexBufferObjectManager())
		{
			
			@Override
			public void onAttached() 
			{
				registerTouchArea(sugarMove);
				sugarMove.registerEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onAttached();
			}
			
			@Override
			public void onDetached() 
			{
				unregisterTouchArea(sugarMove);
				sugarMove.unregisterEntityModifier(Utility.getInstance().zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				coordinates =this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
				
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE)
				{
					setPosition(coordinates[0] - this.getWidth()/2, coordinates[1] - this.getHeight()/2);
				}
				else if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP)
				{
					if(this.getX() > bowlTable.getX() && this.getX() < bowlTable.getX() + bowlTable.getWidth() && this.getY() > bowlTable.getY() - bowlTable.getHeight() && this.getY() < bowlTable.getY() + bowlTable.getHeight() )
					{
						this.setVisible(false);
						this.clearEntityModifiers();
						unregisterTouchArea(this);
						IngredientsScene.this.attachChild(sugarAnimation);
						sugarAnimation.animate(150, false, new AnimatedSprite.IAnimationListener() {
							
							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) 
							{
								ResourceManager.getInstance().sprinkle.play();
								ResourceManager.getInstance().sprinkle.setLooping(true);
								bowlTable.attachChild(sugars);
								sugars.registerEntityModifier(new AlphaModifier(0.45f,0,1));
								
							}
							
							@Override
							public void onAnimationLoopFinished(
									AnimatedSprite pAnimatedSprite,
									int pRemainingLoopCount, int pInitialLoopCount) 
							{
								
							}
							
							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite,
									int pOldFrameIndex, int pNewFrameIndex) 
							{
								
							}
							
							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) 
							{
								// No hand move or shelf registration here, so the hand stays
								// hidden from the sugar drag until kneading stops.
								ResourceManager.getInstance().sprinkle.pause();
								sugarAnimation.setVisible(false);
								sugarShelf.setVisible(true);
								sugarShelf.clearEntityModifiers();
								// Kneading starts: mixture fades in over 6 s while the four
								// ingredient layers fade out over the same 6 s, so the bowl shows
								// one blended mass by the end.
								IngredientsScene.this.attachChild(kneading);
								mixture.registerEntityModifier(new AlphaModifier(6f,0.0f,1f));
								sugars.registerEntityModifier(new AlphaModifier(6f,1f,0.0f));
								peanutButter.registerEntityModifier(new AlphaModifier(6f,1f,0.0f));
								peanuts.registerEntityModifier(new AlphaModifier(6f,1f,0.0f));
								crackers.registerEntityModifier(new AlphaModifier(6f,1f,0.0f));
								// The kneading sound loops, and kneadingMusic stays true until
								// kneading stops or back is pressed.
								ResourceManager.getInstance().kneadingM.play();
								ResourceManager.getInstance().kneadingM.setLooping(true);
								ResourceManager.getInstance().kneadingMusic = true;
								// Kneading loops at 150 ms per frame; the loop-finished callback
								// counts loops and stops it.
								kneading.animate(150, true, new AnimatedSprite.IAnimationListener() {
									
									@Override
									public void onAnimationStarted(
											AnimatedSprite pAnimatedSprite,
											int pInitialLoopCount) 
									{
										
										
									}
									
									@Override
									public void onAnimationLoopFinished(
											AnimatedSprite pAnimatedSprite,
											int pRemainingLoopCount,
											int pInitialLoopCount) {
										// If count is 0 when kneading begins, finished loops one
										// to five raise it to 5, and the sixth finished loop stops
										// kneading and resets count to 0.
										if(ResourceManager.getInstance().count == 5)
										{
											kneading.stopAnimation();
											ResourceManager.getInstance().kneadingM.pause();
											ResourceManager.getInstance().kneadingMusic = false;
											ResourceManager.getInstance().count = 0;
											hand.setVisible(true);
											// The hand is flipped, turned 45 degrees and placed
											// just below forward, offset left by half its width,
											// so it points at the button.
											hand.setFlippedVertical(true);
											hand.setRotation(45);
											hand.setPosition(forward.getX() - hand.getWidth()/2, forward.getY()+forward.getHeight());
											// hasParent prevents attaching forward a second time;
											// attaching it runs its onAttached, which registers it
											// for touch.
											if(!forward.hasParent())
												IngredientsScene.this.attachChild(forward);
										}
										else
											ResourceManager.getInstance().count ++;
									}
									
									@Override
									public void onAnimationFrameChanged(
											AnimatedSprite pAnimatedSprite,
											int pOldFrameIndex,
											int pNewFrameIndex) {
										
									}
									
									@Override
									public void onAnimationFinished(
											AnimatedSprite pAnimatedSprite) {
										
										
									}
								});
								
							}
						});
						
					}
				}
				
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(sugarMove);
		
		// Sugar pour animation and, below it, the sugar bowl layer hidden at alpha 0 until its
		// pour.
		sugarAnimation = new AnimatedSprite(Utility.getInstance().getX(200, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(300, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().sugarAnimationTiledTextureRegion, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(sugarAnimation);
		
		sugars = new Sprite(Utility.getInstance().getX(80, ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(45, ResourceManager.getInstance().cameraHeight), ResourceManager.getInstance().mIngredientsTexturePackTextureRegionLibrary.get(19) , ResourceManager.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(sugars);
		sugars.setAlpha(0);
		
	}
	
}
