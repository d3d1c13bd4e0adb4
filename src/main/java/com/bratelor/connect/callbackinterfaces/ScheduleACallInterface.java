/*
 * Single-method callback that reports a schedule response as a boolean.
 */
package com.bratelor.connect.callbackinterfaces;

public interface ScheduleACallInterface {

    void onScheduleResponseRetrieved(boolean result);
}
