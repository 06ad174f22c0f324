/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.TextureRegion;

/** A texture of a fixed size holding the images placed on it; loading would hand it to the GPU. */
public class BitmapTextureAtlas {
	private final int mWidth, mHeight;
	private final List<TextureRegion> mSources = new ArrayList<TextureRegion>();
	private boolean mLoaded;

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public List<TextureRegion> getTextureAtlasSources() {
		return mSources;
	}

	void addTextureAtlasSource(TextureRegion pSource) {
		mSources.add(pSource);
	}

	public void clearTextureAtlasSources() {
		mSources.clear();
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void load() {
		mLoaded = true;
	}

	public void unload() {
		mLoaded = false;
	}
}
