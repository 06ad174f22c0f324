/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
