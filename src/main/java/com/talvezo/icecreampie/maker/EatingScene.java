/*
 * Shows the finished pie with the toppings placed earlier and offers eat, share, back, main menu
 * and make-more buttons. The positions and topping indices come from lists in the ResourceManager
 * singleton, which must be filled before onLoadScene runs. Eat hides the buttons and captures the
 * screen twice through Utility.save: "a" with the pie, then "b" with the tray and toppings hidden.
 * Only after both captures succeed does it open an EatingDialog. Back, main menu and make more
 * clear the shared topping state before switching to another scene, and main menu and make more
 * also start the Apptentive rating prompt.
 */
package com.talvezo.icecreampie.maker;

import android.app.ProgressDialog;

import com.apptentive.android.sdk.Apptentive;
import com.flurry.android.FlurryAgent;
import com.talvezo.icecreampie.maker.utility.Utility;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture.IScreenCaptureCallback;
import org.andengine.input.touch.TouchEvent;

public class EatingScene extends ManagedScene {
	private Sprite bgSprite, tray, traybg, eating, mainMenu, makeMore, share,
			back;
	/**
	 * Assigned on the UI thread after an Eat tap, and dismissed by whichever capture callback ends
	 * the sequence.
	 */
	ProgressDialog progressDialog;
	/**
	 * Holds one sprite per entry of largeToppings, in the same order, so the capture callbacks can
	 * hide or show toppings by index.
	 */
	ArrayList<Sprite> largeToppingsLocal = new ArrayList<Sprite>();
	private final static EatingScene INSTANCE = new EatingScene();

	public static EatingScene getInstance() {
		return INSTANCE;
	}
	private Sprite largeAdons;
	public EatingScene() {

		// This call is necessary to register Touch areas
		this.setTouchAreaBindingOnActionDownEnabled(true);
		// Binding sends the later events of a gesture to the area that got the down event, even
		// after the finger leaves it.
		this.setTouchAreaBindingOnActionMoveEnabled(true);

		// This call is necessary to get Area Touch events
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);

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
		// These loads come first because the sprites below take their regions from the eating and
		// topping region libraries.
		ResourceManager.getInstance().loadToppingResources();
		ResourceManager.getInstance().loadLargeToppingsResources();
		ResourceManager.getInstance().loadEatingResources();
		bgSprite = new Sprite(0, 0,
				ResourceManager.getInstance().bgTextureRegion, ResourceManager
						.getInstance().engine.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(bgSprite);
		tray = new Sprite(Utility.getInstance().getX(10,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(450,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().pieRegion,
				ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(tray);
		// Sits at the same spot as tray and is attached before it, so it is drawn underneath and
		// stays visible after the tray is hidden for capture "b".
		traybg = new Sprite(Utility.getInstance().getX(10,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(450,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mEatingTextureRegionLibrary
						.get(2), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager());
		Utility.getInstance().setHeightAndWidth(traybg);

		// On touch up, plays the button sound and opens a DialogScene with "share" as a child of
		// this scene.
		share = new Sprite(Utility.getInstance().getX(160,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(80,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mEatingTextureRegionLibrary
						.get(1), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			// The touch area and the zoom modifier are tied to attachment, so the button reacts
			// only while it is in the scene.
			public void onAttached() {
				registerTouchArea(share);

				share.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			};

			@Override
			public void onDetached() {
				unregisterTouchArea(share);
				share.unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().buttonSound.play();
					setChildScene(new DialogScene(EatingScene.this, "share"), true,
							true, true);
				}
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(share);

		// On touch up, empties the shared position, topping and index state and starts a new
		// ToppingScene, so the pie is rebuilt from no toppings; bgs and largeAdons are kept.
		back = new Sprite(Utility.getInstance().getX(0,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(10,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mToppingTextureRegionLibrary
						.get(3), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			public void onAttached() {
				registerTouchArea(back);

				back.registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			};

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
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().buttonSound.play();
					ResourceManager.getInstance().xPosition.clear();
					ResourceManager.getInstance().yPosition.clear();
					ResourceManager.getInstance().largeToppingsSprite.clear();
					ResourceManager.getInstance().largeToppings.clear();
					ResourceManager.getInstance().toppingIndex = 0;
					SceneManager.getInstance().showScene(new ToppingScene());

				}
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(back);
		// Spins and pulses from the start, and a tap only plays the poing sound.
		largeAdons = new Sprite(Utility.getInstance().getX(20,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(400,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().largeAdonsTextureRegion,
				ResourceManager.getInstance().engine.getVertexBufferObjectManager()) {

			public void onAttached() {
				registerTouchArea(this);

				super.onAttached();
			};

			@Override
			public void onDetached() {
				unregisterTouchArea(this);

				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					ResourceManager.getInstance().poing.play();
				}
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(largeAdons);
		largeAdons.registerEntityModifier(Utility.getInstance()
				.rotateModifier());
		largeAdons.registerEntityModifier(Utility.getInstance()
				.zoomInOutModifier());

		// Eat button, which starts the two-capture sequence that ends in the EatingDialog.
		eating = new Sprite(Utility.getInstance().getX(320,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(350,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mEatingTextureRegionLibrary
						.get(0), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				registerTouchArea(this);
				registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();

			}

			@Override
			public void onDetached() {
				unregisterTouchArea(this);
				unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					FlurryAgent.logEvent("eat");
					ResourceManager.getInstance().buttonSound.play();
					// The buttons are hidden first so that neither capture includes them.
					eating.setVisible(false);
					back.setVisible(false);
					share.setVisible(false);

					// ProgressDialog is an Android view, so it is built on the UI thread rather
					// than on the thread running this touch handler.
					ResourceManager.getInstance().activity
							.runOnUiThread(new Runnable() {
								public void run() {
									progressDialog = ProgressDialog
											.show(ResourceManager.getInstance().activity,
													"Please Wait....",
													"Preparing Your Ice Cream Pie",
													true);
								}
							});
					// First capture the whole scene ("a"), then hide the pie and
					// toppings and capture again ("b") before showing the dialog.
					IScreenCaptureCallback onsavingFirstFile = new IScreenCaptureCallback() {

						@Override
						public void onScreenCaptured(String pFilePath) {
							// Only the tray and toppings are hidden, so capture "b" shows the
							// background, the tray background and the large add-on.
							tray.setVisible(false);
							// The loop bound is largeToppings.size(), so largeToppingsLocal must
							// hold at least that many sprites, which onLoadScene provides.
							for (int i = 0; i < ResourceManager.getInstance().largeToppings
									.size(); i++) {
								largeToppingsLocal.get(i).setVisible(false);
							}
							// Second capture, chained from the first so that "b" is taken only
							// after "a" has been saved.
							Utility.save(EatingScene.this,
									ResourceManager.getInstance().activity,
									(int) ResourceManager.getInstance().cameraWidth,
									(int) ResourceManager.getInstance().cameraHeight,
									new IScreenCaptureCallback() {
										private EatingDialog eatingDialog;

										@Override
										public void onScreenCaptured(
												String pFilePath) {
											// Both captures succeeded, so the wait dialog closes
											// and the eating dialog opens.
											progressDialog.dismiss();
											
											eatingDialog = new EatingDialog(ResourceManager.getInstance().activity);
											eatingDialog.show();
											// The eat, back and share buttons stay hidden and
											// no longer answer touches.
											EatingScene.this.unregisterTouchArea(eating);
											EatingScene.this.unregisterTouchArea(back);
											EatingScene.this.unregisterTouchArea(share);

										}

										@Override
										public void onScreenCaptureFailed(
												String pFilePath,
												Exception pException) {
											progressDialog.dismiss();
											// No eating dialog opens, so the pie, its toppings
											// and the buttons come back.
											tray.setVisible(true);
											for (int i = 0; i < ResourceManager.getInstance().largeToppings
													.size(); i++) {
												largeToppingsLocal.get(i).setVisible(true);
											}
											eating.setVisible(true);
											back.setVisible(true);
											share.setVisible(true);
										}

									}, "b");
						}

						@Override
						public void onScreenCaptureFailed(String pFilePath,
								Exception pException) {
							// Nothing was hidden but the buttons, which come back with the
							// progress dialog closed.
							progressDialog.dismiss();
							eating.setVisible(true);
							back.setVisible(true);
							share.setVisible(true);
						}

					};
					// Starts the chain: capture "a" is taken with everything except the hidden
					// buttons.
					Utility.save(EatingScene.this,
							ResourceManager.getInstance().activity,
							(int) ResourceManager.getInstance().cameraWidth,
							(int) ResourceManager.getInstance().cameraHeight,
							onsavingFirstFile, "a");
				}
				// Every touch action is consumed, though only ACTION_UP triggers the sequence.
				return true;
			}
		};
		Utility.getInstance().setHeightAndWidth(eating);

		// Main menu button: resets the shared state, stops the game music and returns to MainMenu.
		mainMenu = new Sprite(Utility.getInstance().getX(0,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(80,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mEatingTextureRegionLibrary
						.get(3), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			public void onAttached() {
				registerTouchArea(this);
				registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			};

			public void onDetached() {
				unregisterTouchArea(this);
				unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// The reset, the unloading and the scene switch run on the update thread,
					// between frames, because they remove resources that this scene's sprites draw
					// with.
					ResourceManager.getInstance().engine
							.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									ResourceManager.getInstance().xPosition
											.clear();
									ResourceManager.getInstance().yPosition
											.clear();
									ResourceManager.getInstance().largeToppingsSprite
											.clear();
									ResourceManager.getInstance().largeToppings
											.clear();
									ResourceManager.getInstance().toppingIndex = 0;

									// Unlike the back button, this path also sets bgs to 0 and
									// largeAdons to 1.
									ResourceManager.getInstance().bgs = 0;

									ResourceManager.getInstance().largeAdons = 1;

									ResourceManager.getInstance().buttonSound
											.play();
									// Pauses the game music and sets mainMenuMusic to true before
									// the menu scene is shown.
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
					// The rating prompt is an Android UI call, so it is posted to the UI thread
					// separately from the scene switch.
					ResourceManager.getInstance().activity
							.runOnUiThread(new Runnable() {
								public void run() {
									Apptentive.getRatingModule().run(
											ResourceManager.getInstance().activity);
								}
							});

				}
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(mainMenu);
		// Make-more button: the same reset as the main menu, except that the music keeps playing
		// and the eating resources stay loaded, then a new IngredientsScene opens.
		makeMore = new Sprite(Utility.getInstance().getX(300,
				ResourceManager.getInstance().cameraWidth), Utility
				.getInstance().getY(30,
						ResourceManager.getInstance().cameraHeight),
				ResourceManager.getInstance().mEatingTextureRegionLibrary
						.get(4), ResourceManager.getInstance().engine
						.getVertexBufferObjectManager()) {

			public void onAttached() {
				registerTouchArea(this);
				registerEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onAttached();
			};

			public void onDetached() {
				unregisterTouchArea(this);
				unregisterEntityModifier(Utility.getInstance()
						.zoomInOutModifier());
				super.onDetached();
			}

			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Logged as "reply", and the main menu path does not log any event.
					FlurryAgent.logEvent("reply");
					ResourceManager.getInstance().engine
							.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									ResourceManager.getInstance().xPosition
											.clear();
									ResourceManager.getInstance().yPosition
											.clear();
									ResourceManager.getInstance().largeToppingsSprite
											.clear();
									ResourceManager.getInstance().largeToppings
											.clear();
									ResourceManager.getInstance().toppingIndex = 0;

									ResourceManager.getInstance().bgs = 0;

									ResourceManager.getInstance().largeAdons = 1;
									ResourceManager.getInstance().buttonSound
											.play();
									SceneManager.getInstance().showScene(
											new IngredientsScene());
								}
							});
					ResourceManager.getInstance().activity
							.runOnUiThread(new Runnable() {
								public void run() {
									Apptentive.getRatingModule().run(
											ResourceManager.getInstance().activity);
								}
							});

				}
				return true;
			}

		};
		Utility.getInstance().setHeightAndWidth(makeMore);

		// Attach order is draw order: background, tray background and tray first, then buttons and
		// the add-on, and toppings last so they lie on top of the tray.
		attachChild(bgSprite);
		attachChild(traybg);
		attachChild(tray);
		attachChild(back);
		attachChild(largeAdons);
		attachChild(share);
		attachChild(eating);
		attachChild(mainMenu);
		attachChild(makeMore);
		// xPosition and yPosition are read with the same index, so they must have at least as many
		// entries as largeToppings.
		for(int i=0; i<ResourceManager.getInstance().largeToppings.size();i++)
		{
			// add(i, …) inserts at the end only if the list already has exactly i entries.
			largeToppingsLocal.add(i,new Sprite(ResourceManager.getInstance().xPosition.get(i),
					ResourceManager.getInstance().yPosition.get(i),
					ResourceManager.getInstance().largeToppingsTextureRegionLibrary
							.get(ResourceManager.getInstance().largeToppings
									.get(i) - 1), ResourceManager.getInstance().engine
							.getVertexBufferObjectManager()));
			Utility.getInstance().setHeightAndWidth(largeToppingsLocal.get(i));
			attachChild(largeToppingsLocal.get(i));
		}
	}

	@Override
	public void onShowScene() {

	}

	@Override
	public void onHideScene() {

	}

	/**
	 * Releases the topping and eating resource groups that onLoadScene loaded.
	 */
	@Override
	public void onUnloadScene() {
		ResourceManager.getInstance().unloadToppingResources();
		ResourceManager.getInstance().unloadToppingResources();
		ResourceManager.getInstance().unloadEatingResources();

	}

}
