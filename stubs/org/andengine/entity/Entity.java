/* Stand-in for AndEngine's Entity: parent/children, position, alpha, scale, rotation, modifiers and update handlers (no drawing). */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public class Entity implements IEntity {

    private IEntity mParent;
    private final ArrayList<IEntity> mChildren = new ArrayList<>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();

    private float mX;
    private float mY;
    private float mRotation;
    private float mAlpha = 1;
    private boolean mVisible = true;
    private int mZIndex;
    private Object mUserData;

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    // Tree

    @Override
    public boolean hasParent() {
        return mParent != null;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(IEntity pEntity) {
        mParent = pEntity;
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    /** Throws IllegalStateException when the entity already has a parent. */
    public void attachChild(IEntity pEntity) {
        if (pEntity.hasParent()) {
            throw new IllegalStateException("pEntity already has a parent: " + pEntity.getParent());
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
        pEntity.onAttached();
    }

    @Override
    public boolean detachChild(IEntity pEntity) {
        if (!mChildren.remove(pEntity)) {
            return false;
        }
        pEntity.setParent(null);
        pEntity.onDetached();
        return true;
    }

    public void detachChildren() {
        for (IEntity child : new ArrayList<>(mChildren)) {
            detachChild(child);
        }
    }

    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    /** Orders the children by z-index; children with equal z-index keep their order. */
    public void sortChildren() {
        mChildren.sort(Comparator.comparingInt(IEntity::getZIndex));
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }

    // Position and looks

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setX(float pX) {
        mX = pX;
    }

    public void setY(float pY) {
        mY = pY;
    }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    /** Scale only changes how an entity is drawn, and nothing is drawn here. */
    @Override
    public void setScale(float pScale) {
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(float pAlpha) {
        mAlpha = pAlpha;
    }

    /** Colour only changes how an entity is drawn, and nothing is drawn here. */
    public void setColor(Color pColor) {
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    @Override
    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int pZIndex) {
        mZIndex = pZIndex;
    }

    public Object getUserData() {
        return mUserData;
    }

    public void setUserData(Object pUserData) {
        mUserData = pUserData;
    }

    /** Adds the offsets of this entity and its parents; rotation and scale are ignored. */
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        float x = pX;
        float y = pY;
        for (IEntity entity = this; entity != null; entity = entity.getParent()) {
            x += entity.getX();
            y += entity.getY();
        }
        return new float[] {x, y};
    }

    /**
     * Subtracts this entity's scene origin, so, like the conversion above, it leaves out rotation
     * and scale, which AndEngine's own scene-to-local transformation takes into account.
     */
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        float[] origin = convertLocalToSceneCoordinates(0, 0);
        return new float[] {pX - origin[0], pY - origin[1]};
    }

    // Modifiers and update handlers

    @Override
    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    /** Removes this very modifier; an equal-looking new one removes nothing. */
    public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
        return mEntityModifiers.remove(pEntityModifier);
    }

    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    /** Update handlers, then entity modifiers (finished ones are removed), then children. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IUpdateHandler updateHandler : new ArrayList<>(mUpdateHandlers)) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        for (IEntityModifier entityModifier : new ArrayList<>(mEntityModifiers)) {
            entityModifier.onUpdate(pSecondsElapsed, this);
            if (entityModifier.isFinished()) {
                mEntityModifiers.remove(entityModifier);
            }
        }
        for (IEntity child : new ArrayList<>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }
}
