/*
 * Mutable holder with one getter and setter per field and no checks. custId and customerId are
 * separate fields, mirroring the two keys of LoginResponse, so each has to be copied on its own.
 * MyGuestJoinNew uses getName as the display name given to the connector, as the sender name on
 * outgoing chat lines and as the uploader name sent with files.
 */
package com.bratelor.connect.models;

/**
 * Signed-in customer's details, filled from the login response or from the values saved after it;
 * every field starts null until its setter is called.
 */
public class UserModel {

    private String name;
    private String branchAddress;
    private String custId;
    private String customerId;
    private String loginStatus;
    private String emailId;
    private String phoneNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
