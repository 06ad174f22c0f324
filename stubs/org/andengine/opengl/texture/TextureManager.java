/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.opengl.texture;

/** The renderer's texture store; no renderer here, so it holds nothing. */
public class TextureManager {
}
