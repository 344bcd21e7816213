/* Stand-in for AndEngine's LoopEntityModifier: loops an entity modifier, reporting each loop. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.LoopModifier;

public class LoopEntityModifier extends LoopModifier<IEntity> implements IEntityModifier {

    public LoopEntityModifier(IEntityModifierListener pEntityModifierListener, int pLoopCount,
            ILoopEntityModifierListener pLoopEntityModifierListener, IEntityModifier pEntityModifier) {
        super(pEntityModifier, pLoopCount, pLoopEntityModifierListener, pEntityModifierListener);
    }

    public interface ILoopEntityModifierListener extends ILoopModifierListener<IEntity> {
    }
}
