/*
 * Switches the engine between managed scenes and overlays layers on the camera HUD. showScene
 * either swaps scenes at once, hiding and unloading the current one before loading and showing the
 * next, or shows the next scene's loading screen and lets a per-frame handler do the swap over
 * later frames. That handler shares mCurrentScene, mNextScene and the frame counter with
 * showScene. showLayer and hideLayer form a pair: hideLayer undoes what showLayer added, namely
 * the modal placeholder and a HUD the camera did not already have.
 */
package com.talvezo.icecreampie.maker;

import com.talvezo.icecreampie.maker.utility.Utility;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;

public class SceneManager {

    private static final SceneManager INSTANCE = new SceneManager();


    public ManagedScene mCurrentScene;
    private ManagedScene mNextScene;
    private Scene mPlaceholderModalScene;

    /**
     * Read from ResourceManager when the singleton is built, so ResourceManager's engine must be
     * set before SceneManager is first used.
     */
    private Engine mEngine = ResourceManager.getInstance().engine;

    public ManagedLayer currentLayer;
    /**
     * -1 means no switch is pending; the handler increments first, so its first frame sees 0 and
     * its second sees 1.
     */
    private int mNumFramesPassed = -1;
    private boolean mLoadingScreenHandlerRegistered = false;
    private IUpdateHandler mLoadingScreenHandler = new IUpdateHandler() {
        @Override
        public void onUpdate(float pSecondsElapsed) {
            mNumFramesPassed++;
            mNextScene.elapsedLoadingScreenTime += pSecondsElapsed;
            // The load waits for the second frame, so at least one frame with the loading screen
            // passes before it.
            if (mNumFramesPassed == 1) {
                if (mCurrentScene != null) {
                    mCurrentScene.onHideManagedScene();
                    mCurrentScene.onUnloadManagedScene();
                }
                mNextScene.onLoadManagedScene();
            }
            // The swap needs both frame 2 or later and enough time: with a minimum of 1 s at 60
            // fps it comes near frame 60, and with a minimum of 0 it comes on frame 2.
            if (mNumFramesPassed > 1 && mNextScene.elapsedLoadingScreenTime >= mNextScene.minLoadingScreenTime) {
                mNextScene.clearChildScene();
                mNextScene.onLoadingScreenUnloadAndHidden();
                mNextScene.onShowManagedScene();

                mCurrentScene = mNextScene;


                mNextScene.elapsedLoadingScreenTime = 0.0f;
                mNumFramesPassed = -1;
                // The handler removes itself, so it runs only while a switch is pending.
                mEngine.unregisterUpdateHandler(this);
                mLoadingScreenHandlerRegistered = false;
            }
        }

        @Override
        public void reset() {

        }
    };

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    private SceneManager() {

    }

    private boolean mCameraHadHud = false;

    public boolean isLayerShown=false;
    public void showScene(ManagedScene pManagedScene) {

        // The camera is reset to the full camera size on every switch.
        mEngine.getCamera().set(0, 0, ResourceManager.getInstance().cameraWidth, ResourceManager.getInstance().cameraHeight);
        if (pManagedScene.hasLoadingScreen) {
            pManagedScene.setChildScene(pManagedScene.onLoadingScreenLoadAndShown(), true, true, true);
            // When a switch is already pending, the counter restarts and the earlier next scene's
            // loading screen is torn down instead of registering the handler a second time.
            if (mLoadingScreenHandlerRegistered) {

                mNumFramesPassed = -1;
                mNextScene.clearChildScene();
                mNextScene.onLoadingScreenUnloadAndHidden();
            } else {
                mEngine.registerUpdateHandler(mLoadingScreenHandler);
                mLoadingScreenHandlerRegistered = true;
            }
            mNextScene = pManagedScene;

            mEngine.setScene(pManagedScene);
        } else {


            mNextScene = pManagedScene;
            mEngine.setScene(mNextScene);
            if (mCurrentScene != null) {
                mCurrentScene.onHideManagedScene();
                mCurrentScene.onUnloadManagedScene();
            }
            mNextScene.onLoadManagedScene();
            mNextScene.onShowManagedScene();
            mCurrentScene = mNextScene;
            // Ads are requested only on the direct path, keyed by the scene's class name.
            Utility.getInstance().callAds(getInstance().mCurrentScene.getClass().getSimpleName());

        }


    }

    public void showMainMenu() {
        showScene(MainMenu.getInstance());
    }

    public void showSplash() {
        showScene(SplashScene.getInstance());
    }

    public void showLayer(ManagedLayer pLayer, boolean pSuspendSceneDrawing, boolean pSuspendSceneUpdates, boolean pSuspendSceneTouchEvents) {
        // Records whether a HUD already existed, so hideLayer removes only a HUD created here.
        if (mEngine.getCamera().hasHUD()) {
            mCameraHadHud = true;
        } else {
            mCameraHadHud = false;
            mEngine.getCamera().setHUD(new HUD());
        }

        if (!pSuspendSceneDrawing && !pSuspendSceneUpdates && !pSuspendSceneTouchEvents) {
            mEngine.getCamera().getHUD().setChildScene(pLayer);
        } else {
            mEngine.getCamera().getHUD().setChildScene(pLayer, pSuspendSceneDrawing, pSuspendSceneUpdates, pSuspendSceneTouchEvents);
            // Created once and reused; with its background disabled, the current scene stays
            // visible beneath it.
            if (mPlaceholderModalScene == null) {
                mPlaceholderModalScene = new Scene();
                mPlaceholderModalScene.setBackgroundEnabled(false);
            }



            mCurrentScene.setChildScene(mPlaceholderModalScene, pSuspendSceneDrawing, pSuspendSceneUpdates, pSuspendSceneTouchEvents);
        }
        pLayer.setCamera(mEngine.getCamera());

        pLayer.onShowManagedLayer();
        isLayerShown=true;
        currentLayer=pLayer;
    }

    /**
     * Does nothing when no layer is shown.
     */
    public void hideLayer() {
        if (isLayerShown) {
            mEngine.getCamera().getHUD().clearChildScene();
            // Clears the current scene's child only if it is the placeholder, leaving any other
            // child scene in place.
            if (mCurrentScene.hasChildScene() && mCurrentScene.getChildScene() == mPlaceholderModalScene) {
                mCurrentScene.clearChildScene();

            }
            if (!mCameraHadHud) {
                mEngine.getCamera().setHUD(null);
            }
            isLayerShown=false;
            currentLayer=null;
        }

    }

}
