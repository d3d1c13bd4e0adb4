/*
 * Binds the MyGuestJoinNew screen's views with ButterKnife. The constructor looks up each id in a
 * source view, casts the view to the expected widget type and stores it in a field of the target.
 * It also attaches debounced click listeners to the conference-menu and chat images and keeps both
 * views so that unbind can detach those listeners. unbind nulls the target's fields and may run
 * only once; a second call throws.
 */
package com.torleTo.vidyosample;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;

public class MyGuestJoinNew_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private MyGuestJoinNew target;

  private View imgConferenceMenuViewBinding;

  private View imgVidCallChatBinding;

  /**
   * Uses the target's window decor view as the root to search, so every bound id must lie in that
   * window's hierarchy.
   */
  @UiThread
  public MyGuestJoinNew_ViewBinding(MyGuestJoinNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGuestJoinNew_ViewBinding(final MyGuestJoinNew target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // ImageView; the quoted description goes into the exception message.
    view = Utils.findRequiredView(source, R.id.imgConferenceMenuView, "field 'imgConferenceMenuView' and method 'onConferenceMenuClicked'");
    target.imgConferenceMenuView = Utils.castView(view, R.id.imgConferenceMenuView, "field 'imgConferenceMenuView'", ImageView.class);
    imgConferenceMenuViewBinding = view;
    // The debouncing listener filters rapid repeat clicks before calling onConferenceMenuClicked,
    // so a quick double tap does not invoke the handler twice in succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConferenceMenuClicked();
      }
    });
    target.linConferenceMenuLayout = Utils.findRequiredViewAsType(source, R.id.linConferenceMenuLayout, "field 'linConferenceMenuLayout'", LinearLayout.class);
    target.toggleConnectButton = Utils.findRequiredViewAsType(source, R.id.toggleConnectButton, "field 'toggleConnectButton'", ImageView.class);
    target.cameraSwitch = Utils.findRequiredViewAsType(source, R.id.cameraSwitch, "field 'cameraSwitch'", Button.class);
    target.cameraPrivacyButton = Utils.findRequiredViewAsType(source, R.id.cameraPrivacyButton, "field 'cameraPrivacyButton'", ToggleButton.class);
    target.microphonePrivacyButton = Utils.findRequiredViewAsType(source, R.id.microphonePrivacyButton, "field 'microphonePrivacyButton'", ToggleButton.class);
    target.speakerPrivacyButton = Utils.findRequiredViewAsType(source, R.id.speakerPrivacyButton, "field 'speakerPrivacyButton'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.imgVidCallChat, "field 'imgVidCallChat' and method 'onVidTextChatButtonClicked'");
    target.imgVidCallChat = Utils.castView(view, R.id.imgVidCallChat, "field 'imgVidCallChat'", ImageView.class);
    imgVidCallChatBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVidTextChatButtonClicked();
      }
    });
    target.imgVidCallUpload = Utils.findRequiredViewAsType(source, R.id.imgVidCallUpload, "field 'imgVidCallUpload'", ImageView.class);
    target.imgCloseMenu = Utils.findRequiredViewAsType(source, R.id.imgCloseMenu, "field 'imgCloseMenu'", ImageView.class);
    // R.id.fl_videoFrame must be a RelativeLayout.
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.fl_videoFrame, "field 'videoFrame'", RelativeLayout.class);
    target.relVidTextChatLayout = Utils.findRequiredViewAsType(source, R.id.relVidTextChatLayout, "field 'relVidTextChatLayout'", RelativeLayout.class);
    target.frameNoVideoCall = Utils.findRequiredViewAsType(source, R.id.frameNoVideoCall, "field 'frameNoVideoCall'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGuestJoinNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated call hits the check above instead of
    // unbinding again.
    this.target = null;

    target.imgConferenceMenuView = null;
    target.linConferenceMenuLayout = null;
    target.toggleConnectButton = null;
    target.cameraSwitch = null;
    target.cameraPrivacyButton = null;
    target.microphonePrivacyButton = null;
    target.speakerPrivacyButton = null;
    target.imgVidCallChat = null;
    target.imgVidCallUpload = null;
    target.imgCloseMenu = null;
    target.videoFrame = null;
    target.relVidTextChatLayout = null;
    target.frameNoVideoCall = null;

    // Removing the listeners drops the anonymous classes' hold on the target, which they captured
    // in the constructor.
    imgConferenceMenuViewBinding.setOnClickListener(null);
    imgConferenceMenuViewBinding = null;
    imgVidCallChatBinding.setOnClickListener(null);
    imgVidCallChatBinding = null;
  }
}
