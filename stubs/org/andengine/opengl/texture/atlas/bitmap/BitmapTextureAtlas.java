/* Stand-in for AndEngine's BitmapTextureAtlas: a texture of a fixed size that regions are placed on (no GPU). */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {

    final int mWidth;
    final int mHeight;
    private boolean mLoadedToHardware;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /** There is no GPU: loading only marks the atlas as loaded. */
    @Override
    public void load() {
        mLoadedToHardware = true;
    }

    @Override
    public void unload() {
        mLoadedToHardware = false;
    }

    @Override
    public boolean isLoadedToHardware() {
        return mLoadedToHardware;
    }

    /** No pixels are kept per source here, so there is nothing to clear. */
    public void clearTextureAtlasSources() {
    }
}
