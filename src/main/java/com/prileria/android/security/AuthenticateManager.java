package com.prileria.android.security;

import android.content.Context;
import android.util.Log;

import com.prileria.android.events.Event;
import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.security.auth.login.LoginException;

/**
 * Entry point for login and logout. Each request goes to the first registered provider that
 * appreciates the authentication; the outcome arrives as LoginEvent, LoginFailueEvent or
 * LogoutEvent at the attached listeners, on the thread that reports it.
 */
public class AuthenticateManager {

	private static final String LOG_TAG = "AuthenticateManager";

	private static final AuthenticateManager INSTANCE = new AuthenticateManager();

	private volatile List<AuthenticateProvider> providers = Collections.emptyList();

	private final ListenerContext listeners = new ListenerContext();

	private AuthenticateManager() {
	}

	/**
	 * Registers the providers, in the order they are asked.
	 */
	public static void onCreate(AuthenticateProvider... providers) {
		INSTANCE.providers = Collections.unmodifiableList(Arrays.asList(providers.clone()));
	}

	public static AuthenticateManager get() {
		return INSTANCE;
	}

	/**
	 * Logs in. Off the main thread the outcome is known (SecurityContextHolder updated, events
	 * sent) when this returns.
	 */
	public void authenticate(IAuthentication<?, ?> authentication, Context context) {
		AuthenticateProvider provider = providerFor(authentication);
		if (provider == null) {
			Log.w(LOG_TAG, "no provider for " + authentication);
			dispatch(new LoginFailueEvent(new LoginException("no authentication provider")));
			return;
		}
		provider.setContext(context);
		provider.authenticateInternal(authentication);
	}

	/**
	 * Logs out through the provider of the current authentication (or the first provider).
	 */
	public void unAuthenticate(Context context) {
		AuthenticateProvider provider = providerFor(SecurityContextHolder.getContext().getAuthentication());
		if (provider == null && !providers.isEmpty())
			provider = providers.get(0);
		if (provider == null) {
			SecurityContextHolder.getContext().setAuthentication(null);
			dispatch(new LogoutEvent());
			return;
		}
		provider.setContext(context);
		provider.unAuthenticateInternal();
	}

	public boolean attach(Listener listener) {
		return listeners.attach(listener);
	}

	public boolean detach(Listener listener) {
		return listeners.detach(listener);
	}

	void dispatch(Event event) {
		listeners.dispatch(event);
	}

	private AuthenticateProvider providerFor(IAuthentication<?, ?> authentication) {
		if (authentication == null)
			return null;
		for (AuthenticateProvider provider : providers) {
			if (provider.isAppreciate(authentication))
				return provider;
		}
		return null;
	}
}
