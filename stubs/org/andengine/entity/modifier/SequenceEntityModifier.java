/* Stand-in for AndEngine's SequenceEntityModifier: runs entity modifiers one after another. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Runs its modifiers in order, passing leftover time on, but notifies no modifier listeners,
 * unlike AndEngine's sequence modifier.
 */
public class SequenceEntityModifier implements IEntityModifier {

    private final IEntityModifier[] mEntityModifiers;
    private int mCurrentIndex;
    private boolean mFinished;

    public SequenceEntityModifier(IEntityModifier... pEntityModifiers) {
        mEntityModifiers = pEntityModifiers;
    }

    /** Time left over when one modifier finishes goes to the next. */
    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pEntity) {
        float secondsLeft = pSecondsElapsed;
        while (secondsLeft > 0 && !mFinished) {
            IEntityModifier current = mEntityModifiers[mCurrentIndex];
            secondsLeft -= current.onUpdate(secondsLeft, pEntity);
            if (current.isFinished()) {
                mCurrentIndex++;
                mFinished = mCurrentIndex == mEntityModifiers.length;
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
        mCurrentIndex = 0;
        mFinished = false;
        for (IEntityModifier entityModifier : mEntityModifiers) {
            entityModifier.reset();
        }
    }
}
