/*
 * Event for a user email update; create always returns the one instance held by the enum constant,
 * built when the enum initializes.
 */
package com.quaroren.userskin.events;

import com.prileria.android.events.Event;

public class UserEmailUpdateEvent extends Event {

    private UserEmailUpdateEvent() {
    }

    public static UserEmailUpdateEvent create() {
        return SingleTon.INSTANCE.event;
    }

    enum SingleTon {
        INSTANCE;
        UserEmailUpdateEvent event = new UserEmailUpdateEvent();
    }

}
