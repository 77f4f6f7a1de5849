package com.quavador.lyra.ailog.formatter.stacktrace;

import com.quavador.lyra.ailog.LogLevel;

/**
 * Formats the stack trace of an error log
 * 
 */
public class ErrorStackTraceFormatter implements IStackTraceFormatter {

	public String format(int logLevel, StackTraceElement[] data) {
		// Levels below WARN get no stack trace, and the caller receives null.
		if (logLevel < LogLevel.WARN) {
			return null;
		}
		return new DefaultStackTraceFormatter().format(logLevel, data);
	}

}
