/* Stand-in for AndEngine's IModifier: something that changes an item over update time. */
package org.andengine.util.modifier;

public interface IModifier<T> {

    /** Advances by at most pSecondsElapsed and returns the seconds actually used. */
    float onUpdate(float pSecondsElapsed, T pItem);

    boolean isFinished();

    /** Makes the modifier start over on its next update. */
    void reset();

    interface IModifierListener<T> {

        void onModifierStarted(IModifier<T> pModifier, T pItem);

        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
