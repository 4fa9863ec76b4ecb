/*
 * Holds a Context and, on construction, opens a private preferences file whose handle it does not
 * keep.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class WallpaperPrefs
{
	Context context;
	int count = 0;
	
	public WallpaperPrefs(Context context)
	{
		this.context = context;
		SharedPreferences settings = context.getSharedPreferences("AwesomeWallpapers", Context.MODE_PRIVATE);
	}
	
}
