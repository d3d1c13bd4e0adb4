/*
 * A VideoView whose measured size is whatever was last passed to setDimensions, whatever the
 * parent's measure specs say.
 */
package com.bratelor.connect.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewCustom extends VideoView {
    /**
     * Both start at 0, so the view measures 0 by 0 until setDimensions is called.
     */
    private int mForceHeight = 0;
    private int mForceWidth = 0;

    public VideoViewCustom(Context context) {
        super(context);
    }

    public VideoViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDimensions(int w, int h) {
        this.mForceHeight = h;
        this.mForceWidth = w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are ignored, so the stored size is used as is, even when it exceeds the
        // parent's bounds.
        setMeasuredDimension(mForceWidth, mForceHeight);
    }
}
