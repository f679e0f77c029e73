/*
 * Lets TextView draw the text with its fill and shadow, then draws the same layout again as an
 * outline in strokeColor, and finally puts the shared paint back. By default there is no shadow,
 * no outline unless strokeWidth is above 0, a miter limit of 4 and a black outline.
 */
package com.ixnevex.pokerquickie.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnevex.pokerquickie.R;

/**
 * TextView with an outer shadow and an outline, both set by the ShadowTextView attributes.
 * strokeJoinStyle takes miter (0), round (1) or bevel (2).
 */
public class ShadowTextView extends TextView {

    private float strokeWidth;
    private float strokeMiter;
    private int strokeColor;
    private Paint.Join strokeJoin = Paint.Join.MITER;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    /**
     * Without attributes nothing is read, so strokeWidth stays 0 and the view draws as a plain
     * TextView.
     */
    public ShadowTextView(Context context) {
        super(context);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowTextView);
        shadowColor = a.getColor(R.styleable.ShadowTextView_outerShadowColor, Color.TRANSPARENT);
        shadowRadius = a.getDimension(R.styleable.ShadowTextView_outerShadowRadius, 0);
        shadowDx = a.getDimension(R.styleable.ShadowTextView_outerShadowDx, 0);
        shadowDy = a.getDimension(R.styleable.ShadowTextView_outerShadowDy, 0);
        strokeWidth = a.getDimension(R.styleable.ShadowTextView_strokeWidth, 0);
        strokeMiter = a.getFloat(R.styleable.ShadowTextView_strokeMiter, 4);
        strokeColor = a.getColor(R.styleable.ShadowTextView_strokeColor, Color.BLACK);
        int join = a.getInt(R.styleable.ShadowTextView_strokeJoinStyle, 0);
        // An index outside the values of Paint.Join keeps the MITER default.
        if (join >= 0 && join < Paint.Join.values().length) {
            strokeJoin = Paint.Join.values()[join];
        }
        a.recycle();
        // With a zero radius no shadow layer is set.
        if (shadowRadius > 0) {
            setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (strokeWidth <= 0 || layout == null) {
            return;
        }
        TextPaint paint = getPaint();
        // Saved so that the fill color can be restored after the outline pass.
        int color = paint.getColor();
        // Cleared so that the outline pass casts no second shadow.
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(strokeJoin);
        paint.setStrokeMiter(strokeMiter);
        paint.setColor(strokeColor);

        canvas.save();
        // Layout coordinates start at the text area, so this shift by the padding and compound
        // drawables puts the outline over the text super.onDraw drew.
        canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
        layout.draw(canvas);
        canvas.restore();

        // super.onDraw uses this same paint on the next frame, so it must be back to fill style,
        // the text color and the shadow.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }
}
