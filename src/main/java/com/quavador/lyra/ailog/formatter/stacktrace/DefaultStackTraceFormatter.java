package com.quavador.lyra.ailog.formatter.stacktrace;

/**
 * One frame per line, e.g. "\tat a.B.c(B.java:42)"; no frames give null.
 */
public class DefaultStackTraceFormatter implements IStackTraceFormatter {

	public String format(int logLevel, StackTraceElement[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append("\tat ").append(data[i]);
		}
		return sb.toString();
	}
}
