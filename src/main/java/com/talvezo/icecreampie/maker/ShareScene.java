/*
 * Builds the closing screen of a round, where the finished pie sits on a tray that can be dragged,
 * with its large toppings, and four buttons that lead on from there. The toppings are rebuilt from
 * the shared ResourceManager lists xPosition, yPosition and largeToppings, so those lists must be
 * filled before onLoadScene runs. Main menu and make more clear those lists and counters on the
 * engine's update thread before changing scene, and show the rating prompt on the UI thread. The
 * wallpaper button hides the buttons, captures the screen through Utility.save, and sets the saved
 * picture as the device wallpaper.
 */
package com.talvezo.icecreampie.maker;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.apptentive.android.sdk.Apptentive;
import com.talvezo.icecreampie.maker.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;

public class ShareScene extends ManagedScene {

	private static final ShareScene INSTANCE = new ShareScene();
	private Sprite bgSprite, wallpaper, mainMenu, makeMore, cartoon, tray, back;
	ProgressDialog progressDialog;
	/**
	 * Scene coordinates of the latest touch on the tray, written by its onAreaTouched on each
	 * touch event.
	 */
	float coordinates[];
	/**
	 * Sprites for the toppings on this screen, filled in onLoadScene and attached as children of
	 * the tray, so they move with it when it is dragged.
	 */
	ArrayList<Sprite> largeToppingsLocal = new ArrayList<Sprite>();

	public static ShareScene getInstance() {
		return INSTANCE;
	}

	public ShareScene() {
		// Binding on ACTION_DOWN keeps later MOVE events going to the touched area even after the
		// finger leaves its bounds, so a fast drag does not lose the tray.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		// Touches go first to what is drawn in front, so the tray, drawn over the buttons, can be
		// dragged from over one of them without pressing it.
		this.setOnAreaTouchTraversalFrontToBack();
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

		
		// Topping, large topping and eating textures must be loaded before any sprite below takes
		// its texture region from them.
		ResourceManager.getInstance().loadToppingResources();
		ResourceManager.getInstance().loadLargeToppingsResources();
		ResourceManager.getInstance().loadEatingResources();
	
		bgSprite = new Sprite(0, 0,
				ResourceManager.getInstance().bgTextureRegion,
				ResourceManager.getInstance().engine.getVertexBufferObjectManager());

		Utility.getInstance().setHeightAndWidth(bgSprite);

		cartoon = new Sprite(Utility.getInstance().getX(15, ResourceManager.getInstance().cameraWidth),
				Utility.getInstance().getY(100, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().cartoonTextureRegion,
				ResourceManager
						.getInstance().engine.getVertexBufferObjectManager());

		Utility.getInstance().setHeightAndWidth(cartoon);
		
		// The tray is given its size by setHeightAndWidth before it is attached, so the halving in
		// onAttached acts on that adjusted size.
		tray=new Sprite(Utility.getInstance().getX(400,ResourceManager.getInstance().cameraWidth), Utility.getInstance().getY(1000, ResourceManager.getInstance().cameraHeight),ResourceManager.getInstance().pieRegion,ResourceManager.getInstance().engine.getVertexBufferObjectManager())
				{
			@Override
			public void onAttached() {
				
				// Width, height and position are all halved on attach, so the tray ends up at half
				// the size and half the coordinates it was built with.
				this.setWidth(this.getWidth() / 2);
				this.setHeight(this.getHeight() / 2);
				this.setX(this.getX() / 2);
				this.setY(this.getY() / 2);
				
				registerTouchArea(this);
				super.onAttached();
			}
			
			@Override
			public void onDetached() {
				unregisterTouchArea(this);
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// The touch point is turned into scene coordinates because setPosition works in
				// the parent's space, and the tray's parent is the scene itself.
				coordinates = this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
		
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {

					// Keeps the tray centred under the finger; a touch at scene (500, 300) on a
					// 200 by 100 tray puts its corner at (400, 250).
					this.setPosition(coordinates[0] - this.getWidth() / 2,coordinates[1] - this.getHeight() / 2);
				}

				// Returning true for every action stops touches on the tray from reaching the
				// buttons behind it.
				return true;
			}

				};
				Utility.getInstance().setHeightAndWidth(tray);
		
		back=new Sprite(Utility.getInstance().getX(0, ResourceManager
				.getInstance().cameraWidth),Utility
				.getInstance().getY(10, ResourceManager.getInstance().cameraHeight),
				ResourceManager
						.getInstance().mToppingTextureRegionLibrary.get(3),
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
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the lift of the finger counts as a press, so a drag that starts on the
				// button and ends elsewhere is still seen by the back button.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					ResourceManager.getInstance().buttonSound.play();

					// A new EatingScene is created on each press rather than reusing an existing
					// one.
					SceneManager.getInstance().showScene(new EatingScene());

				}

				return true;

			}
		};

		Utility.getInstance().setHeightAndWidth(back);

		mainMenu = new Sprite(Utility.getInstance().getX(0, ResourceManager
				.getInstance().cameraWidth),Utility
				.getInstance().getY(80, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mEatingTextureRegionLibrary
						.get(3), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {

				
				registerTouchArea(this);
				this.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());

				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(this);
				this.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// The reset and the scene change run on the update thread, so the shared lists
					// are not cleared while the engine is updating or drawing from them.
					ResourceManager.getInstance().engine
							.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {

								
									// These four lists hold the toppings placed during the round;
									// clearing them means the next pie starts with none.
									ResourceManager.getInstance().xPosition
											.clear();
									ResourceManager.getInstance().yPosition
											.clear();
									ResourceManager.getInstance().largeToppingsSprite
											.clear();
									ResourceManager.getInstance().largeToppings
											.clear();
									// The counters go back to the values a fresh round starts
									// with: 0, 0 and 1.
									ResourceManager.getInstance().toppingIndex = 0;
									ResourceManager.getInstance().bgs = 0;
									ResourceManager.getInstance().largeAdons = 1;
									ResourceManager.getInstance().buttonSound
											.play();

									// Unlike make more, this path pauses the game music, sets the
									// main menu music flag and unloads the eating resources.
									ResourceManager.getInstance().gamePlayMusic
									.pause();
							ResourceManager.getInstance().mainMenuMusic = true;

							ResourceManager.getInstance()
									.unloadEatingResources();

							SceneManager
									.getInstance()
									.showScene(MainMenu.getInstance());

								}
							});
					// The rating prompt is Android UI work, so it goes to the activity's UI
					// thread; it is posted apart from the update-thread work, so the two may run
					// in either order.
					ResourceManager
					.getInstance().activity
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Apptentive.getRatingModule()
									.run(ResourceManager
											.getInstance().activity);
						}
					});

				}

			

				return true;

			}

		};

		Utility.getInstance().setHeightAndWidth(mainMenu);
		makeMore = new Sprite(Utility.getInstance().getX(300, ResourceManager
				.getInstance().cameraWidth),Utility
				.getInstance().getY(30, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mEatingTextureRegionLibrary
						.get(4), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {

				registerTouchArea(this);
				this.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());

				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(this);
				this.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().engine
							.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									ResourceManager
											.getInstance().xPosition.clear();
									ResourceManager
											.getInstance().yPosition.clear();
									ResourceManager
											.getInstance().largeToppingsSprite
											.clear();
									ResourceManager
											.getInstance().largeToppings.clear();
									ResourceManager
											.getInstance().toppingIndex = 0;
									ResourceManager
											.getInstance().bgs = 0;
									ResourceManager
											.getInstance().largeAdons = 1;
									ResourceManager
											.getInstance().buttonSound.play();

									// Same reset as main menu, but it starts a new
									// IngredientsScene and leaves the music and eating resources
									// as they are.
									SceneManager
									.getInstance()
									.showScene(
											new IngredientsScene());
								}
							});
					ResourceManager
					.getInstance().activity
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Apptentive.getRatingModule()
									.run(ResourceManager
											.getInstance().activity);

						}

					});

				}

				return true;

			}
		};

		Utility.getInstance().setHeightAndWidth(makeMore);
		wallpaper = new Sprite(Utility.getInstance().getX(140, ResourceManager
				.getInstance().cameraWidth), Utility
				.getInstance().getY(50, ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().wallpaperTextureRegion,
				ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {

				registerTouchArea(this);
				this.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());

				super.onAttached();
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(this);
				this.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// Hide the buttons so they are not part of the captured wallpaper
					wallpaper.setVisible(false);
					mainMenu.setVisible(false);
					makeMore.setVisible(false);
					back.setVisible(false);

					ResourceManager.getInstance().activity
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// ProgressDialog has to be created on the UI thread. Here
									// progressDialog is assigned asynchronously, separately from the
									// capture below.
									progressDialog = ProgressDialog
											.show(ResourceManager
													.getInstance().activity,
													"Please Wait....",
													"Personalizing your Wallpaper",
													true);
								}
							});
					// Both outcomes restore the four buttons and dismiss the dialog, so the screen
					// is usable again whether the capture works or fails.
					ScreenCapture.IScreenCaptureCallback onsavingFileForWallpaper = new ScreenCapture.IScreenCaptureCallback() {

						@Override
						public void onScreenCaptured(String pFilePath) {
							wallpaper.setVisible(true);
							mainMenu.setVisible(true);
							makeMore.setVisible(true);
							back.setVisible(true);
							progressDialog.dismiss();

							try {
								// Decodes c.png from the Ice Cream Pie folder on external storage,
								// so that path must match the name "c" passed to Utility.save
								// below.
								ResourceManager

										.getInstance().context
										.setWallpaper(BitmapFactory
												.decodeFile(Environment
														.getExternalStorageDirectory()
														+ "/Ice Cream Pie/c.png"));
							} catch (IOException e) {
								// By this point the buttons and the dialog have already been
								// restored, so a failed wallpaper change leaves only the stack
								// trace.
								e.printStackTrace();
							}

						}

						@Override
						public void onScreenCaptureFailed(String pFilePath,
								Exception pException) {
							wallpaper.setVisible(true);
							mainMenu.setVisible(true);
							makeMore.setVisible(true);
							back.setVisible(true);
							progressDialog.dismiss();

						}

					};
					// The capture is sized to the full camera width and height, cast from float to
					// int.
					Utility.save(ShareScene.this,
							ResourceManager.getInstance().activity,
							(int) (ResourceManager.getInstance().cameraWidth),
							(int) (ResourceManager.getInstance().cameraHeight),
							onsavingFileForWallpaper, "c");

				}

				return true;

			}
		};

		Utility.getInstance().setHeightAndWidth(wallpaper);
		
		// Children are drawn in the order they are attached, so the tray, attached last, is drawn
		// over every button.
		attachChild(bgSprite);
		attachChild(cartoon);
		
		attachChild(back);
		sortChildren();
		attachChild(mainMenu);
		attachChild(makeMore);
		attachChild(wallpaper);
		attachChild(tray);
		
		// Each topping needs entries at the same index in xPosition and yPosition, and its
		// largeToppings value starts at 1, because 1 is taken away to index the texture library.
		for (int i = 0; i < ResourceManager.getInstance().largeToppings.size(); i++) {
			
			// The tray is already attached, so these offsets use its halved size; with a halved
			// width of 200 the x offset is 40, and the topping's own onAttached then halves the
			// result again.
			largeToppingsLocal.add(i, new Sprite(ResourceManager
					.getInstance().xPosition.get(i) - (tray.getWidth()/5),ResourceManager
					.getInstance().yPosition.get(i) - (tray.getHeight()*5.5f),
					ResourceManager.getInstance().largeToppingsTextureRegionLibrary
							.get(ResourceManager.getInstance().largeToppings
									.get(i) - 1), ResourceManager
							.getInstance().engine
							.getVertexBufferObjectManager()) {
				@Override
				public void onAttached() {

					this.setWidth(this.getWidth() / 2);
					this.setHeight(this.getHeight() / 2);
					this.setX(this.getX() / 2);
					this.setY(this.getY() / 2);
					super.onAttached();
				}

			});
			
			// The size is set before the topping is attached to the tray, so the halving in its
			// onAttached acts on the adjusted size.
			Utility.getInstance().setHeightAndWidth(largeToppingsLocal.get(i));
			
			tray.attachChild(largeToppingsLocal.get(i));
		}
	
	}

	

	@Override
	public void onShowScene() {

	}

	@Override
	public void onHideScene() {

	}

	@Override
	public void onUnloadScene() {

		// Releases the topping and eating textures loaded in onLoadScene.
		ResourceManager.getInstance().unloadToppingResources();
		ResourceManager.getInstance().unloadEatingResources();

	}

}
