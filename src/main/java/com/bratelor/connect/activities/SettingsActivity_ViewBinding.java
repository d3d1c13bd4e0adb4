/*
 * Binds SettingsActivity's six views by id, with each lookup required and type-checked. It wires
 * the logout button to onSettingsLogoutButtonClicked through a debounced click listener. unbind
 * nulls those fields and removes the listener, and throws if it is called a second time.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomRegularTextView;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Only the logout button is kept, since it is the single view with a listener to remove in
   * unbind.
   */
  private View view7f0902f1;

  /**
   * Searches the window's decor view, so setContentView must have run first.
   */
  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong widget class throws, and the exception message includes the
    // description string.
    target.txtSettingsName = Utils.findRequiredViewAsType(source, R.id.txtSettingsName, "field 'txtSettingsName'", CustomRegularTextView.class);
    target.txtDisplayMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtDisplayMobileNumber, "field 'txtDisplayMobileNumber'", CustomRegularTextView.class);
    target.txtDisplayCityName = Utils.findRequiredViewAsType(source, R.id.txtDisplayCityName, "field 'txtDisplayCityName'", CustomRegularTextView.class);
    target.txtDisplayEmail = Utils.findRequiredViewAsType(source, R.id.txtDisplayEmail, "field 'txtDisplayEmail'", CustomRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.btnSettingsLogout, "field 'btnSettingsLogout' and method 'onSettingsLogoutButtonClicked'");
    target.btnSettingsLogout = Utils.castView(view, R.id.btnSettingsLogout, "field 'btnSettingsLogout'", AppCompatButton.class);
    view7f0902f1 = view;
    // Clicks that arrive before the first one is handled are ignored, so one tap opens one logout
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsLogoutButtonClicked();
      }
    });
    target.txtVersionCode = Utils.findRequiredViewAsType(source, R.id.txtVersionCode, "field 'txtVersionCode'", CustomRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // target is null after the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSettingsName = null;
    target.txtDisplayMobileNumber = null;
    target.txtDisplayCityName = null;
    target.txtDisplayEmail = null;
    target.btnSettingsLogout = null;
    target.txtVersionCode = null;

    // Detaching the listener drops the view's reference to the activity captured in the anonymous
    // class.
    view7f0902f1.setOnClickListener(null);
    view7f0902f1 = null;
  }
}
