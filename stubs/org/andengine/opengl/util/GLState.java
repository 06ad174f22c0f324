/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.opengl.util;

/** The renderer's GL state; no renderer here, so it holds nothing. */
public class GLState {
}
