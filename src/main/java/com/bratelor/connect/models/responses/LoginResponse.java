/*
 * Gson fills this from the login reply by matching each SerializedName key. There are no setters,
 * and a key missing from the reply leaves its field null. The getters return the stored values as
 * they are, so a caller splitting languageList or walking problemListPair has to check them for
 * null first.
 */
package com.bratelor.connect.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Login result; loginStatus is "true" on success, else the text of the failure. languageList is
 * one "~"-separated string, problemListPair maps topic ids to topic names.
 */
public class LoginResponse {

    @SerializedName("loginStatus")
    private String loginStatus;
    @SerializedName("branchAddress")
    private String branchAddress;
    @SerializedName("custId")
    private String custId;
    @SerializedName("customerId")
    private String customerId;
    @SerializedName("languageList")
    private String languageList;
    /**
     * JSON object keys are text, and Gson converts each one to a Long, so the map is keyed by the
     * numeric topic id.
     */
    @SerializedName("problemListPair")
    private HashMap<Long, String> problemListPair;
    @SerializedName("name")
    private String name;
    @SerializedName("emailId")
    private String emailId;
    @SerializedName("phoneNo")
    private String phoneNo;

    public String getLoginStatus() {
        return loginStatus;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getCustId() {
        return custId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getLanguageList() {
        return languageList;
    }

    public HashMap<Long, String> getProblemListPair() {
        return problemListPair;
    }

    public String getName() {
        return name;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
