/* Stand-in for AndEngine's IEntity: the scene-graph node as the game, the modifiers and the tests see it (no drawing). */
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {

    boolean hasParent();

    IEntity getParent();

    void setParent(IEntity pEntity);

    float getX();

    float getY();

    void setX(float pX);

    float getRotation();

    void setRotation(float pRotation);

    void setScale(float pScale);

    float getAlpha();

    void setAlpha(float pAlpha);

    boolean isVisible();

    int getZIndex();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    boolean detachChild(IEntity pEntity);

    /** Called after this entity was attached to a parent. */
    void onAttached();

    /** Called after this entity was detached from its parent. */
    void onDetached();

    void registerEntityModifier(IEntityModifier pEntityModifier);

    /** Runs this entity's update handlers, then its modifiers, then its children. */
    void onUpdate(float pSecondsElapsed);
}
