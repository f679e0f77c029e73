/*
 * Measures as NetworkImageView does, then sets the height to the measured width, so the view is
 * always square.
 */
package com.ixnevex.pokerquickie.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that is as high as it is wide.
 */
public class SquareNetworkImageView extends NetworkImageView {

    public SquareNetworkImageView(Context context) {
        super(context);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored: a width of 120px gives 120 by 120, even under an exact 100px
        // height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
