package com.ralnoren.jesus.wallpaper;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A field of stars drifting inside an area; a star that leaves it comes back in on the other side.
 * Each unit of quantity adds STARS_PER_QUANTITY stars.
 */
public class ParticleStars extends Entity {
	static final int STARS_PER_QUANTITY = 10;
	/** The fastest drift, in units a second. */
	private static final float SPEED = 40;

	private final Random random = new Random();
	private final float areaX, areaY, areaWidth, areaHeight;

	public ParticleStars(float x, float y, float width, float height, ITextureRegion region,
			VertexBufferObjectManager vbom, int quantity){
		areaX = x;
		areaY = y;
		areaWidth = width;
		areaHeight = height;
		for(int i = 0; i < quantity * STARS_PER_QUANTITY; i++){
			attachChild(new Star(x + random.nextFloat() * width, y + random.nextFloat() * height, region, vbom));
		}
	}

	/** Brings a coordinate that left the span from start to start + length back in on the other side. */
	static float wrap(float value, float start, float length){
		float offset = (value - start) % length;
		return start + (offset < 0 ? offset + length : offset);
	}

	private class Star extends Sprite {
		private final float speedX = (random.nextFloat() * 2 - 1) * SPEED;
		private final float speedY = (random.nextFloat() * 2 - 1) * SPEED;

		Star(float x, float y, ITextureRegion region, VertexBufferObjectManager vbom){
			super(x, y, region.getWidth(), region.getHeight(), region, vbom);
		}

		@Override
		protected void onManagedUpdate(final float pSecondsElapsed){
			super.onManagedUpdate(pSecondsElapsed);
			setPosition(wrap(getX() + speedX * pSecondsElapsed, areaX, areaWidth),
				wrap(getY() + speedY * pSecondsElapsed, areaY, areaHeight));
		}
	}
}
