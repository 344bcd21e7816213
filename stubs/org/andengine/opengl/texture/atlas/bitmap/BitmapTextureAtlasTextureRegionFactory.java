/* Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions the size of PNG assets (read from the PNG header). */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
            String pAssetPath, int pTextureX, int pTextureY) {
        return createFromAsset(pBitmapTextureAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY);
    }

    /**
     * Returns a region of the PNG's size at the given place on the atlas. Throws
     * IllegalArgumentException naming the path when the asset is missing, is not a PNG, or does not
     * fit on the atlas there.
     */
    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, AssetManager pAssetManager,
            String pAssetPath, int pTextureX, int pTextureY) {
        int width;
        int height;
        // A PNG starts with an 8-byte signature, then the IHDR chunk: 4-byte length, "IHDR", width, height.
        try (DataInputStream in = new DataInputStream(pAssetManager.open(pAssetPath))) {
            byte[] start = new byte[16];
            in.readFully(start);
            if (!"IHDR".equals(new String(start, 12, 4, StandardCharsets.US_ASCII))) {
                throw new IllegalArgumentException("Not a PNG: " + pAssetPath);
            }
            width = in.readInt();
            height = in.readInt();
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not read asset: " + pAssetPath, e);
        }
        if (pTextureX + width > pBitmapTextureAtlas.mWidth || pTextureY + height > pBitmapTextureAtlas.mHeight) {
            throw new IllegalArgumentException(pAssetPath + " (" + width + "x" + height + ") does not fit on a "
                    + pBitmapTextureAtlas.mWidth + "x" + pBitmapTextureAtlas.mHeight + " atlas at " + pTextureX + "," + pTextureY);
        }
        pBitmapTextureAtlas.mSourceAssetPaths.add(pAssetPath);
        return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, width, height);
    }
}
