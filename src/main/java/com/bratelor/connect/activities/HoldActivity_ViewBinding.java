/*
 * Wires HoldActivity's annotated fields and click methods to the views under a root view, as the
 * binding class that ButterKnife.bind uses for this activity. The constructor looks up each view
 * by id, casts it to the field's type and attaches a click listener that calls the matching
 * handler method. unbind reverses this, clearing the fields and detaching the listeners, and may
 * run only once.
 */
package com.bratelor.connect.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomBoldTextView;

public class HoldActivity_ViewBinding implements Unbinder {
    private HoldActivity target;

    /**
     * Clickable views are kept so unbind can detach their listeners.
     */
    private View holdEndCallView;
    private View chatHoldCallView;
    private View sendView;
    private View popUpListView;

    @UiThread
    public HoldActivity_ViewBinding(HoldActivity target) {
        // Without an explicit root, the lookup searches the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HoldActivity_ViewBinding(final HoldActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is absent or the view has the wrong type; the
        // description names the field and method in that error.
        target.txtCountUpView = Utils.findRequiredViewAsType(source, R.id.txtCountUpView, "field 'txtCountUpView'", CustomBoldTextView.class);
        view = Utils.findRequiredView(source, R.id.btnHoldEndCall, "field 'btnHoldEndCall' and method 'onHoldEndCallButtonClicked'");
        target.btnHoldEndCall = Utils.castView(view, R.id.btnHoldEndCall, "field 'btnHoldEndCall'", AppCompatButton.class);
        holdEndCallView = view;
        // Debouncing drops further clicks dispatched in the same frame, so a quick double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHoldEndCallButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnChatHoldCall, "field 'btnChatHoldCall' and method 'onChatButtonPressedDuringHold'");
        target.btnChatHoldCall = Utils.castView(view, R.id.btnChatHoldCall, "field 'btnChatHoldCall'", AppCompatButton.class);
        chatHoldCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatButtonPressedDuringHold();
            }
        });
        target.edtHoldChatWriting = Utils.findRequiredViewAsType(source, R.id.edtHoldChatWriting, "field 'edtHoldChatWriting'", EditText.class);
        view = Utils.findRequiredView(source, R.id.imgHoldChatSend, "field 'imgHoldChatSend' and method 'onHoldChantSendImageViewPressed'");
        target.imgHoldChatSend = Utils.castView(view, R.id.imgHoldChatSend, "field 'imgHoldChatSend'", ImageView.class);
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHoldChantSendImageViewPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.listPopUp, "field 'popUpListTextView' and method 'onListPopupTextPressed'");
        target.popUpListTextView = Utils.castView(view, R.id.listPopUp, "field 'popUpListTextView'", TextView.class);
        popUpListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onListPopupTextPressed();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HoldActivity target = this.target;
        // Clearing target first makes any second unbind call fail with IllegalStateException.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCountUpView = null;
        target.btnHoldEndCall = null;
        target.btnChatHoldCall = null;
        target.edtHoldChatWriting = null;
        target.imgHoldChatSend = null;
        target.popUpListTextView = null;

        // Listeners are removed so the views no longer reach the activity through its handlers.
        holdEndCallView.setOnClickListener(null);
        holdEndCallView = null;
        chatHoldCallView.setOnClickListener(null);
        chatHoldCallView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        popUpListView.setOnClickListener(null);
        popUpListView = null;
    }
}
