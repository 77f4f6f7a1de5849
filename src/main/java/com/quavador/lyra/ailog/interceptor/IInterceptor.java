package com.quavador.lyra.ailog.interceptor;

import com.quavador.lyra.ailog.LogItem;

/**
 * Sees each log before it is printed.
 */
public interface IInterceptor {

	/**
	 * @return the log to print, or null to drop it
	 */
	LogItem intercept(LogItem log);
}
