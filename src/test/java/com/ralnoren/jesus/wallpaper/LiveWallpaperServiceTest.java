/*
 * Drives LiveWallpaperService through Robolectric the way Android would. start() runs the service
 * and engine callbacks in order, and set() and prefs() write the same preferences file the service
 * reads. frames() advances the main looper so the engine's 16 ms frame callback runs, and touch()
 * feeds motion events to the engine. Each test then reads the service's package-visible fields,
 * the scene and the camera to check what a preference change, a touch, a drag or a surface change
 * leaves behind. Most checks follow a frames() call, so a change applied on the next frame is
 * seen.
 */
package com.ralnoren.jesus.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Drives the wallpaper as Android does; the default display is 320x470. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	/**
	 * Both are set by start(), and touch() and andEngine() use them, so each test calls start()
	 * before either.
	 */
	LiveWallpaperService service;
	WallpaperService.Engine engine;

	/**
	 * The file name must be the one the settings screen writes; the settings-screen test proves
	 * this by reading back a value the screen set.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.ralnoren.jesus.wallpaper", Context.MODE_PRIVATE);
	}

	static void set(String key, String value) {
		// commit() rather than apply() writes at once, so the service can see the value before the
		// next line runs.
		prefs().edit().putString(key, value).commit();
	}

	/** Starts the service and its engine in the system's order. */
	LiveWallpaperService start() {
		// setupService runs onCreate, which builds the AndEngine Engine from the service's engine
		// options.
		service = Robolectric.setupService(LiveWallpaperService.class);
		engine = service.onCreateEngine();
		engine.onCreate(null);
		// Builds the resources, then the scene, through the create and populate callbacks.
		engine.onSurfaceCreated(null);
		// 320x470 is the default display, so width-based values such as the 2% pan threshold (6.4
		// px) come from 320.
		engine.onSurfaceChanged(null, 0, 320, 470);
		// Starts the frame loop; without it frames() runs no update.
		engine.onVisibilityChanged(true);
		return service;
	}

	static void frames(long millis) {
		// idleFor advances the paused main looper's clock and runs every frame posted in that
		// span. Each frame is posted 16 ms after the last, so frames(16) runs one frame and
		// frames(1000) about 62, each taking its elapsed time from that clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(int action, float x, float y) {
		// Down time, event time and meta state are 0; only the action and the position matter
		// here.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static String source(ITextureRegion region) {
		// The cast throws ClassCastException for any region that is not a TextureRegion.
		return ((TextureRegion) region).getSource();
	}

	Engine andEngine() {
		return service.getEngine();
	}

	@Test
	public void startBuildsTheSceneFromThePreferencesAndAssets() {
		start();
		frames(100);
		Scene scene = andEngine().getScene();
		// Three children: the background, the touch effect and the star field; the settings icon
		// sits on the HUD instead.
		assertEquals(3, scene.getChildCount());
		assertSame(scene, service.spriteBkg_back.getParent());
		// Z indexes 50, 55 and 70 order the background below the touch effect, and the touch
		// effect below the stars.
		assertEquals(50, service.spriteBkg_back.getZIndex());
		assertEquals(320, service.spriteBkg_back.getWidth(), 0);
		assertEquals(470, service.spriteBkg_back.getHeight(), 0);
		assertEquals("gfx/lord-jesus-wallpaper-1.jpg", source(service.spriteBkg_back.getTextureRegion()));
		assertSame(scene, service.touchEffect.getParent());
		assertEquals(55, service.touchEffect.getZIndex());
		assertEquals("gfx/particle.png", source(service.regionTouchShine));
		assertSame(scene, service.particlestar.getParent());
		assertEquals(70, service.particlestar.getZIndex());
		// With no quantity set, the field holds one unit of stars.
		assertEquals(ParticleStars.STARS_PER_QUANTITY, service.particlestar.getChildCount());
		assertEquals("gfx/octa_star.png", source(((Sprite) service.particlestar.getChildByIndex(0)).getTextureRegion()));
		assertSame(service.hud, service.sprite_sett.getParent());
		assertEquals("gfx/wiodget_icon_settings.png", source(service.sprite_sett.getTextureRegion()));
		assertTrue(service.regionBkg_back.getTexture().isLoaded());

		set("weedquantity", "2");
		// The new quantity shows on the next frame, with 2 * 10 stars.
		frames(16);
		assertEquals(2 * ParticleStars.STARS_PER_QUANTITY, service.particlestar.getChildCount());
	}

	@Test
	public void backgroundFollowsForePref() {
		set("forePref", "4");
		start();
		// forePref 4 gives image 5, as forePref 6 gives image 7 in the settings-screen test.
		assertEquals("gfx/lord-jesus-wallpaper-5.jpg", source(service.regionBkg_back));

		set("forePref", "20");
		// The new image replaces the atlas's only source at once, before any frame runs; the
		// sprite is only expected to show it after the next frame.
		assertEquals(1, service.regionBkg_back.getTexture().getTextureAtlasSources().size());
		assertEquals("gfx/lord-jesus-wallpaper-12.jpg", source(service.regionBkg_back.getTexture().getTextureAtlasSources().get(0)));
		frames(16);
		assertSame("the background shows the new region", service.regionBkg_back, service.spriteBkg_back.getTextureRegion());
		assertSame("and stays beneath the rest", service.spriteBkg_back, andEngine().getScene().getChildByIndex(0));
		assertEquals(3, andEngine().getScene().getChildCount());
	}

	static void assertShineAt(Entity shine, float x, float y) {
		// Each of the 6 particles is centred on the point, since TouchShine places each one at the
		// point minus half its size.
		assertEquals(6, shine.getChildCount());
		for (int i = 0; i < shine.getChildCount(); i++) {
			Sprite particle = (Sprite) shine.getChildByIndex(i);
			assertEquals(x, particle.getX() + particle.getWidth() / 2, 0.01);
			assertEquals(y, particle.getY() + particle.getHeight() / 2, 0.01);
		}
	}

	@Test
	public void touchShowsAShineAtThePointMovedByThePan() {
		set("touchPref", "1");
		set("touchcolor", "2");
		start();
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		assertShineAt(service.touchEffect, 100, 200);
		Sprite particle = (Sprite) service.touchEffect.getChildByIndex(0);
		assertEquals("gfx/particle1.png", source(particle.getTextureRegion()));
		// 32 * 320 / 480 is about 21.33: the region's size on a 480-wide camera, scaled to the
		// 320-wide screen.
		assertEquals(32 * 320 / 480f, particle.getWidth(), 0.01);
		// touchcolor 2 picks the third entry of TouchShine.COLORS, orange {1, 0.5, 0}.
		assertEquals(1, particle.getRed(), 0);
		assertEquals(0.5f, particle.getGreen(), 0);
		assertEquals(0, particle.getBlue(), 0);

		// 1.5 s passes the particles' one-second lifetime, so each detaches itself.
		frames(1500);
		assertEquals("the shine fades and is removed", 0, service.touchEffect.getChildCount());

		// The move from the last point at x 100 to x 20 is 80 px to the left, a quarter of 320, so
		// the camera centre is expected to move 80 to the right.
		touch(MotionEvent.ACTION_MOVE, 20, 200);
		frames(3000);
		float offset = andEngine().getCamera().getCenterX() - 160;
		assertEquals(80, offset, 0.01);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// Touch points are screen coordinates, so the shine lands at 100 plus the camera's offset.
		assertShineAt(service.touchEffect, 100 + offset, 200);
	}

	@Test
	public void touchEffectFollowsItsSettings() {
		start();
		Touch effect = service.touchEffect;
		prefs().edit().putBoolean("touchonoff", false).commit();
		frames(16);
		// After one frame the old effect is detached from the scene and the field is cleared.
		assertNull(effect.getParent());
		assertNull(service.touchEffect);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// With the effect off, a touch attaches nothing, and only the background and the stars
		// remain.
		assertEquals(2, andEngine().getScene().getChildCount());

		// touchcolor 9 lies past the eight entries of COLORS.
		prefs().edit().putBoolean("touchonoff", true).putString("touchcolor", "9").putString("touchPref", "7").commit();
		frames(16);
		assertSame(andEngine().getScene(), service.touchEffect.getParent());
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		Sprite particle = (Sprite) service.touchEffect.getChildByIndex(0);
		assertEquals("gfx/particle2.png", source(particle.getTextureRegion()));
		assertEquals("a colour outside 0 to 6 is the eighth", 0.6f, particle.getRed(), 0);
		assertEquals(0, particle.getGreen(), 0);
		assertEquals(1, particle.getBlue(), 0);
	}

	@Test
	public void dragPansTheCameraAQuarterWidthWithinItsBoundsAndSpeed() {
		start();
		touch(MotionEvent.ACTION_DOWN, 200, 100);
		// A 5 px move is below the 6.4 px threshold.
		touch(MotionEvent.ACTION_MOVE, 195, 100);
		frames(1000);
		assertEquals("a move under 2% of the width does not pan", 160, andEngine().getCamera().getCenterX(), 0);

		touch(MotionEvent.ACTION_MOVE, 150, 100);
		frames(500);
		float centerX = andEngine().getCamera().getCenterX();
		// After 0.5 s the centre has left 160 but gone at most 35 further, which bounds the pan
		// speed at 70 a second.
		assertTrue(centerX > 160 && centerX <= 160 + 70 * 0.5f + 0.01f);
		frames(2000);
		// The 50 px drag pans a quarter of the width, 80, so the centre moves from 160 to 240, and
		// Y stays at 470 / 2.
		assertEquals(240, andEngine().getCamera().getCenterX(), 0.01);
		assertEquals(235, andEngine().getCamera().getCenterY(), 0.01);

		touch(MotionEvent.ACTION_MOVE, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 50, 100);
		// Two more 50 px drags ask for 400, but the camera's bounds hold the centre at 320.
		frames(5000);
		assertEquals("the camera stays inside its bounds", 320, andEngine().getCamera().getCenterX(), 0.01);

		touch(MotionEvent.ACTION_MOVE, 100, 100);
		// A 50 px drag to the right moves the target 80 back, from 320 to 240.
		frames(3000);
		assertEquals("a drag to the right pans left", 240, andEngine().getCamera().getCenterX(), 0.01);
	}

	@Test
	public void settingsIconTurnsAndOpensTheSettings() {
		start();
		// The icon turns one degree a frame and wraps from 359 to 0.
		service.sprite_sett.setRotation(358);
		frames(16);
		assertEquals(359, service.sprite_sett.getRotation(), 0);
		frames(16);
		assertEquals(0, service.sprite_sett.getRotation(), 0);

		// A touch away from the icon opens nothing.
		touch(MotionEvent.ACTION_DOWN, 200, 300);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		touch(MotionEvent.ACTION_DOWN, service.sprite_sett.getX() + 10, service.sprite_sett.getY() + 10);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperPreference.class.getName(), intent.getComponent().getClassName());
		// A service's context can start an activity only with FLAG_ACTIVITY_NEW_TASK set.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void settingsScreenShowsEachKeyAndTheWallpaperFollowsIt() {
		start();
		// setup() runs the activity through create, start and resume.
		WallpaperPreference screen = Robolectric.buildActivity(WallpaperPreference.class).setup().get();
		for (String key : new String[] {"forePref", "touchPref", "touchcolor", "touchonoff", "leaftype", "weedquantity", "weedpref"}) {
			assertNotNull(key, screen.findPreference(key));
		}
		((ListPreference) screen.findPreference("forePref")).setValue("6");
		assertEquals("6", prefs().getString("forePref", null));
		assertEquals("gfx/lord-jesus-wallpaper-7.jpg", source(service.regionBkg_back.getTexture().getTextureAtlasSources().get(0)));
	}

	@Test
	public void starFieldFollowsItsSettingsAndStaysInItsArea() {
		set("weedquantity", "3");
		start();
		ParticleStars stars = service.particlestar;
		assertEquals(3 * ParticleStars.STARS_PER_QUANTITY, stars.getChildCount());
		// Twenty seconds at up to 40 units a second carries stars well past the edges, so this
		// checks that wrap brings each one back inside 320x470.
		frames(20000);
		for (int i = 0; i < stars.getChildCount(); i++) {
			Entity star = stars.getChildByIndex(i);
			assertTrue(star.getX() >= 0 && star.getX() <= 320 && star.getY() >= 0 && star.getY() <= 470);
		}

		set("leaftype", "3");
		assertEquals("the new shape is loaded at once", "gfx/quad_star.png", source(service.region_leaf));
		frames(16);
		// The new shape takes effect on the next frame: the old field is detached and a new one is
		// built with the same count.
		assertNull(stars.getParent());
		assertEquals(3 * ParticleStars.STARS_PER_QUANTITY, service.particlestar.getChildCount());
		assertSame(service.region_leaf, ((Sprite) service.particlestar.getChildByIndex(0)).getTextureRegion());
		assertEquals(3, andEngine().getScene().getChildCount());

		prefs().edit().putBoolean("weedpref", false).commit();
		frames(16);
		// With stars off, the field is removed after one frame and the field is cleared.
		assertNull(service.particlestar);
		assertEquals(2, andEngine().getScene().getChildCount());
	}

	@Test
	public void surfaceChangeRebuildsTheSpritesOnceAndRecentres() {
		start();
		Sprite oldIcon = service.sprite_sett;
		// A new size rebuilds the background and the icon at 720x1280.
		engine.onSurfaceChanged(null, 0, 720, 1280);
		Sprite background = service.spriteBkg_back;
		engine.onSurfaceChanged(null, 0, 720, 1280);
		assertSame("the same size rebuilds nothing", background, service.spriteBkg_back);
		assertEquals(720, background.getWidth(), 0);
		assertEquals(1280, background.getHeight(), 0);
		assertEquals(3, andEngine().getScene().getChildCount());
		// The HUD holds only the new icon, so the old one was detached.
		assertEquals(1, service.hud.getChildCount());
		assertNotSame(oldIcon, service.sprite_sett);

		touch(MotionEvent.ACTION_DOWN, oldIcon.getX() + 1, oldIcon.getY() + 1);
		assertNull("the old icon is no touch area", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// frames(4000) gives the camera time to reach the new centre, half of 720 by 1280.
		frames(4000);
		assertEquals(360, andEngine().getCamera().getCenterX(), 0.01);
		assertEquals(640, andEngine().getCamera().getCenterY(), 0.01);
	}
}
