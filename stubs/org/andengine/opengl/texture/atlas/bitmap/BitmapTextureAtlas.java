/* Stand-in for AndEngine's BitmapTextureAtlas: a texture of a fixed size that regions are placed on (no GPU). */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {

    final int mWidth;
    final int mHeight;
    private boolean mLoadedToHardware;
    /** The asset paths of the images placed on it (no pixels are kept), read by tests. */
    final ArrayList<String> mSourceAssetPaths = new ArrayList<>();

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

    /** Takes the images off; a region created afterwards puts its image on in their place. */
    public void clearTextureAtlasSources() {
        mSourceAssetPaths.clear();
    }
}
