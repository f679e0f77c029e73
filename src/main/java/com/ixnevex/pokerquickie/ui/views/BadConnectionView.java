/*
 * An overlay for a poor connection that inflates its layout into itself and exposes a full-size
 * background image that can be shown or hidden. isShowing is only a flag kept for callers; setting
 * it does not change what is on screen.
 */
package com.ixnevex.pokerquickie.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.pokerquickie.R;

public class BadConnectionView extends BaseRelativeView{

    private ImageView clickableBg;
    private boolean isShowing;

    public BadConnectionView(Context context) {
        super(context);
    }

    public BadConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadConnectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        // The layout is inflated without a parent and then added, so it becomes this view's only
        // child before the lookup below.
        addView(inflate(getContext(), R.layout.bad_connection_view, null));
        clickableBg = (ImageView) findViewById(R.id.clickable_bg);
    }

    public void setClickableBgVisible(boolean visible) {
        clickableBg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShowing(boolean isShowing){
        this.isShowing = isShowing;
    }

    public boolean isShowing(){
        return isShowing;
    }
}
