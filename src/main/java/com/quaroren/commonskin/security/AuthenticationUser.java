/*
 * Stores a user's credentials as an IAuthentication. Each constructor builds an EndUserPrincipal
 * from the name and password, adding picNos in the three-argument form, and keeps the password
 * separately.
 */
package com.quaroren.commonskin.security;

import com.prileria.android.security.GrantedAuthority;
import com.prileria.android.security.IAuthentication;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.security.EndUserPrincipal;

import java.util.Collection;

public class AuthenticationUser implements
		IAuthentication<EndUserPrincipal, EndUser> {

	private EndUserPrincipal username;

	private String passwd;

	/**
	 * Neither constructor sets this, so getPrincipal returns null until code in this package
	 * assigns it.
	 */
	EndUser userInfo;

	public AuthenticationUser(String username, String password) {
		this.username = new EndUserPrincipal(username, password);
		this.passwd = password;
	}

	public AuthenticationUser(String username, String password,
			String[] picNos) {
		this.username = new EndUserPrincipal(username, password, picNos);
		this.passwd = password;
	}

	@Override
	public EndUserPrincipal getUsername() {

		return username;
	}

	@Override
	public String getPasswd() {
		return passwd;
	}

	@Override
	public EndUser getPrincipal() {
		return userInfo;
	}

	@Override
	public Collection<? extends GrantedAuthority> getAuthorities() {
		// There is no authority list, so callers must handle null here.
		return null;
	}

	@Override
	public boolean hasAuthorities(GrantedAuthority authority) {
		return false;
	}

}
