/*
 * Shows one ratings list, either friends or overall, read from the data holder in AppState. Each
 * instance registers for the ratings success and failure notifications when it is built and stays
 * registered until removeObservers is called. initViewFromData picks the array by isOverall and
 * falls back to an empty list with a loading overlay when none is cached. Success hides the
 * overlay and reloads; failure only hides it. The adapter counts and reads rows from ratingsArray,
 * not from its own storage, so replacing that field and notifying refreshes the list.
 */
package com.ixnevex.pokerquickie.ui.ratings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.RatingsItemModel;
import com.ixnevex.pokerquickie.ui.menu.views.HeaderViewCell;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class RatingsListView extends LinearLayout implements Constants{

    private ListView ratingsListView;
    private HeaderViewCell emptyRatingsListView;
    private RatingsListAdapter ratingsListAdapter;
    private ArrayList<RatingsItemModel> ratingsArray;
    private RelativeLayout loadingLayout;
    private RatingsFragment ratingsFragment;
    /**
     * False means friends and true means overall; only setRatingsFragment changes it.
     */
    private boolean isOverall;

    public RatingsListView(Context context) {
        super(context);
        initView();
    }

    public RatingsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RatingsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        addView(inflate(getContext(), R.layout.ratings_list_view, null));

        // Starts empty so the adapter reports zero rows until data is loaded.
        ratingsArray = new ArrayList<RatingsItemModel>(0);
        ratingsListAdapter = new RatingsListAdapter(getContext(), R.layout.ratings_list_item);

        emptyRatingsListView = (HeaderViewCell) findViewById(R.id.empty_ratings_list);
        // Passing null still marks the cell clickable, so taps on it are consumed and nothing
        // happens.
        emptyRatingsListView.setOnClickListener(null);
        emptyRatingsListView.initForEmptyRatingsList();
        ratingsListView = (ListView) findViewById(R.id.ratings_list);
        ratingsListView.setAdapter(ratingsListAdapter);
        loadingLayout = (RelativeLayout) findViewById(R.id.ratings_loading_layout);

        // This runs from the constructors before setRatingsFragment, so isOverall is still false
        // here. setRatingsFragment loads the list again once the flag is set.
        initViewFromData();

        // Registered from every constructor; each registration needs a matching removeObservers
        // call.
        NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.ratings.success", getRatingsSuccess);
        NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.ratings.failed", getRatingsFailed);
    }

    public void setRatingsFragment(RatingsFragment ratingsFragment, boolean isOverall) {
        this.ratingsFragment = ratingsFragment;
        this.isOverall = isOverall;
        initViewFromData();
    }

    /**
     * Called by the owner when this view is discarded with its screen.
     */
    public void removeObservers() {
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.ratings.success", getRatingsSuccess);
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.ratings.failed", getRatingsFailed);
    }

    @SuppressWarnings("unchecked")
    private void initViewFromData() {
        AppState appState = AppState.getInstance();
        if (isOverall) {
            ratingsArray = appState.dataHolder().getOverallRatingsArray();
        } else {
            ratingsArray = appState.dataHolder().getFriendsRatingArray();
        }
        // A null array means nothing has loaded yet, so the overlay is shown. An empty but
        // non-null array means loaded with no entries, and no overlay appears. Only the
        // notification handlers hide the overlay.
        if (ratingsArray == null) {
            ratingsArray = new ArrayList<RatingsItemModel>(0);
            showWaiting();
        }
        // The adapter reads ratingsArray, so this picks up a newly assigned array as well as
        // changes to the old one.
        ratingsListAdapter.notifyDataSetChanged();
        // The empty cell appears both while loading and when the loaded list has no entries.
        emptyRatingsListView.setVisibility(ratingsArray.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showWaiting() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideWaiting() {
        loadingLayout.setVisibility(View.GONE);
    }

    private Observer getRatingsSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            // post runs the update on the UI thread through this view's queue.
            post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    initViewFromData();
                }
            });
        }
    };

    private Observer getRatingsFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            post(new Runnable() {
                @Override
                public void run() {
                    // On failure the current rows and the empty cell stay as they are; only the
                    // overlay goes.
                    hideWaiting();
                }
            });
        }
    };

    public class RatingsListAdapter extends ArrayAdapter<RatingsItemModel> {

        private int resource;
        private Context context;

        public RatingsListAdapter(Context context, int resource) {
            super(context, resource);

            this.context = context;
            this.resource = resource;
        }

        @Override
        public int getCount() {
            // The count comes from the outer ratingsArray; the adapter's own item list, created
            // empty, is not used.
            return ratingsArray.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            RatingsListItem ratingsListItem;
            // A row is inflated only when there is none to reuse, or the one offered has no holder
            // tag.
            if (row == null || row.getTag() == null) {
                row = View.inflate(context, resource, null);
                ratingsListItem = new RatingsListItem(row);
                row.setTag(ratingsListItem);

            }
            ratingsListItem = (RatingsListItem) row.getTag();
            final RatingsItemModel currentModel = ratingsArray.get(position);
            // The index drives both the displayed rank and the row stripe.
            ratingsListItem.initWithModel(currentModel, position);

            // The listener is replaced on every bind so the captured model always matches the
            // row's current data.
            row.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppState appState = AppState.getInstance();
                    // A tap on the player's own row does nothing. Other rows open the profile
                    // through the fragment set by setRatingsFragment.
                    if (currentModel.getId() != appState.currentPlayer().id) {
                        ratingsFragment.openUserProfile(currentModel.getId());
                    }
                }
            });
            return row;
        }
    }

}
