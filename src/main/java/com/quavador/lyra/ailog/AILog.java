package com.quavador.lyra.ailog;

import com.quavador.lyra.ailog.formatter.message.LogRawData;
import com.quavador.lyra.ailog.interceptor.IInterceptor;
import com.quavador.lyra.ailog.printer.AndroidPrinter;
import com.quavador.lyra.ailog.printer.IPrinter;

import java.util.Arrays;

/**
 * Static log entry. Each log goes through the configured interceptors, gets the caller's stack trace
 * when a depth is set, its tag from the tag formatter, and then goes to every printer.
 * Until {@link #initialize} is called, everything goes to logcat.
 */
public final class AILog {

	private static volatile LogConfiguration sConfiguration = new LogConfiguration.Builder().build();
	private static volatile IPrinter[] sPrinters = {new AndroidPrinter()};
	private static volatile int sLogLevel = sConfiguration.logLevel;

	private AILog() {
	}

	/**
	 * Replaces the configuration with the default one at this level, printing to logcat.
	 */
	public static void initialize(int logLevel) {
		initialize(new LogConfiguration.Builder().setLogLevel(logLevel).build(), new AndroidPrinter());
	}

	/**
	 * Replaces the configuration and the printers.
	 */
	public static void initialize(LogConfiguration configuration, IPrinter... printers) {
		sConfiguration = configuration;
		sPrinters = printers.clone();
		sLogLevel = configuration.logLevel;
	}

	/**
	 * Changes only the lowest level printed.
	 */
	public static void updateLogLevel(int logLevel) {
		sLogLevel = logLevel;
	}

	public static void v(String tag, String msg) {
		println(LogLevel.VERBOSE, tag, msg);
	}

	public static void d(String tag, String msg) {
		println(LogLevel.DEBUG, tag, msg);
	}

	public static void d(String tag, String format, Object... args) {
		println(LogLevel.DEBUG, tag, String.format(format, args));
	}

	public static void i(String tag, String msg) {
		println(LogLevel.INFO, tag, msg);
	}

	public static void i(String tag, String format, Object... args) {
		println(LogLevel.INFO, tag, String.format(format, args));
	}

	public static void w(String tag, String msg) {
		println(LogLevel.WARN, tag, msg);
	}

	public static void w(String tag, String format, Object... args) {
		println(LogLevel.WARN, tag, String.format(format, args));
	}

	public static void e(String tag, String msg) {
		println(LogLevel.ERROR, tag, msg);
	}

	private static void println(int logLevel, String tag, String msg) {
		if (logLevel < sLogLevel) {
			return;
		}
		LogConfiguration configuration = sConfiguration;
		IPrinter[] printers = sPrinters;

		LogItem log = new LogItem(logLevel, tag == null || tag.isEmpty() ? configuration.tag : tag, msg);
		for (IInterceptor interceptor : configuration.interceptors) {
			log = interceptor.intercept(log);
			if (log == null) {
				return;
			}
		}

		StackTraceElement[] frames = null;
		String text = log.msg;
		if (configuration.stackTraceDepth > 0) {
			frames = callerFrames(configuration.stackTraceDepth);
			String trace = configuration.stackTraceFormatter.format(log.level, frames);
			if (trace != null) {
				text = text + "\n" + trace;
			}
		}
		String printTag = configuration.tagFormatter.format(log.level, new LogRawData(log.tag, frames));

		for (IPrinter printer : printers) {
			printer.println(log.level, printTag, text);
		}
	}

	/**
	 * The current stack without AILog's own frames, at most depth frames; [0] called AILog.
	 */
	private static StackTraceElement[] callerFrames(int depth) {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		int start = 0;
		while (start < stack.length && AILog.class.getName().equals(stack[start].getClassName())) {
			start++;
		}
		return Arrays.copyOfRange(stack, start, Math.min(stack.length, start + depth));
	}
}
