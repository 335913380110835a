/*
 * Defines the event posted when the camera profile changes. Instances come only from the
 * package-private get(), and supersedes() returns true for any non-null event.
 */
package com.quaroren.opencvcamera.utils;

import com.prileria.android.events.Event;

/**
 *
 * 相机配置发生变化事件
 */
public class CameraProfileChangedEvent extends Event{
    private CameraProfileChangedEvent() {
        super();

    }

    @Override
    public boolean supersedes(Event event) {
        return event != null && event instanceof Event;
    }

    static CameraProfileChangedEvent get(){
        return new CameraProfileChangedEvent();
    }
}
