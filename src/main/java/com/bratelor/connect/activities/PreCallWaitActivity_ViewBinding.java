/*
 * Binds fifteen views of a PreCallWaitActivity into its fields and sends clicks on six of them to
 * matching activity methods. The constructor searches a source view for each id and throws if a
 * view is missing or of the wrong type. Each clickable view is kept in its own field here, because
 * unbind nulls the activity's fields first and still needs these references to detach the
 * listeners. Construction must come first; unbind may then run once, and a second call throws.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CombinedVideoLayout;
import com.bratelor.connect.customviews.CustomBoldTextView;
import com.bratelor.connect.customviews.CustomLightTextView;
import com.bratelor.connect.customviews.CustomRegularTextView;
import com.talvenia.voicerecordingvisualizer.VisualizerView;

public class PreCallWaitActivity_ViewBinding implements Unbinder {
  private PreCallWaitActivity target;

  /**
   * Each of these six fields holds one clickable view, set in the constructor and non-null until
   * unbind, which is why unbind dereferences them without checks.
   */
  private View view2131230903;

  private View view2131230909;

  private View view2131230902;

  private View view2131230913;

  private View view2131230898;

  private View view2131231202;

  @UiThread
  public PreCallWaitActivity_ViewBinding(PreCallWaitActivity target) {
    // Uses the decor view as the search root, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreCallWaitActivity_ViewBinding(final PreCallWaitActivity target, View source) {
    this.target = target;

    View view;
    // The field name cmbVideoView differs from its layout id customVideoView; renaming either one
    // leaves the other as it is.
    target.cmbVideoView = Utils.findRequiredViewAsType(source, R.id.customVideoView, "field 'cmbVideoView'", CombinedVideoLayout.class);
    target.srfPromoCameraFeed = Utils.findRequiredViewAsType(source, R.id.srfPromoCameraFeed, "field 'srfPromoCameraFeed'", TextureView.class);
    target.txtBufferTextView = Utils.findRequiredViewAsType(source, R.id.txtBufferTextView, "field 'txtBufferTextView'", CustomRegularTextView.class);
    // Clickable views follow a three-step pattern: find as View, cast into the activity field,
    // then keep the same reference here for unbind.
    view = Utils.findRequiredView(source, R.id.imgPreCallMenu, "field 'imgPreCallMenu' and method 'onMenuOptionClicked'");
    target.imgPreCallMenu = Utils.castView(view, R.id.imgPreCallMenu, "field 'imgPreCallMenu'", ImageView.class);
    view2131230903 = view;
    // Debouncing drops rapid repeat taps, so a handler like onMenuOptionClicked does not fire
    // twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgToggleCamera, "field 'imgToggleCamera' and method 'onToggleCameraClicked'");
    target.imgToggleCamera = Utils.castView(view, R.id.imgToggleCamera, "field 'imgToggleCamera'", ImageView.class);
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleCameraClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMuteCamera, "field 'imgMuteCamera' and method 'onMuteCameraClicked'");
    target.imgMuteCamera = Utils.castView(view, R.id.imgMuteCamera, "field 'imgMuteCamera'", ImageView.class);
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMuteCameraClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgViewAudioLevel, "field 'imgViewAudioLevel' and method 'onAudioLevelViewClicked'");
    target.imgViewAudioLevel = Utils.castView(view, R.id.imgViewAudioLevel, "field 'imgViewAudioLevel'", ImageView.class);
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudioLevelViewClicked();
      }
    });
    target.linNoPreview = Utils.findRequiredViewAsType(source, R.id.linNoPreview, "field 'linNoPreview'", LinearLayout.class);
    // Clicks on the end control call endPrecallPage; nothing in this binding stops other handlers
    // from running afterwards.
    view = Utils.findRequiredView(source, R.id.imgEndPreCall, "field 'imgEndPreCall' and method 'endPrecallPage'");
    target.imgEndPreCall = Utils.castView(view, R.id.imgEndPreCall, "field 'imgEndPreCall'", ImageView.class);
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endPrecallPage();
      }
    });
    // The audio visualizer is bound as a VisualizerView and is clickable as well, separately from
    // the imgViewAudioLevel image above.
    view = Utils.findRequiredView(source, R.id.vsAudioLevel, "field 'vsAudioLevel' and method 'onVisualizerViewClicked'");
    target.vsAudioLevel = Utils.castView(view, R.id.vsAudioLevel, "field 'vsAudioLevel'", VisualizerView.class);
    view2131231202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisualizerViewClicked();
      }
    });
    // The remaining views are display-only, so no listener field is kept for them.
    target.txtYourCallWillBe = Utils.findRequiredViewAsType(source, R.id.txtYourCallWillBe, "field 'txtYourCallWillBe'", CustomRegularTextView.class);
    target.txtCallRoutedTo = Utils.findRequiredViewAsType(source, R.id.txtCallRoutedTo, "field 'txtCallRoutedTo'", CustomBoldTextView.class);
    target.prgPickUp = Utils.findRequiredViewAsType(source, R.id.prgPickUp, "field 'prgPickUp'", ProgressBar.class);
    target.txtWeSimplyFyInsurance = Utils.findRequiredViewAsType(source, R.id.txtWeSimplyFyInsurance, "field 'txtWeSimplyFyInsurance'", CustomLightTextView.class);
    target.linInitiated = Utils.findRequiredViewAsType(source, R.id.linInitiated, "field 'linInitiated'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreCallWaitActivity target = this.target;
    // A null target means the bindings were already cleared, so repeated unbind fails fast rather
    // than touching freed fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the object reads as unbound from this point.
    this.target = null;

    target.cmbVideoView = null;
    target.srfPromoCameraFeed = null;
    target.txtBufferTextView = null;
    target.imgPreCallMenu = null;
    target.imgToggleCamera = null;
    target.imgMuteCamera = null;
    target.imgViewAudioLevel = null;
    target.linNoPreview = null;
    target.imgEndPreCall = null;
    target.vsAudioLevel = null;
    target.txtYourCallWillBe = null;
    target.txtCallRoutedTo = null;
    target.prgPickUp = null;
    target.txtWeSimplyFyInsurance = null;
    target.linInitiated = null;

    // All six listeners are removed so no anonymous handler keeps the activity reachable through
    // its captured target.
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131231202.setOnClickListener(null);
    view2131231202 = null;
  }
}
