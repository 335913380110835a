/*
 * Package-private base for camera events that records the controller that raised them, so
 * subclasses only add their payload and listeners can tell which controller an event came from.
 */
package com.quaroren.opencvcamera.controller;

import com.prileria.android.events.Event;

abstract class CredCameraEventSourceAware extends Event{
    private CameraDeviceController controller;

    CredCameraEventSourceAware(CameraDeviceController controller){
        this.controller = controller;
    }

    public CameraDeviceController getController(){
        return controller;
    }
}
