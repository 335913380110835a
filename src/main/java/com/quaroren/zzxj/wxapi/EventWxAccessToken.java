/*
 * Carries one WeChat authorization result (token value, error code, echoed state) to listeners.
 */
package com.quaroren.zzxj.wxapi;

import com.prileria.android.events.Event;

public class EventWxAccessToken extends Event {

    private final String accesstoken;

    private final int errcode;

    private final String state;
    /**
     * Package-private, so only this package creates these events.
     */
    EventWxAccessToken(String accesstoken,
                       int errcode, String state) {
        this.accesstoken = accesstoken;
        this.errcode = errcode;
        this.state = state;
    }

    @Override
    public boolean supersedes(Event event) {
        // Any other EventWxAccessToken counts as superseded, whatever its contents.
        return event instanceof EventWxAccessToken;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getState() {
        return state;
    }
}
