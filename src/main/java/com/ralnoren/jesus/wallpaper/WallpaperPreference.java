package com.ralnoren.jesus.wallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The wallpaper's settings, kept in the SharedPreferences that LiveWallpaperService reads. */
public class WallpaperPreference extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(LiveWallpaperService.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.preferences);
	}
}
