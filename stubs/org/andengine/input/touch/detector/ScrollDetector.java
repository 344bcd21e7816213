/* Stand-in for AndEngine's ScrollDetector: turns a drag of one pointer into scroll start/scroll/finish calls. */
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public abstract class ScrollDetector {

    /**
     * This distance is fixed here, while AndEngine's ScrollDetector uses the same default of 10
     * but lets it be changed with setTriggerScrollMinimumDistance.
     */
    private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;
    private static final int NO_POINTER = -1;

    private final IScrollDetectorListener mScrollDetectorListener;
    private int mPointerID = NO_POINTER;
    private boolean mTriggering;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    protected ScrollDetector(IScrollDetectorListener pScrollDetectorListener) {
        mScrollDetectorListener = pScrollDetectorListener;
    }

    /**
     * A DOWN starts tracking its pointer. Once a MOVE takes it more than 10 scene units from the DOWN
     * point, the scroll starts; every distance passed is the one since the previous event.
     */
    public void onTouchEvent(TouchEvent pSceneTouchEvent) {
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        int pointerID = pSceneTouchEvent.getPointerID();
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                mPointerID = pointerID;
                mTriggering = false;
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                break;
            case TouchEvent.ACTION_MOVE:
                if (pointerID != mPointerID) {
                    break;
                }
                float distanceX = x - mLastX;
                float distanceY = y - mLastY;
                mLastX = x;
                mLastY = y;
                if (mTriggering) {
                    mScrollDetectorListener.onScroll(this, pointerID, distanceX, distanceY);
                } else if (Math.hypot(x - mDownX, y - mDownY) > TRIGGER_SCROLL_MINIMUM_DISTANCE) {
                    mTriggering = true;
                    mScrollDetectorListener.onScrollStarted(this, pointerID, distanceX, distanceY);
                }
                break;
            case TouchEvent.ACTION_UP:
            case TouchEvent.ACTION_CANCEL:
                if (pointerID != mPointerID) {
                    break;
                }
                if (mTriggering) {
                    mScrollDetectorListener.onScrollFinished(this, pointerID, x - mLastX, y - mLastY);
                }
                mTriggering = false;
                mPointerID = NO_POINTER;
                break;
        }
    }

    public interface IScrollDetectorListener {

        void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
    }
}
