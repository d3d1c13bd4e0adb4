package com.talvenia.voicerecordingvisualizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the latest audio buffer from a RecordingSampler (one signed byte per sample) as
 * numColumns bars in renderColor: each bar is the loudest sample of its slice of the buffer.
 * renderRange places the bars: standing on the bottom edge, hanging from the top edge, or both
 * ways from the middle. Every renderType (bar, pixel, fade) draws as bars.
 */
public class VisualizerView extends View {
    /** Values of the renderRange attribute's flags. */
    public static final int RANGE_TOP = 1;
    public static final int RANGE_BOTTOM = 2;
    public static final int RANGE_BOTH = 3;
    /** Values of the renderType attribute's flags. */
    public static final int TYPE_BAR = 1;
    public static final int TYPE_PIXEL = 2;
    public static final int TYPE_FADE = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numColumns = 20;
    private int renderRange = RANGE_BOTH;
    private int renderType = TYPE_BAR;
    private volatile byte[] data;

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.WHITE;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.visualizerView);
            numColumns = Math.max(1, array.getInteger(R.styleable.visualizerView_numColumns, numColumns));
            color = array.getColor(R.styleable.visualizerView_renderColor, color);
            renderRange = array.getInt(R.styleable.visualizerView_renderRange, renderRange);
            renderType = array.getInt(R.styleable.visualizerView_renderType, renderType);
            array.recycle();
        }
        paint.setColor(color);
    }

    /** Keeps the buffer and redraws; may be called from any thread. */
    public void receive(byte[] buffer) {
        data = buffer;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        byte[] buffer = data;
        if (buffer == null || buffer.length == 0) {
            return;
        }
        float columnWidth = getWidth() / (float) numColumns;
        float barWidth = columnWidth * 0.7f;
        float height = getHeight();
        for (int column = 0; column < numColumns; column++) {
            int from = buffer.length * column / numColumns;
            int to = Math.max(from + 1, buffer.length * (column + 1) / numColumns);
            int peak = 0;
            for (int i = from; i < to && i < buffer.length; i++) {
                peak = Math.max(peak, Math.abs(buffer[i]));
            }
            float level = Math.min(1f, peak / 128f);
            float left = column * columnWidth + (columnWidth - barWidth) / 2f;
            float top;
            float bottom;
            if (renderRange == RANGE_TOP) {
                top = 0;
                bottom = height * level;
            } else if (renderRange == RANGE_BOTTOM) {
                top = height * (1 - level);
                bottom = height;
            } else {
                top = height / 2f * (1 - level);
                bottom = height / 2f * (1 + level);
            }
            canvas.drawRect(left, top, left + barWidth, bottom, paint);
        }
    }
}
