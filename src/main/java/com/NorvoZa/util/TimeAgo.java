package com.NorvoZa.util;

/**
 * Turns a past moment into text such as "just now", "5 minutes ago" or "3 days ago".
 */
public class TimeAgo {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	private static final long[] UNITS = {365 * DAY, 30 * DAY, 7 * DAY, DAY, HOUR, MINUTE};
	private static final String[] NAMES = {"year", "month", "week", "day", "hour", "minute"};

	/**
	 * @param millis the moment in epoch milliseconds (see Utils.getDateInMillis)
	 */
	public String toDuration(long millis) {
		long elapsed = System.currentTimeMillis() - millis;
		for (int i = 0; i < UNITS.length; i++) {
			long count = elapsed / UNITS[i];
			if (count > 0) {
				return count + " " + NAMES[i] + (count > 1 ? "s" : "") + " ago";
			}
		}
		return "just now";
	}
}
