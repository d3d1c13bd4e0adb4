/*
 * Binds the close button of ThankYouActivity and routes its clicks to onCloseButtonClicked through
 * a debouncing listener. The button view is kept in a field so that unbind can remove the
 * listener. unbind clears the field, the listener and the target, and a second call throws.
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

public class ThankYouActivity_ViewBinding implements Unbinder {
  private ThankYouActivity target;

  /**
   * Held separately from the activity's field so the listener can be removed in unbind after that
   * field is nulled.
   */
  private View btnCloseThankYouView;

  @UiThread
  public ThankYouActivity_ViewBinding(ThankYouActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThankYouActivity_ViewBinding(final ThankYouActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnCloseThankYou, "field 'btnCloseThankYou' and method 'onCloseButtonClicked'");
    target.btnCloseThankYou = Utils.castView(view, R.id.btnCloseThankYou, "field 'btnCloseThankYou'", AppCompatButton.class);
    btnCloseThankYouView = view;
    // The debouncing listener ignores rapid repeat clicks, so the screen is not closed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThankYouActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCloseThankYou = null;

    // Removing the listener releases the anonymous class that holds the activity.
    btnCloseThankYouView.setOnClickListener(null);
    btnCloseThankYouView = null;
  }
}
