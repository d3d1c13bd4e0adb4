/*
 * Wires DashboardActivity's view fields and click handlers to views found under a root view, and
 * later removes that wiring. The constructor looks up each required view by resource ID and stores
 * it in the activity's package-visible field. For the eight clickable views it also keeps a
 * private reference and installs a debouncing listener that calls the matching activity method.
 * unbind reverses this by nulling the activity's fields and removing each stored listener, and it
 * may run only once per instance.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomLightTextView;
import com.bratelor.connect.customviews.CustomRegularTextView;

public class DashboardActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as cleared, which is how unbind
   * rejects a second call.
   */
  private DashboardActivity target;

  /**
   * Each private View field below keeps one clickable view only so that unbind can remove its
   * click listener after the activity's own field has been nulled.
   */
  private View view2131230949;

  private View view2131230947;

  private View view2131230948;

  private View view2131230800;

  private View view2131230929;

  private View view2131230925;

  private View view2131230941;

  private View view2131230926;

  @UiThread
  public DashboardActivity_ViewBinding(DashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the activity field, saved
    // in its private field, and then given a listener.
    View view;
    target.toolbarDashBoard = Utils.findRequiredViewAsType(source, R.id.toolbarDashBoard, "field 'toolbarDashBoard'", Toolbar.class);
    target.txtDashboardUserName = Utils.findRequiredViewAsType(source, R.id.txtDashboardUserName, "field 'txtDashboardUserName'", CustomRegularTextView.class);
    target.txtBranchAddress = Utils.findRequiredViewAsType(source, R.id.txtBranchAddress, "field 'txtBranchAddress'", CustomLightTextView.class);
    view = Utils.findRequiredView(source, R.id.linSelectTopic, "field 'linSelectTopic' and method 'onTopicSelectionLayoutClicked'");
    target.linSelectTopic = Utils.castView(view, R.id.linSelectTopic, "field 'linSelectTopic'", LinearLayout.class);
    view2131230949 = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the current click has been handled and the main thread has run again, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopicSelectionLayoutClicked();
      }
    });
    // Plain text and image views get no listener and no private reference; unbind only nulls their
    // activity fields.
    target.txtTopicName = Utils.findRequiredViewAsType(source, R.id.txtTopicName, "field 'txtTopicName'", CustomRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.linSelecCallType, "field 'linSelecCallType' and method 'onCallTypeSelectedLayoutClicked'");
    target.linSelecCallType = Utils.castView(view, R.id.linSelecCallType, "field 'linSelecCallType'", LinearLayout.class);
    view2131230947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallTypeSelectedLayoutClicked();
      }
    });
    target.txtCallType = Utils.findRequiredViewAsType(source, R.id.txtCallType, "field 'txtCallType'", CustomRegularTextView.class);
    target.imgTopicArrow = Utils.findRequiredViewAsType(source, R.id.imgTopicArrow, "field 'imgTopicArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linSelectLanguage, "field 'linSelectLanguage' and method 'onLanguageSelectionLayoutClicked'");
    target.linSelectLanguage = Utils.castView(view, R.id.linSelectLanguage, "field 'linSelectLanguage'", LinearLayout.class);
    view2131230948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageSelectionLayoutClicked();
      }
    });
    target.txtLanguageName = Utils.findRequiredViewAsType(source, R.id.txtLanguageName, "field 'txtLanguageName'", CustomRegularTextView.class);
    target.imgLanguageArrow = Utils.findRequiredViewAsType(source, R.id.imgLanguageArrow, "field 'imgLanguageArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnDashboardConnect, "field 'btnDashboardConnect' and method 'onConnectButtonClick'");
    target.btnDashboardConnect = Utils.castView(view, R.id.btnDashboardConnect, "field 'btnDashboardConnect'", AppCompatButton.class);
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.linCheckBandwidth, "field 'linCheckBandwidth' and method 'onBandwidthLayoutClicked'");
    target.linCheckBandwidth = Utils.castView(view, R.id.linCheckBandwidth, "field 'linCheckBandwidth'", LinearLayout.class);
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBandwidthLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linAboutUs, "field 'linAboutUs' and method 'onAboutUsClicked'");
    target.linAboutUs = Utils.castView(view, R.id.linAboutUs, "field 'linAboutUs'", LinearLayout.class);
    view2131230925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linScheduleCall, "field 'linScheduleCall' and method 'onScheduleCallClicked'");
    target.linScheduleCall = Utils.castView(view, R.id.linScheduleCall, "field 'linScheduleCall'", LinearLayout.class);
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScheduleCallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.linAdvisorDetails, "field 'linAdvisorDetails' and method 'onAdvisorDetailsLayoutClicked'");
    target.linAdvisorDetails = Utils.castView(view, R.id.linAdvisorDetails, "field 'linAdvisorDetails'", LinearLayout.class);
    view2131230926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvisorDetailsLayoutClicked();
      }
    });
  }

  /**
   * Clears the activity's view fields, then detaches every listener this instance installed.
   */
  @Override
  @CallSuper
  public void unbind() {
    DashboardActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is nulled before the clean-up, so the instance no longer holds the activity even if a
    // later step throws.
    this.target = null;

    target.toolbarDashBoard = null;
    target.txtDashboardUserName = null;
    target.txtBranchAddress = null;
    target.linSelectTopic = null;
    target.txtTopicName = null;
    target.linSelecCallType = null;
    target.txtCallType = null;
    target.imgTopicArrow = null;
    target.linSelectLanguage = null;
    target.txtLanguageName = null;
    target.imgLanguageArrow = null;
    target.btnDashboardConnect = null;
    target.linCheckBandwidth = null;
    target.linAboutUs = null;
    target.linScheduleCall = null;
    target.linAdvisorDetails = null;

    // Each anonymous listener captures the activity, so leaving the listeners set would keep the
    // activity reachable from its views.
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131230947.setOnClickListener(null);
    view2131230947 = null;
    view2131230948.setOnClickListener(null);
    view2131230948 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;
    view2131230925.setOnClickListener(null);
    view2131230925 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131230926.setOnClickListener(null);
    view2131230926 = null;
  }
}
