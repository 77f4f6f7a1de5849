package com.quavador.lyra.ailog.printer;

import android.util.Log;

/**
 * Prints to logcat, in pieces of at most 4000 chars, since logcat cuts longer lines.
 */
public class AndroidPrinter implements IPrinter {

	private static final int MAX_LENGTH = 4000;

	@Override
	public void println(int logLevel, String tag, String msg) {
		int length = msg.length();
		if (length <= MAX_LENGTH) {
			Log.println(logLevel, tag, msg);
			return;
		}
		for (int start = 0; start < length; start += MAX_LENGTH) {
			Log.println(logLevel, tag, msg.substring(start, Math.min(length, start + MAX_LENGTH)));
		}
	}
}
