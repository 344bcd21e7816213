/* Stand-in for AndEngine's Scene: root entity with child scenes, touch areas and touch binding (no drawing). */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

    private Scene mChildScene;
    private boolean mChildSceneModalUpdate;
    private boolean mChildSceneModalTouch;

    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<>();
    /** Pointer ID to the touch area that gets that pointer's MOVE/UP. */
    private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<>();
    /** Pointer IDs whose MOVE/UP go straight to the scene touch listener. */
    private final HashSet<Integer> mOnSceneTouchListenerBindings = new HashSet<>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mTouchAreaBindingOnActionMoveEnabled;
    private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
    /** True: touch areas are tried from the first registered (drawn at the back) to the last. */
    private boolean mOnAreaTouchTraversalBackToFront = true;
    private IOnSceneTouchListener mOnSceneTouchListener;

    public Scene() {
    }

    /** Nothing is drawn here, so there is no background to turn off. */
    public void setBackgroundEnabled(boolean pEnabled) {
    }

    // Child scene

    /** A child scene that is not modal: this scene keeps updating and gets the touches the child leaves. */
    public void setChildScene(Scene pChildScene) {
        setChildScene(pChildScene, false, false, false);
    }

    /**
     * With pModalUpdate this scene's own handlers, modifiers and children stop updating while the child
     * updates; with pModalTouch this scene gets no touches while the child is set. pModalDraw has no effect.
     */
    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        mChildScene = pChildScene;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene() {
        mChildScene = null;
    }

    public boolean hasChildScene() {
        return mChildScene != null;
    }

    public Scene getChildScene() {
        return mChildScene;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (mChildScene == null || !mChildSceneModalUpdate) {
            super.onManagedUpdate(pSecondsElapsed);
        }
        if (mChildScene != null) {
            mChildScene.onUpdate(pSecondsElapsed);
        }
    }

    // Touch

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    public void clearTouchAreas() {
        mTouchAreas.clear();
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionMoveEnabled = pEnabled;
    }

    public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) {
        mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
    }

    /** Touch areas are tried from the last registered (drawn in front) to the first. */
    public void setOnAreaTouchTraversalFrontToBack() {
        mOnAreaTouchTraversalBackToFront = false;
    }

    /**
     * Hands a touch (scene coordinates) to the child scene, then to a bound touch area or else to the
     * touch areas from the first registered to the last (or the reverse, front to back), then to the
     * scene touch listener.
     * Returns true when something handled it.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        Scene childScene = mChildScene;
        if (childScene != null) {
            boolean modalTouch = mChildSceneModalTouch;
            if (childScene.onSceneTouchEvent(pSceneTouchEvent) || modalTouch) {
                return true;
            }
        }

        int pointerID = pSceneTouchEvent.getPointerID();
        boolean ending = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL;

        ITouchArea boundTouchArea = mTouchAreaBindings.get(pointerID);
        if (boundTouchArea != null) {
            if (ending) {
                mTouchAreaBindings.remove(pointerID);
            }
            if (onAreaTouchEvent(pSceneTouchEvent, boundTouchArea)) {
                return true;
            }
        } else if (!mOnSceneTouchListenerBindings.contains(pointerID)) {
            ArrayList<ITouchArea> touchAreas = new ArrayList<>(mTouchAreas);
            if (!mOnAreaTouchTraversalBackToFront) {
                Collections.reverse(touchAreas);
            }
            for (ITouchArea touchArea : touchAreas) {
                if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                        && onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
                    if ((pSceneTouchEvent.isActionDown() && mTouchAreaBindingOnActionDownEnabled)
                            || (pSceneTouchEvent.isActionMove() && mTouchAreaBindingOnActionMoveEnabled)) {
                        mTouchAreaBindings.put(pointerID, touchArea);
                    }
                    return true;
                }
            }
        }

        if (mOnSceneTouchListener == null) {
            return false;
        }
        if (ending) {
            mOnSceneTouchListenerBindings.remove(pointerID);
        }
        boolean handled = mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
        if (handled && pSceneTouchEvent.isActionDown() && mOnSceneTouchListenerBindingOnActionDownEnabled) {
            mOnSceneTouchListenerBindings.add(pointerID);
        }
        return handled;
    }

    private static boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea) {
        float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }
}
