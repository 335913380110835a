package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * Sent after a successful login; the user is in SecurityContextHolder.
 */
public class LoginEvent extends Event {
}
