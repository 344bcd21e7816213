/* Stand-in for AndEngine's Camera: the scene rectangle the surface shows, and the HUD (no drawing). */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.input.touch.TouchEvent;

public class Camera {

    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;
    private HUD mHUD;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        set(pX, pY, pX + pWidth, pY + pHeight);
    }

    public void set(float pXMin, float pYMin, float pXMax, float pYMax) {
        mXMin = pXMin;
        mYMin = pYMin;
        mXMax = pXMax;
        mYMax = pYMax;
    }

    public float getWidth() {
        return mXMax - mXMin;
    }

    public float getHeight() {
        return mYMax - mYMin;
    }

    public boolean hasHUD() {
        return mHUD != null;
    }

    public HUD getHUD() {
        return mHUD;
    }

    /** Also gives the HUD this camera; null removes the HUD. */
    public void setHUD(HUD pHUD) {
        mHUD = pHUD;
        if (pHUD != null) {
            pHUD.setCamera(this);
        }
    }

    /** Maps surface pixels onto this camera's scene rectangle. */
    public void convertSurfaceToSceneTouchEvent(TouchEvent pSurfaceTouchEvent, int pSurfaceWidth, int pSurfaceHeight) {
        pSurfaceTouchEvent.set(
                mXMin + pSurfaceTouchEvent.getX() * getWidth() / pSurfaceWidth,
                mYMin + pSurfaceTouchEvent.getY() * getHeight() / pSurfaceHeight);
    }
}
