/* Stand-in for AndEngine's ITiledTextureRegion: a texture region made of tiles, the frames of an animation. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {

    int getTileCount();
}
