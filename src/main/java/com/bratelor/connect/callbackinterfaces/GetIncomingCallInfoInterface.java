/*
 * Single-method callback that delivers a CallInitiatedModel describing an incoming call.
 */
package com.bratelor.connect.callbackinterfaces;

import com.bratelor.connect.models.CallInitiatedModel;

public interface GetIncomingCallInfoInterface {

    void onGettingIncomingCallInfo(CallInitiatedModel callInitiatedModel);
}
