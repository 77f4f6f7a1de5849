package com.quavador.lyra.ailog.formatter.stacktrace;

/**
 * Formats the caller's frames that AILog appends to a log.
 */
public interface IStackTraceFormatter {

	/**
	 * @return the text to append, or null for none
	 */
	String format(int logLevel, StackTraceElement[] data);
}
