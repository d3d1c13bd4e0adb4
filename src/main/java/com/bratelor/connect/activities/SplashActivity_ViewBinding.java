/*
 * Connects SplashActivity's three view fields to views looked up by id, searching the window's
 * decor view unless another root is given. A required view that is missing or has the wrong type
 * fails at lookup. unbind clears the fields and the stored target, so a second call throws.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratelor.connect.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txtCompanyName, "field 'txtCompanyName'", TextView.class);
    target.txtLetsUncomplicate = Utils.findRequiredViewAsType(source, R.id.txtLetsUncomplicate, "field 'txtLetsUncomplicate'", TextView.class);
    target.linPresentingWhat = Utils.findRequiredViewAsType(source, R.id.linPresentingWhat, "field 'linPresentingWhat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A null target means unbind already ran, so repeating it is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCompanyName = null;
    target.txtLetsUncomplicate = null;
    target.linPresentingWhat = null;
  }
}
