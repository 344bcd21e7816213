/*
 * Passes the saved file path to the caller's capture listener on the UI thread, where
 * CaptureCallbackWrapper posts it after a successful capture.
 */
package com.talvezo.icecreampie.maker.utility;

import org.andengine.entity.util.ScreenCapture;

class NotifyCapturedRunnable implements Runnable {
    // ===========================================================
    // Fields
    // ===========================================================
    final CaptureCallbackWrapper wrapper;
    private final ScreenCapture.IScreenCaptureCallback listener;
    private final String filePath;

    NotifyCapturedRunnable(CaptureCallbackWrapper wrapper, ScreenCapture.IScreenCaptureCallback listener, String filePath) {
        this.wrapper = wrapper;
        this.listener = listener;
        this.filePath = filePath;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void run() {
        // A null listener is allowed: the capture still completes and the entity is still
        // detached, and only the report is dropped.
        if (this.listener != null) {
            this.listener.onScreenCaptured(this.filePath);
        }
    }
}
