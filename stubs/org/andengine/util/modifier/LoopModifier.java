/* Stand-in for AndEngine's LoopModifier: runs a modifier a number of times in a row. */
package org.andengine.util.modifier;

public class LoopModifier<T> implements IModifier<T> {

    private final IModifier<T> mModifier;
    private final int mLoopCount;
    private final ILoopModifierListener<T> mLoopModifierListener;
    private final IModifierListener<T> mModifierListener;

    private int mLoop;
    private boolean mLoopStarted;
    private boolean mFinished;

    public LoopModifier(IModifier<T> pModifier, int pLoopCount, ILoopModifierListener<T> pLoopModifierListener, IModifierListener<T> pModifierListener) {
        mModifier = pModifier;
        mLoopCount = pLoopCount;
        mLoopModifierListener = pLoopModifierListener;
        mModifierListener = pModifierListener;
    }

    /** Time left over at the end of one loop carries into the next. */
    @Override
    public float onUpdate(float pSecondsElapsed, T pItem) {
        float secondsLeft = pSecondsElapsed;
        while (secondsLeft > 0 && !mFinished) {
            if (!mLoopStarted) {
                mLoopStarted = true;
                if (mLoop == 0) {
                    // Both listeners are called without a null check, so neither may be null here,
                    // unlike in AndEngine's LoopModifier.
                    mModifierListener.onModifierStarted(this, pItem);
                }
                mLoopModifierListener.onLoopStarted(this, mLoop, mLoopCount);
            }
            secondsLeft -= mModifier.onUpdate(secondsLeft, pItem);
            if (mModifier.isFinished()) {
                mLoopModifierListener.onLoopFinished(this, mLoop, mLoopCount);
                mLoop++;
                mLoopStarted = false;
                // Any count below 1 ends after one loop here, while AndEngine's LoopModifier
                // treats -1 (LOOP_CONTINUOUS) as looping forever.
                if (mLoop >= mLoopCount) {
                    mFinished = true;
                    mModifierListener.onModifierFinished(this, pItem);
                } else {
                    mModifier.reset();
                }
            }
        }
        return pSecondsElapsed - secondsLeft;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mLoop = 0;
        mLoopStarted = false;
        mFinished = false;
        mModifier.reset();
    }

    public interface ILoopModifierListener<T> {

        void onLoopStarted(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);

        void onLoopFinished(LoopModifier<T> pLoopModifier, int pLoop, int pLoopCount);
    }
}
