/*
 * Connects a ScheduleCallActivity to the views of its layout. The constructor looks up each
 * required view by id, casts it to the expected widget class and stores it in the activity's
 * field. It also puts debounced click listeners on the date, time, language, topic and call-type
 * rows and on the schedule button, each forwarding to one activity method. The clickable views are
 * also kept in private fields so that unbind can detach their listeners. unbind may run only once
 * after construction: it nulls the activity's view fields and listeners, then rejects any further
 * call.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomRegularTextView;

public class ScheduleCallActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; set to null by unbind, and that null is how a second unbind
   * is detected.
   */
  private ScheduleCallActivity target;

  /**
   * Each clickable view is held here only so unbind can clear its listener without searching the
   * layout again.
   */
  private View view7f0901ef;

  private View view7f090257;

  private View view7f0902e9;

  private View view7f0902d5;

  private View view7f0902c5;

  private View view7f0902e3;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity layout; the activity must already have set its content view.
   */
  @UiThread
  public ScheduleCallActivity_ViewBinding(ScheduleCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order. Every lookup is required: a missing id throws an exception whose
   * message includes the quoted description string, so binding stops at the first absent view.
   */
  @UiThread
  public ScheduleCallActivity_ViewBinding(final ScheduleCallActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, because each one must be stored in a field,
    // cast and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.linScheduleDatePicker, "field 'linScheduleDatePicker' and method 'onScheduleDatePicked'");
    // castView checks the widget type; if the layout used a different class for this id, binding
    // fails here instead of at a later use.
    target.linScheduleDatePicker = Utils.castView(view, R.id.linScheduleDatePicker, "field 'linScheduleDatePicker'", LinearLayout.class);
    view7f0901ef = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the first one is
    // handled, so a quick double tap on the row calls onScheduleDatePicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScheduleDatePicked();
      }
    });
    // Display-only views get no listener, so lookup and cast are combined in one call.
    target.txtScheduleDate = Utils.findRequiredViewAsType(source, R.id.txtScheduleDate, "field 'txtScheduleDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linScheduleTimePicker, "field 'linScheduleTimePicker' and method 'onScheduleTimePicker'");
    target.linScheduleTimePicker = Utils.castView(view, R.id.linScheduleTimePicker, "field 'linScheduleTimePicker'", LinearLayout.class);
    view7f090257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScheduleTimePicker();
      }
    });
    target.txtScheduleTime = Utils.findRequiredViewAsType(source, R.id.txtScheduleTime, "field 'txtScheduleTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linScheduleSelectLanguage, "field 'linScheduleSelectLanguage' and method 'onScheduleLanguageLayoutClicked'");
    target.linScheduleSelectLanguage = Utils.castView(view, R.id.linScheduleSelectLanguage, "field 'linScheduleSelectLanguage'", LinearLayout.class);
    view7f0902e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScheduleLanguageLayoutClicked();
      }
    });
    // The layout must declare this view as CustomRegularTextView; a plain TextView here would fail
    // the cast.
    target.txtScheduleLanguageName = Utils.findRequiredViewAsType(source, R.id.txtScheduleLanguageName, "field 'txtScheduleLanguageName'", CustomRegularTextView.class);
    target.imgScheduleLanguageArrow = Utils.findRequiredViewAsType(source, R.id.imgScheduleLanguageArrow, "field 'imgScheduleLanguageArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linScheduleSelectTopic, "field 'linScheduleSelectTopic' and method 'onScheduleTopicLayoutClicked'");
    target.linScheduleSelectTopic = Utils.castView(view, R.id.linScheduleSelectTopic, "field 'linScheduleSelectTopic'", LinearLayout.class);
    view7f0902d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScheduleTopicLayoutClicked();
      }
    });
    target.txtScheduleTopicName = Utils.findRequiredViewAsType(source, R.id.txtScheduleTopicName, "field 'txtScheduleTopicName'", CustomRegularTextView.class);
    target.imgScheduleTopicArrow = Utils.findRequiredViewAsType(source, R.id.imgScheduleTopicArrow, "field 'imgScheduleTopicArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linScheduleSelectCallType, "field 'linScheduleSelectCallType' and method 'onScheduleCallTypeClicked'");
    target.linScheduleSelectCallType = Utils.castView(view, R.id.linScheduleSelectCallType, "field 'linScheduleSelectCallType'", LinearLayout.class);
    view7f0902c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScheduleCallTypeClicked();
      }
    });
    target.txtScheduleCallType = Utils.findRequiredViewAsType(source, R.id.txtScheduleCallType, "field 'txtScheduleCallType'", CustomRegularTextView.class);
    target.imgScheduleCallTypeArrow = Utils.findRequiredViewAsType(source, R.id.imgScheduleCallTypeArrow, "field 'imgScheduleCallTypeArrow'", ImageView.class);
    // The schedule button follows the same pattern as the picker rows but is cast to
    // AppCompatButton.
    view = Utils.findRequiredView(source, R.id.btnScheduleCall, "field 'btnScheduleCall' and method 'scheduleButtonPressed'");
    target.btnScheduleCall = Utils.castView(view, R.id.btnScheduleCall, "field 'btnScheduleCall'", AppCompatButton.class);
    view7f0902e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scheduleButtonPressed();
      }
    });
    target.txtInputWarning = Utils.findRequiredViewAsType(source, R.id.txtInputWarning, "field 'txtInputWarning'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleCallActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so an exception further down still leaves the binder
    // marked as unbound.
    this.target = null;

    // Nulling the activity's fields drops its references to the layout's views.
    target.linScheduleDatePicker = null;
    target.txtScheduleDate = null;
    target.linScheduleTimePicker = null;
    target.txtScheduleTime = null;
    target.linScheduleSelectLanguage = null;
    target.txtScheduleLanguageName = null;
    target.imgScheduleLanguageArrow = null;
    target.linScheduleSelectTopic = null;
    target.txtScheduleTopicName = null;
    target.imgScheduleTopicArrow = null;
    target.linScheduleSelectCallType = null;
    target.txtScheduleCallType = null;
    target.imgScheduleCallTypeArrow = null;
    target.btnScheduleCall = null;
    target.txtInputWarning = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // the activity through the captured target.
    view7f0901ef.setOnClickListener(null);
    view7f0901ef = null;
    view7f090257.setOnClickListener(null);
    view7f090257 = null;
    view7f0902e9.setOnClickListener(null);
    view7f0902e9 = null;
    view7f0902d5.setOnClickListener(null);
    view7f0902d5 = null;
    view7f0902c5.setOnClickListener(null);
    view7f0902c5 = null;
    view7f0902e3.setOnClickListener(null);
    view7f0902e3 = null;
  }
}
