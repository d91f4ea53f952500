/*
 * Gives short names to menu item ids: two from the app's resources and the platform's home id.
 */
package com.welnorio.utils;

import android.annotation.SuppressLint;

import com.ellalin.R;

public class Menus {
	
	public static final int ADD = R.id.add;
	public static final int SEARCH = R.id.search;

	@SuppressLint("InlinedApi")
	public static final int HOME = android.R.id.home;	// 16908332;
}
