/*
 * Lets an item pass only when its tag exactly equals one of the listed tags. A null or empty list
 * rejects every item, because the loop finds no match and falls through to true.
 */
package com.quavador.lyra.ailog.interceptor;

import com.quavador.lyra.ailog.LogItem;

import java.util.Arrays;

/**
 * Only some specific logs can be printed.
 * 
 */
public class WhiteListTagsFilterInterceptor extends AbstractFilterInterceptor {
	
	private Iterable<String> whiteListTags;
	
	public WhiteListTagsFilterInterceptor(String... whiteListTags) {
		this(Arrays.asList(whiteListTags));
	}
	
	public WhiteListTagsFilterInterceptor(Iterable<String> whiteListTags) {
		this.whiteListTags = whiteListTags;
	}
	
	@Override
	protected boolean reject(LogItem log) {
		if (whiteListTags != null) {
			for (String enabledTag : whiteListTags) {
				if (log.tag.equals(enabledTag)) {
					return false;
				}
			}
		}
		return true;
	}
	
	
}
