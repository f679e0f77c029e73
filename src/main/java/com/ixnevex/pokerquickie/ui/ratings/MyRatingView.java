/*
 * Shows the current player's rating summary: list position, rating points, level and a level
 * progress bar. initView inflates the layout and keeps the four child views in fields, and
 * initWithData fills them from a MyRatingModel, so initWithData depends on initView having run
 * first.
 */
package com.ixnevex.pokerquickie.ui.ratings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.MyRatingModel;
import com.ixnevex.pokerquickie.ui.menu.views.LevelProgressView;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class MyRatingView extends BaseRelativeView {

    private LevelProgressView levelProgressView;
    private TextView ratingPosition;
    private TextView ratingView;
    private TextView levelView;

    public MyRatingView(Context context) {
        super(context);
    }

    public MyRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        addView(inflate(getContext(), R.layout.my_rating_view, null));
        ratingPosition = (TextView) findViewById(R.id.rating_position);
        levelView = (TextView) findViewById(R.id.level_text);
        ratingView = (TextView) findViewById(R.id.rating_point);
        levelProgressView = (LevelProgressView) findViewById(R.id.level_progress);
    }

    public void initWithData(MyRatingModel myRatingModel) {
        ratingPosition.setText(myRatingModel.getPosition());
        // The localized rating_point string is used as a format pattern, with the model's rating
        // as its single argument.
        ratingView.setText(String.format(getResources().getString(R.string.rating_point), myRatingModel.getRating()));
        levelView.setText(String.format(getResources().getString(R.string.level_text), myRatingModel.getLevel()));
        // Progress goes to the custom LevelProgressView, which handles its own range and drawing.
        levelProgressView.setProgress(myRatingModel.getProgress());
    }
}
