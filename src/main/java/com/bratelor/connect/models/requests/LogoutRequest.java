/*
 * Gson request body for logout that carries three package-private strings under the keys
 * advisorCode, subInitiativeCode and dob. They are set together by the constructor or one at a
 * time by the setters.
 */
package com.bratelor.connect.models.requests;

import com.google.gson.annotations.SerializedName;

public class LogoutRequest {
    @SerializedName("advisorCode")
    String advisorCode;
    @SerializedName("subInitiativeCode")
    String subInitiativeCode;
    @SerializedName("dob")
    String dob;

    /**
     * Arguments are positional strings in the order advisorCode, subInitiativeCode, dob, and a
     * swap compiles without error.
     */
    public LogoutRequest(String advisorCode, String subInitiativeCode, String dob) {
        this.advisorCode = advisorCode;
        this.subInitiativeCode = subInitiativeCode;
        this.dob = dob;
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
}
