package com.ixnevex.pokerquickie.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixnevex.pokerquickie.R;

/**
 * Base of the app's compound views: every constructor calls {@link #initView()}, which
 * inflates and sets up the subclass's content.
 */
public abstract class BaseRelativeView extends RelativeLayout {

    /**
     * Chip amounts of the daily bonus as shown, one per day (R.array.bonus_count_texts).
     */
    protected String[] countsTexts;

    public BaseRelativeView(Context context) {
        super(context);
        init();
    }

    public BaseRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseRelativeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        countsTexts = getResources().getStringArray(R.array.bonus_count_texts);
        initView();
    }

    /**
     * Builds the view's content; runs once from the constructor.
     */
    protected abstract void initView();
}
