/*
 * Retrofit endpoint that POSTs a CallReceivedByCustomerInfoRequest as JSON to report a received
 * call; with Call<Void> no response body is converted.
 */
package com.bratelor.connect.interfaces;

import com.bratelor.connect.models.requests.CallReceivedByCustomerInfoRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CallReceivedByCustomer_API {
    @Headers("Content-Type: application/json")
    @POST("/rest/restwebservice/callReceivedByCustomerInfo")
    Call<Void> notifyCallReceivedByCustomer(@Body CallReceivedByCustomerInfoRequest callReceivedByCustomerInfoRequest);
}
