package com.quaroren.cameraskin.devinfo;

/**
 * Receives hint text that the three-point dialog resends every DELAY milliseconds.
 */
public abstract interface IAlineMessageListener
{
    void onMessage(String msg);
}
