/* Stand-in for AndEngine's ScaleModifier: scales an entity along an ease curve. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends SingleValueSpanEntityModifier {

    public ScaleModifier(float pDuration, float pFromScale, float pToScale, IEaseFunction pEaseFunction) {
        super(pDuration, pFromScale, pToScale, pEaseFunction);
    }

    @Override
    protected void onSetValue(IEntity pEntity, float pPreviousValue, float pValue) {
        pEntity.setScale(pValue);
    }
}
