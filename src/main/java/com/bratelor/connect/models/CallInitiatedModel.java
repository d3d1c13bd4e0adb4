/*
 * Plain mutable holder for one call's details, with no logic: every field is a String that stays
 * null until its setter runs. MyGuestJoinNew reads it through AppCommonValues.callInitiatedModel.
 * getUrl and getResourceId feed the connector's connect call, and getAgentId seeds the chat
 * recipients. getCallId tags each file upload and the end-of-call report.
 */
package com.bratelor.connect.models;

/**
 * One call between the customer and an agent, filled from the incoming-call response or from a
 * scheduled-call socket message; url holds the token the video-call screen connects with.
 */
public class CallInitiatedModel {

    private String url;
    private String resourceId;
    /**
     * Identifies the call to the server in uploads and in EndCallRequest, so it has to be set
     * before the call screen opens.
     */
    private String callId;
    private String agentName;
    private String agentId;
    private String category;
    private String customerId;
    private String status;
    private String callType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
