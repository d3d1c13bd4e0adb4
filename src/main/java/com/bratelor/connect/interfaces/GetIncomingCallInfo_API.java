/*
 * Retrofit endpoint that POSTs an IncomingCallInfoRequest as JSON and parses the reply into an
 * IncomingCallInfoResponse; nothing is sent until the returned Call is executed or enqueued.
 */
package com.bratelor.connect.interfaces;

import com.bratelor.connect.models.requests.IncomingCallInfoRequest;
import com.bratelor.connect.models.responses.IncomingCallInfoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GetIncomingCallInfo_API {
    @Headers("Content-Type: application/json")
    @POST("/rest/restwebservice/getIncomingCallInfo")
    Call<IncomingCallInfoResponse> getIncomingCallInfoResponse(@Body IncomingCallInfoRequest incomingCallInfoRequest);
}
