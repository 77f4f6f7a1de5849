package com.quavador.lyra.ailog.printer;

/**
 * Where AILog writes a finished log line.
 */
public interface IPrinter {

	void println(int logLevel, String tag, String msg);
}
