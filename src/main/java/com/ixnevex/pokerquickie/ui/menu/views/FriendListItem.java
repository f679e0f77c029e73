/*
 * Binds one friend row to its views. The constructor looks up the row's child views once and keeps
 * them. initWithModel then fills them from a FriendModel and tints the row by its position, and
 * setButtonListener shows and wires the invite button. Because the references are held, the same
 * holder can be bound again for each new friend without repeating the lookups.
 */
package com.ixnevex.pokerquickie.ui.menu.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.FriendModel;

public class FriendListItem
{
    private NetworkImageView image;
    private TextView name;
    private Button button;
    private View view;
    private LinearLayout background;

    public FriendListItem(View view)
    {
        this.view = view;
        initView();
    }

    private void initView()
    {
        background = (LinearLayout) view.findViewById(R.id.friend_item_layout);
        image = (NetworkImageView) view.findViewById(R.id.friend_image);
        name = (TextView) view.findViewById(R.id.friend_name);
        button = (Button) view.findViewById(R.id.button);
    }

    public void initWithModel(FriendModel friend, int position)
    {
        AppState state = AppState.getInstance();

        image.setDefaultImageResId(R.drawable.profile_img);
        image.setImageUrl(friend.getImageUrl(), state.imageLoader());
        name.setText(friend.getName());

        button.setText(R.string.invite_to_play_btn);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.invite_ic, 0, 0, 0);

        // Rows alternate colours: positions 0, 2 and 4 take the even colour and 1 and 3 take the
        // odd one. Each bind sets the colour again, so a reused row that changes position changes
        // colour too.
        background.setBackgroundColor(position % 2 == 0 ?
                view.getResources().getColor(R.color.list_color_even) : view.getResources().getColor(R.color.list_color_odd));
    }

    public void setButtonListener(View.OnClickListener listener)
    {
        // Visibility is set here and not in initWithModel, so a row bound without a listener keeps
        // whatever visibility its layout gives the button.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
