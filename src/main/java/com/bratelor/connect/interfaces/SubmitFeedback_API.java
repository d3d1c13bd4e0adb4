/*
 * Retrofit endpoint that POSTs a SubmitFeedbackRequest as JSON to the feedback path and parses the
 * reply into a CommonResponse.
 */
package com.bratelor.connect.interfaces;

import com.bratelor.connect.models.requests.SubmitFeedbackRequest;
import com.bratelor.connect.models.responses.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SubmitFeedback_API {
    @Headers("Content-Type: application/json")
    @POST("/rest/restwebservice/giveFeedback")
    Call<CommonResponse> getFeedbackResponse(@Body SubmitFeedbackRequest submitFeedbackRequest);
}
