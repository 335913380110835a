/*
 * Every caller gets the same SecurityContext, created once when the class loads, so login state is
 * shared process-wide.
 */
package com.prileria.android.security;

/**
 * The process-wide SecurityContext.
 */
public final class SecurityContextHolder {

	private static final SecurityContext CONTEXT = new SecurityContext();

	private SecurityContextHolder() {
	}

	public static SecurityContext getContext() {
		return CONTEXT;
	}
}
