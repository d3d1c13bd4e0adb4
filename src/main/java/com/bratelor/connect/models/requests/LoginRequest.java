/*
 * Gson request body for login. The constructor takes all six values in a fixed positional order,
 * and Gson writes each private field under the JSON key given by its @SerializedName.
 */
package com.bratelor.connect.models.requests;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("advisorCode")
    private String advisorCode;
    @SerializedName("subInitiativeCode")
    private String subInitiativeCode;
    @SerializedName("dob")
    private String dob;
    @SerializedName("deviceBrand")
    private String deviceBrand;
    /**
     * The wire key is deviceOs: renaming the Java field leaves it unchanged, but editing the
     * annotation changes what the server receives.
     */
    @SerializedName("deviceOs")
    private String deviceOs;
    @SerializedName("imeiNo")
    private String imeiNo;

    /**
     * All six parameters are Strings, so swapped arguments still compile; pass them in declared
     * order, with advisorCode first and imeiNo last.
     */
    public LoginRequest(String advisorCode, String subInitiativeCode, String dob, String deviceBrand, String deviceOs, String imeiNo) {
        this.advisorCode = advisorCode;
        this.subInitiativeCode = subInitiativeCode;
        this.dob = dob;
        this.deviceBrand = deviceBrand;
        this.deviceOs = deviceOs;
        this.imeiNo = imeiNo;
    }

    public String getAdvisorCode() {
        return advisorCode;
    }

    public void setAdvisorCode(String advisorCode) {
        this.advisorCode = advisorCode;
    }

    public String getSubInitiativeCode() {
        return subInitiativeCode;
    }

    public void setSubInitiativeCode(String subInitiativeCode) {
        this.subInitiativeCode = subInitiativeCode;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }
}
