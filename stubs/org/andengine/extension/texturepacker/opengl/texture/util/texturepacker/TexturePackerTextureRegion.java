/* Stand-in for AndEngine's TexturePackerTextureRegion: a region of a texture pack, with its ID and source image name. */
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

public class TexturePackerTextureRegion extends TextureRegion {

    private final int mId;
    private final String mSource;

    public TexturePackerTextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight, int pId, String pSource) {
        super(pTexture, pTextureX, pTextureY, pWidth, pHeight);
        mId = pId;
        mSource = pSource;
    }

    public int getId() {
        return mId;
    }

    /** The src name the region has in the pack's XML. */
    public String getSource() {
        return mSource;
    }

    @Override
    public TexturePackerTextureRegion deepCopy() {
        return new TexturePackerTextureRegion(mTexture, mTextureX, mTextureY, mWidth, mHeight, mId, mSource);
    }
}
