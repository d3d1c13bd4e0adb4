package com.bratelor.connect.models.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the requests that only report an outcome, such as "success" or "error".
 */
public class CommonResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
