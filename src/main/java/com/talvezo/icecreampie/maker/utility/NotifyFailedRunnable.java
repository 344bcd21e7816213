/*
 * Reports a failed capture to the caller's listener on the UI thread, passing both the intended
 * file path and the exception that the capture raised.
 */
package com.talvezo.icecreampie.maker.utility;

import org.andengine.entity.util.ScreenCapture;

class NotifyFailedRunnable implements Runnable {
    // ===========================================================
    // Fields
    // ===========================================================
    final CaptureCallbackWrapper wrapper;
    private final ScreenCapture.IScreenCaptureCallback listener;
    private final String filePath;
    private final Exception exception;

    // ===========================================================
    // Constructors
    // ===========================================================

    NotifyFailedRunnable(CaptureCallbackWrapper wrapper, ScreenCapture.IScreenCaptureCallback listener, String filePath, Exception exception) {
        this.wrapper = wrapper;
        this.listener = listener;
        this.filePath = filePath;
        this.exception = exception;
    }

    @Override
    public void run() {
        // With no listener, the failure shows only through the stack trace below.
        if (this.listener != null) {
            this.listener.onScreenCaptureFailed(this.filePath, this.exception);
        }

        // The trace is printed whether or not a listener exists, after the listener has been
        // called.
        this.exception.printStackTrace();
    }
}
