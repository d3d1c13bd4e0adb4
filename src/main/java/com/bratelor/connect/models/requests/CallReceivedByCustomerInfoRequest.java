/*
 * Gson request body whose only field, callId, is set once by the constructor and written under the
 * JSON key "callId".
 */
package com.bratelor.connect.models.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallReceivedByCustomerInfoRequest implements Serializable {

    @SerializedName("callId")
    String callId;

    public CallReceivedByCustomerInfoRequest(String callId) {
        this.callId = callId;
    }
}
