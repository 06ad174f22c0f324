/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

/** Would log the frame rate; the project overrides onUpdate and uses it as a per-frame hook. */
public class FPSLogger implements IUpdateHandler {
	@Override
	public void onUpdate(float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
