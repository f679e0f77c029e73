/*
 * A waiting screen that switches between matchmaking, server-connect, no-opponent, no-game and
 * private-invite modes. initView binds the children; each init method then sets the visibility and
 * text of the same shared widgets for its mode, and callers attach the cancel, friend-list and
 * invite handlers. Widgets that a mode does not touch keep whatever the previous mode gave them,
 * so the order of calls matters.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.InviteRoomModel;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class GameLoadingView extends BaseRelativeView {

    private RelativeLayout lookingLayout;
    private PrivateWaitingView privateWaitingView;
    private LinearLayout gameWaitingView;
    private TextView lookingTextView;
    private TextView infoTextView1;
    private TextView infoTextView2;
    private TextView cancelBtn;
    private TextView goToFriendListBtn;
    private TextView inviteGameBtn;

    public GameLoadingView(Context context) {
        super(context);
    }

    public GameLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        View loadingView = View.inflate(getContext(), R.layout.game_loading_view, null);
        addView(loadingView);
        lookingLayout = (RelativeLayout) findViewById(R.id.looking_layout);
        privateWaitingView = (PrivateWaitingView) findViewById(R.id.private_waiting_view);
        gameWaitingView = (LinearLayout) findViewById(R.id.game_waiting_view);
        lookingTextView = (TextView) findViewById(R.id.game_loading_text);
        infoTextView1 = (TextView) findViewById(R.id.info_text1);
        infoTextView2 = (TextView) findViewById(R.id.info_text2);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        goToFriendListBtn = (TextView) findViewById(R.id.friend_list_btn);
        inviteGameBtn = (TextView) findViewById(R.id.invite_game_btn);
    }

    /**
     * Public matchmaking: only the search text and the cancel-search button are shown, and the
     * invite button is re-enabled for later modes.
     */
    public void initDefault() {
        lookingLayout.setVisibility(View.VISIBLE);
        lookingTextView.setText(R.string.looking_for_opponent);
        gameWaitingView.setVisibility(VISIBLE);
        privateWaitingView.setVisibility(GONE);
        cancelBtn.setText(R.string.cancel_search_btn);
        goToFriendListBtn.setVisibility(INVISIBLE);
        inviteGameBtn.setVisibility(INVISIBLE);
        inviteGameBtn.setEnabled(true);
        infoTextView1.setVisibility(INVISIBLE);
        infoTextView2.setVisibility(INVISIBLE);
    }

    /**
     * Same layout as the default mode, but with the server text and a plain cancel label.
     */
    public void initForServer() {
        lookingLayout.setVisibility(View.VISIBLE);
        lookingTextView.setText(R.string.connecting_with_server);
        gameWaitingView.setVisibility(VISIBLE);
        privateWaitingView.setVisibility(GONE);
        cancelBtn.setText(R.string.cancel_btn);
        goToFriendListBtn.setVisibility(INVISIBLE);
        inviteGameBtn.setVisibility(INVISIBLE);
        inviteGameBtn.setEnabled(true);
        infoTextView1.setVisibility(INVISIBLE);
        infoTextView2.setVisibility(INVISIBLE);
    }

    /**
     * Shows the two hint lines and the friend-list and invite buttons. The heading text and the
     * invite button's enabled state are not set here, so they stay as the previous mode left them.
     */
    public void initNoOpponent() {
        lookingLayout.setVisibility(View.VISIBLE);
        gameWaitingView.setVisibility(VISIBLE);
        privateWaitingView.setVisibility(GONE);
        infoTextView1.setVisibility(VISIBLE);
        infoTextView2.setVisibility(VISIBLE);
        infoTextView1.setText(R.string.no_opponent_1);
        infoTextView2.setText(R.string.no_opponent_2);
        cancelBtn.setText(R.string.cancel_search_btn);
        goToFriendListBtn.setVisibility(VISIBLE);
        inviteGameBtn.setVisibility(VISIBLE);
    }

    /**
     * Same as initNoOpponent but with the games hint texts.
     */
    public void initNoGame() {
        lookingLayout.setVisibility(View.VISIBLE);
        gameWaitingView.setVisibility(VISIBLE);
        privateWaitingView.setVisibility(GONE);
        infoTextView1.setVisibility(VISIBLE);
        infoTextView2.setVisibility(VISIBLE);
        infoTextView1.setText(R.string.games_opponent_1);
        infoTextView2.setText(R.string.games_opponent_2);
        cancelBtn.setText(R.string.cancel_search_btn);
        goToFriendListBtn.setVisibility(VISIBLE);
        inviteGameBtn.setVisibility(VISIBLE);
    }

    /**
     * Switches to the private waiting panel and starts its frame animation; the image's drawable
     * must be an AnimationDrawable or the cast fails. Only the second hint line is hidden; the
     * first keeps its earlier state.
     */
    public void initForPrivate(InviteRoomModel inviteRoom, boolean isPlayGame) {
        lookingLayout.setVisibility(View.VISIBLE);
        gameWaitingView.setVisibility(GONE);
        privateWaitingView.setVisibility(VISIBLE);
        ImageView waitingAnim = (ImageView) findViewById(R.id.private_waiting);
        AnimationDrawable waitingAnimation = (AnimationDrawable) waitingAnim.getDrawable();
        waitingAnimation.start();
        privateWaitingView.init(inviteRoom, isPlayGame);
        cancelBtn.setText(R.string.cancel_btn);
        goToFriendListBtn.setVisibility(INVISIBLE);
        inviteGameBtn.setVisibility(INVISIBLE);
        inviteGameBtn.setEnabled(true);
        infoTextView2.setVisibility(INVISIBLE);
    }

    /**
     * Same panel as the room variant, but it does not start the waiting animation.
     */
    public void initForPrivate(String friendName, boolean isPlayGame) {
        lookingLayout.setVisibility(View.VISIBLE);
        gameWaitingView.setVisibility(GONE);
        privateWaitingView.setVisibility(VISIBLE);
        privateWaitingView.init(friendName, isPlayGame);
        cancelBtn.setText(R.string.cancel_btn);
        goToFriendListBtn.setVisibility(INVISIBLE);
        inviteGameBtn.setVisibility(INVISIBLE);
        inviteGameBtn.setEnabled(true);
        infoTextView2.setVisibility(INVISIBLE);
    }

    /**
     * The init modes other than no-opponent and no-game set this back to true.
     */
    public void setInviteGameBtnEnabled(boolean enabled) {
        inviteGameBtn.setEnabled(enabled);
    }

    public void setCancelButtonListener(OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void setGoToFriendListBtnListener(OnClickListener listener) {
        goToFriendListBtn.setOnClickListener(listener);
    }
    
    public void setInviteGameBtnListener(OnClickListener listener) {
        inviteGameBtn.setOnClickListener(listener);
    }
}
