/*
 * Event raised by init when a new camera controller is installed, holding the previous controller
 * (null on the first install) and the new one. This event supersedes another change event only
 * when both record the same previous controller, compared by reference.
 */
package com.quaroren.opencvcamera.controller;

import com.prileria.android.events.Event;

/**
 * 事件：camera controller改变
 *
 */
public final class CredCameraEventChangedController extends Event {
    private CameraDeviceController oldOne;
    private CameraDeviceController newOne;

    /**
     * @see Event#supersedes(Event)
     */
    @Override
    public boolean supersedes(final Event event) {
        boolean s = false;
        if (event instanceof CredCameraEventChangedController) {
            // Class.cast is a checked cast, and the instanceof test above guarantees it succeeds.
            final CredCameraEventChangedController eventTarget = (CredCameraEventChangedController) CredCameraEventChangedController.class
                    .cast(event);
            if (eventTarget.oldOne == oldOne) {
                s = true;
            }
        }
        return s;
    }

    CredCameraEventChangedController(final CameraDeviceController old, final CameraDeviceController newOne) {
        oldOne = old;
        this.newOne = newOne;
    }

    public CameraDeviceController getOldOne() {
        return oldOne;
    }

    public CameraDeviceController getNewOne() {
        return newOne;
    }
}
