/*
 * Removes the capture entity from the scene after a failed capture, with the same detach as the
 * success path. CaptureCallbackWrapper posts it to the update thread alongside the failure
 * notification, so an error does not leave the entity attached.
 */
package com.talvezo.icecreampie.maker.utility;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.ScreenCapture;

class DetachFailedCaptureRunnable implements Runnable {
    // ===========================================================
    // Fields
    // ===========================================================
    final CaptureCallbackWrapper wrapper;
    private final Scene scene;
    private final ScreenCapture screenCapture;

    DetachFailedCaptureRunnable(CaptureCallbackWrapper wrapper, Scene scene, ScreenCapture screenCapture) {
        this.wrapper = wrapper;
        this.scene = scene;
        this.screenCapture = screenCapture;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void run() {
        this.scene.detachChild(this.screenCapture);
    }
}
