package com.bratelor.connect.models.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body telling the server how a call ended, with a status such as AppCommonValues.CALL_ENDED,
 * CALL_MISSED or CALL_ABANDONED.
 */
public class EndCallRequest {

    @SerializedName("callId")
    private String callId;
    @SerializedName("status")
    private String status;

    public EndCallRequest(String callId, String status) {
        this.callId = callId;
        this.status = status;
    }
}
