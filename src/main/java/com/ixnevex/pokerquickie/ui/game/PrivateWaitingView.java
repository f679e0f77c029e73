/*
 * Fills a waiting panel with another player's photo, name, balance and online state, plus a line
 * saying either that the app is waiting for that player or connecting with them. initView looks up
 * the child views once, and either init overload then writes into them, so initView has to have
 * run first. One overload reads everything from an InviteRoomModel. The other has only a name and
 * shows a zero balance and an online state.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.InviteRoomModel;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class PrivateWaitingView extends BaseRelativeView {

    private NetworkImageView imageView;
    private TextView privateLoadingTextView;
    private TextView nameView;
    private TextView onlineView;
    private TextView balanceView;

    public PrivateWaitingView(Context context) {
        super(context);
    }

    public PrivateWaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivateWaitingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        addView(inflate(getContext(), R.layout.private_waiting_view, null));

        imageView = (NetworkImageView) findViewById(R.id.image);
        privateLoadingTextView = (TextView) findViewById(R.id.private_loading_text);
        nameView = (TextView) findViewById(R.id.name);
        onlineView = (TextView) findViewById(R.id.online_text);
        balanceView = (TextView) findViewById(R.id.balance);
    }

    /**
     * isWaiting set to true picks the waiting text, and false picks the connecting text. An
     * isOnline value of 1 means online and any other value means offline, for both the label and
     * its left icon.
     */
    public void init(InviteRoomModel invite, boolean isWaiting) {
        AppState appState = AppState.getInstance();

        // The default image is set before the URL, so the profile_img drawable shows whenever the
        // loader has no image to display.
        imageView.setDefaultImageResId(R.drawable.profile_img);
        imageView.setImageUrl(invite.getImageUrl(), appState.imageLoader());
        privateLoadingTextView.setText(isWaiting ? R.string.waiting_for_text : R.string.connecting_with_text);
        nameView.setText(invite.getName().toUpperCase());
        balanceView.setText(invite.getBalance());
        onlineView.setText(invite.getIsOnline() == 1 ? R.string.online_text : R.string.offline_text);
        onlineView.setCompoundDrawablesWithIntrinsicBounds(invite.getIsOnline() == 1 ? R.drawable.online_ic : R.drawable.offline_ic, 0, 0, 0);

    }

    /**
     * Name-only variant: the balance is the literal 0, and the player is always marked online.
     */
    public void init(String name, boolean isWaiting) {
        AppState appState = AppState.getInstance();

        imageView.setDefaultImageResId(R.drawable.profile_img);
        imageView.setImageUrl("", appState.imageLoader());
        privateLoadingTextView.setText(isWaiting ? R.string.waiting_for_text : R.string.connecting_with_text);
        nameView.setText(name.toUpperCase());
        balanceView.setText("0");
        onlineView.setText(R.string.online_text);
        onlineView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.online_ic, 0, 0, 0);
    }
}
