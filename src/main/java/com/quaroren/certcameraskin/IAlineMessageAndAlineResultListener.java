/*
 * Callback pair: one receives a text message, the other signals success.
 */
package com.quaroren.certcameraskin;

public interface IAlineMessageAndAlineResultListener {
    void onMessage(String message);

    void alineSuccess();
}
