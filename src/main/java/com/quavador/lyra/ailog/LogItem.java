package com.quavador.lyra.ailog;

/**
 * One log on its way through the interceptors.
 */
public class LogItem {

	public int level;
	/** never null */
	public String tag;
	public String msg;

	public LogItem(int level, String tag, String msg) {
		this.level = level;
		this.tag = tag;
		this.msg = msg;
	}
}
