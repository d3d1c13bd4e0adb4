/*
 * Serializable bean that carries six login values as plain strings through getters and setters. No
 * value is checked, so any field stays null until its setter is called. Because it implements
 * Serializable, an instance can be put into a Bundle or Intent extra whole.
 */
package com.bratelor.connect.models;

import java.io.Serializable;

public class LoginModel implements Serializable {

    private String advisorCode;
    private String subInitiativeCode;
    private String dob;
    private String deviceBrand;
    /**
     * Spelled deviceOS here, while LoginRequest spells its matching field deviceOs and sends it
     * under the JSON key deviceOs.
     */
    private String deviceOS;
    private String imeiNo;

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

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getImeiNo() {
        return imeiNo;
    }

    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }
}
