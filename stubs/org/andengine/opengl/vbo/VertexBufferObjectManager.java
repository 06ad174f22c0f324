/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.opengl.vbo;

/** The renderer's vertex buffers; no renderer here, so it holds nothing. */
public class VertexBufferObjectManager {
}
