/*
 * Gson serializes this body under the SerializedName keys; it has no setters, and the constructor
 * only stores its arguments. The caller therefore has to join questions and ratings with "~" in
 * the same order and count.
 */
package com.bratelor.connect.models.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Feedback body; questions and ratings are "~"-joined lists whose nth entries belong together.
 */
public class SubmitFeedbackRequest {

    @SerializedName("callId")
    private String callId;
    @SerializedName("feedbackQuestions")
    private String feedbackQuestions;
    @SerializedName("ratings")
    private String ratings;
    @SerializedName("comment")
    private String comment;

    public SubmitFeedbackRequest(String callId, String feedbackQuestions, String ratings, String comment) {
        this.callId = callId;
        this.feedbackQuestions = feedbackQuestions;
        this.ratings = ratings;
        this.comment = comment;
    }
}
