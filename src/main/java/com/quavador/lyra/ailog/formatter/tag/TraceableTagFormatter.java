/*
 * Appends the caller location to the tag: given the tag "Net" and a first frame printed as
 * "a.B.run(B.java:42)", the result is "Net(B.java:42)". Without frames, the bare tag is returned.
 */
package com.quavador.lyra.ailog.formatter.tag;

import com.quavador.lyra.ailog.formatter.message.LogRawData;

public class TraceableTagFormatter implements ITagFormatter {
	
	public String format(int logLevel, LogRawData rawData) {
		if (rawData.getStackTraceElements() == null) {
			return rawData.getTag();
		}
		
		String stringTag = rawData.getStackTraceElements()[0].toString();
		stringTag = stringTag.substring(stringTag.lastIndexOf("("));
		return rawData.getTag() + stringTag;
	}
	

}
