/*
 * A TextView that, in each of its three constructors, replaces its typeface with the one FontCache
 * returns for AppCommonValues._opensansLight and the view's context.
 */
package com.bratelor.connect.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratelor.connect.common.AppCommonValues;
import com.bratelor.connect.utils.FontCache;

public class CustomLightTextView extends TextView {

    public CustomLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context);
    }

    public CustomLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public CustomLightTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    /**
     * Runs after the TextView constructor has read any XML attributes, so this typeface replaces
     * any typeface or textStyle given there.
     */
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeface(AppCommonValues._opensansLight, context);
        setTypeface(customFont);
    }


}
