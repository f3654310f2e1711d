/*
 * Looks up resource ids by name in the context's own package through getIdentifier, with one
 * method per resource type. An unknown name returns 0, which is never a valid resource id.
 */
package com.pribevan.chpaysdk.util;

import android.content.Context;

/**
 * 按名称取资源id
 */
public class ResourceUtil {
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
