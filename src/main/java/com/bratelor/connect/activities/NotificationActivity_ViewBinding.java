/*
 * Wires a NotificationActivity's views into its fields, routes the OK button's clicks to the
 * activity, and undoes that wiring on unbind. The constructor looks up each view by id under a
 * source view and throws if one is absent or of the wrong type. The one clickable view is also
 * kept here so unbind can detach its listener. unbind must follow construction exactly once: it
 * clears the target's view fields and the listener, and a second call throws.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomBoldTextView;
import com.bratelor.connect.customviews.CustomRegularTextView;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Holds the OK button past construction so unbind can still reach it to remove the listener
   * after the target's own field is nulled.
   */
  private View view2131230792;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Searches the window's decor view, so every id is looked up across the whole activity layout;
    // the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.txtNotificationHeader = Utils.findRequiredViewAsType(source, R.id.txtNotificationHeader, "field 'txtNotificationHeader'", CustomBoldTextView.class);
    target.txtNotificationContent = Utils.findRequiredViewAsType(source, R.id.txtNotificationContent, "field 'txtNotificationContent'", CustomRegularTextView.class);
    // Fetched as a plain View first so one reference can be cast into the field, stored above and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.btnApolloNotiOk, "field 'btnApolloNotiOk' and method 'onNotificationOkButtonClicked'");
    target.btnApolloNotiOk = Utils.castView(view, R.id.btnApolloNotiOk, "field 'btnApolloNotiOk'", AppCompatButton.class);
    view2131230792 = view;
    // The debouncing listener ignores clicks arriving in quick succession, so a double tap does
    // not call onNotificationOkButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationOkButtonClicked();
      }
    });
    target.appNotiBarLayout = Utils.findRequiredViewAsType(source, R.id.appNotiBarLayout, "field 'appNotiBarLayout'", AppBarLayout.class);
    target.collapNotiBarLayout = Utils.findRequiredViewAsType(source, R.id.collapNotiBarLayout, "field 'collapNotiBarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // The target reference doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNotificationHeader = null;
    target.txtNotificationContent = null;
    target.btnApolloNotiOk = null;
    target.appNotiBarLayout = null;
    target.collapNotiBarLayout = null;

    // Removing the listener drops the anonymous class's hold on the activity, which it captured
    // through target.
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
  }
}
