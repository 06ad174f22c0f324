package com.ralnoren.jesus.wallpaper;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Each touch starts a shine: a few particles at the touch point that spread and fade over a second,
 * then are removed.
 */
public class TouchShine extends Touch {
	/** White, red, orange, yellow, green, cyan, blue and violet, in the order of the settings' list. */
	private static final float[][] COLORS = {{1, 1, 1}, {1, 0, 0}, {1, 0.5f, 0}, {1, 1, 0},
		{0, 1, 0}, {0, 1, 1}, {0, 0, 1}, {0.6f, 0, 1}};
	private static final int PARTICLES = 6;
	private static final float LIFETIME = 1;

	private final ITextureRegion region;
	private final VertexBufferObjectManager vbom;
	private final float[] color;
	/** The particle's size on a 480-wide camera, scaled to the screen. */
	private final float size;

	public TouchShine(int screenWidth, ITextureRegion region, VertexBufferObjectManager vbom, int color){
		this.region = region;
		this.vbom = vbom;
		this.color = COLORS[color];
		this.size = region.getWidth() * screenWidth / 480f;
	}

	@Override
	public void touch(float x, float y){
		for(int i = 0; i < PARTICLES; i++){
			double angle = 2 * Math.PI * i / PARTICLES;
			attachChild(new Particle(x - size / 2, y - size / 2, (float) Math.cos(angle) * size, (float) Math.sin(angle) * size));
		}
	}

	private class Particle extends Sprite {
		private final float speedX, speedY;
		private float age = 0;

		Particle(float x, float y, float speedX, float speedY){
			super(x, y, size, size, region, vbom);
			this.speedX = speedX;
			this.speedY = speedY;
			setColor(color[0], color[1], color[2]);
		}

		@Override
		protected void onManagedUpdate(final float pSecondsElapsed){
			super.onManagedUpdate(pSecondsElapsed);
			age += pSecondsElapsed;
			if(age >= LIFETIME){
				detachSelf();
				return;
			}
			setPosition(getX() + speedX * pSecondsElapsed, getY() + speedY * pSecondsElapsed);
			setAlpha(1 - age / LIFETIME);
		}
	}
}
