package com.talvono;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PacketUtility {

	/**
	 * The version name of the installed package, or "" when the package cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
