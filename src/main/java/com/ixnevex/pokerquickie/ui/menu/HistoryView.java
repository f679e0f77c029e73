/*
 * Shows the player's past games as a paged list that loads further pages as the user scrolls to
 * the bottom. The first data comes from the shared data holder. Later pages are requested through
 * AppState.getOldGames, and their results arrive as old-games success or failure notifications.
 * The fields page, needLoad and isLoading together decide when the next request may start. A
 * success stores the page number, refreshes from the holder and allows further loading. A failure
 * stops automatic loading. Row buttons choose between an alert, a play invite and a friend
 * request, based on the row's blocked and friend values.
 */
package com.ixnevex.pokerquickie.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.HistoryItemModel;
import com.ixnevex.pokerquickie.ui.menu.views.HeaderViewCell;
import com.ixnevex.pokerquickie.ui.menu.views.HistoryListItem;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class HistoryView extends LinearLayout implements Constants {

    private ListView historyListView;
    private HistoryListAdapter historyListAdapter;
    private ArrayList<HistoryItemModel> historyArray;
    private HeaderViewCell emptyHistoryListView;
    /**
     * Small progress indicator shown while a further page is loading. It is separate from the full
     * loading overlay.
     */
    private LinearLayout loading;
    private RelativeLayout loadingLayout;
    private MenuFragment menuFragment;
    /**
     * True from loadMore until a success or failure notification arrives. It keeps scrolling from
     * starting a second request at the same time.
     */
    private boolean isLoading;
    /**
     * Stays false until the first success notification, so scrolling does not request pages before
     * any have arrived. A failure sets it back to false.
     */
    private boolean needLoad = false;
    /**
     * The last page number reported by a success notification. loadMore asks for the page after
     * it.
     */
    private int page = 0;

    public HistoryView(Context context) {
        super(context);
        initView();
    }

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        addView(inflate(getContext(), R.layout.history_view, null));

        historyArray = new ArrayList<>(0);
        historyListAdapter = new HistoryListAdapter(getContext(), R.layout.history_list_item);

        loading = (LinearLayout) findViewById(R.id.loading);

        emptyHistoryListView = (HeaderViewCell) findViewById(R.id.empty_history_list);
        emptyHistoryListView.setOnClickListener(null);
        emptyHistoryListView.initForEmptyHistoryList();

        historyListView = (ListView) findViewById(R.id.history_list);
        historyListView.setAdapter(historyListAdapter);
        historyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last visible row reaches the end. For example, with
                // firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, 15 >= 15 triggers
                // a load. An empty list (0 >= 0) also passes this test, so needLoad is what holds
                // back requests before the first success.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading && needLoad) {
                    loadMore();
                }
            }
        });

        loadingLayout = (RelativeLayout) findViewById(R.id.history_loading_layout);
        // Skipped in the layout editor preview, where the app state and notification center are
        // not used.
        if (!this.isInEditMode()) {
            this.initViewFromData();
            NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.old.games.success",
                    getOldGamesSuccess);
            NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.old.games.failed",
                    getOldGamesFailed);
        }
    }

    /**
     * Uses the holder's list when it has one. Otherwise the overlay is shown and historyArray
     * keeps its previous contents. The empty-history cell is shown exactly when the current list
     * is empty.
     */
    private void initViewFromData() {
        AppState state = AppState.getInstance();
		if (state.dataHolder().getHistoryViewArray() != null) {
			historyArray = state.dataHolder().getHistoryViewArray();
		} else {
		    showWaiting();
        }
        historyListAdapter.notifyDataSetChanged();

		if (historyArray != null) {
		    emptyHistoryListView.setVisibility(historyArray.isEmpty() ? View.VISIBLE : View.GONE);
        }
		
	}

    private void showWaiting() {
        loadingLayout.setVisibility(VISIBLE);
    }

    private void hideWaiting() {
        loadingLayout.setVisibility(GONE);
    }

	/**
	 * The work is posted to the view's UI thread. Both indicators are cleared first, which also
	 * resets isLoading. optInt gives 0 when the payload has no "page" key, so the next request
	 * would then ask for page 1. needLoad is set last, so further scrolling may trigger the next
	 * page.
	 */
	private Observer getOldGamesSuccess = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			post(new Runnable() {
				@Override
				public void run() {
					hideLoading();
                    hideWaiting();
                    // The cast assumes the success payload is a JSONObject.
                    JSONObject jsonData = (JSONObject) data;
                    page = jsonData.optInt("page");
					initViewFromData();
					needLoad = true;
				}
			});
		}
	};

	/**
	 * Clears both indicators and disables scroll-triggered loading. It stays disabled until a
	 * later success notification sets needLoad again.
	 */
	private Observer getOldGamesFailed = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			post(new Runnable() {
				@Override
				public void run() {
					hideLoading();
                    hideWaiting();
                    needLoad = false;
				}
			});
		}
	};

    public void setMenuFragment(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    /**
     * Called by the owner when this view is discarded with its screen.
     */
    public void removeObservers() {
        // Must pass the same observer instances that initView registered, or they stay registered.
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.old.games.success", getOldGamesSuccess);
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.old.games.failed", getOldGamesFailed);
    }

    public class HistoryListAdapter extends ArrayAdapter<HistoryItemModel> {
		private Context context;
		private int resource;

		public HistoryListAdapter(Context context, int resource) {
			super(context, resource);
			this.context = context;
			this.resource = resource;
		}

		public int getCount() {
            // The count is taken from the outer list and is 0 when that list is null. The
            // ArrayAdapter's own storage is not used.
            return (historyArray != null) ? historyArray.size() : 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Reuses a recycled row only when its tag holds a HistoryListItem. Otherwise it
			// inflates a new row and tags it.
			if (v == null || v.getTag() == null) {
                v = View.inflate(context, resource, null);

                HistoryListItem historyListItem = new HistoryListItem(v);
				v.setTag(historyListItem);
			}

            final HistoryListItem historyListItem = (HistoryListItem) v.getTag();
            final HistoryItemModel currentModel = historyArray.get(position);
            historyListItem.initWithModel(currentModel, position);

            // The checks run in order, so a blocked value wins over any friend value. isBlocked 1
            // shows the you_blocked_user alert and -1 shows the user_blocked_you alert. Otherwise
            // isFriend 2 shows the you_requested_user alert and isFriend 1 sends a play invite.
            // Any other isFriend value sends a friend request. Each alert fills the row's name
            // into the message.
            historyListItem.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentModel.getIsBlocked() == 1) {
                        UIUtils.alert(getContext(), String.format(getResources().getString(
                                R.string.you_blocked_user), currentModel.getName()));
                    } else if (currentModel.getIsBlocked() == -1) {
                        UIUtils.alert(getContext(), String.format(getResources().getString(
                                R.string.user_blocked_you), currentModel.getName()));
                    } else if (currentModel.getIsFriend() == 2) {
                        UIUtils.alert(getContext(), String.format(getResources().getString(
                                R.string.you_requested_user), currentModel.getName()));
                    } else if (currentModel.getIsFriend() == 1) {

                        FlurryAgent.logEvent("play_now_button");
                        menuFragment.sendInviteToPlayRequest(currentModel.getId());
                    } else {
                        FlurryAgent.logEvent("add_friend_button");
                        menuFragment.sendAddFriendRequest(currentModel.getId());
                    }
                }
            });

            // Tapping anywhere else on the row opens that row's user profile. The model is
            // captured per call, so recycled rows act on their current item.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuFragment.openUserProfile(currentModel.getId());
                }
            });

            return v;
		}
	}

    private void showLoading() {
        isLoading = true;
        loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        isLoading = false;
        loading.setVisibility(View.GONE);
    }

    /**
     * Shows the small indicator and sets isLoading before the request, so onScroll calls made
     * while it is pending are ignored. In the editor preview the indicator is shown but no request
     * is sent.
     */
    private void loadMore() {
        showLoading();
        if (!this.isInEditMode()) {
            AppState state = AppState.getInstance();
            state.getOldGames(page + 1);
        }
    }

}
