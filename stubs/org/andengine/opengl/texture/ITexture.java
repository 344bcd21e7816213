/* Stand-in for AndEngine's ITexture: a texture that is loaded to hardware or not (there is no GPU). */
package org.andengine.opengl.texture;

public interface ITexture {

    boolean isLoadedToHardware();

    void load();

    void unload();
}
