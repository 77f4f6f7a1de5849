package com.quavador.lyra.ailog.formatter.stacktrace;

/**
 * Formats the stack trace of an error log
 * 
 */
public class ErrorStackTraceFormatter implements IStackTraceFormatter {

	public String format(int logLevel, StackTraceElement[] data) {
		// Levels below 5 get no stack trace, and the caller receives null.
		if (logLevel < 5) {
			return null;
		}
		return new DefaultStackTraceFormatter().format(logLevel, data);
	}

}
