/*
 * Reports the outcome of a screen capture back to the game. On success or failure it posts the
 * caller's listener notification to the UI thread and posts the removal of the capture entity to
 * the update thread. It holds the four references that Utility.save hands in, and it passes them
 * to one notify runnable and one detach runnable for each outcome.
 */
package com.talvezo.icecreampie.maker.utility;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Forwards capture results to the listener on the UI thread and detaches
 * the capture entity from the scene on the update thread.
 */
class CaptureCallbackWrapper implements ScreenCapture.IScreenCaptureCallback {
    // ===========================================================
    // Fields
    // ===========================================================

    private final BaseGameActivity activity;
    private final ScreenCapture.IScreenCaptureCallback listener;
    private final Scene scene;
    private final ScreenCapture screenCapture;

    // ===========================================================
    // Constructors
    // ===========================================================

    CaptureCallbackWrapper(final BaseGameActivity activity, final ScreenCapture.IScreenCaptureCallback listener, final Scene scene, final ScreenCapture screenCapture) {
        this.activity = activity;
        this.listener = listener;
        this.scene = scene;
        this.screenCapture = screenCapture;
    }

    @Override
    public void onScreenCaptured(final String pFilePath) {
        this.activity.runOnUiThread(new NotifyCapturedRunnable(this, this.listener, pFilePath));


        // This runs on a different thread from the notification, so the listener may run before or
        // after the entity is detached.
        this.activity.runOnUpdateThread(new DetachCaptureRunnable(this, this.scene, this.screenCapture));
    }

    @Override
    public void onScreenCaptureFailed(final String pFilePath, final Exception pException) {
        this.activity.runOnUiThread(new NotifyFailedRunnable(this, this.listener, pFilePath, pException));


        // A failed capture is detached in the same way, so the entity does not stay in the scene
        // after an error.
        this.activity.runOnUpdateThread(new DetachFailedCaptureRunnable(this, this.scene, this.screenCapture));
    }
}
