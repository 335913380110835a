package com.prileria.android.security;

import java.util.Collection;

/**
 * Credentials of a user (U) and, once authenticated, the user's details (P).
 */
public interface IAuthentication<U, P> {

	U getUsername();

	String getPasswd();

	P getPrincipal();

	Collection<? extends GrantedAuthority> getAuthorities();

	boolean hasAuthorities(GrantedAuthority authority);
}
