/*
 * Wires the four view fields of CheckBandwidthActivity. ButterKnife.bind(activity) constructs this
 * object, which finds each id under a root view and casts it to the field's type; unbind later
 * clears the same fields.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomBoldTextView;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.github.anastr.speedviewlib.PointerSpeedometer;

public class CheckBandwidthActivity_ViewBinding implements Unbinder {
  private CheckBandwidthActivity target;

  @UiThread
  public CheckBandwidthActivity_ViewBinding(CheckBandwidthActivity target) {
    // With only the activity given, the window's decor view is the root, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckBandwidthActivity_ViewBinding(CheckBandwidthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is of another class; the
    // quoted string names the field in that error.
    target.btnCheckBandwidth = Utils.findRequiredViewAsType(source, R.id.btnCheckBandwidth, "field 'btnCheckBandwidth'", AppCompatButton.class);
    target.pntSpeedoMeter = Utils.findRequiredViewAsType(source, R.id.pntSpeedoMeter, "field 'pntSpeedoMeter'", PointerSpeedometer.class);
    target.txtAverageSpeed = Utils.findRequiredViewAsType(source, R.id.txtAverageSpeed, "field 'txtAverageSpeed'", CustomBoldTextView.class);
    target.txtBandwidthCondition = Utils.findRequiredViewAsType(source, R.id.txtBandwidthCondition, "field 'txtBandwidthCondition'", CustomRegularTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckBandwidthActivity target = this.target;
    // A second unbind finds target null and throws. target is cleared first, then the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCheckBandwidth = null;
    target.pntSpeedoMeter = null;
    target.txtAverageSpeed = null;
    target.txtBandwidthCondition = null;
  }
}
