package com.talvezo.icecreampie.maker;

import org.andengine.entity.scene.Scene;

/**
 * Base of every scene that SceneManager shows. SceneManager drives the managed lifecycle, which
 * hands on to the scene's own load, show, hide and unload steps. A scene builds its entities in
 * onLoadScene, so unloading drops them again and a scene shown a second time starts clean.
 */
public abstract class ManagedScene extends Scene {

    public boolean hasLoadingScreen = false;
    public float minLoadingScreenTime = 0f;
    public float elapsedLoadingScreenTime = 0f;
    public boolean isLoaded = false;

    public void onLoadManagedScene() {
        if (!isLoaded) {
            onLoadScene();
            isLoaded = true;
        }
    }

    public void onShowManagedScene() {
        onShowScene();
    }

    public void onHideManagedScene() {
        onHideScene();
    }

    public void onUnloadManagedScene() {
        if (isLoaded) {
            isLoaded = false;
            onUnloadScene();
            detachChildren();
            clearTouchAreas();
        }
    }

    public abstract Scene onLoadingScreenLoadAndShown();

    public abstract void onLoadingScreenUnloadAndHidden();

    public abstract void onLoadScene();

    public abstract void onShowScene();

    public abstract void onHideScene();

    public abstract void onUnloadScene();
}
