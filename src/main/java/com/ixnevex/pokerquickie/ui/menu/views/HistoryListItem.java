/*
 * Binds one row of past games. The constructor keeps the child views. initWithModel fills in the
 * opponent's image, name and date, a won or lost pot line, and a button whose look depends on
 * whether the opponent is a friend, and setButtonListener attaches the click handler. Rows are
 * tinted by position parity, as in the other list items.
 */
package com.ixnevex.pokerquickie.ui.menu.views;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.HistoryItemModel;

public class HistoryListItem
{
    private NetworkImageView image;
    private TextView name;
    private TextView info;
    private TextView date;
    private Button button;
    private View view;
    private RelativeLayout background;

    public HistoryListItem(View view)
    {
        this.view = view;
        initView();
    }

    private void initView()
    {
        background = (RelativeLayout) view.findViewById(R.id.history_item_layout);
        image = (NetworkImageView) view.findViewById(R.id.opp_image);
        name = (TextView) view.findViewById(R.id.opp_name);
        date = (TextView) view.findViewById(R.id.date_played);
        info = (TextView) view.findViewById(R.id.info_text);
        button = (Button) view.findViewById(R.id.button);
    }

    public void initWithModel(HistoryItemModel historyItemModel, int position)
    {
        AppState state = AppState.getInstance();

        image.setDefaultImageResId(R.drawable.profile_img);
        image.setImageUrl(historyItemModel.getImageUrl(), state.imageLoader());
        name.setText(historyItemModel.getName());
        date.setText(historyItemModel.getDate());
        // The pot's sign picks the won or lost word, and its absolute value is printed. So a pot
        // of -50 formats 50 with the lost string, and 50 formats 50 with the won string.
        // pot_string receives the amount first and the word second.
        info.setText(String.format(view.getResources().getString(R.string.pot_string), Math.abs(historyItemModel.getPot()),
                historyItemModel.getPot() < 0 ? view.getResources().getString(R.string.lost_string) : view.getResources().getString(R.string.won_string)));

        // The selected state marks a loss. A pot of zero counts as a win, both here and in the
        // text above.
        info.setSelected(historyItemModel.getPot() < 0);

        // Only an isFriend value of exactly 1 gives the invite button. Any other value, 0
        // included, gives the add-friend button with its own icon and background.
        if (historyItemModel.getIsFriend() == 1)
        {
            button.setText(R.string.invite_to_play_btn);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.invite_ic, 0, 0, 0);
            button.setBackgroundResource(R.drawable.btn_invite_bg);
        } else
        {
            button.setText(R.string.add_friends_btn);
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_ic, 0, 0, 0);
            button.setBackgroundResource(R.drawable.btn_add_bg);
        }

        background.setBackgroundColor(position % 2 == 0 ?
                view.getResources().getColor(R.color.list_color_even) : view.getResources().getColor(R.color.list_color_odd));
    }

    public void setButtonListener(View.OnClickListener clickListener)
    {
        button.setOnClickListener(clickListener);
    }
}
