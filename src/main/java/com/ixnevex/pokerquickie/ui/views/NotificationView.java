/*
 * A notification row that fills its text from a per-action template with the sender's nickname and
 * loads the sender's image over the network through the shared image loader in AppState. The
 * launcher icon is set as the default image, both when the view is built and again before each new
 * URL. A view reused for another notification therefore falls back to the icon instead of the
 * previous image.
 */
package com.ixnevex.pokerquickie.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoadingListener;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.NotificationModel;
import com.ixnevex.pokerquickie.utils.TextUtils;

public class NotificationView extends BaseRelativeView{

    private TextView notificationText;
    private SquareNetworkImageView notificationImage;

    public NotificationView(Context context) {
        super(context);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        addView(inflate(getContext(), R.layout.notification_layout, null));
        notificationText = (TextView) findViewById(R.id.notification_text);
        notificationImage = (SquareNetworkImageView) findViewById(R.id.notification_icon);
        notificationImage.setDefaultImageResId(R.drawable.ic_launcher);
    }

    public void initWithNotification(NotificationModel model, ImageLoadingListener imageLoadingListener) {
        // The action's template is expected to hold a placeholder for the nickname. String.format
        // ignores the extra argument if the template has none.
        notificationText.setText(String.format(TextUtils.getTextForAction(model.getAction()), model.getNickName()));
        notificationImage.setDefaultImageResId(R.drawable.ic_launcher);
        AppState appState = AppState.getInstance();
        // The caller's listener is passed along with the URL so the caller can react to the load
        // result.
        notificationImage.setImageUrl(model.getImageUrl(), appState.imageLoader(), imageLoadingListener);
    }
}
