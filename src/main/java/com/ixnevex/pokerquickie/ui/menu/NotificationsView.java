/*
 * Shows friend requests and notifications in one paged list. Requests come first and notifications
 * follow, and each kind uses its own row layout. Both lists come from the shared data holder.
 * Further notification pages are requested through AppState.getNotifications when the user scrolls
 * to the end, and their results arrive as notifications success or failure events. The fields
 * page, needLoad and isLoading control paging the same way as in the history screen. Row controls
 * forward to the menu fragment to confirm or decline a request, open a game room, open support or
 * open a user profile.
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

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.NotificationItemModel;
import com.ixnevex.pokerquickie.models.NotificationModel;
import com.ixnevex.pokerquickie.ui.menu.views.HeaderViewCell;
import com.ixnevex.pokerquickie.ui.menu.views.NotificationListItem;
import com.ixnevex.pokerquickie.ui.menu.views.RequestListItem;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class NotificationsView extends LinearLayout implements Constants {

    private ListView notificationsListView;
    private NotificationsListAdapter notificationsAdapter;
    /**
     * Rows of the first section. It may be null after initViewFromData if the holder has
     * notifications but no request list.
     */
    private ArrayList<NotificationItemModel> requestsArray;
    /**
     * Rows of the second section. getNotViewed also reads this list.
     */
    private ArrayList<NotificationItemModel> notificationsArray;
    private HeaderViewCell emptyNotificationsListView;
    private LinearLayout loading;
    private RelativeLayout loadingLayout;
    private MenuFragment menuFragment;
    private boolean isLoading;
    /**
     * False until the first success, so scrolling cannot request a page before one has arrived. A
     * failure turns it off again.
     */
    private boolean needLoad = false;
    /**
     * The page number from the latest success payload. loadMore requests page + 1.
     */
    private int page = 0;

    public NotificationsView(Context context) {
        super(context);
        initView();
    }

    public NotificationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotificationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        addView(inflate(getContext(), R.layout.notifications_view, null));

        requestsArray = new ArrayList<>(0);
        notificationsArray = new ArrayList<>(0);
        // The layout id passed here is not used for rows. getView inflates the request or
        // notification layout itself.
        notificationsAdapter = new NotificationsListAdapter(getContext(), R.layout.request_list_item);

        loading = (LinearLayout) findViewById(R.id.loading);
        emptyNotificationsListView = (HeaderViewCell) findViewById(R.id.empty_notifications_list);
        emptyNotificationsListView.setOnClickListener(null);
        emptyNotificationsListView.initForEmptyNotificationsList();
        notificationsListView = (ListView) findViewById(R.id.notifications_list);
        notificationsListView.setAdapter(notificationsAdapter);
        notificationsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Triggers when the last visible row reaches the end of the combined list, as long
                // as no request is pending and paging is enabled.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading && needLoad) {
                    loadMore();
                }
            }
        });

        loadingLayout = (RelativeLayout) findViewById(R.id.notifications_loading_layout);
        // In the layout editor preview, data loading and observer registration are skipped.
        if (!this.isInEditMode()) {
            this.initViewFromData();
            NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.notifications.success",
                    getNotificationsSuccess);
            NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.notifications.failed",
                    getNotificationsFailed);
        }
    }

    private void initViewFromData() {
        AppState state = AppState.getInstance();

		// Only the notifications list decides whether the holder has data. The requests list is
		// then taken as returned, even if null. Without data, the overlay is shown and both fields
		// keep their previous lists.
		if (state.dataHolder().getNotificationsArray() != null) {
            notificationsArray = state.dataHolder().getNotificationsArray();
            requestsArray = state.dataHolder().getRequestsArray();
		} else {
            showWaiting();
        }
        notificationsAdapter.notifyDataSetChanged();

        // The empty cell shows only when both sections are empty or null. For example, with 0
        // requests and 2 notifications it is hidden.
        emptyNotificationsListView.setVisibility((!isRequestsExists() && !isNotificationsExists()) ?
                View.VISIBLE : View.GONE);
		
	}

    private void showWaiting() {
        loadingLayout.setVisibility(VISIBLE);
    }

    private void hideWaiting() {
        loadingLayout.setVisibility(GONE);
    }

    /**
     * Runs on the view's UI thread. It clears both indicators, which resets isLoading, then stores
     * the page number; optInt gives 0 if the payload has no "page" key. Finally it refreshes from
     * the holder and enables further loading.
     */
    private Observer getNotificationsSuccess = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			post(new Runnable() {
				@Override
				public void run() {
					hideLoading();
                    hideWaiting();
                    JSONObject jsonData = (JSONObject) data;
                    page = jsonData.optInt("page");
					initViewFromData();
					needLoad = true;
				}
			});
		}
	};

	/**
	 * Clears both indicators and disables scroll-triggered loading until a later success.
	 */
	private Observer getNotificationsFailed = new Observer() {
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
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.notifications.success", getNotificationsSuccess);
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.notifications.failed", getNotificationsFailed);
    }

    /**
     * Computed from the notifications section only. Requests are not included.
     */
    public ArrayList<Integer> getNotViewed() {
        return NotificationItemModel.getNotViewed(notificationsArray);
    }

    public class NotificationsListAdapter extends ArrayAdapter<NotificationModel> {
		private Context context;

		public NotificationsListAdapter(Context context, int resource) {
			super(context, resource);
			this.context = context;
		}

        /**
         * Positions below the request count belong to section 0 (requests). All positions from the
         * request count upward belong to section 1 (notifications).
         */
        @Override
        public int getItemViewType(int position) {
            int section = 0;    // section of requestsArray
            if (position < requestsArray.size()) {
                section = 0;
            } else if (position >= requestsArray.size()) {
                section = 1;    // section of notificationsArray
            }
            return section;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

		public int getCount() {
            // With 3 requests and 5 notifications, the list has 8 rows. Positions 0 to 2 are
            // requests and positions 3 to 7 are notifications.
            return requestsArray.size() + notificationsArray.size();
		}
		
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			View v = convertView;

            if (getItemViewType(position) == 0) {
                if (v == null || v.getTag() == null) {
                    v = View.inflate(context, R.layout.request_list_item, null);

                    RequestListItem requestView = new RequestListItem(v);
                    v.setTag(requestView);
                }

                final RequestListItem requestView = (RequestListItem) v.getTag();
                // In the request section, the position is also the index into requestsArray.
                final NotificationItemModel currentModel = requestsArray.get(position);
                requestView.initWithModel(currentModel);
                requestView.clearImageUrl();

                requestView.addConfirmFriendListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        menuFragment.sendConfirmFriendRequest(currentModel.getUserId());
                    }
                });

                requestView.addDeclineFriendListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        menuFragment.sendDeclineFriendRequest(currentModel.getUserId());
                    }
                });

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        menuFragment.openUserProfile(currentModel.getUserId());
                    }
                });

                // Only the last request row gets bottom padding, to separate the two sections.
                // Other rows are set to 0, so a recycled row does not keep padding from an earlier
                // position.
                int bottomPadding = (position == requestsArray.size() - 1) ?
                        (int) getResources().getDimension(R.dimen.notifications_item_padding): 0;
                v.setPadding(0, 0, 0, bottomPadding);
            }

            if (getItemViewType(position) == 1) {
                // Converts the list position into an index in notificationsArray. With 3 requests,
                // position 4 becomes index 1. With no requests, the position is used unchanged.
                int notificationPosition = position;
                if (isRequestsExists()) {
                    notificationPosition = position - requestsArray.size();
                }

                if (v == null || v.getTag() == null) {
                    v = View.inflate(context, R.layout.notification_list_item, null);

                    NotificationListItem notificationView = new NotificationListItem(v);
                    notificationView.clearImageUrl();
                    v.setTag(notificationView);
                }

                NotificationListItem notificationView = (NotificationListItem) v.getTag();
                notificationView.clearImageUrl();
                final NotificationItemModel currentModel = notificationsArray.get(notificationPosition);
                notificationView.initWithModel(currentModel, notificationPosition);

                // After opening the room, the tapped view's own listener is cleared, so a second
                // tap on that same view does nothing.
                notificationView.addConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        menuFragment.openGameWithRoomId(currentModel.getRoomId(), currentModel.getName(), false);
                        view.setOnClickListener(null);
                    }
                });

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "new_message" action opens support. For other actions, && binds
                        // tighter than ||, so the profile opens when the action is neither
                        // "invite_room" nor "go_room", or when getActive() is 0. For example,
                        // "go_room" with getActive() 1 does nothing on a row tap.
                        if (currentModel.getAction().equals("new_message")) {
                            menuFragment.goToSupport();
                        } else if (!currentModel.getAction().equals("invite_room")
                                && !currentModel.getAction().equals("go_room")
                                || currentModel.getActive() == 0) {
                            menuFragment.openUserProfile(currentModel.getUserId());
                        }
                    }
                });

                // Only the first notification row gets top padding. Other rows are reset to 0
                // because recycled views keep their old padding.
                int topPadding = notificationPosition == 0 ?
                        (int) getResources().getDimension(R.dimen.notifications_item_padding): 0;
                v.setPadding(0, topPadding, 0, 0);
            }
            
            return v;
		}
	}

    /**
     * Null-safe check, because requestsArray can be null after a refresh.
     */
    private boolean isRequestsExists() {
        return requestsArray != null && requestsArray.size() > 0;
    }

    private boolean isNotificationsExists() {
        return notificationsArray != null && notificationsArray.size() > 0;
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
     * Marks a request as pending before sending it, so repeated onScroll calls do not start
     * another. In the editor preview only the indicator is shown.
     */
    private void loadMore() {
        showLoading();
        if (!this.isInEditMode()) {
            AppState state = AppState.getInstance();
            state.getNotifications(page + 1);
        }
    }
}
