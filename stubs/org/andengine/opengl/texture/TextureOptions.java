/* Stand-in for AndEngine's TextureOptions (no GPU, so the filtering is not used). */
package org.andengine.opengl.texture;

public class TextureOptions {

    public static final TextureOptions BILINEAR = new TextureOptions();

    private TextureOptions() {
    }
}
