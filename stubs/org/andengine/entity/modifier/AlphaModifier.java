/* Stand-in for AndEngine's AlphaModifier: fades an entity's alpha linearly. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends SingleValueSpanEntityModifier {

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
        super(pDuration, pFromAlpha, pToAlpha, null);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pPreviousValue, float pValue) {
        pEntity.setAlpha(pValue);
    }
}
