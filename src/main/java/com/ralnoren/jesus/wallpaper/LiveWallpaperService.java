/*
 * Runs an AndEngine live wallpaper that shows a chosen background picture, a touch particle
 * effect, drifting particles from a chosen star image and a spinning settings icon, and pans the
 * camera sideways on horizontal drags. The engine calls onCreateEngineOptions, then
 * onCreateResources (reads preferences and builds atlases through AtlasesLoad), then onCreateScene
 * (builds sprites through LoadResources and registers a per-frame handler). Later preference
 * changes reach onSharedPreferenceChanged, which swaps textures at once and raises the NeedsUpdate
 * flags. The frame handler consumes those flags and rebuilds the matching scene entities. A
 * surface size change detaches every entity and rebuilds it at the new size.
 */
package com.ralnoren.jesus.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;

public class LiveWallpaperService extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	public static final String SHARED_PREFS_NAME = "com.ralnoren.jesus.wallpaper";
	/**
	 * These give only the ratio, 480:720 or 2:3, kept by the resolution policy; the camera itself
	 * is sized to the screen in pixels.
	 */
	private static int CAMERA_WIDTH = 480, CAMERA_HEIGHT = 720;

	ITextureRegion regionBkg_back,
		regionSplash, regionSunRay,
		regionTree, regionMoon,
		regionStar, regionWater,
		regionTouchShine, regionTouchFlow,
		region_sett, region_leaf,
		regionfire;

	private BitmapTextureAtlas atlas_sett,
		atlas1, atlas2, atlas17,
		atlas6, atlas7, atlas10,
		atlas9, atlas11, atlas14,
		atlas15, atlas16, atlas_leaf;

	Sprite spriteMoon, spriteBkg_back, spriteSky, sprite_sett;

	/**
	 * The constructor's 70, 70 and 5 are the SmoothCamera's maximum X and Y speeds and zoom
	 * change, so setCenter eases toward a target instead of jumping.
	 */
	private SmoothCamera mCamera;
	/**
	 * The HUD is drawn over the scene and does not move with the camera, so the settings icon
	 * stays fixed while the view pans.
	 */
	HUD hud = new HUD();

	/**
	 * The last touch position; each ACTION_MOVE measures its step from here and then overwrites
	 * it.
	 */
	float mTouchX = 0.0f;
	float mTouchY = 0.0f;
	private Scene mScene;
	
	Touch touchEffect;
	int screenWidth, screenHeight;
	private static SharedPreferences mPrefs = null; 
	int counter = 1;
	
	ITextureRegion[] regionClouds = new ITextureRegion[3];	
	public static boolean petalsOnOff = true;
	int backIndex=0, foreIndex=0, touchIndex=0, petalsQuantity=1, leafType=0;
	public static boolean petalsNeedUpdate = false;
	int touchColor=0;
	boolean touchNeedsUpdate = false;
	/** Set by the preference listener when the background image changes, cleared once its sprite is rebuilt. */
	boolean backNeedsUpdate = false;
	boolean res = false;
	public static boolean touchOnOff = true;
	ParticleStars particlestar;
	
	@Override
	public EngineOptions onCreateEngineOptions(){
		// The screen size has to be known before the camera is built from it.
		getScreenWidthHeight();
		mCamera = new SmoothCamera(0, 0, screenWidth, screenHeight, 70, 70, 5);
		// setCenterDirect puts the first view at the screen centre without the SmoothCamera's
		// easing.
		mCamera.setCenterDirect(screenWidth / 2, screenHeight / 2);
		mCamera.setResizeOnSurfaceSizeChanged(true);
		mCamera.setHUD(hud);
		hud.setPosition(0,0);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
			new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception{
	    // mPrefs is kept so onDestroy can unregister this listener.
	    mPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        mPrefs.registerOnSharedPreferenceChangeListener(this);
	    backIndex = Integer.parseInt(mPrefs.getString("backPref", "0"));
	    foreIndex = Integer.parseInt(mPrefs.getString("forePref", "0"));
	    touchIndex = Integer.parseInt(mPrefs.getString("touchPref", "0"));
	    touchColor = Integer.parseInt(mPrefs.getString("touchcolor", "0"));
	    
	    leafType = Integer.parseInt(mPrefs.getString("leaftype", "0"));
	    touchOnOff = mPrefs.getBoolean("touchonoff", true);
	    petalsOnOff = mPrefs.getBoolean("weedpref", true);
	    petalsQuantity = Integer.parseInt(mPrefs.getString("weedquantity", "1"));
	    
	    // Every compared field has just been read from the same keys, so unless a value changed in
	    // between, this call finds no difference, touches no atlas and raises no flag.
	    onSharedPreferenceChanged(mPrefs, "");
		// The atlases have to be filled before onCreateScene, since LoadResources builds its
		// sprites from the regions made here.
		AtlasesLoad(false);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	
	@Override
	public void _onTouch(final MotionEvent pSceneTouchEvent){
		if(pSceneTouchEvent != null){
			// Touch coordinates are relative to the screen, but the touch effect lives in the
			// scene; adding the camera's shift from its starting centre places the effect under
			// the finger. With a width of 720 and a centre at 540, the offset is 180.
			float cameraOffsetX = mCamera.getCenterX() - screenWidth/2;
			if(touchEffect != null){
				if(cameraOffsetX != 0){
					// Only X is shifted, as the camera pans horizontally only.
					touchEffect.touch(pSceneTouchEvent.getX() + cameraOffsetX, pSceneTouchEvent.getY());
				}
				else
					touchEffect.touch(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			}
			if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
				mTouchX = pSceneTouchEvent.getX();
				mTouchY = pSceneTouchEvent.getY();
			}
			if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE){
				float curX = pSceneTouchEvent.getX();
				float curY = pSceneTouchEvent.getY();
				float diffX = curX - mTouchX;
				mTouchX = curX;
				mTouchY = curY;

				// The drag step is scaled to the screen width: on a 720-pixel screen a 72-pixel
				// drag gives 0.5. smoothMoveCamera drops values under 0.1, so steps under 2% of
				// the width per event do not pan. A drag to the left pans the camera right.
				if(diffX < 0){
					smoothMoveCamera(true, (-1*(diffX /screenWidth)) * 5);
				}
				else{
					smoothMoveCamera(false, (diffX /screenWidth) * 5);
				}
			}
			// The event is still passed on, so the engine's own touch handling, including the HUD
			// icon's touch area, still receives it.
			super._onTouch(pSceneTouchEvent);
		}
	}
	
	@Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception{
		// FPSLogger serves only as a per-frame hook, since onUpdate is overridden without calling
		// super. The preference listener raises backNeedsUpdate, touchNeedsUpdate and petalsNeedUpdate,
		// and the scene entities are detached and rebuilt here, once per frame.
		mEngine.registerUpdateHandler(new FPSLogger() {
	    	// The flags are read once per frame here, so several preference changes made between
	    	// two frames lead to a single rebuild.
	    	public void onUpdate(final float pSecondsElapsed) {
	    		if(backNeedsUpdate){
	    			// A sprite keeps the region it was built with, so the new image needs a new one,
	    			// sorted back beneath the other entities.
	    			spriteBkg_back.detachSelf();
	    			// The new sprite is sized to the current screen, as in LoadResources, no
	    			// matter how big the image is.
	    			spriteBkg_back = new Sprite(0, 0, screenWidth, screenHeight, regionBkg_back, getVertexBufferObjectManager());
	    			spriteBkg_back.setZIndex(50);
	    			mScene.attachChild(spriteBkg_back);
	    			mScene.sortChildren();
	    			backNeedsUpdate = false;
	    		}
	    		if(touchNeedsUpdate){
					// The old effect is always removed first; if touchOnOff is now false, nothing
					// replaces it.
					if(touchEffect != null){
			    		touchEffect.detachSelf();
			    		touchEffect = null;
		    		}
					if(touchOnOff){
						// atlas1 is reused: its sources are cleared and the new particle image
						// goes back in at 0,0, so the image has to fit the 32 by 32 atlas.
						if(atlas1 != null)
							atlas1.clearTextureAtlasSources();
						// touchIndex 0 and 1 pick their own images; any other value, including
						// negatives, falls to particle2.png.
						if(touchIndex == 0){
							regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, LiveWallpaperService.this, "particle.png", 0, 0);
						}
						else if(touchIndex == 1){
							regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, LiveWallpaperService.this, "particle1.png", 0, 0);
						}
						else{
							regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, LiveWallpaperService.this, "particle2.png", 0, 0);
						}
	            		// load() uploads the atlas again so the new region has texture data when
	            		// the effect draws.
	            		atlas1.load();
						// touchColor 0 to 6 is passed through to TouchShine unchanged; any other
						// value becomes 7. For example, 9 gives 7.
						if(touchColor == 0){
		            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 0);
		    	    		// A Z index of 55 sits above the background's 50 and below the
		    	    		// particles' 70 once the scene's children are sorted.
		    	    		touchEffect.setZIndex(55);
		            		mScene.attachChild(touchEffect);           	
		            	}
						else if(touchColor == 1){
		            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 1);
		    	    		touchEffect.setZIndex(55);
		            		mScene.attachChild(touchEffect);           	
		            	}
						else if(touchColor == 2){
		            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 2);
		    	    		touchEffect.setZIndex(55);
		            		mScene.attachChild(touchEffect);           	
		            	}
						else if(touchColor == 3){
		            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 3);
		    	    		touchEffect.setZIndex(55);
		            		mScene.attachChild(touchEffect);           	
		            	}
						else if(touchColor == 4){
		            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 4);
		    	    		touchEffect.setZIndex(55);
		            		mScene.attachChild(touchEffect);           	
		            	}
						else if(touchColor == 5){
		            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 5);
		    	    		touchEffect.setZIndex(55);
		            		mScene.attachChild(touchEffect);           	
		            	}
						else if(touchColor == 6){
		            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 6);
		    	    		touchEffect.setZIndex(55);
		            		mScene.attachChild(touchEffect);           	
		            	}
						else{
		            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 7);
		    	    		touchEffect.setZIndex(55);
		            		mScene.attachChild(touchEffect);           	
		            	}
					}
	            	
	    			touchNeedsUpdate = false;
	    		}

	    		if(petalsNeedUpdate){
	    			if(particlestar != null){
			    		particlestar.detachSelf();
			    		particlestar = null;
		    		}
	    			
	    			// When petalsOnOff is false the old particles are removed and none are
	    			// created, which turns them off.
	    			if(petalsOnOff){
	    				// The particle area matches the background sprite, so it follows the
	    				// current screen size.
	    				particlestar = new ParticleStars(0, 0, spriteBkg_back.getWidth(), spriteBkg_back.getHeight(),
			        			region_leaf, getVertexBufferObjectManager(), petalsQuantity);
			        	particlestar.setZIndex(70);
			        	mScene.attachChild(particlestar);
	    			}
	    			petalsNeedUpdate = false;
	    		}
	         }
	         // The handler keeps no state, so reset has nothing to clear.
	         public void reset() { } 
		});
	        
		// mScene has to exist before LoadResources, which attaches children to it.
		mScene = new Scene();
		LoadResources(false);
		pOnCreateSceneCallback.onCreateSceneFinished(mScene);	
	}
	
	@Override
    public void onSurfaceChanged(GLState gls, int width, int height){
		// The sprites are sized from the screen, so a new size means detaching them all and
		// building them again; the atlases and regions are kept.
		if(screenWidth != width || screenHeight != height){
	         screenWidth = width;
	         screenHeight = height;
	         LoadResources(true);
	         LoadResources(false);
		}
		// Whether or not the size changed, the camera takes the new surface and eases back to the
		// centre.
		mCamera.setSurfaceSize(0,0,width,height);
		mCamera.setCenter(screenWidth/2,screenHeight/2);
		hud.setPosition(0,0);
		super.onSurfaceChanged(gls, width, height);
    }	
	
	@Override
	public void onDestroy(){
		// mPrefs is null if onCreateResources never ran, so there is no listener to remove.
		if(mPrefs != null)
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	@Override
    public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)throws Exception{
	    // The scene is filled in onCreateScene, so there is nothing left to add here.
	    pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	void getScreenWidthHeight(){
		// widthPixels and heightPixels come from the default display in physical pixels and follow
		// its current rotation.
		DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
         screenWidth = displayMetrics.widthPixels;
         screenHeight = displayMetrics.heightPixels;
	}

	
	/**
	 * With unload true, every atlas is unloaded, emptied and dropped. With false, the background,
	 * touch, settings icon and leaf atlases are built from the current preference fields.
	 */
	void AtlasesLoad(boolean unload){
		// The base path is global to the factory, so the createFromAsset calls in the listener and
		// the frame handler also resolve names under gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		if(unload){
			// Sprites are detached before their atlases are unloaded, so nothing draws from a
			// freed texture.
			if(spriteBkg_back != null){
				spriteBkg_back.detachSelf();
				spriteBkg_back = null;
	    	}		
			if(spriteSky != null){
				spriteSky.detachSelf();
				spriteSky = null;
			}
			if(spriteMoon != null){
				spriteMoon.detachSelf();
				spriteMoon = null;
			}
			if(touchEffect != null){
	    		touchEffect.detachSelf();
	    		touchEffect = null;
    		}
			// Each atlas is released the same way: unloaded from the GPU, its sources cleared, and
			// its field set to null so that a later load builds a new one.
			if(atlas9 != null){
				atlas9.unload();
				atlas9.clearTextureAtlasSources();
				atlas9 = null;
			}
			if(atlas10 != null){
				atlas10.unload();
				atlas10.clearTextureAtlasSources();
				atlas10 = null;
			}
			if(atlas6 != null){
				atlas6.unload();
				atlas6.clearTextureAtlasSources();
				atlas6 = null;
			}
			if(atlas7 != null){
				atlas7.unload();
				atlas7.clearTextureAtlasSources();
				atlas7 = null;
			}
			if(atlas11 != null){
				atlas11.unload();
				atlas11.clearTextureAtlasSources();
				atlas11 = null;
			}
			if(atlas2 != null){
				atlas2.unload();
				atlas2.clearTextureAtlasSources();
				atlas2 = null;
			}
			if(atlas1 != null){
				atlas1.unload();
				atlas1.clearTextureAtlasSources();
				atlas1 = null;
			}
			if(atlas15 != null){
	    		atlas15.unload();
	    		atlas15.clearTextureAtlasSources();
	    		atlas15 = null;
			}
			if(atlas16 != null){
	    		atlas16.unload();
	    		atlas16.clearTextureAtlasSources();
	    		atlas16 = null;
			}
			if(atlas17 != null){
	    		atlas17.unload();
	    		atlas17.clearTextureAtlasSources();
	    		atlas17 = null;
			}
			if(atlas14 != null){
	    		atlas14.unload();
	    		atlas14.clearTextureAtlasSources();
	    		atlas14 = null;
			}
		}
	    else{
	       	// atlas9 is 540 by 900, and each background image is placed at 0,0 in it.
	       	atlas9 = new BitmapTextureAtlas(getTextureManager(), 540, 900, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    	// foreIndex 0 to 10 picks wallpaper images 1 to 11; any other value, including 11 or a
	    	// negative, gives image 12.
	    	if(foreIndex == 0)
	       	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-1.jpg", 0, 0);
	    	else if(foreIndex == 1)
	    		   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-2.jpg", 0, 0);
	    	else if(foreIndex == 2)
	    		   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-3.jpg", 0, 0);
	    	else if(foreIndex == 3)
	    		   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-4.jpg", 0, 0);
	    	else if(foreIndex == 4)
	    		   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-5.jpg", 0, 0);
	       	else if(foreIndex == 5)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-6.jpg", 0, 0);
	       	else if(foreIndex == 6)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-7.jpg", 0, 0);
	       	else if(foreIndex == 7)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-8.jpg", 0, 0);
	       	else if(foreIndex == 8)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-9.jpg", 0, 0);
	       	else if(foreIndex == 9)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-10.jpg", 0, 0);
	       	else if(foreIndex == 10)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-11.jpg", 0, 0);
	       	else
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-12.jpg", 0, 0);
	       	// An atlas has to receive its regions before load() uploads it, so each load call
	       	// follows its createFromAsset.
	       	atlas9.load();
	       	
	       	atlas1 = new BitmapTextureAtlas(getTextureManager(), 32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	       	if(touchIndex == 0){
				regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, this, "particle.png", 0, 0);
			}
			else if(touchIndex == 1){
				regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, this, "particle1.png", 0, 0);
			}
			else{
				regionTouchShine = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas1, this, "particle2.png", 0, 0);
			}	    		
       		atlas1.load();
	       	
	    		atlas_sett = new BitmapTextureAtlas(getTextureManager(), 64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    		region_sett = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_sett, this, "wiodget_icon_settings.png", 0, 0);
	    		atlas_sett.load();
	    		
	    		// atlas_leaf is 50 by 50; leafType 0 to 3 picks a named star, and any other value
	    		// gives quad_star_soft.png.
	    		atlas_leaf = new BitmapTextureAtlas(getTextureManager(), 50, 50, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	    		if(leafType == 0){
		       		region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "octa_star.png", 0, 0);
		       	}
	    		else if(leafType == 1){
		       		region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "penta_star_soft.png", 0, 0);
		       	}
	    		else if(leafType == 2){
		       		region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "penta_star.png", 0, 0);
		       	}
	    		else if(leafType == 3){
		       		region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "quad_star.png", 0, 0);
		       	}
	    		else{
	    			region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "quad_star_soft.png", 0, 0);
	    		}
	    		atlas_leaf.load();
	    }
	}
	
	/** LoadResources creates and attaches the scene's sprites, or detaches them when detach is true **/	
	void LoadResources(boolean detach){
		if(detach){
			if(spriteBkg_back != null){
				spriteBkg_back.detachSelf();
				spriteBkg_back = null;
	    	}		
			if(spriteSky != null){
				spriteSky.detachSelf();
				spriteSky = null;
			}
			if(spriteMoon != null){
				spriteMoon.detachSelf();
				spriteMoon = null;
			}	  
			if(touchEffect != null){
	    		touchEffect.detachSelf();
	    		touchEffect = null;
    		}
			if(particlestar != null){
	    		particlestar.detachSelf();
	    		particlestar = null;
    		}
			if(sprite_sett != null){
				hud.unregisterTouchArea(sprite_sett);
				sprite_sett.detachSelf();
				sprite_sett = null;
			}
		}
	    else{
	    	// The background is stretched to the full screen, whatever the size of its image.
	    	spriteBkg_back = new Sprite(0, 0, screenWidth, screenHeight, regionBkg_back, getVertexBufferObjectManager());
	    	spriteBkg_back.setZIndex(50);
	       	mCamera.setBoundsEnabled(true); 
	       	// Horizontally the bounds span the background sprite's width; vertically they have
	       	// zero height at screenHeight/2. This limits how far smoothMoveCamera's targets can
	       	// take the view.
	       	mCamera.setBounds(0, screenHeight/2, spriteBkg_back.getWidth(), screenHeight/2);
	       	mScene.attachChild(spriteBkg_back);
	       	
	       	if(touchOnOff){
	       		// As in the frame handler, touchColor 0 to 6 is passed on unchanged and any other
	       		// value becomes 7.
	       		if(touchColor == 0){
	            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 0);
	    	    		touchEffect.setZIndex(55);
	            		mScene.attachChild(touchEffect);           	
	            }
	       		else if(touchColor == 1){
	            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 1);
	    	    		touchEffect.setZIndex(55);
	            		mScene.attachChild(touchEffect);           	
	            }
	       		else if(touchColor == 2){
	            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 2);
	    	    		touchEffect.setZIndex(55);
	            		mScene.attachChild(touchEffect);           	
	            }
	       		else if(touchColor == 3){
	            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 3);
	    	    		touchEffect.setZIndex(55);
	            		mScene.attachChild(touchEffect);           	
	            }
	       		else if(touchColor == 4){
	            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 4);
	    	    		touchEffect.setZIndex(55);
	            		mScene.attachChild(touchEffect);           	
	            }
	       		else if(touchColor == 5){
	            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 5);
	    	    		touchEffect.setZIndex(55);
	            		mScene.attachChild(touchEffect);           	
	            }
	       		else if(touchColor == 6){
	            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 6);
	    	    		touchEffect.setZIndex(55);
	            		mScene.attachChild(touchEffect);           	
	            }
	       		else{
	            		touchEffect = new TouchShine(screenWidth, regionTouchShine, getVertexBufferObjectManager(), 7);
	    	    		touchEffect.setZIndex(55);
	            		mScene.attachChild(touchEffect);           	
	            }
	       	}
	       	
	       	// The icon's position scales with screen height using integer division: on a
	       	// 1280-pixel-high screen it sits at 16, 51.
	       	sprite_sett = new Sprite(screenHeight/80, screenHeight/25, 
        			region_sett.getWidth(), region_sett.getHeight(), region_sett, getVertexBufferObjectManager()){
        		@Override
        		protected void onManagedUpdate(final float pSecondsElapsed){
        			super.onManagedUpdate(pSecondsElapsed);
        			// The icon turns one degree on each update. The modulo keeps the angle in 0 to
        			// 359, so 359 becomes 0.
        			this.setRotation((getRotation() + 1) % 360);
	        	}
        		@Override
            	public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
            		// Only the down action opens settings. FLAG_ACTIVITY_NEW_TASK is needed
            		// because the activity is started from the application context rather than
            		// from an activity.
            		if (pSceneTouchEvent.isActionDown()){
            			Intent intent = new Intent(Intent.ACTION_MAIN);
				        intent.setClass(LiveWallpaperService.this.getApplicationContext(), WallpaperPreference.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        LiveWallpaperService.this.getApplicationContext().startActivity(intent);
				    }
				    // Returning true for every action marks the touch as handled by the icon.
				    return true;
	              }
        		};
	       	hud.attachChild(sprite_sett);
			// Registering the touch area is what lets the HUD deliver taps to onAreaTouched; the
			// detach branch unregisters it before removing the sprite.
			hud.registerTouchArea(sprite_sett);
			mCamera.setHUD(hud);
	       	
	        // The particle count comes from the weedquantity preference.
	        if(petalsOnOff){
	        	particlestar = new ParticleStars(0, 0, spriteBkg_back.getWidth(), spriteBkg_back.getHeight(),
	        			region_leaf, getVertexBufferObjectManager(), petalsQuantity);
	        	particlestar.setZIndex(70);
	        	mScene.attachChild(particlestar);
	        }
	    }
	}
	
	void smoothMoveCamera(boolean panRight, float value) {
        // value only decides whether to move. Anything at or above 0.1 moves the target by the
        // same amount.
        if (value < 0.1f)
           	return;
	        float targetX;
	        float centerX = mCamera.getCenterX();
	        float centerY = mCamera.getCenterY();
	      // The target shifts by a quarter of the screen width, using integer division: on a
	      // 720-wide screen, 180 pixels per qualifying event.
	      if (panRight)
	        targetX = centerX+(screenWidth/4);
	      else
	        targetX = centerX-(screenWidth/4);
	        // setCenter only sets a new target; the SmoothCamera then moves toward it at its
	        // maximum speed, within the bounds set in LoadResources.
	        mCamera.setCenter(targetX, centerY);
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Each list preference is stored as a string and parsed with Integer.parseInt, which
		// throws on a non-numeric value.
		int In_fore = Integer.parseInt(sharedPreferences.getString("forePref", "0"));
		int In_touchColor = Integer.parseInt(sharedPreferences.getString("touchcolor", "0"));
		int In_touch = Integer.parseInt(sharedPreferences.getString("touchPref", "0"));
		boolean In_petals = sharedPreferences.getBoolean("weedpref", true);
		boolean In_touchOnOff = sharedPreferences.getBoolean("touchonoff", true);
		int In_petalsQuantity = Integer.parseInt(sharedPreferences.getString("weedquantity", "1"));
		int In_leaftype = Integer.parseInt(sharedPreferences.getString("leaftype", "0"));
		// The leaf texture is swapped here at once. Raising petalsNeedUpdate makes the next frame
		// rebuild the petals with the new region.
		if(leafType != In_leaftype){
			// The field is updated before the branch, so the chain below picks the image for the
			// new type.
			leafType = In_leaftype;
			if(atlas_leaf != null)
	            atlas_leaf.clearTextureAtlasSources();
			if(leafType == 0){
	       		region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "octa_star.png", 0, 0);
	       	}
    		else if(leafType == 1){
	       		region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "penta_star_soft.png", 0, 0);
	       	}
    		else if(leafType == 2){
	       		region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "penta_star.png", 0, 0);
	       	}
    		else if(leafType == 3){
	       		region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "quad_star.png", 0, 0);
	       	}
    		else{
    			region_leaf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas_leaf, this, "quad_star_soft.png", 0, 0);
    		}	    		
			atlas_leaf.load();
			petalsNeedUpdate = true;
		}
		
		if(touchOnOff != In_touchOnOff){
			touchOnOff = In_touchOnOff;		
			// No texture changes for this one; the frame handler adds or removes the effect based
			// on the new value.
			touchNeedsUpdate = true;
		}
		
		// The new background replaces the old one at 0,0 in the same atlas9, and the next frame
		// rebuilds the background sprite with it.
		if(foreIndex != In_fore){
			foreIndex = In_fore;
			if(atlas9 != null)
				atlas9.clearTextureAtlasSources();
			if(foreIndex == 0)
	       	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-1.jpg", 0, 0);
	    	else if(foreIndex == 1)
	    		   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-2.jpg", 0, 0);
	    	else if(foreIndex == 2)
	    		   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-3.jpg", 0, 0);
	    	else if(foreIndex == 3)
	    		   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-4.jpg", 0, 0);
	    	else if(foreIndex == 4)
	    		   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-5.jpg", 0, 0);
	       	else if(foreIndex == 5)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-6.jpg", 0, 0);
	       	else if(foreIndex == 6)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-7.jpg", 0, 0);
	       	else if(foreIndex == 7)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-8.jpg", 0, 0);
	       	else if(foreIndex == 8)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-9.jpg", 0, 0);
	       	else if(foreIndex == 9)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-10.jpg", 0, 0);
	       	else if(foreIndex == 10)
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-11.jpg", 0, 0);
	       	else
             	   regionBkg_back = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas9, this, "lord-jesus-wallpaper-12.jpg", 0, 0);
			// Reloading uploads the new image into atlas9 before the frame handler builds a sprite
			// on the new region.
			atlas9.load();
			backNeedsUpdate = true;
		}
		
		if(touchIndex != In_touch){
			touchIndex = In_touch;
			// A new touchIndex makes the frame handler refill atlas1 with the matching particle
			// image.
			touchNeedsUpdate = true;
		}
		
		if(touchColor != In_touchColor){
			touchColor = In_touchColor;		
			// A new colour means building a new TouchShine, which gets its colour when it is
			// constructed.
			touchNeedsUpdate = true;
		}
		
		if(petalsOnOff != In_petals){
			petalsOnOff = In_petals;		
			// Turning petals on or off and changing their count both use the same flag, and each
			// rebuild reads both fields.
			petalsNeedUpdate = true;
		}
		
		if(petalsQuantity !=  In_petalsQuantity){
			petalsQuantity = In_petalsQuantity;		
			petalsNeedUpdate = true;
		}
	}	
}
