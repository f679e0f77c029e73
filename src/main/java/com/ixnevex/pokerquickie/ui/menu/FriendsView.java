/*
 * Shows the player's friends in a list fed from the shared data holder, with a Facebook button and
 * a full-screen loading overlay. Each constructor runs initView, which inflates the layout, binds
 * the adapter, reads any friend list the data holder already has and subscribes to the friends
 * success and failure notifications. A success notification re-reads the holder on the UI thread
 * and refreshes the list. The owner calls setMenuFragment before rows are tapped, because row
 * clicks are forwarded to it, and calls removeObservers when the view is discarded.
 */
package com.ixnevex.pokerquickie.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.FriendModel;
import com.ixnevex.pokerquickie.ui.menu.views.FriendListItem;
import com.ixnevex.pokerquickie.ui.menu.views.HeaderViewCell;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FriendsView extends LinearLayout implements Constants {

    private ListView friendsListView;
    private FriendsListAdapter friendsAdapter;
    /**
     * The list the adapter reads. It starts as an empty list and is replaced by the data holder's
     * list once the holder has one.
     */
    private ArrayList<FriendModel> friendsArray;
    private HeaderViewCell emptyFriendsListView;
    private Button fbButton;
    private TextView fbText;
    private RelativeLayout loadingLayout;
    /**
     * Receives profile and invite clicks from the rows. It is null until setMenuFragment is
     * called.
     */
    private MenuFragment menuFragment;

    public FriendsView(Context context) {
        super(context);
        initView();
    }

    public FriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is added as a child first, so that the findViewById calls below find views inside
     * it.
     */
    protected void initView() {
        addView(inflate(getContext(), R.layout.friends_view, null));

        friendsArray = new ArrayList<>(0);
        friendsAdapter = new FriendsListAdapter(getContext(), R.layout.friend_list_item);

        emptyFriendsListView = (HeaderViewCell) findViewById(R.id.empty_friend_list);
        emptyFriendsListView.setOnClickListener(null);
        emptyFriendsListView.initForEmptyFriendsList();
        fbButton = (Button) findViewById(R.id.fb_btn);
        fbText = (TextView) findViewById(R.id.fb_text);

        friendsListView = (ListView) findViewById(R.id.friends_list);
        friendsListView.setAdapter(friendsAdapter);

        loadingLayout = (RelativeLayout) findViewById(R.id.friends_loading_layout);
        // isInEditMode is true only in the layout editor preview. There the app state and the
        // notification center are not touched, so the view can render without them.
        if (!this.isInEditMode()) {
            this.initViewFromData();
            NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.friends.success",
                    getFriendsSuccess);
            NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.friends.failed",
                    getFriendsFailed);
        }
    }

    /**
     * A non-null list from the holder is taken as the adapter's source. With no list yet, the
     * loading overlay is shown and friendsArray keeps its previous contents. On the first call
     * that is the empty list from initView, so the empty-list cell also shows.
     */
    private void initViewFromData() {
        AppState state = AppState.getInstance();
        if (state.dataHolder().getFriendsViewArray() != null) {
            friendsArray = state.dataHolder().getFriendsViewArray();
        } else {
            showWaiting();
        }
        // The adapter's count comes from friendsArray, so notifying makes the ListView re-read the
        // possibly replaced list.
        friendsAdapter.notifyDataSetChanged();

        if (friendsArray != null) {
            emptyFriendsListView.setVisibility(friendsArray.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An fbId of "-1" selects the connect label, the connect text and the fbConnect listener. Any
     * other id selects the invite label, the invite text and fbInvite.
     */
    public void updateFbView(View.OnClickListener fbInvite, View.OnClickListener fbConnect) {
        AppState state = AppState.getInstance();
        fbButton.setText((state.currentPlayer().fbId.equals("-1")) ?
                R.string.connect_fb_btn : R.string.invite_fb_btn);
        fbButton.setOnClickListener((!state.currentPlayer().fbId.equals("-1")) ? fbInvite : fbConnect);
        fbText.setText((state.currentPlayer().fbId.equals("-1")) ?
                R.string.fb_connect_text_label : R.string.fb_invite_text_label);
    }

    /**
     * post runs the refresh on the UI thread that owns this view, whatever thread delivered the
     * notification. The overlay is hidden before initViewFromData, which shows it again if the
     * holder still has no list.
     */
    private Observer getFriendsSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    initViewFromData();
                }
            });
        }
    };

    /**
     * On failure only the overlay is hidden. The list keeps whatever it showed before.
     */
    private Observer getFriendsFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };

    private void showWaiting() {
        loadingLayout.setVisibility(VISIBLE);
    }

    private void hideWaiting() {
        loadingLayout.setVisibility(GONE);
    }

    public void setMenuFragment(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    /**
     * Called by the owner when this view is discarded with its screen.
     */
    public void removeObservers() {
        // Removes the same observer instances that initView registered. The names must match the
        // ones used there.
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.friends.success", getFriendsSuccess);
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.friends.failed", getFriendsFailed);
    }

    /**
     * Rows and count come from the outer friendsArray, not from items stored in the ArrayAdapter
     * itself.
     */
    public class FriendsListAdapter extends ArrayAdapter<FriendModel> {
        private Context context;

        public FriendsListAdapter(Context context, int resource) {
            super(context, resource);
            this.context = context;
        }

        public int getCount() {
            return friendsArray.size();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View v = convertView;

            // A recycled row is reused only if it carries the FriendListItem holder in its tag.
            // Otherwise a fresh row is inflated and tagged.
            if (v == null || v.getTag() == null) {
                v = View.inflate(context, R.layout.friend_list_item, null);

                FriendListItem friendListItem = new FriendListItem(v);
                v.setTag(friendListItem);
            }

            final FriendListItem friendListItem = (FriendListItem) v.getTag();
            final FriendModel currentModel = friendsArray.get(position);
            friendListItem.initWithModel(currentModel, position);
            // Listeners are set again on every call because a recycled row may have shown another
            // friend. Each listener captures this position's model.
            friendListItem.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlurryAgent.logEvent("invite_to_play_button");
                    menuFragment.sendInviteToPlayRequest(currentModel.getId());
                }
            });

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuFragment.openUserProfile(currentModel.getId());
                }
            });

            return v;
        }
    }
}
