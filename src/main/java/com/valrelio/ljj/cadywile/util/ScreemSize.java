/*
 * Reads the current display's pixel size into the given DisplayMetrics and returns it as a map
 * under the keys SWIDTH and SHIGH.
 */
package com.valrelio.ljj.cadywile.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取屏幕的尺寸
 */
public class ScreemSize {
	public Map<String,Integer> screemSize(Activity ac, DisplayMetrics dm) {
		// This fills dm in place, so the caller's object also holds the metrics afterward.
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Map<String,Integer> screemmap = new HashMap<String,Integer>();
		int screamheigth = dm.heightPixels;
		int screamwidth= dm.widthPixels;
		screemmap.put("SWIDTH",screamwidth);
		screemmap.put("SHIGH",screamheigth);
		return screemmap;
	}

}
