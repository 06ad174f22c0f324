/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** An image placed on an atlas: the asset it came from and its size. */
public class TextureRegion implements ITextureRegion {
	private final BitmapTextureAtlas mTexture;
	private final String mSource;
	private final float mWidth, mHeight;

	public TextureRegion(BitmapTextureAtlas pTexture, String pSource, float pWidth, float pHeight) {
		mTexture = pTexture;
		mSource = pSource;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public String getSource() {
		return mSource;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public BitmapTextureAtlas getTexture() {
		return mTexture;
	}
}
