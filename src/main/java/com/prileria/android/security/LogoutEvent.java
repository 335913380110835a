package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * Sent after the user has logged out; SecurityContextHolder holds nobody.
 */
public class LogoutEvent extends Event {
}
