/*
 * Holds an upload state and an untyped data object; both start null from the empty constructor and
 * are set only through the setters, so the caller decides what data carries for each state.
 */
package com.quaroren.asclient.entities.respone;

import com.quaroren.appas.restentities.certphoto.PhotoUploadState;
import com.quaroren.appas.restentities.certphoto.imp.ICertPhotoStateResult;

public class CertPhotoStateResult implements ICertPhotoStateResult<Object> {
    private PhotoUploadState state;
    private Object data;

    public CertPhotoStateResult() {

    }

    public PhotoUploadState getState() {
        return state;
    }

    public Object getData() {
        return data;
    }

    public void setState(PhotoUploadState state) {
        this.state = state;
    }

    public void setData(Object data) {
        this.data = data;
    }


}
