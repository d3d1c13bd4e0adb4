/*
 * Connects WebViewActivity's toolbar, WebView and loading indicator fields to views looked up by
 * id, searching the window's decor view unless another root is given. A missing view or a view of
 * the wrong type fails at lookup. unbind clears all three fields and the target, and a second call
 * throws.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.wang.avi.AVLoadingIndicatorView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.toolbarWebPage = Utils.findRequiredViewAsType(source, R.id.toolbarWebPage, "field 'toolbarWebPage'", Toolbar.class);
    target.webFullContainer = Utils.findRequiredViewAsType(source, R.id.webFullContainer, "field 'webFullContainer'", WebView.class);
    target.aviWebLoading = Utils.findRequiredViewAsType(source, R.id.aviWebLoading, "field 'aviWebLoading'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarWebPage = null;
    target.webFullContainer = null;
    target.aviWebLoading = null;
  }
}
