/*
 * Shows the newest notification as a compact view. initView, which overrides BaseRelativeView's
 * hook, inflates last_notification_view and keeps its image, text and accept button. initWithModel
 * loads the sender's picture and builds the action sentence with the sender's name in bold. It
 * also stores the model as the accept button's tag, so a listener given to setAcceptBtnListener
 * can read from the clicked view which notification was accepted.
 */
package com.ixnevex.pokerquickie.ui.menu.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.NotificationItemModel;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;
import com.ixnevex.pokerquickie.utils.TextUtils;

public class LastNotificationView extends BaseRelativeView
{
    private NetworkImageView image;
    private TextView text;
    private LinearLayout confirmButton;

    public LastNotificationView(Context context)
    {
        super(context);
    }

    public LastNotificationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LastNotificationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView()
    {
        addView(inflate(getContext(), R.layout.last_notification_view, null));
        image = (NetworkImageView) findViewById(R.id.last_notification_image);
        text = (TextView) findViewById(R.id.last_notification_text);
        confirmButton = (LinearLayout) findViewById(R.id.last_notification_accept_btn);
    }

    public void initWithModel(NotificationItemModel model)
    {
        AppState state = AppState.getInstance();

        image.setDefaultImageResId(R.drawable.profile_img);
        image.setImageUrl(model.getImageUrl(), state.imageLoader());

        // The action's template gets the name through String.format, and indexOf finds the name's
        // first occurrence to make bold. If the name is not in the text, start is -1 and the check
        // below skips the span. An empty name gives end equal to start, which is skipped as well.
        String textString = String.format(TextUtils.getTextForAction(model.getAction()), model.getName());
        SpannableStringBuilder spannedString = new SpannableStringBuilder(textString);
        int start = textString.indexOf(model.getName());
        int end = start + model.getName().length();
        if (start >= 0 && end > start)
        {
            spannedString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(spannedString);
        // The tag carries the model to the click handler, so it has to be set on every bind to
        // match the shown notification.
        confirmButton.setTag(model);
    }

    public void setAcceptBtnListener(View.OnClickListener onClickListener)
    {
        confirmButton.setOnClickListener(onClickListener);
    }
}
