/*
 * Rejects items whose tag exactly equals any listed tag; a null list rejects nothing. The varargs
 * constructor wraps the array in a fixed-size list view, so later writes to that array show
 * through.
 */
package com.quavador.lyra.ailog.interceptor;

import com.quavador.lyra.ailog.LogItem;

import java.util.Arrays;

/**
 * Ignore some specific logs.
 *
 */
public class BlackListTagsFilterInterceptor extends AbstractFilterInterceptor {
	
	private Iterable<String> blackListTags;
	
	public BlackListTagsFilterInterceptor(String... blackListTags) {
		this(Arrays.asList(blackListTags));
	}
	
	public BlackListTagsFilterInterceptor(Iterable<String> blackListTags) {
		this.blackListTags = blackListTags;
	}

	@Override
	protected boolean reject(LogItem log) {
		if (blackListTags != null) {
			for (String disabledTag : blackListTags) {
				if (log.tag.equals(disabledTag)) {
					return true;
				}
			}
		}
		return false;
	}
	
}
