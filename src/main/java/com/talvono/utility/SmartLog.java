package com.talvono.utility;

import android.util.Log;

public final class SmartLog {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
