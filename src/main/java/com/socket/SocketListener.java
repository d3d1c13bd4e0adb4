/*
 * Receives each incoming socket message together with the event name it arrived on.
 */
package com.socket;

import org.json.JSONObject;

public interface  SocketListener {
    void onReceive(String eventName, JSONObject data);

}
