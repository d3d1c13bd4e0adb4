/*
 * Retrofit endpoint that POSTs a LogoutRequest as JSON to the logout path and parses the reply
 * into a CommonResponse.
 */
package com.bratelor.connect.interfaces;

import com.bratelor.connect.models.requests.LogoutRequest;
import com.bratelor.connect.models.responses.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Logout_API {
    @Headers("Content-Type: application/json")
    @POST("/rest/restwebservice/logoutCustomer")
    Call<CommonResponse> getLogoutResponse(@Body LogoutRequest logoutRequest);
}
