package com.quavador.lyra.ailog;

/**
 * Log levels, with the same values as android.util.Log. A log is printed when its level is at least
 * the configured one, so ALL prints everything and NONE nothing.
 */
public final class LogLevel {

	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;

	public static final int ALL = Integer.MIN_VALUE;
	public static final int NONE = Integer.MAX_VALUE;

	private LogLevel() {
	}

	/**
	 * One letter per level, e.g. "D" for DEBUG; other values give "L" and the number.
	 */
	public static String getShortLevelName(int level) {
		switch (level) {
			case VERBOSE:
				return "V";
			case DEBUG:
				return "D";
			case INFO:
				return "I";
			case WARN:
				return "W";
			case ERROR:
				return "E";
			default:
				return "L" + level;
		}
	}
}
