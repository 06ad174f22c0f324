package com.ralnoren.jesus.wallpaper;

import org.andengine.entity.Entity;

/** A touch effect of the scene: it answers each touch at the touch point. */
public abstract class Touch extends Entity {
	public abstract void touch(float x, float y);
}
