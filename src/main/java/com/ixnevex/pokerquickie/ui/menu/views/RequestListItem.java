/*
 * Binds one friend-request row. The constructor keeps the image, name, time, accept and decline
 * views. initWithModel fills the first three from a NotificationItemModel, and the two add methods
 * wire the accept and decline clicks. clearImageUrl resets the picture to the default with no URL.
 */
package com.ixnevex.pokerquickie.ui.menu.views;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.NotificationItemModel;
import com.ixnevex.pokerquickie.utils.TimeUtils;

public class RequestListItem
{
    private NetworkImageView image;
    private TextView name;
    private TextView info;
    private TextView confirmButton;
    private TextView declineButton;
    private View view;

    public RequestListItem(View view)
    {
        this.view = view;
        initView();
    }

    private void initView()
    {
        image = (NetworkImageView) view.findViewById(R.id.request_image);
        name = (TextView) view.findViewById(R.id.request_name);
        info = (TextView) view.findViewById(R.id.request_info);
        confirmButton = (TextView) view.findViewById(R.id.accept_btn);
        declineButton = (TextView) view.findViewById(R.id.decline_btn);
    }

    /**
     * Unlike NotificationListItem, the name is shown plain and the row is not tinted by position.
     */
    public void initWithModel(NotificationItemModel model)
    {
        AppState state = AppState.getInstance();

        image.setDefaultImageResId(R.drawable.profile_img);
        image.setImageUrl(model.getImageUrl(), state.imageLoader());
        name.setText(model.getName());
        info.setText(TimeUtils.timeSinceString(model.getTime()));
    }

    public void clearImageUrl()
    {
        AppState state = AppState.getInstance();

        // The default is set before the null URL so the cleared view falls back to the profile
        // image.
        image.setDefaultImageResId(R.drawable.profile_img);
        image.setImageUrl(null, state.imageLoader());
    }

    public void addConfirmFriendListener(View.OnClickListener onClickListener)
    {
        confirmButton.setOnClickListener(onClickListener);
    }

    public void addDeclineFriendListener(View.OnClickListener onClickListener)
    {
        declineButton.setOnClickListener(onClickListener);
    }
}
