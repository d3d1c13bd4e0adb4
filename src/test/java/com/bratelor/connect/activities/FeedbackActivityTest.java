/*
 * Tests the feedback screen for a signed-in customer on call 41 against a local server. Submit
 * posts the two ratings and the comment, then moves on to the thank-you screen. An error reply
 * also moves on, but no reply at all keeps the screen open. Skip and back move on without sending
 * any request. Ratings stay at one star or above.
 */
package com.bratelor.connect.activities;

import android.content.Intent;

import com.bratelor.connect.R;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.models.CallInitiatedModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.bratelor.connect.AppTestSupport.click;
import static com.bratelor.connect.AppTestSupport.nextScreen;
import static com.bratelor.connect.AppTestSupport.signIn;
import static com.bratelor.connect.AppTestSupport.startServer;
import static com.bratelor.connect.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        signIn();
        // The request's callId comes from this model, so it is set here after signIn clears it.
        AppCommonValues.callInitiatedModel = new CallInitiatedModel();
        AppCommonValues.callInitiatedModel.setCallId("41");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private static void assertThanks(FeedbackActivity feedback, Intent next) {
        assertEquals(ThankYouActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void submitSendsTheRatingsAndCommentForTheCallThenThanks() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));
        FeedbackActivity feedback = open();
        feedback.ratFirstQuestionBar.setRating(4);
        feedback.ratSecondQuestionBar.setRating(2.5f);
        feedback.edtSuggestion.setText("Quick help");
        // The counter counts down from 250: "Quick help" has 10 characters, leaving 240.
        assertEquals("240 characters left", feedback.txtSuggestionRemaining.getText().toString());
        click(feedback.btnSubmitFeedback);
        // The request is taken with a 5 s timeout because the post is made off the main thread.
        JSONObject body = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals("41", body.getString("callId"));
        // The questions are sent as the two question strings joined by a tilde, in screen order.
        assertEquals(feedback.getString(R.string.howwasthecallquality) + "~" + feedback.getString(R.string.howwastheagent),
                body.getString("feedbackQuestions"));
        // Ratings of 4 and 2.5 are sent as "4~2", each as a whole number with the half star
        // dropped.
        assertEquals("4~2", body.getString("ratings"));
        assertEquals("Quick help", body.getString("comment"));
        // nextScreen runs the clock on until the reply has been handled and the next screen
        // started.
        assertThanks(feedback, nextScreen(feedback));
        assertEquals("Feedback submitted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingsStartAndStayAtOneStarOrMore() {
        FeedbackActivity feedback = open();
        assertEquals(1f, feedback.ratFirstQuestionBar.getRating(), 0f);
        // Setting zero leaves one star, so the bar has a one-star minimum.
        feedback.ratSecondQuestionBar.setRating(0);
        assertEquals(1f, feedback.ratSecondQuestionBar.getRating(), 0f);
    }

    @Test
    public void anErrorReplyStillThanksButNoReplyStays() throws Exception {
        // A 500 still counts as a reply: the screen thanks the customer and toasts that the
        // feedback was not submitted.
        server.enqueue(new MockResponse().setResponseCode(500));
        FeedbackActivity feedback = open();
        click(feedback.btnSubmitFeedback);
        assertThanks(feedback, nextScreen(feedback));
        assertEquals("Feedback could not be submitted", ShadowToast.getTextOfLatestToast());

        // With the server shut down the request cannot connect; the same toast appears but no
        // screen starts.
        server.shutdown();
        FeedbackActivity offline = open();
        // Toasts are reset so the wait below can only be met by this submit's toast.
        ShadowToast.reset();
        click(offline.btnSubmitFeedback);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Feedback could not be submitted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void skipAndBackGoStraightToThanks() {
        FeedbackActivity feedback = open();
        click(feedback.btnSkipFeedback);
        assertThanks(feedback, shadowOf(feedback).getNextStartedActivity());
        FeedbackActivity back = open();
        back.onBackPressed();
        assertThanks(back, shadowOf(back).getNextStartedActivity());
        // Neither skip nor back sends a request.
        assertEquals(0, server.getRequestCount());
    }
}
