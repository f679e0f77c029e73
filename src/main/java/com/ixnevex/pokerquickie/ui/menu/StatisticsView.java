/*
 * Shows a player's statistics card: name, balance, deal counts, best win, highest balance, level
 * with progress, profile picture and an optional last-notification panel. initView, which
 * overrides the BaseRelativeView hook, inflates the layout and stores every child view.
 * initWithModel then copies one StatisticsModel into those views and starts loading the profile
 * image through AppState's shared image loader. The other public methods let a parent attach click
 * listeners and toggle the settings and edit controls, so a parent like ProfileView can drive
 * everything without touching the child views.
 */
package com.ixnevex.pokerquickie.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoadingListener;
import com.android.volley.toolbox.NetworkImageView;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.StatisticsModel;
import com.ixnevex.pokerquickie.ui.menu.views.LastNotificationView;
import com.ixnevex.pokerquickie.ui.menu.views.LevelProgressView;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class StatisticsView extends BaseRelativeView {
	
	private TextView playerName;
	private TextView playerBalance;
	private TextView playerDeals;
	private TextView playerBiggestWin;
	private TextView playerMaxBalance;
	private NetworkImageView profileImage;
	private ProgressBar profileImgProgress;
	private LinearLayout editImageButton;
	private Button settingsButton;
	private ImageButton registerGuestBtn;
	private TextView playerLevel;
	private LevelProgressView levelProgressView;
    private LastNotificationView lastNotificationView;
	
	/**
	 * Constructors only delegate to BaseRelativeView; none of them calls initView here.
	 */
	public StatisticsView(Context context) {
		super(context);
	}
	
	public StatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StatisticsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.statistics_view, null));
		playerName = (TextView) findViewById(R.id.player_name);
        playerBalance = (TextView) findViewById(R.id.player_balance);
        playerDeals = (TextView) findViewById(R.id.player_deals_label);
        playerBiggestWin = (TextView) findViewById(R.id.max_win_count);
        playerMaxBalance = (TextView) findViewById(R.id.max_balance_count);
        profileImage = (NetworkImageView) findViewById(R.id.profile_img);
        profileImgProgress = (ProgressBar) findViewById(R.id.profile_img_progress);
        // The spinner starts visible and is hidden only by the loading listener set in
        // initWithModel.
        profileImgProgress.setVisibility(View.VISIBLE);
        editImageButton = (LinearLayout) findViewById(R.id.edit_image);
        settingsButton = (Button) findViewById(R.id.settings_btn);
        registerGuestBtn = (ImageButton) findViewById(R.id.register_guest_btn);
        playerLevel = (TextView) findViewById(R.id.level_text);
        levelProgressView = (LevelProgressView) findViewById(R.id.level_progress_view);
        lastNotificationView = (LastNotificationView) findViewById(R.id.last_notification_view);
	}
	
	/**
	 * Loads the image by URL through AppState's shared loader without the completion listener, so
	 * the spinner is left as it is.
	 */
	public void setProfileImage(String imageUrl) {
	    AppState state = AppState.getInstance();
	    profileImage.setImageUrl(imageUrl, state.imageLoader());
	}
	
	public void setProfileImageEditListener(OnClickListener l) {
	    // Tapping either the picture or the edit control fires the same listener.
	    profileImage.setOnClickListener(l);
	    editImageButton.setOnClickListener(l);
	}
	
	public void setSettingsButtonListener(OnClickListener l) {
	    settingsButton.setOnClickListener(l);
    }
	
	public void setRegisterGuestButtonListener(OnClickListener l) {
	    registerGuestBtn.setOnClickListener(l);
	}
	
	public void setLastNotificationAcceptBtnListener(OnClickListener l) {
	    lastNotificationView.setAcceptBtnListener(l);
	}
	
	public void setSettingsButtonVisibility(int visibility) {
	    settingsButton.setVisibility(visibility);
	}
	
	public void setEditButtonVisibility(int visibility) {
        editImageButton.setVisibility(visibility);
    }
	
	/**
	 * Must run after initView, since it writes into the child views stored there; calling it again
	 * overwrites every field with the new model.
	 */
	public void initWithModel(StatisticsModel model) {
        playerName.setText(model.getName());
        playerBalance.setText(String.valueOf(model.getBalance()));
        // The player_deals string gets the games count first and the wins count second, so for 120
        // games and 45 wins the format receives 120 then 45.
        playerDeals.setText(String.format(getResources().getString(
                R.string.player_deals), model.getGamesCount(), model.getWinsCount()));
        playerBiggestWin.setText(model.getMaxWin());
        playerMaxBalance.setText(model.getMaxBalance());
        playerLevel.setText(String.format(getResources().getString(R.string.level_text),
                model.getLevel()));
        levelProgressView.setProgress(model.getProgress());
        // The register button is visible only for guest players and removed from the layout
        // otherwise.
        registerGuestBtn.setVisibility(model.isGuest() ? View.VISIBLE : View.GONE);
        AppState state = AppState.getInstance();
        // The default image is set before the URL so the placeholder is in place while the picture
        // loads.
        profileImage.setDefaultImageResId(R.drawable.profile_img);
        profileImage.setImageUrl(model.getImageUrl(), state.imageLoader(), new ImageLoadingListener() {
            @Override
            public void onLoadingComplete() {
                // Runs when the image loader reports completion, hiding the spinner shown since
                // initView.
                profileImgProgress.setVisibility(View.GONE);
            }
        });
        
        // The notification panel is shown only when the model carries a last notification and is
        // removed from the layout otherwise.
        if (model.getLastNotification() != null) {
            lastNotificationView.initWithModel(model.getLastNotification());
            lastNotificationView.setVisibility(View.VISIBLE);
        } else {
            lastNotificationView.setVisibility(View.GONE);
        }
    }
}
