/*
 * Retrofit endpoint that POSTs an EndCallRequest as JSON and parses the reply into a
 * CommonResponse; the leading slash resolves from the base URL's host.
 */
package com.bratelor.connect.interfaces;

import com.bratelor.connect.models.requests.EndCallRequest;
import com.bratelor.connect.models.responses.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface EndCall_API {

    @Headers("Content-Type: application/json")
    @POST("/rest/restwebservice/getCallEndsByCustomerInfo")
    Call<CommonResponse> getEndCallResponse(@Body EndCallRequest endCallRequest);
}
