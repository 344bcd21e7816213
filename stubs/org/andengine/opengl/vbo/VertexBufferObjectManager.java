/* Stand-in for AndEngine's VertexBufferObjectManager: only passed around, as nothing is drawn. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
