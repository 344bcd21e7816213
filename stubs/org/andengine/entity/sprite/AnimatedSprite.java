/* Stand-in for AndEngine's AnimatedSprite: steps through the tiles of its tiled region on update (no drawing). */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * This stub extends Sprite directly, whereas AndEngine's AnimatedSprite extends TiledSprite, so
 * the tile index here is only a number and changes no texture coordinates.
 */
public class AnimatedSprite extends Sprite {

    /** Loop count reported to listeners for an animation that loops forever. */
    private static final int LOOP_CONTINUOUS = -1;

    private final ITiledTextureRegion mTiledTextureRegion;
    private int mCurrentTileIndex;

    private boolean mAnimationRunning;
    private boolean mAnimationStarted;
    private float mFrameDuration;
    private float mFrameSecondsElapsed;
    private boolean mLoop;
    private IAnimationListener mAnimationListener;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        mTiledTextureRegion = pTiledTextureRegion;
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public void setCurrentTileIndex(int pCurrentTileIndex) {
        mCurrentTileIndex = pCurrentTileIndex;
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    /** Loops over all tiles forever, each shown for the given milliseconds. */
    public void animate(long pFrameDurationEach) {
        animate(pFrameDurationEach, true, null);
    }

    /** Plays all tiles once (or forever when looping), from the first tile; the listener may be null. */
    public void animate(long pFrameDurationEach, boolean pLoop, IAnimationListener pAnimationListener) {
        mFrameDuration = pFrameDurationEach / 1000f;
        mLoop = pLoop;
        mAnimationListener = pAnimationListener;
        mCurrentTileIndex = 0;
        mFrameSecondsElapsed = 0;
        mAnimationStarted = false;
        mAnimationRunning = true;
    }

    public void stopAnimation() {
        mAnimationRunning = false;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (mAnimationRunning) {
            updateAnimation(pSecondsElapsed);
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    private void updateAnimation(float pSecondsElapsed) {
        int loopCount = mLoop ? LOOP_CONTINUOUS : 0;
        if (!mAnimationStarted) {
            mAnimationStarted = true;
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationStarted(this, loopCount);
            }
        }
        mFrameSecondsElapsed += pSecondsElapsed;
        while (mAnimationRunning && mFrameSecondsElapsed >= mFrameDuration) {
            mFrameSecondsElapsed -= mFrameDuration;
            if (mCurrentTileIndex + 1 < mTiledTextureRegion.getTileCount()) {
                changeTile(mCurrentTileIndex + 1);
                continue;
            }
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationLoopFinished(this, loopCount, loopCount);
            }
            if (!mAnimationRunning) {
                break; // stopped by the listener
            }
            if (mLoop) {
                changeTile(0);
            } else {
                mAnimationRunning = false;
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationFinished(this);
                }
            }
        }
    }

    private void changeTile(int pNewTileIndex) {
        int oldTileIndex = mCurrentTileIndex;
        mCurrentTileIndex = pNewTileIndex;
        if (mAnimationListener != null) {
            mAnimationListener.onAnimationFrameChanged(this, oldTileIndex, pNewTileIndex);
        }
    }

    public interface IAnimationListener {

        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
