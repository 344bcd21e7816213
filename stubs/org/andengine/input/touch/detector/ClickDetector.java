/* Stand-in for AndEngine's ClickDetector: DOWN then UP of the same pointer within 200 ms is a click. */
package org.andengine.input.touch.detector;

import android.os.SystemClock;

import org.andengine.input.touch.TouchEvent;

public class ClickDetector {

    /**
     * This limit is fixed here, while AndEngine's ClickDetector uses the same 200 ms default but
     * lets it be changed with setTriggerClickMaximumMilliseconds.
     */
    private static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS = 200;
    private static final int NO_POINTER = -1;

    private final IClickDetectorListener mClickDetectorListener;
    private int mPointerID = NO_POINTER;
    private long mDownTimeMillis;

    public ClickDetector(IClickDetectorListener pClickDetectorListener) {
        mClickDetectorListener = pClickDetectorListener;
    }

    /** Times are taken from SystemClock.uptimeMillis when the events arrive. */
    public void onTouchEvent(TouchEvent pSceneTouchEvent) {
        int pointerID = pSceneTouchEvent.getPointerID();
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                mPointerID = pointerID;
                mDownTimeMillis = SystemClock.uptimeMillis();
                break;
            case TouchEvent.ACTION_UP:
                if (pointerID == mPointerID) {
                    mPointerID = NO_POINTER;
                    if (SystemClock.uptimeMillis() - mDownTimeMillis <= TRIGGER_CLICK_MAXIMUM_MILLISECONDS) {
                        mClickDetectorListener.onClick(this, pointerID, pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                    }
                }
                break;
            case TouchEvent.ACTION_CANCEL:
                mPointerID = NO_POINTER;
                break;
        }
    }

    public interface IClickDetectorListener {

        void onClick(ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY);
    }
}
