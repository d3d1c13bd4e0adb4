/*
 * Connects LoginActivity's annotated fields to views found by id and routes clicks on the date
 * row, the login button and the refresh link to the activity's handler methods. The constructor
 * must run before the activity reads any bound field. unbind reverses the work by nulling the
 * fields and detaching the listeners, and a second call to it throws.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomRegularTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clickable views are kept here as well as in the activity, so unbind can still remove their
   * listeners after the activity's fields are nulled.
   */
  private View linLoginDatePickerView;

  private View btnLoginView;

  private View txtRefreshView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no source view given, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler, so a missing view fails with a
    // message that identifies what needed it.
    view = Utils.findRequiredView(source, R.id.linLoginDatePicker, "field 'linLoginDatePicker' and method 'onDateLinearLayoutClicked'");
    target.linLoginDatePicker = Utils.castView(view, R.id.linLoginDatePicker, "field 'linLoginDatePicker'", LinearLayout.class);
    linLoginDatePickerView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap does not call
    // onDateLinearLayoutClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateLinearLayoutClicked();
      }
    });
    target.txtLoginDate = Utils.findRequiredViewAsType(source, R.id.txtLoginDate, "field 'txtLoginDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onLoginButtonClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", AppCompatButton.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClicked();
      }
    });
    target.edtAdvisorCode = Utils.findRequiredViewAsType(source, R.id.edtAdvisorCode, "field 'edtAdvisorCode'", EditText.class);
    target.edtSubInitiativeCode = Utils.findRequiredViewAsType(source, R.id.edtSubInitiativeCode, "field 'edtSubInitiativeCode'", EditText.class);
    target.cardLogin = Utils.findRequiredViewAsType(source, R.id.cardLogin, "field 'cardLogin'", CardView.class);
    view = Utils.findRequiredView(source, R.id.txtRefresh, "field 'txtRefresh' and method 'onRefreshClicked'");
    target.txtRefresh = Utils.castView(view, R.id.txtRefresh, "field 'txtRefresh'", CustomRegularTextView.class);
    txtRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran. Calling it again throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linLoginDatePicker = null;
    target.txtLoginDate = null;
    target.btnLogin = null;
    target.edtAdvisorCode = null;
    target.edtSubInitiativeCode = null;
    target.cardLogin = null;
    target.txtRefresh = null;

    // Detaching the listeners drops the anonymous classes that capture the activity as target.
    linLoginDatePickerView.setOnClickListener(null);
    linLoginDatePickerView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    txtRefreshView.setOnClickListener(null);
    txtRefreshView = null;
  }
}
