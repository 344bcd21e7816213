/* Stand-in for AndEngine's TiledTextureRegion: tiles given as regions of one texture; its size is the first tile's. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {

    private final ITexture mTexture;
    private final ITextureRegion[] mTextureRegions;

    public TiledTextureRegion(ITexture pTexture, ITextureRegion... pTextureRegions) {
        mTexture = pTexture;
        mTextureRegions = pTextureRegions;
    }

    @Override
    public int getTileCount() {
        return mTextureRegions.length;
    }

    @Override
    public float getWidth() {
        // This stub always gives the first tile's size, whereas AndEngine's TiledTextureRegion
        // keeps a current tile index and gives that tile's size.
        return mTextureRegions[0].getWidth();
    }

    @Override
    public float getHeight() {
        return mTextureRegions[0].getHeight();
    }

    @Override
    public TiledTextureRegion deepCopy() {
        ITextureRegion[] textureRegions = new ITextureRegion[mTextureRegions.length];
        for (int i = 0; i < textureRegions.length; i++) {
            textureRegions[i] = mTextureRegions[i].deepCopy();
        }
        return new TiledTextureRegion(mTexture, textureRegions);
    }
}
