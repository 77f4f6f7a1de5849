/*
 * Passes a log item through unless the subclass's reject test returns true, in which case null is
 * returned in its place.
 */
package com.quavador.lyra.ailog.interceptor;

import com.quavador.lyra.ailog.LogItem;

/**
 * 日志过滤器，在log拦截器阶段执行，过滤掉不需要的log信息。
 * 
 */
public abstract class AbstractFilterInterceptor implements IInterceptor {

	public LogItem intercept(LogItem log) {
		if (this.reject(log)) {
			return null;
		}
		return log;
	}
	
	protected abstract boolean reject(LogItem log);

}
