/*
 * Retrofit endpoint that POSTs a ScheduleCallRequest as JSON and parses the reply into a
 * CommonResponse; the leading slash resolves from the base URL's host.
 */
package com.bratelor.connect.interfaces;

import com.bratelor.connect.models.requests.ScheduleCallRequest;
import com.bratelor.connect.models.responses.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ScheduleCall_API {
    @Headers("Content-Type: application/json")
    @POST("/rest/restwebservice/getScheduledCallByCustomerInfo")
    Call<CommonResponse> getScheduleCallResponse(@Body ScheduleCallRequest scheduleCallRequest);
}
