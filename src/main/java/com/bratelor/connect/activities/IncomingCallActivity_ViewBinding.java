/*
 * Connects IncomingCallActivity's layout views to its fields and its two click handlers, and
 * undoes this on unbind. The constructor looks up each required view by id, throwing if one is
 * absent, and wires the decline and accept images to onDeclineScheduleCallPressed and
 * onAcceptScheduleCallPressed. unbind clears the fields and listeners exactly once.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomRegularTextView;

public class IncomingCallActivity_ViewBinding implements Unbinder {
  private IncomingCallActivity target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View declineScheduleCallView;
  private View acceptScheduleCallView;

  @UiThread
  public IncomingCallActivity_ViewBinding(IncomingCallActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomingCallActivity_ViewBinding(final IncomingCallActivity target, View source) {
    this.target = target;

    View view;
    target.txtScheduleAgentName = Utils.findRequiredViewAsType(source, R.id.txtScheduleAgentName, "field 'txtScheduleAgentName'", CustomRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.imgDeclineScheduleCall, "field 'imgDeclineScheduleCall' and method 'onDeclineScheduleCallPressed'");
    target.imgDeclineScheduleCall = Utils.castView(view, R.id.imgDeclineScheduleCall, "field 'imgDeclineScheduleCall'", ImageView.class);
    declineScheduleCallView = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not decline the call
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeclineScheduleCallPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAcceptScheduleCall, "field 'imgAcceptScheduleCall' and method 'onAcceptScheduleCallPressed'");
    target.imgAcceptScheduleCall = Utils.castView(view, R.id.imgAcceptScheduleCall, "field 'imgAcceptScheduleCall'", ImageView.class);
    acceptScheduleCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAcceptScheduleCallPressed();
      }
    });
    target.relCallCapturer = Utils.findRequiredViewAsType(source, R.id.relCallCapturer, "field 'relCallCapturer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomingCallActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that this binding no longer holds the activity.
    this.target = null;

    target.txtScheduleAgentName = null;
    target.imgDeclineScheduleCall = null;
    target.imgAcceptScheduleCall = null;
    target.relCallCapturer = null;

    declineScheduleCallView.setOnClickListener(null);
    declineScheduleCallView = null;
    acceptScheduleCallView.setOnClickListener(null);
    acceptScheduleCallView = null;
  }
}
