package com.talvono.utility;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogUtility {

	public static void alert(Activity activity, int messageId) {
		alert(activity, activity.getString(messageId));
	}

	/**
	 * Shows the message with an OK button that closes it.
	 */
	public static void alert(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
