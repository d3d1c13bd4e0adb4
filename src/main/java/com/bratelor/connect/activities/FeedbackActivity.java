/*
 * Shows a post-call feedback screen with two star ratings and a free-text suggestion, and sends
 * the answers to the server. Binding wires the views and click handlers, and then listeners keep a
 * live count of characters left and hold each rating at one star or more. Submit packs both
 * ratings and both question texts into '~'-joined strings and posts them with the current call's
 * ID through a Retrofit service. On any server reply the screen moves on to ThankYouActivity,
 * while skip and back go there directly. onFeedbackSubmissionDone applies the same status rule to
 * a status string passed in from elsewhere.
 */
package com.bratelor.connect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratelor.connect.R;
import com.bratelor.connect.callbackinterfaces.FeedbackSubmitInterface;
import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.bratelor.connect.interfaces.SubmitFeedback_API;
import com.bratelor.connect.models.requests.SubmitFeedbackRequest;
import com.bratelor.connect.models.responses.CommonResponse;
import com.bratelor.connect.utils.RetrofitClient;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity implements FeedbackSubmitInterface {


    @BindView(R.id.btnSubmitFeedback)
    AppCompatButton btnSubmitFeedback;
    @BindView(R.id.btnSkipFeedback)
    AppCompatButton btnSkipFeedback;
    @BindView(R.id.ratFirstQuestionBar)
    SimpleRatingBar ratFirstQuestionBar;
    @BindView(R.id.ratSecondQuestionBar)
    SimpleRatingBar ratSecondQuestionBar;
    @BindView(R.id.edtSuggestion)
    EditText edtSuggestion;
    @BindView(R.id.txtSuggestionRemaining)
    CustomRegularTextView txtSuggestionRemaining;

    private final String TAG = "Feedback";

    /**
     * Characters still allowed in the suggestion box; it starts at 250 and is recomputed from the
     * full text on every edit.
     */
    int remaining = 250;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Must run after setContentView, because binding looks up views in the content just set;
        // the listener setup below relies on these fields being filled.
        ButterKnife.bind(this);

        // The shared static context and current activity are pointed at this screen here and again
        // in onResume. Code that reads them then sees this activity after it is created and
        // whenever it comes back to the front.
        AppCommonValues.mContext=this;
        AppCommonValues.currentActivity=this;

        watchOutForTextChange();

        watchOutForRatingChange();

    }

    @Override
    protected void onResume() {
        super.onResume();

        AppCommonValues.mContext=this;
        AppCommonValues.currentActivity=this;
    }

    private void watchOutForTextChange() {
        edtSuggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Counts the whole text rather than the change, so pastes and deletions give the
                // same result: 40 characters gives remaining 210 and the label '210 characters
                // left'.
                int chracters = edtSuggestion.getText().toString().length();
                remaining = 250 - chracters;
                txtSuggestionRemaining.setText(remaining + " characters left");

            }
        });
    }

    // Ratings never drop below one star
    private void watchOutForRatingChange() {

        ratFirstQuestionBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Any rating at or below 0 is reset to 1, so a user who clears the stars ends up
                // with one.
                if(rating<=0)   simpleRatingBar.setRating(1);

            }
        });

        ratSecondQuestionBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                if(rating<=0)   simpleRatingBar.setRating(1);
            }
        });
    }


    @OnClick(R.id.btnSubmitFeedback)
    public void onFeedbackSubmitbuttonClicked() {


        // Ratings are truncated to whole stars and joined in question order; for example, 4.0 and
        // 2.5 give '4~2'.
        String ratings = ((int) ratFirstQuestionBar.getRating()) + "~" + ((int) ratSecondQuestionBar.getRating());
        // Question texts are joined in the same order as the ratings, so the nth entry of each
        // string belongs with the nth entry of the other.
        String feedbackQuestions = getResources().getString(R.string.howwasthecallquality)+ "~" + getResources().getString(R.string.howwastheagent);
        String comment = edtSuggestion.getText().toString().trim();
        SubmitFeedback_API submitFeedback = RetrofitClient.getObject(FeedbackActivity.this).create(SubmitFeedback_API.class);
        // Requires AppCommonValues.callInitiatedModel to be set; if it is null, getCallId throws
        // before any request is sent.
        SubmitFeedbackRequest submitFeedbackRequest = new SubmitFeedbackRequest(AppCommonValues.callInitiatedModel.getCallId(), feedbackQuestions, ratings, comment);
        Log.e("Feedback Request", AppCommonValues.callInitiatedModel.getCallId() + feedbackQuestions + ratings + comment);
        Call<CommonResponse> responseCall = submitFeedback.getFeedbackResponse(submitFeedbackRequest);

        // enqueue runs the request asynchronously. On Android, Retrofit delivers these callbacks
        // on the main thread, which is why they can show toasts and start activities directly.
        responseCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                Log.e("Success", "Block" + response.code());
                // Error responses carry no body
                String status = response.body() != null ? response.body().getStatus() : null;
                AppCommonValues.logger.e(FeedbackActivity.this,TAG,status,AppCommonValues.LOG_FILE_PATH);
                // Only a non-null status other than 'error' or 'failure' (in any case) counts as
                // success; for example, 'SUCCESS' succeeds, while an HTTP error with no body
                // reports failure.
                if (status != null && !status.equalsIgnoreCase("error") && !status.equalsIgnoreCase("failure")) {
                    Toast.makeText(FeedbackActivity.this, "Feedback submitted successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FeedbackActivity.this, "Feedback could not be submitted", Toast.LENGTH_SHORT).show();

                }

                // Whatever the outcome, the flow continues to the thank-you screen, and this
                // activity finishes so it is not left on the back stack.
                Intent intent = new Intent(FeedbackActivity.this, ThankYouActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                FeedbackActivity.this.finish();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Log.e("Failue", "Block");
                Toast.makeText(FeedbackActivity.this, "Feedback could not be submitted", Toast.LENGTH_SHORT).show();

            }
        });


    }

    @OnClick(R.id.btnSkipFeedback)
    public void onFeedbackSkipButtonpressed() {
        Intent intent = new Intent(FeedbackActivity.this, ThankYouActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        FeedbackActivity.this.finish();
    }

    /**
     * Back behaves like skip: it opens the thank-you screen instead of returning to the previous
     * one.
     */
    @Override
    public void onBackPressed() {
        onFeedbackSkipButtonpressed();
    }

    @Override
    public void onFeedbackSubmissionDone(String response) {
        AppCommonValues.logger.e(this,TAG,response,AppCommonValues.LOG_FILE_PATH);
        if (response != null && !response.equalsIgnoreCase("error") && !response.equalsIgnoreCase("failure")) {
            Toast.makeText(this, "Feedback submitted successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Feedback could not be submitted", Toast.LENGTH_SHORT).show();

        }

        Intent intent = new Intent(FeedbackActivity.this, ThankYouActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        FeedbackActivity.this.finish();
    }
}
