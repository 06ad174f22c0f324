/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/**
 * A camera whose centre moves each frame towards its target, at no more than its velocities; while
 * the bounds are enabled, the centre and the target stay inside them.
 */
public class SmoothCamera {
	private final float mMaxVelocityX, mMaxVelocityY;
	private float mCenterX, mCenterY, mTargetX, mTargetY;
	private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;
	private boolean mBoundsEnabled;
	private HUD mHUD;

	public SmoothCamera(float pX, float pY, float pWidth, float pHeight, float pMaxVelocityX,
			float pMaxVelocityY, float pMaxZoomFactorChange) {
		mMaxVelocityX = pMaxVelocityX;
		mMaxVelocityY = pMaxVelocityY;
		setCenterDirect(pX + pWidth / 2, pY + pHeight / 2);
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	/** Sets the target that the centre moves to. */
	public void setCenter(float pCenterX, float pCenterY) {
		mTargetX = bound(pCenterX, mBoundsXMin, mBoundsXMax);
		mTargetY = bound(pCenterY, mBoundsYMin, mBoundsYMax);
	}

	/** Moves the centre there at once. */
	public void setCenterDirect(float pCenterX, float pCenterY) {
		setCenter(pCenterX, pCenterY);
		mCenterX = mTargetX;
		mCenterY = mTargetY;
	}

	public void setBoundsEnabled(boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
	}

	public void setBounds(float pXMin, float pYMin, float pXMax, float pYMax) {
		mBoundsXMin = pXMin;
		mBoundsYMin = pYMin;
		mBoundsXMax = pXMax;
		mBoundsYMax = pYMax;
	}

	private float bound(float pValue, float pMin, float pMax) {
		return mBoundsEnabled ? Math.max(pMin, Math.min(pMax, pValue)) : pValue;
	}

	public HUD getHUD() {
		return mHUD;
	}

	public void setHUD(HUD pHUD) {
		mHUD = pHUD;
	}

	/** The camera's size would set the renderer's viewport, which this stand-in lacks. */
	public void setResizeOnSurfaceSizeChanged(boolean pResizeOnSurfaceSizeChanged) {
	}

	/** The surface's size would resize the renderer's viewport; the centre stays. */
	public void setSurfaceSize(int pX, int pY, int pWidth, int pHeight) {
	}

	public void onUpdate(float pSecondsElapsed) {
		mCenterX = bound(mCenterX + step(mTargetX - mCenterX, mMaxVelocityX * pSecondsElapsed), mBoundsXMin, mBoundsXMax);
		mCenterY = bound(mCenterY + step(mTargetY - mCenterY, mMaxVelocityY * pSecondsElapsed), mBoundsYMin, mBoundsYMax);
	}

	private static float step(float pDistance, float pMaxStep) {
		return Math.max(-pMaxStep, Math.min(pMaxStep, pDistance));
	}
}
