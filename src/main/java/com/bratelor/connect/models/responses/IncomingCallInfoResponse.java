package com.bratelor.connect.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to an incoming-call request. status is "Not Initiated", "serverIsOnDownTime#<details>",
 * "ServiceTimeIsOver#<details>" or "Initiated||<agentName>"; token and resourceId let the call
 * screen join the agent.
 */
public class IncomingCallInfoResponse {

    @SerializedName("callId")
    private String callId;
    @SerializedName("category")
    private String category;
    @SerializedName("customerId")
    private String customerId;
    @SerializedName("status")
    private String status;
    @SerializedName("token")
    private String token;
    @SerializedName("resourceId")
    private String resourceId;
    @SerializedName("agentLoginId")
    private String agentLoginId;

    public String getCallId() {
        return callId;
    }

    public String getCategory() {
        return category;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getAgentLoginId() {
        return agentLoginId;
    }
}
