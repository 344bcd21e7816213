/* Stand-in for AndEngine's TextureRegion: a rectangle at a place on a texture (no drawing). */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Keeps a region's place and size only; AndEngine's version also applies scale and rotation to its
 * size.
 */
public class TextureRegion implements ITextureRegion {

    protected final ITexture mTexture;
    protected final float mTextureX;
    protected final float mTextureY;
    protected final float mWidth;
    protected final float mHeight;

    public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight) {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public TextureRegion deepCopy() {
        return new TextureRegion(mTexture, mTextureX, mTextureY, mWidth, mHeight);
    }
}
