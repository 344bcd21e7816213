/* Stand-in for AndEngine's SingleValueSpanEntityModifier: moves one entity value from a start to an end over a duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Moves one value from start to end; onSetValue gets the previously set value as its second
 * argument, unlike AndEngine, which passes the percentage done, and no listeners are notified.
 */
public abstract class SingleValueSpanEntityModifier implements IEntityModifier {

    private final float mDuration;
    private final float mFromValue;
    private final float mToValue;
    private final IEaseFunction mEaseFunction;

    private float mSecondsElapsed;
    private boolean mStarted;
    private boolean mFinished;

    /** A null ease function means linear. */
    protected SingleValueSpanEntityModifier(float pDuration, float pFromValue, float pToValue, IEaseFunction pEaseFunction) {
        mDuration = pDuration;
        mFromValue = pFromValue;
        mToValue = pToValue;
        mEaseFunction = pEaseFunction;
    }

    /** Sets the value on the entity; pPreviousValue is the value set before (the start value at first). */
    protected abstract void onSetValue(IEntity pEntity, float pPreviousValue, float pValue);

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pEntity) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onSetValue(pEntity, mFromValue, mFromValue);
        }
        float previousValue = valueAt(mSecondsElapsed);
        float secondsLeft = mDuration - mSecondsElapsed;
        float secondsUsed = Math.min(pSecondsElapsed, secondsLeft);
        mSecondsElapsed = secondsUsed == secondsLeft ? mDuration : mSecondsElapsed + secondsUsed;
        mFinished = mSecondsElapsed >= mDuration;
        onSetValue(pEntity, previousValue, valueAt(mSecondsElapsed));
        return secondsUsed;
    }

    private float valueAt(float pSecondsElapsed) {
        float percentage = mEaseFunction == null
                ? pSecondsElapsed / mDuration
                : mEaseFunction.getPercentage(pSecondsElapsed, mDuration);
        return mFromValue + (mToValue - mFromValue) * percentage;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mStarted = false;
        mFinished = false;
    }
}
