/*
 * Lazily created shared instance of an event meaning an address update succeeded; get builds it
 * once and returns that object afterwards.
 */
package com.quaroren.userskin.events;

import com.prileria.android.events.Event;

/**
 * 更新地址成功
 */
@Deprecated
public class UpdateAddressEvent extends Event {
    private static UpdateAddressEvent event;

    private UpdateAddressEvent() {
    }

    public static UpdateAddressEvent get() {
        if (event == null) {
            event = new UpdateAddressEvent();
        }
        return event;
    }
}
