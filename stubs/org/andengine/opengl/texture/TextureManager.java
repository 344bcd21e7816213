/* Stand-in for AndEngine's TextureManager: only passed around, as there is no GPU to manage. */
package org.andengine.opengl.texture;

public class TextureManager {
}
