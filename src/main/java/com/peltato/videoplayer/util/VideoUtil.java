/*
 * Turns an ISO 8601 duration string into clock text in one pass over its characters.
 */
package com.peltato.videoplayer.util;

import java.util.Locale;

public class VideoUtil {

	/**
	 * ISO 8601 duration (PT#H#M#S, each part optional) to m:ss, or h:mm:ss from one hour.
	 */
	public static String parseDuration(String durationTimeISO) {
		int hours = 0, minutes = 0, seconds = 0, number = 0;
		for (char c : durationTimeISO.toCharArray()) {
			if (Character.isDigit(c)) {
				number = number * 10 + (c - '0');
				continue;
			}
			if (c == 'H') {
				hours = number;
			} else if (c == 'M') {
				minutes = number;
			} else if (c == 'S') {
				seconds = number;
			}
			// Every non-digit resets the number, so P and T only clear it; PT2H7S stores hours 2
			// and seconds 7, leaves minutes 0 and gives 2:00:07.
			number = 0;
		}
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}
}
