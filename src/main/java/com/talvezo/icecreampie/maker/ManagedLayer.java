package com.talvezo.icecreampie.maker;

import org.andengine.entity.scene.CameraScene;

/**
 * A layer that SceneManager shows on the camera's HUD, above the current scene.
 */
public abstract class ManagedLayer extends CameraScene {

    public abstract void onShowManagedLayer();
}
