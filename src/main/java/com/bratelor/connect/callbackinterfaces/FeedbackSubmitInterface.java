/*
 * Single-method callback that passes a submission result string back to its caller.
 */
package com.bratelor.connect.callbackinterfaces;

public interface FeedbackSubmitInterface {
    public void onFeedbackSubmissionDone(String result);
}
