/*
 * Shows the player's profile screen: action buttons, an embedded StatisticsView and a loading
 * overlay, all inflated from one layout. On creation it fills the statistics from the statistics
 * cached in AppState's data holder, or shows the overlay when none are cached yet. It then listens
 * on the UI-layer NotificationCenter for the "poker.get.stat.success" and "poker.get.stat.failed"
 * events, which hide the overlay and, on success, refill the statistics. The owner wires every
 * button through the setter methods and must call removeObservers when the screen goes away, since
 * the registration is never undone otherwise.
 */
package com.ixnevex.pokerquickie.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;

import java.util.Observable;
import java.util.Observer;

public class ProfileView extends RelativeLayout implements Constants {
	
	private TextView playButton;
	private TextView playWithFriendsButton;
	private TextView buyChipsButton;
	private TextView ratingsButton;
	private TextView bonusChipsButton;
	private StatisticsView statisticsView;
	/**
	 * Overlay shown while statistics are still missing and hidden again by either stat
	 * notification.
	 */
	private RelativeLayout loadingLayout;
	
	public ProfileView(Context context) {
		super(context);
		initView();
	}
	
	public ProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public ProfileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Every constructor ends here, so each way of creating the view builds the same child
	 * hierarchy.
	 */
	protected void initView() {
		addView(inflate(getContext(), R.layout.profile_view, null));
        playButton = (TextView) findViewById(R.id.play_btn);
        playWithFriendsButton = (TextView) findViewById(R.id.play_with_friends_btn);
        buyChipsButton = (TextView) findViewById(R.id.buy_chips_btn);
        ratingsButton = (TextView) findViewById(R.id.ratings_btn);
        bonusChipsButton = (TextView) findViewById(R.id.bonus_chips_btn);
        statisticsView = (StatisticsView) findViewById(R.id.statistics_view);
        // Settings and image-edit controls are hidden or shown by StatisticsView callers; on the
        // profile screen both are always shown.
        statisticsView.setSettingsButtonVisibility(View.VISIBLE);
        statisticsView.setEditButtonVisibility(View.VISIBLE);
        loadingLayout = (RelativeLayout) findViewById(R.id.profile_loading_layout);
        
        // Edit mode is true inside layout preview tools, where the app singletons and
        // notifications are skipped and only the static layout is drawn.
        if (!isInEditMode()) {
            initStatisticsView();
            // The observer fields are set by field initializers, which run after super(...)
            // returns and before initView, so they are non-null here.
            NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.stat.success", getStatSuccess);
            NotificationCenter.uiLayerNotificationCenter().addObserver("poker.get.stat.failed", getStatFailed);
        }
	}
	
    private void initStatisticsView() {
        AppState state = AppState.getInstance();
        // Null means the statistics have not arrived yet; the overlay then stays up until a stat
        // notification is handled.
        if (state.dataHolder().getMyStatistics() != null) {
            statisticsView.initWithModel(state.dataHolder().getMyStatistics());
        } else {
            showWaiting();
        }
    }
    
    public void setProfileImage(String imageUrl) {
        statisticsView.setProfileImage(imageUrl);
    }
    
    public void setPlayButtonListener(OnClickListener l) {
        playButton.setOnClickListener(l);
    }
    
    public void setPlayWithFriendsButtonListener(OnClickListener l) {
        playWithFriendsButton.setOnClickListener(l);
    }
    
    public void setBuyChipsButtonListener(OnClickListener l) {
        buyChipsButton.setOnClickListener(l);
    }
    
    public void setRatingsButtonListener(OnClickListener l) {
        ratingsButton.setOnClickListener(l);
    }
    
    public void setBonusChipsButtonListener(OnClickListener l) {
        bonusChipsButton.setOnClickListener(l);
    }
    
    public void setProfileImageEditListener(OnClickListener l) {
        statisticsView.setProfileImageEditListener(l);
    }
    
    public void setSettingsButtonListener(OnClickListener l) {
        statisticsView.setSettingsButtonListener(l);
    }
    
    public void setRegisterGuestButtonListener(OnClickListener l) {
        statisticsView.setRegisterGuestButtonListener(l);
    }
    
    public void setLastNotificationAcceptBtnListener(OnClickListener l) {
        statisticsView.setLastNotificationAcceptBtnListener(l);
    }

    /**
     * Called by the owner when this view is discarded with its screen.
     */
    public void removeObservers() {
        // Removal uses the same names and the same observer instances as the registration in
        // initView, or the observers would stay attached.
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.stat.success", getStatSuccess);
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.get.stat.failed", getStatFailed);
    }

    private Observer getStatSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // post queues the work on the view's UI thread, so the view changes run there whatever
            // thread sends the notification.
            ProfileView.this.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    // Rereads the cache rather than using data; if the cache is still null,
                    // initStatisticsView shows the overlay again.
                    initStatisticsView();
                }
            });
        }
    };
    
    private Observer getStatFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            ProfileView.this.post(new Runnable() {
                public void run() {
                    // On failure the statistics are left unchanged, only the overlay is removed.
                    hideWaiting();
                }
            });
        }
    };
    
    private void showWaiting() {
        loadingLayout.setVisibility(View.VISIBLE);
    }
    
    private void hideWaiting() {
        loadingLayout.setVisibility(View.GONE);
    }
}
