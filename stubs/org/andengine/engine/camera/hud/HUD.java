/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** A scene that stays fixed on the screen while the camera moves. */
public class HUD extends Scene {
}
