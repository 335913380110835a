package com.quaroren.zzxj.wxapi;

import com.prileria.android.events.Event;

public class EventWxAccessToken extends Event {

    private final String accesstoken;

    private final int errcode;
    EventWxAccessToken(String accesstoken,
                       int errcode) {
        this.accesstoken = accesstoken;
        this.errcode = errcode;
    }

    @Override
    public boolean supersedes(Event event) {
        return event instanceof EventWxAccessToken;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public int getErrcode() {
        return errcode;
    }
}
