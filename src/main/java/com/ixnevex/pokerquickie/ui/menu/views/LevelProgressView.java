/*
 * Draws a level progress bar. initView inflates level_progress_view, keeps the bar image and
 * starts with no progress. setProgress then sizes the bar by giving it a LinearLayout weight.
 */
package com.ixnevex.pokerquickie.ui.menu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class LevelProgressView extends BaseRelativeView
{
    private ImageView progressView;

    public LevelProgressView(Context context)
    {
        super(context);
    }

    public LevelProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LevelProgressView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView()
    {
        addView(inflate(getContext(), R.layout.level_progress_view, null));
        progressView = (ImageView) findViewById(R.id.progress);
        setProgress(-1);
    }

    /**
     * The width is 0 and the weight is the progress as a float, so the bar fills a share of its
     * parent's free space equal to its weight over the total weight there. These LayoutParams
     * assume the bar's parent is a LinearLayout.
     */
    public void setProgress(int progress)
    {
        // -1 means no progress: the bar gets zero weight
        if (progress == -1)
        {
            progressView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        } else
        {
            progressView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, progress));
        }
    }
}
