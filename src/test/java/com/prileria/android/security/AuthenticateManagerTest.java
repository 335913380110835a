/*
 * Checks that AuthenticateManager sends each outcome of a login or logout to the right listener
 * type. listen registers one FilteredListener per event class, each appending to its own list, and
 * keeps them in attached so the After method can detach them from the singleton manager; without
 * that, listeners from one test would go on receiving events in the next.
 */
package com.prileria.android.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.prileria.android.events.Event;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.events.Listener;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.zzxj.AppDriver;

/** Log in, a refused log in and log out, through the providers the application registers. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateManagerTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Event> logins = new ArrayList<Event>();
	private final List<Event> failures = new ArrayList<Event>();
	private final List<Event> logouts = new ArrayList<Event>();
	private final List<Listener> attached = new ArrayList<Listener>();

	private void listen() {
		attached.add(new FilteredListener<LoginEvent>() {
			@Override
			protected void handleTypedEvent(LoginEvent event) {
				logins.add(event);
			}
		});
		attached.add(new FilteredListener<LoginFailueEvent>() {
			@Override
			protected void handleTypedEvent(LoginFailueEvent event) {
				failures.add(event);
			}
		});
		attached.add(new FilteredListener<LogoutEvent>() {
			@Override
			protected void handleTypedEvent(LogoutEvent event) {
				logouts.add(event);
			}
		});
		for (Listener listener : attached) {
			AuthenticateManager.get().attach(listener);
		}
	}

	@After
	public void detach() {
		for (Listener listener : attached) {
			AuthenticateManager.get().detach(listener);
		}
	}

	@Test
	public void loginThenLogoutReachTheirListenersOnly() {
		// The stub server must be running before authenticate, which contacts it in the
		// background.
		AppDriver.startServer();
		listen();
		AuthenticateManager.get().authenticate(new AuthenticationSilent(AppDriver.USER, AppDriver.PWD), activity);
		// Waiting on either list lets a success or a failure end the wait, so a refused login
		// fails the asserts below.
		AppDriver.waitFor(() -> !logins.isEmpty() || !failures.isEmpty());

		assertEquals(1, logins.size());
		assertTrue(failures.isEmpty());
		// A login event alone is not enough: the security context must also report the user as
		// authenticated.
		assertTrue(SecurityContextHolder.getContext().isAuthenticated());

		AuthenticateManager.get().unAuthenticate(activity);
		AppDriver.waitFor(() -> !logouts.isEmpty());
		assertFalse(SecurityContextHolder.getContext().isAuthenticated());
		// Logging out must not produce a second login event.
		assertEquals(1, logins.size());
	}

	@Test
	public void wrongPasswordEndsInLoginFailure() {
		AppDriver.startServer();
		listen();
		// Only the password differs from the first test, which makes this the refused case.
		AuthenticateManager.get().authenticate(new AuthenticationSilent(AppDriver.USER, "wrong"), activity);
		AppDriver.waitFor(() -> !logins.isEmpty() || !failures.isEmpty());

		assertEquals(1, failures.size());
		assertTrue(logins.isEmpty());
		// The failure event must carry a non-empty message to show the user.
		assertFalse(((LoginFailueEvent) failures.get(0)).getErrMessage().isEmpty());
	}
}
