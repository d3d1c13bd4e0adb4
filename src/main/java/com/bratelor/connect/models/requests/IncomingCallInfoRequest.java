package com.bratelor.connect.models.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body asking the server for an agent for the chosen topic, language and call type, with the
 * customer's device details; callId is empty on the first request.
 */
public class IncomingCallInfoRequest {

    @SerializedName("topicName")
    private String topicName;
    @SerializedName("languageName")
    private String languageName;
    @SerializedName("custId")
    private String custId;
    @SerializedName("deviceBrand")
    private String deviceBrand;
    @SerializedName("deviceOs")
    private String deviceOs;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("imeiNo")
    private String imeiNo;
    @SerializedName("platform")
    private String platform;
    @SerializedName("callType")
    private String callType;
    @SerializedName("callId")
    private String callId;

    /**
     * Arguments are taken in the same order as the fields; all are plain strings, so a swap is not
     * caught at compile time.
     */
    public IncomingCallInfoRequest(String topicName, String languageName, String custId, String deviceBrand, String deviceOs,
                                   String deviceName, String imeiNo, String platform, String callType, String callId) {
        this.topicName = topicName;
        this.languageName = languageName;
        this.custId = custId;
        this.deviceBrand = deviceBrand;
        this.deviceOs = deviceOs;
        this.deviceName = deviceName;
        this.imeiNo = imeiNo;
        this.platform = platform;
        this.callType = callType;
        this.callId = callId;
    }
}
