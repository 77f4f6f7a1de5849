package com.quavador.lyra.ailog.formatter.tag;

import com.quavador.lyra.ailog.formatter.message.LogRawData;

/**
 * Makes the printed tag from the log's tag and, when a stack trace was asked for, its caller's frames.
 */
public interface ITagFormatter {

	String format(int logLevel, LogRawData rawData);
}
