/*
 * Holds the child views of one ratings row, looked up once when the row is inflated. initWithModel
 * is called on every bind and sets every field, so a recycled row can take any model and keep
 * nothing from its previous one. The list adapter stores one of these as each row's tag.
 */
package com.ixnevex.pokerquickie.ui.ratings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.RatingsItemModel;

public class RatingsListItem {

    private NetworkImageView image;
    private TextView name;
    private TextView positionView;
    private TextView rating;
    private TextView level;
    private View view;
    private LinearLayout background;

    public RatingsListItem(View view) {
        this.view = view;
        initView();
    }

    private void initView() {
        background = (LinearLayout) view.findViewById(R.id.ratings_item_layout);
        image = (NetworkImageView) view.findViewById(R.id.image);
        name = (TextView) view.findViewById(R.id.name);
        positionView = (TextView) view.findViewById(R.id.ratings_position);
        level = (TextView) view.findViewById(R.id.level_text);
        rating = (TextView) view.findViewById(R.id.rating_point);
    }

    public void initWithModel(RatingsItemModel ratingsItemModel, int position) {
        AppState appState = AppState.getInstance();
        // Volley shows this image until the URL's image has loaded.
        image.setDefaultImageResId(R.drawable.profile_img);
        image.setImageUrl(ratingsItemModel.getImageUrl(), appState.imageLoader());
        name.setText(ratingsItemModel.getName());
        // Positions are zero-based, so index 0 is shown as rank "1".
        positionView.setText(String.valueOf(position + 1));
        rating.setText(String.format(PokerApp.context().getString(R.string.rating_point), ratingsItemModel.getRating()));
        level.setText(String.format(PokerApp.context().getString(R.string.level_text), ratingsItemModel.getLevel()));
        // Stripes alternate by index: 0, 2, 4 get the even color and 1, 3, 5 the odd one. The
        // color is set on every bind, so recycled rows do not keep a stale stripe.
        background.setBackgroundColor(position % 2 == 0 ? view.getResources().getColor(R.color.rating_list_color_even) : view.getResources().getColor(R.color.rating_list_color_odd));
    }
}
