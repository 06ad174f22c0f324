/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.engine.options.resolutionpolicy;

/** Holds the aspect ratio that the renderer would keep. */
public class RatioResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(float pWidth, float pHeight) {
		mRatio = pWidth / pHeight;
	}
}
