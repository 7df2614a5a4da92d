/*
 * Reads the running app's versionCode from the package manager, and returns 0 if the package
 * lookup fails.
 */
package com.dalvozo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtilHelper {
	/** 当前应用的 versionCode */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
