/* Stand-in for AndEngine's TexturePackTextureRegionLibrary: a texture pack's regions by ID. */
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import java.util.HashMap;

public class TexturePackTextureRegionLibrary {

    private final HashMap<Integer, TexturePackerTextureRegion> mIDMapping = new HashMap<>();

    void put(TexturePackerTextureRegion pTexturePackerTextureRegion) {
        mIDMapping.put(pTexturePackerTextureRegion.getId(), pTexturePackerTextureRegion);
    }

    /** Null when the pack has no region with that ID. */
    public TexturePackerTextureRegion get(int pId) {
        return mIDMapping.get(pId);
    }

    public HashMap<Integer, TexturePackerTextureRegion> getIDMapping() {
        return mIDMapping;
    }
}
