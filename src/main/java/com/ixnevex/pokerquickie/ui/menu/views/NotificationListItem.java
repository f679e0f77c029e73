/*
 * Binds one row of the notifications list. The constructor keeps the row's views, initWithModel
 * fills them from a NotificationItemModel, and clearImageUrl and addConfirmListener act on the
 * same kept views. Besides a sentence with the name in bold and a time line, the row shows the
 * accept buttons, a missed marker or neither. The choice depends on whether the notification is a
 * room invite and still active. The row also has a viewed indicator and a tint by position parity.
 */
package com.ixnevex.pokerquickie.ui.menu.views;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.NotificationItemModel;
import com.ixnevex.pokerquickie.utils.TextUtils;
import com.ixnevex.pokerquickie.utils.TimeUtils;

public class NotificationListItem implements Constants
{
    private NetworkImageView image;
    private TextView name;
    private TextView info;
    private LinearLayout confirmButton;
    private LinearLayout actionButtonsLayout;
    private ImageView missedImage;
    private View view;
    private LinearLayout background;
    private RelativeLayout viewedIndicatorView;

    public NotificationListItem(View view)
    {
        this.view = view;
        initView();
    }

    private void initView()
    {
        image = (NetworkImageView) view.findViewById(R.id.notification_image);
        name = (TextView) view.findViewById(R.id.notification_name);
        info = (TextView) view.findViewById(R.id.notification_info);
        confirmButton = (LinearLayout) view.findViewById(R.id.accept_invite_btn);
        actionButtonsLayout = (LinearLayout) view.findViewById(R.id.notifications_buttons_layout);
        missedImage = (ImageView) view.findViewById(R.id.missed_image);
        background = (LinearLayout) view.findViewById(R.id.notification_view_layout);
        viewedIndicatorView = (RelativeLayout) view.findViewById(R.id.viewed_indicator);
    }

    public void initWithModel(NotificationItemModel model, int position)
    {
        AppState state = AppState.getInstance();

        image.setDefaultImageResId(R.drawable.profile_img);
        image.setImageUrl(model.getImageUrl(), state.imageLoader());

        String textString = String.format(TextUtils.getTextForAction(model.getAction()), model.getName());
        SpannableStringBuilder spannedString = new SpannableStringBuilder(textString);
        // The name is bolded at its first occurrence in the formatted text. This is skipped when
        // the name is not found or is empty.
        int start = textString.indexOf(model.getName());
        int end = start + model.getName().length();
        if (start >= 0 && end > start)
        {
            spannedString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        name.setText(spannedString);

        info.setText(TimeUtils.timeSinceString(model.getTime()));

        boolean active = model.getActive() == 1;
        // Only invite_room and go_room count as invites. An active invite shows the buttons, an
        // inactive one shows the missed image, and any other action hides both. GONE removes the
        // buttons from the layout, while INVISIBLE keeps the missed image's space.
        boolean isInvite = model.getAction().equals("invite_room") || model.getAction().equals("go_room");
        actionButtonsLayout.setVisibility(active && isInvite ? View.VISIBLE : View.GONE);
        missedImage.setVisibility(!active && isInvite ? View.VISIBLE : View.INVISIBLE);

        background.setBackgroundColor(position % 2 == 0 ?
                view.getResources().getColor(R.color.list_color_even) : view.getResources().getColor(R.color.list_color_odd));

        // A viewed value of 0 or 1 hides the indicator, and 2 or more shows it.
        viewedIndicatorView.setVisibility(model.getViewed() < 2 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * With a null URL, NetworkImageView cancels any pending load and shows the default image set
     * just before. A reused row therefore stops showing the previous sender's picture.
     */
    public void clearImageUrl()
    {
        AppState state = AppState.getInstance();

        image.setDefaultImageResId(R.drawable.profile_img);
        image.setImageUrl(null, state.imageLoader());
    }

    public void addConfirmListener(View.OnClickListener onClickListener)
    {
        confirmButton.setOnClickListener(onClickListener);
    }
}
