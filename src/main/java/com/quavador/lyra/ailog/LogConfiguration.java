package com.quavador.lyra.ailog;

import com.quavador.lyra.ailog.formatter.message.LogRawData;
import com.quavador.lyra.ailog.formatter.stacktrace.DefaultStackTraceFormatter;
import com.quavador.lyra.ailog.formatter.stacktrace.IStackTraceFormatter;
import com.quavador.lyra.ailog.formatter.tag.ITagFormatter;
import com.quavador.lyra.ailog.interceptor.IInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What AILog does with a log: the lowest level printed, the default tag, the stack-trace depth
 * (0 = none), the tag and stack-trace formatters and the interceptors. Built with {@link Builder}.
 */
public class LogConfiguration {

	final int logLevel;
	final String tag;
	final int stackTraceDepth;
	final ITagFormatter tagFormatter;
	final IStackTraceFormatter stackTraceFormatter;
	final List<IInterceptor> interceptors;

	private LogConfiguration(Builder builder) {
		logLevel = builder.logLevel;
		tag = builder.tag;
		stackTraceDepth = builder.stackTraceDepth;
		tagFormatter = builder.tagFormatter;
		stackTraceFormatter = builder.stackTraceFormatter;
		interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
	}

	public static class Builder {

		private int logLevel = LogLevel.ALL;
		private String tag = "AILog";
		private int stackTraceDepth = 0;
		private ITagFormatter tagFormatter = new ITagFormatter() {
			public String format(int logLevel, LogRawData rawData) {
				return rawData.getTag();
			}
		};
		private IStackTraceFormatter stackTraceFormatter = new DefaultStackTraceFormatter();
		private List<IInterceptor> interceptors = new ArrayList<>();

		public Builder setLogLevel(int logLevel) {
			this.logLevel = logLevel;
			return this;
		}

		/**
		 * The tag used when a log comes with a null or empty one.
		 */
		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		/**
		 * Appends the caller's stack, at most depth frames, to each log; 0 appends none.
		 */
		public Builder printStackTrace(int depth) {
			this.stackTraceDepth = depth;
			return this;
		}

		public Builder setTagFormatter(ITagFormatter tagFormatter) {
			this.tagFormatter = tagFormatter;
			return this;
		}

		public Builder setStackTraceFormatter(IStackTraceFormatter stackTraceFormatter) {
			this.stackTraceFormatter = stackTraceFormatter;
			return this;
		}

		/**
		 * Interceptors run in the order they are added.
		 */
		public Builder addInterceptor(IInterceptor interceptor) {
			interceptors.add(interceptor);
			return this;
		}

		public LogConfiguration build() {
			return new LogConfiguration(this);
		}
	}
}
