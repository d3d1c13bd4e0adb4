/*
 * Attaches FeedbackActivity's two buttons, two rating bars, suggestion box and counter label to
 * views under a root view, and detaches them in unbind. The two buttons are also kept in private
 * fields and given debouncing listeners that call the submit and skip handlers, which lets unbind
 * remove those listeners later. unbind may run only once per instance, and it throws on a repeat
 * call.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view2131230810;

  private View view2131230809;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches from the window's decor view, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSubmitFeedback, "field 'btnSubmitFeedback' and method 'onFeedbackSubmitbuttonClicked'");
    target.btnSubmitFeedback = Utils.castView(view, R.id.btnSubmitFeedback, "field 'btnSubmitFeedback'", AppCompatButton.class);
    view2131230810 = view;
    // Debouncing keeps a fast double tap on submit from calling onFeedbackSubmitbuttonClicked
    // twice and so sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackSubmitbuttonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSkipFeedback, "field 'btnSkipFeedback' and method 'onFeedbackSkipButtonpressed'");
    target.btnSkipFeedback = Utils.castView(view, R.id.btnSkipFeedback, "field 'btnSkipFeedback'", AppCompatButton.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackSkipButtonpressed();
      }
    });
    // Non-clickable views are only looked up and type-checked; a missing view or a wrong type
    // throws here.
    target.ratFirstQuestionBar = Utils.findRequiredViewAsType(source, R.id.ratFirstQuestionBar, "field 'ratFirstQuestionBar'", SimpleRatingBar.class);
    target.ratSecondQuestionBar = Utils.findRequiredViewAsType(source, R.id.ratSecondQuestionBar, "field 'ratSecondQuestionBar'", SimpleRatingBar.class);
    target.edtSuggestion = Utils.findRequiredViewAsType(source, R.id.edtSuggestion, "field 'edtSuggestion'", EditText.class);
    target.txtSuggestionRemaining = Utils.findRequiredViewAsType(source, R.id.txtSuggestionRemaining, "field 'txtSuggestionRemaining'", CustomRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A repeated unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmitFeedback = null;
    target.btnSkipFeedback = null;
    target.ratFirstQuestionBar = null;
    target.ratSecondQuestionBar = null;
    target.edtSuggestion = null;
    target.txtSuggestionRemaining = null;

    // The listeners capture the activity, so they are removed before the view references are
    // dropped.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
