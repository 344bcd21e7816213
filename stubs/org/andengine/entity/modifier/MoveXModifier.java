/* Stand-in for AndEngine's MoveXModifier: moves an entity's x linearly. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends SingleValueSpanEntityModifier {

    public MoveXModifier(float pDuration, float pFromX, float pToX) {
        super(pDuration, pFromX, pToX, null);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pPreviousValue, float pValue) {
        pEntity.setX(pValue);
    }
}
