package com.prileria.android.security;

/**
 * A right granted to an authenticated user.
 */
public interface GrantedAuthority {

	String getAuthority();
}
