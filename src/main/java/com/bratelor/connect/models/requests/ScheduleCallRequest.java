package com.bratelor.connect.models.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Body booking a call for later; date and time are sent as the texts the pickers showed.
 */
public class ScheduleCallRequest {

    @SerializedName("custId")
    private String custId;
    @SerializedName("scheduleDate")
    private String scheduleDate;
    @SerializedName("scheduleTime")
    private String scheduleTime;
    @SerializedName("topicName")
    private String topicName;
    @SerializedName("languageName")
    private String languageName;
    @SerializedName("callType")
    private String callType;

    /**
     * Argument order matches the fields.
     */
    public ScheduleCallRequest(String custId, String scheduleDate, String scheduleTime, String topicName, String languageName, String callType) {
        this.custId = custId;
        this.scheduleDate = scheduleDate;
        this.scheduleTime = scheduleTime;
        this.topicName = topicName;
        this.languageName = languageName;
        this.callType = callType;
    }
}
