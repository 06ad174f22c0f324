/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
