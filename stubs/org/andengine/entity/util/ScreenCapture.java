/* Stand-in for AndEngine's ScreenCapture: on the update after capture(...) writes a blank PNG of the asked size (nothing is drawn). */
package org.andengine.entity.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import org.andengine.entity.Entity;

public class ScreenCapture extends Entity {

    private int mCaptureWidth;
    private int mCaptureHeight;
    private String mFilePath;
    private IScreenCaptureCallback mScreenCaptureCallback;

    /** Remembers the request; the file is written on this entity's next update. */
    public void capture(int pCaptureWidth, int pCaptureHeight, String pFilePath, IScreenCaptureCallback pScreenCaptureCallback) {
        mCaptureWidth = pCaptureWidth;
        mCaptureHeight = pCaptureHeight;
        mFilePath = pFilePath;
        mScreenCaptureCallback = pScreenCaptureCallback;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (mScreenCaptureCallback == null) {
            return;
        }
        IScreenCaptureCallback callback = mScreenCaptureCallback;
        mScreenCaptureCallback = null;
        // This stub writes a blank image of the requested size, whereas AndEngine's ScreenCapture
        // reads the rendered pixels from OpenGL while drawing.
        Bitmap bitmap = Bitmap.createBitmap(mCaptureWidth, mCaptureHeight, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(mFilePath)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not encode the capture as PNG");
            }
        } catch (IOException e) {
            callback.onScreenCaptureFailed(mFilePath, e);
            return;
        }
        callback.onScreenCaptured(mFilePath);
    }

    public interface IScreenCaptureCallback {

        void onScreenCaptured(String pFilePath);

        void onScreenCaptureFailed(String pFilePath, Exception pException);
    }
}
