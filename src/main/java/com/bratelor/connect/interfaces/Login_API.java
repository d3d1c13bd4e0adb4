/*
 * Retrofit endpoint that POSTs a LoginRequest as JSON to the login validation path and parses the
 * reply into a LoginResponse.
 */
package com.bratelor.connect.interfaces;

import com.bratelor.connect.models.requests.LoginRequest;
import com.bratelor.connect.models.responses.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Login_API {
    @Headers("Content-Type: application/json")
    @POST("/rest/restwebservice/mobLoginValidation")
    Call<LoginResponse> getLoginResponse(@Body LoginRequest loginRequest);
}
