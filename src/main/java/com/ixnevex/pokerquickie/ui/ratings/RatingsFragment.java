/*
 * Hosts the ratings screen: a two-page pager with the friends and overall lists, two tab buttons,
 * and the player's own rating summary. A tab can be chosen by swiping, which RatingsPageListener
 * maps to toFriends or toOverall, or by the buttons, which move the pager and then mark the tab.
 * Both paths store the tab in AppState.ratingsCurrentTab, which is read back 100 ms after the view
 * is built to restore the last tab. onViewCreated asks AppState for ratings; the success
 * notification refreshes the summary here, while each RatingsListView listens for the same
 * notification itself. List rows call openUserProfile to swap in a profile screen.
 */
package com.ixnevex.pokerquickie.ui.ratings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.ui.menu.UserProfileFragment;

import java.util.Observable;
import java.util.Observer;

public class RatingsFragment extends BaseFragment {

    private final String TAG = RatingsFragment.class.getName();

    private RatingsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RatingsListView friendsView;
    private RatingsListView overallView;
    private TextView friendsButton;
    private TextView overallButton;
    private MyRatingView myRatingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        // The inherited view field must be set before initView, which looks up every child through
        // it.
        view = inflater.inflate(R.layout.fragment_ratings, container, false);

        initView();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request goes out only after initView, so the lists and the summary already exist
        // when the result notifications arrive.
        getRatingsRequest();
    }

    @Override
    protected void initView() {

        view.setOnTouchListener(onBackTouchListener);

        viewPager = (ViewPager) view.findViewById(R.id.ratings_view_pager);

        // Initializing the pager adapter
        pagerAdapter = new RatingsPagerAdapter();
        // Adding the pager adapter to the ViewPager
        viewPager.setAdapter(pagerAdapter);
        // Keeps the buttons and the saved tab in step when the user swipes between pages.
        viewPager.setOnPageChangeListener(new RatingsPageListener());

        // init views
        friendsView = (RatingsListView) view.findViewById(R.id.ratings_friends_view);
        // The flag picks the data set (false for friends, true for overall); setRatingsFragment
        // reloads the list for it and lets its rows open profiles.
        friendsView.setRatingsFragment(this, false);
        overallView = (RatingsListView) view.findViewById(R.id.ratings_overall_view);
        overallView.setRatingsFragment(this, true);

        friendsButton = (TextView) view.findViewById(R.id.rating_friends_btn);
        friendsButton.setOnClickListener(onFriendsBtn);
        // Friends starts selected to match page 0, which the pager shows first.
        friendsButton.setSelected(true);
        overallButton = (TextView) view.findViewById(R.id.ratings_overall_btn);
        overallButton.setOnClickListener(onOverallBtn);
        overallButton.setSelected(false);
        myRatingView = (MyRatingView) view.findViewById(R.id.my_rating_view);
        // Uses whatever rating is already cached, so a return to this screen shows the summary
        // before the new request finishes.
        initMyRatingView();

        // Restore the last selected tab shortly after setup
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppState appState = AppState.getInstance();
                switch (appState.ratingsCurrentTab) {
                    case TAB_FRIENDS:
                        toFriendsPage();
                        break;
                    case TAB_OVERALL:
                        toOverallPage();
                        break;
                    default:
                        break;
                }

            }
        }, 100);
    }

    private void initMyRatingView() {
        AppState appState = AppState.getInstance();
        // Before the first successful fetch there is no cached rating, and the summary keeps its
        // layout defaults.
        if (appState.dataHolder().getMyRating() != null) {
            myRatingView.initWithData(appState.dataHolder().getMyRating());
        }
    }

    private class RatingsPageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Positions follow the adapter order: 0 is friends, 1 is overall; any other position
            // changes nothing.
            switch (position) {
                case 0:
                    toFriends();
                    break;
                case 1:
                    toOverall();
                    break;
            }
        }
    }

    @Override
    protected void addObservers() {
        // This observer only refreshes the summary; each list registers its own observers for the
        // same notification.
        NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.ratings.success", getRatingsSuccess);
    }

    @Override
    protected void removeObservers() {
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.ratings.success", getRatingsSuccess);
    }

    @Override
    public void onDestroyView() {
        // The lists go with the view; the next onCreateView makes new ones.
        friendsView.removeObservers();
        overallView.removeObservers();
        super.onDestroyView();
    }

    private Observer getRatingsSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Posting to the view moves the update onto the UI thread's queue, whatever thread
            // sent the notification.
            view.post(new Runnable() {
                public void run() {
                    initMyRatingView();
                }});
        }
    };

    private void getRatingsRequest() {
        AppState appState = AppState.getInstance();
        appState.getRatings();
    }

    private View.OnClickListener onFriendsBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toFriendsPage();
        }
    };

    private View.OnClickListener onOverallBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toOverallPage();
        }
    };

    public void toFriendsPage() {
        // setCurrentItem reports a page change only when the page actually changes, so calling
        // toFriends directly still updates the buttons and the saved tab when page 0 is already
        // showing.
        viewPager.setCurrentItem(0);
        toFriends();
    }

    public void toFriends() {
        friendsButton.setSelected(true);
        overallButton.setSelected(false);

        AppState appState = AppState.getInstance();
        appState.ratingsCurrentTab = Constants.RatingsTab.TAB_FRIENDS;
    }

    private void toOverallPage() {
        viewPager.setCurrentItem(1);
        toOverall();
    }

    private void toOverall() {
        friendsButton.setSelected(false);
        overallButton.setSelected(true);
        AppState appState = AppState.getInstance();
        appState.ratingsCurrentTab = Constants.RatingsTab.TAB_OVERALL;
    }

    /**
     * Hands out the two existing list views as pages instead of creating new ones. Positions
     * beyond 1 fall back to the friends list.
     */
    private class RatingsPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            View v;

            switch (position) {
                case 0:
                    // A view can have only one parent, and addView throws if it already has one,
                    // so the list is added only while detached.
                    if (friendsView.getParent() == null) {
                        collection.addView(friendsView);
                    }
                    v = friendsView;
                    break;

                case 1:
                    if (overallView.getParent() == null) {
                        collection.addView(overallView);
                    }
                    v = overallView;
                    break;

                default:
                    v = friendsView;
                    break;
            }

            return v;
        }

        @Override
        public int getCount() {
            // The page count follows the number of RatingsTab constants.
            return Constants.RatingsTab.values().length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The field still holds the view, so a later instantiateItem adds the same list back.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, so matching is by identity.
            return view == object;
        }

    }

    private void switchFragmentAnimated(Fragment fragment) {
        // While mainActivity is null, the request is ignored.
        if (mainActivity != null) {
            mainActivity.switchContentFragment(fragment, true, true);
        }
    }

    @SuppressWarnings("unused")
    private void addFragmentAnimated(Fragment fragment) {
        if (mainActivity != null) {
            mainActivity.addFragment(fragment, true, true);
        }
    }

    public void openUserProfile(int userId) {
        // The user id goes into the profile's arguments under "us_id", and the profile then
        // replaces this fragment with animation.
        Fragment fragment = new UserProfileFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("us_id", userId);
        fragment.setArguments(bundle);
        switchFragmentAnimated(fragment);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
