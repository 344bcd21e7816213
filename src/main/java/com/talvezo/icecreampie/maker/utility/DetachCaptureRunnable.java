/*
 * Removes the capture entity that Utility.save attached to the scene once the capture has
 * succeeded. CaptureCallbackWrapper creates it and posts it to the update thread, so the scene's
 * child list is changed on the thread that runs scene updates.
 */
package com.talvezo.icecreampie.maker.utility;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.ScreenCapture;

class DetachCaptureRunnable implements Runnable {
    // ===========================================================
    // Fields
    // ===========================================================
    final CaptureCallbackWrapper wrapper;
    private final Scene scene;
    private final ScreenCapture screenCapture;

    DetachCaptureRunnable(CaptureCallbackWrapper wrapper, Scene scene, ScreenCapture screenCapture) {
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
