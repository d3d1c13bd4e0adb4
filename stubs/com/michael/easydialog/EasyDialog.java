/*
 * Stand-in for the EasyDialog library, which the registry does not serve: shows the given layout
 * in a plain Dialog on the background colour, placed just below the attached view. The gravity and
 * animation settings are accepted and not used: it always opens below the view, unanimated.
 */
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class EasyDialog {
    private final Context context;
    private View layout;
    private int backgroundColor = Color.WHITE;
    private View attachedView;
    private boolean touchOutsideDismiss = true;
    private boolean cancelable = true;
    private boolean matchParent;
    private Dialog dialog;

    public EasyDialog(Context context) {
        this.context = context;
    }

    public EasyDialog setLayout(View layout) {
        this.layout = layout;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        attachedView = view;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        return this;
    }

    public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        return this;
    }

    public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    public EasyDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    /**
     * Shows the layout in a plain dialog at the attached view's bottom-left corner, with no
     * triangle pointing at the view as the library draws.
     */
    public EasyDialog show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            FrameLayout container = new FrameLayout(context);
            container.setBackgroundColor(backgroundColor);
            container.addView(layout);
            dialog.setContentView(container);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(touchOutsideDismiss);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.START;
        if (attachedView != null) {
            int[] location = new int[2];
            attachedView.getLocationOnScreen(location);
            params.x = location[0];
            params.y = location[1] + attachedView.getHeight();
        }
        window.setAttributes(params);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
