/*
 * Returns the display metrics of the given context's resources as a new map.
 */
package com.buybal.framework.utils;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.util.DisplayMetrics;

public class DevicesUtils {

	/** 屏幕分辨率：width、height（像素）和 density（dpi） **/
	public static Map<String, Integer> getSystemResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("width", dm.widthPixels);
		map.put("height", dm.heightPixels);
		// Holds densityDpi, the dots-per-inch value, not the scale factor; width and height are
		// pixels.
		map.put("density", dm.densityDpi);
		return map;
	}
}
