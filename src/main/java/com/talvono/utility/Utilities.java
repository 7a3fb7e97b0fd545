package com.talvono.utility;

/**
 * Time conversions for the audio bar, whose seek bar runs from 0 to 100.
 */
public final class Utilities {

	/**
	 * 83000 ms gives "1:23", 3723000 ms gives "1:02:03".
	 */
	public static String milliSecondsToTimer(long milliseconds) {
		long totalSeconds = milliseconds / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
		if (hours > 0) {
			return hours + ":" + (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + secondsString;
		}
		return minutes + ":" + secondsString;
	}

	/**
	 * Percentage of totalDuration that currentDuration has reached; 0 for an unknown length.
	 */
	public static int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0) {
			return 0;
		}
		return (int) (currentDuration * 100 / totalDuration);
	}

	/**
	 * Position in milliseconds of a progress of 0 to 100 along totalDuration.
	 */
	public static int progressToTimer(int progress, int totalDuration) {
		return (int) ((long) progress * totalDuration / 100);
	}
}
