/* Stand-in for AndEngine's RotationByModifier: turns an entity by an angle, relative to where it was. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationByModifier extends SingleValueSpanEntityModifier {

    public RotationByModifier(float pDuration, float pRotation) {
        super(pDuration, 0, pRotation, null);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pPreviousValue, float pValue) {
        pEntity.setRotation(pEntity.getRotation() + pValue - pPreviousValue);
    }
}
