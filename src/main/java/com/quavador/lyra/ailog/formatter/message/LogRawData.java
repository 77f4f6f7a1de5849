package com.quavador.lyra.ailog.formatter.message;

/**
 * A log's tag and the frames of the code that logged it; frame 0 is the direct caller of AILog.
 */
public class LogRawData {

	private final String tag;
	private final StackTraceElement[] stackTraceElements;

	public LogRawData(String tag, StackTraceElement[] stackTraceElements) {
		this.tag = tag;
		this.stackTraceElements = stackTraceElements;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * @return null when no stack trace was asked for
	 */
	public StackTraceElement[] getStackTraceElements() {
		return stackTraceElements;
	}
}
