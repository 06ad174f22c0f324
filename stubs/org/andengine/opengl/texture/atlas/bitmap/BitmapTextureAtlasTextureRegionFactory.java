/* Stand-in for AndEngine, written for this project's callers; no renderer. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Reads the asset's size and places it on the atlas at x, y; it must exist and fit there. */
	public static ITextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath,
			int pX, int pY) {
		String path = sAssetBasePath + pAssetPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read the asset " + path, e);
		}
		if (options.outWidth <= 0 || pX + options.outWidth > pAtlas.getWidth()
				|| pY + options.outHeight > pAtlas.getHeight()) {
			throw new IllegalArgumentException(path + " does not fit the atlas at " + pX + ", " + pY);
		}
		TextureRegion region = new TextureRegion(pAtlas, path, options.outWidth, options.outHeight);
		pAtlas.addTextureAtlasSource(region);
		return region;
	}
}
