/*
 * Runs the main menu screen: four fixed page views (profile, friends, history, notifications) sit
 * in a ViewPager, and a row of tab buttons mirrors the selected page into AppState.menuCurrentTab.
 * Data is asked for through the AppState singleton, and the answers come back as
 * NotificationCenter events to the observers registered in addObservers; each observer queues its
 * work on the UI thread with view.post and usually reloads one or more lists. showWaiting and
 * hideWaiting share the requestsCount counter that decides when the loading overlay is shown or
 * hidden. Changing the profile picture runs as a chain of activity results (pick or shoot, crop,
 * then upload) that all pass through one shared temp file from FileUtils. Opening or inviting to a
 * game needs a balance of at least 3000, or the activity's not-enough-chips view is shown.
 */
package com.ixnevex.pokerquickie.ui.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.Constants.MenuTab;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.gcm.GcmIntentService;
import com.ixnevex.pokerquickie.models.NotificationItemModel;
import com.ixnevex.pokerquickie.models.NotificationModel;
import com.ixnevex.pokerquickie.quickblox.QuickBloxLoginHelper;
import com.ixnevex.pokerquickie.social.FacebookConnect;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.ui.authorization.GuestRegistrationFragment;
import com.ixnevex.pokerquickie.ui.bonuschips.DailyBonusFragment;
import com.ixnevex.pokerquickie.ui.buychips.BuyChipsFragment;
import com.ixnevex.pokerquickie.ui.game.GameFragment;
import com.ixnevex.pokerquickie.ui.ratings.RatingsFragment;
import com.ixnevex.pokerquickie.ui.settings.SettingsFragment;
import com.ixnevex.pokerquickie.ui.settings.SupportFragment;
import com.ixnevex.pokerquickie.utils.FileUtils;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view and mainActivity fields used throughout are not declared here, so they are inherited
 * from BaseFragment; initView, addObservers and removeObservers override its hooks.
 */
public class MenuFragment extends BaseFragment {
    /**
     * Log tag, used by appStartRequest and imagePickerController.
     */
    private final String TAG = MenuFragment.class.getName();
    
    /**
     * Overlay made visible by showWaiting and hidden by hideWaiting once requestsCount drops to
     * zero.
     */
    private RelativeLayout loadingLayout;
    /**
     * Holds the Uri the gallery returned for request 8000, then the temp Uri after a retry copy;
     * reset to null whenever a result is cancelled or the profile flow is not active.
     */
    private Uri selectedImageUri;
    /**
     * Number of requests still waiting for an answer; showWaiting adds one, hideWaiting removes
     * one and clamps at zero, and onStart resets it.
     */
    private int requestsCount;
    
    /**
     * Answers sendAddFriendRequest: closes the waiting count it opened, then reloads friends,
     * history and notifications. view.post moves the work onto the UI thread, so update may be
     * called from any thread.
     */
    private Observer addFriendsSuccess = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    getFriendsRequest();
                    getOldGamesRequest();
                    getNotificationsRequest();
                }
            });
        }
    };
    
    /**
     * Closes the waiting count opened by sendAddFriendRequest without reloading anything.
     */
    private Observer addFriendsFailed = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    
    /**
     * Only shows a toast; inviteFriends opens no waiting count, so none is closed here.
     */
    private Observer inviteFriendsSuccess = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    UIUtils.makeToast(R.string.invite_sent_text);
                }
            });
        }
    };
    
    /**
     * Answers sendConfirmFriendRequest: closes its waiting count and reloads the same three lists
     * as a successful add.
     */
    private Observer confirmFriendSuccess = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    getFriendsRequest();
                    getOldGamesRequest();
                    getNotificationsRequest();
                }
            });
        }
    };
    
    /**
     * Closes the waiting count opened by sendConfirmFriendRequest.
     */
    private Observer confirmFriendFailed = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    
    /**
     * Answers sendDeclineFriendRequest; only the notifications list is reloaded, not friends or
     * history.
     */
    private Observer declineFriendSuccess = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    getNotificationsRequest();
                }
            });
        }
    };
    
    /**
     * Closes the waiting count opened by sendDeclineFriendRequest.
     */
    private Observer declineFriendFailed = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    
    /**
     * Answers sendInviteToPlayRequest: closes its waiting count and opens the invited room with
     * isWaiting true, unlike the accept and app-start paths which pass false.
     */
    private Observer inviteRoomSuccess = new Observer() {
        public void update(Observable o, final Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    
                    // The payload must be a JSONObject, or the cast throws.
                    JSONObject jsonData = (JSONObject) arg;
                    // optInt gives 0 and optString gives an empty string when a key is absent, and
                    // those values are passed on as they are.
                    openGameWithRoomId(jsonData.optInt("room_id"), jsonData.optString("nickname"), true);
                }
            });
        }
    };
    
    /**
     * Closes the waiting count opened by sendInviteToPlayRequest.
     */
    private Observer inviteRoomFailed = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    
    /**
     * Handles the answer to appStart: stores the share value, then uses the first room and
     * AppState.fromNotification to decide whether to open a game, start a new one or replay a
     * stored notification.
     */
    private Observer appStartSuccess = new Observer() {
        public void update(Observable o, final Object arg) {
            view.post(new Runnable() {
                public void run() {
                    JSONObject jsonData = (JSONObject) arg;
                    
                    AppState appState = AppState.getInstance();
                    
                    // Saved under the same key; apply writes asynchronously.
                    int dayLeft = jsonData.optInt("share");
                    PrefUtils.editor().putInt("share", dayLeft).apply();
                    
                    // The payload must carry a rooms array, since length is called on the result
                    // directly; only its first entry is ever read.
                    JSONArray jsonArray = jsonData.optJSONArray("rooms");
                    
                    // fromNotification 2 and 3 are only checked when rooms is empty. For example,
                    // one room with fromNotification 2 does nothing, and an empty rooms array with
                    // fromNotification 1 does nothing either.
                    if (jsonArray.length() > 0) {
                    	// With fromNotification 1, room_id must be a numeric string, because
                    	// Integer.valueOf parses it below.
                    	String roomIdString = jsonArray.optJSONObject(0).optString("room_id", null);
                        String nickname = jsonArray.optJSONObject(0).optString("nickname", null);
                        
                        // Rejoins the first room as a normal player, subject to the 3000 balance
                        // check in openGameWithRoomId.
                        if (appState.fromNotification == 1) {
                        	openGameWithRoomId(Integer.valueOf(roomIdString), nickname, false);
                        }
                        
                    } else if (appState.fromNotification == 2) {
                        // Also subject to the 3000 balance check.
                        openNewGame();
                    } else if (appState.fromNotification == 3) {
                    	// Rebuilds the notification stored in preferences (empty string when
                    	// absent) and reposts it as invite_chips, which this fragment answers
                    	// through refreshStats.
                    	String notificationModelString = PrefUtils.prefs().getString("notification_model", "");
                    	NotificationModel notificationModel = GcmIntentService.getNotificationModel(notificationModelString);
                    	NotificationCenter.defaultCenter().postNotification("invite_chips", notificationModel);
					}
                }
            });
        }
    };
    
    /**
     * Empty handler; appStartRequest opens no waiting count, so there is nothing to close.
     */
    private Observer appStartFailed = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                }
            });
        }
    };
    
    /**
     * Login success closes the count opened by loginFacebook and then opens a new one in
     * updateFbRequest. Trace: 1 to 0 queues a hide, 0 to 1 queues a show; both are posted in that
     * order, so the overlay stays visible.
     */
    private Observer fbSuccess = new Observer() {
        public void update(Observable o, Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    
                    updateFbRequest();
                }
            });
        }
    };
    
    /**
     * Closes the waiting count opened by loginFacebook.
     */
    private Observer fbFailed = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    
    /**
     * Answers updateFbRequest: copies the Facebook id from fbState into the current player,
     * reloads stats, rebuilds the Facebook area of the friends page and posts
     * poker.connect.facebook.
     */
    private Observer updateFbSuccess = new Observer() {
        public void update(Observable o, Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    
                    AppState appState = AppState.getInstance();
                    appState.currentPlayer().fbId = appState.fbState.getFbId();
                    
                    getStatRequest();
                    friendsView.updateFbView(onFbInvite, onFbConnect);
                    // This fragment's connectFacebook observer receives this event and shows its
                    // alert.
                    NotificationCenter.defaultCenter().postNotification("poker.connect.facebook", null);
                }
            });
        }
    };
    
    /**
     * Closes the waiting count opened by updateFbRequest.
     */
    private Observer updateFbFailed = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    
    /**
     * Fired by updateFbSuccess and once by onViewCreated when AppState.getBonus is set; shows an
     * alert with the Facebook chips text.
     */
    private Observer connectFacebook = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    UIUtils.alert(mainActivity, R.string.facebook_connect_chips_text);
                }
            });
        }
    };
    
    /*===================
     * Refresh observers
     *===================*/
    
    private Observer refreshStats = new Observer() {
        // Registered for invite_chips, including the copy reposted by appStartSuccess.
        public void update(Observable o, Object data) {
            view.post(new Runnable() {
                public void run() {
                    getStatRequest();
                }
            });
        }
    };
    
    /**
     * Registered for fb_friend.
     */
    private Observer refreshFriendsAndNotifications = new Observer() {
        public void update(Observable o, Object data) {
            view.post(new Runnable() {
                public void run() {
                    getFriendsRequest();
                    getNotificationsRequest();
                }
            });
        }
    };
    
    /**
     * Registered for both add_friend and new_message.
     */
    private Observer refreshNotifications = new Observer() {
        public void update(Observable o, Object data) {
            view.post(new Runnable() {
                public void run() {
                    getNotificationsRequest();
                }
            });
        }
    };
    
    /**
     * Registered for both block_user and delete_block.
     */
    private Observer refreshHistoryAndNotifications = new Observer() {
        public void update(Observable o, Object data) {
            view.post(new Runnable() {
                public void run() {
                    getOldGamesRequest();
                    getNotificationsRequest();
                }
            });
        }
    };
    
    /**
     * Registered for both accept_friend and delete_friend.
     */
    private Observer refreshAll = new Observer() {
        public void update(Observable o, Object data) {
            view.post(new Runnable() {
                public void run() {
                    getFriendsRequest();
                    getOldGamesRequest();
                    getNotificationsRequest();
                }
            });
        }
    };
    
    /**
     * Registered for both invite_room and go_room.
     */
    private Observer refreshStatsAndNotifications = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    getStatRequest();
                    getNotificationsRequest();
                }
            });
        }
    };
    
    /**
     * Answers the upload started in imagePickerController: closes its waiting count and puts the
     * returned img value into the profile view.
     */
    private Observer setImageSuccess = new Observer() {
        public void update(Observable o, final Object data) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                    
                    String image = ((JSONObject) data).optString("img");
                    
                    profileView.setProfileImage(image);
                    
                    // Removes the shared temp image once uploaded, so the next pick, shot or crop
                    // starts with no leftover file.
                    File tempFile = FileUtils.getTempFile();
                    if (tempFile.exists()) tempFile.delete();
                }
            });
        }
    };
    
    /**
     * Closes the waiting count opened by the upload in imagePickerController.
     */
    private Observer setImageFailed = new Observer() {
        public void update(Observable o, Object arg) {
            view.post(new Runnable() {
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    
    /**
     * Unlike the other observers, this calls hideWaiting on the calling thread, so the counter
     * changes at once and only the overlay change is posted.
     */
    private Observer hideWaiting = new Observer() {
        public void update(Observable o, Object arg) {
            hideWaiting();
        }
    };
    
    /**
     * The payload is the badge text as a String. It is shown unless the notifications tab is open;
     * in that case the stored count is zeroed instead, since the user is already looking at the
     * list.
     */
    private Observer setNotificationsCount = new Observer() {
        public void update(Observable o, final Object data) {
            view.post(new Runnable() {
                public void run() {
                    AppState appState = AppState.getInstance();
                    if (appState.menuCurrentTab != MenuTab.TAB_NOTIFICATIONS) {
                        notificationsCountText.setVisibility(View.VISIBLE);
                        notificationsCountText.setText(((String)data));
                    } else {
                        // commit writes synchronously, unlike the apply used for share.
                        PrefUtils.editor().putInt("notifications_count", 0).commit();
                    }
                }
            });
        }
    };
    
    /*============================
     * Click listeners
     *============================*/
    
    private View.OnClickListener onPlayBtn = new View.OnClickListener() {
        // Only a balance of zero or less leads to Buy Chips; any positive balance reaches
        // openNewGame, which still needs 3000. For example, a balance of 1000 passes this check
        // and then gets the not-enough-chips view.
        public void onClick(View v) {
        	FlurryAgent.logEvent("play_now_button");
			
			AppState appState = AppState.getInstance();
        	if (appState.currentPlayer().balance <= 0) {
        		UIUtils.makeToast(R.string.not_enough_money_text);
        		BuyChipsFragment buyChipsFragment = new BuyChipsFragment();
        		switchFragmentAnimated(buyChipsFragment);
        	} else {
        		openNewGame();
        	}
            
        }
    };

    /**
     * Moves to the friends page, the same as tapping the friends tab but without the analytics
     * event.
     */
    private View.OnClickListener onPlayWithFriendsBtn = new View.OnClickListener() {
        public void onClick(View v) {
            toFriendsPage();
        }
    };
    
    /**
     * Logs the analytics event and replaces the menu with the Buy Chips screen.
     */
    private View.OnClickListener onBuyChipsBtn = new View.OnClickListener() {
        public void onClick(View v) {
        	FlurryAgent.logEvent("buy_chips_button");
        	
        	BuyChipsFragment buyChipsFragment = new BuyChipsFragment();
            switchFragmentAnimated(buyChipsFragment);
        }
    };
    
    /**
     * Logs the analytics event and replaces the menu with the ratings screen.
     */
    private View.OnClickListener onRatingsBtn = new View.OnClickListener() {
        public void onClick(View v) {
        	FlurryAgent.logEvent("ratings_button");
        	
            RatingsFragment ratingsFragment = new RatingsFragment();
            switchFragmentAnimated(ratingsFragment);
        }
    };
    
    /**
     * Opens the daily bonus screen with a count argument fixed at 5.
     */
    private View.OnClickListener onBonusChipsBtn = new View.OnClickListener() {
        public void onClick(View v) {
            DailyBonusFragment bonusFragment = new DailyBonusFragment();
            
            Bundle bundle = new Bundle();
            bundle.putInt("count", 5);
            bonusFragment.setArguments(bundle);
            
            switchFragmentAnimated(bonusFragment);
        }
    };

    /**
     * Replaces the menu with the settings screen.
     */
    private View.OnClickListener onSettingsBtn = new View.OnClickListener() {
        public void onClick(View v) {
        	SettingsFragment settingsFragment = new SettingsFragment();
            switchFragmentAnimated(settingsFragment);
        }
    };
    
    /**
     * Replaces the menu with the guest registration screen.
     */
    private View.OnClickListener onRegisterGuestBtn = new View.OnClickListener() {
        public void onClick(View v) {
        	GuestRegistrationFragment regFragment = new GuestRegistrationFragment();
        	switchFragmentAnimated(regFragment);
        }
    };
    
    /**
     * The clicked view's tag must hold a NotificationItemModel; its room is opened as a normal
     * player.
     */
    private View.OnClickListener onAcceptBtn = new View.OnClickListener() {
        public void onClick(View v) {
            NotificationItemModel model = (NotificationItemModel) v.getTag();

            openGameWithRoomId(model.getRoomId(), model.getName(), false);
        }
    };
    
    /**
     * Setting isChangeProfile lets onActivityResult act on the image results;
     * imagePickerController clears it once an upload starts.
     */
    private View.OnClickListener onEditImage = new View.OnClickListener() {
        public void onClick(View v) {
        	
        	AppState appState = AppState.getInstance();
        	appState.isChangeProfile = true;
        	
            showPickerDialog();
        }
    };
    
    /*=========================
     * Bottom tabs handlers
     *=========================*/
    
    private View.OnClickListener onProfileBtn = new View.OnClickListener() {
        // Logs the analytics event before switching pages.
        public void onClick(View v) {
        	FlurryAgent.logEvent("profile_tab_button");
        	
            toProfilePage();
        }
    };
    
    /**
     * Logs the analytics event before switching pages.
     */
    private View.OnClickListener onFriendsBtn = new View.OnClickListener() {
        public void onClick(View v) {
        	FlurryAgent.logEvent("friends_tab_button");
        	
            toFriendsPage();
        }
    };
    
    /**
     * Logs the analytics event before switching pages.
     */
    private View.OnClickListener onHistoryBtn = new View.OnClickListener() {
        public void onClick(View v) {
        	FlurryAgent.logEvent("previous_games_tab_button");
        	
            toHistoryPage();
        }
    };
    
    /**
     * Logs the analytics event before switching pages.
     */
    private View.OnClickListener onNotificationsBtn = new View.OnClickListener() {
        public void onClick(View v) {
        	FlurryAgent.logEvent("notifications_tab_button");
        	
            toNotificationsPage();
        }
    };
    
    /**
     * Starts Facebook login, which opens a waiting count.
     */
    private View.OnClickListener onFbConnect = new View.OnClickListener() {
        public void onClick(View v) {
        	FlurryAgent.logEvent("connect_facebook_button");
        	
            loginFacebook();
        }
    };
    
    /**
     * Starts the Facebook app invite, which opens no waiting count.
     */
    private View.OnClickListener onFbInvite = new View.OnClickListener() {
        public void onClick(View v) {
        	FlurryAgent.logEvent("invite_facebook_button");
        	
            inviteFriends();
        }
    };
    
    /**
     * Pager holding the four page views, driven both by swipes and by the tab buttons.
     */
    private ViewPager viewPager;
    /**
     * Adapter that serves the four page views found in the layout instead of creating new ones.
     */
    private MenuPagerAdapter pagerAdapter;
    
    /**
     * Tab buttons; the toX methods keep exactly one of the four selected.
     */
    private TextView profileButton;
    private TextView friendsButton;
    private TextView historyButton;
    private TextView notificationsButton;
    
    /**
     * Unread badge on the notifications tab, hidden whenever that tab is opened.
     */
    private TextView notificationsCountText;
    
    /**
     * The page views are found in the fragment layout and handed to the pager by MenuPagerAdapter.
     */
    private ProfileView profileView;
    private FriendsView friendsView;
    private HistoryView historyView;
    private NotificationsView notificationsView;
    
    /**
     * Only calls through to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * The inherited view field must be set before initView runs, since initView looks up every
     * child through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu, container, false);

        initView();
        
        return view;
    }
    
    /**
     * Each new view resets tutorialFromSettings, makes sure a QuickBlox session exists, and
     * reloads stats, friends, history and notifications; appStart runs only once per AppState.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        AppState appState = AppState.getInstance();
        appState.tutorialFromSettings = false;
        
        // A session is requested only while AppState says none has been created.
        if (!appState.qbSessionCreated) QuickBloxLoginHelper.getQBSession();
        
        getStatRequest();
        getFriendsRequest();
        getOldGamesRequest();
        getNotificationsRequest();
        // Guarded inside by appStartRequested, so recreating the view does not repeat it.
        appStartRequest();
        
        // getBonus is cleared before posting, so the Facebook alert fires once per flag.
        if (appState.getBonus) {
        	appState.getBonus = false;
        	NotificationCenter.defaultCenter().postNotification("poker.connect.facebook", null);
        }
    }
    
    /**
     * Binds the views, installs the adapter and page listener, wires every button, restores the
     * badge from preferences, and after 100 ms reopens the tab stored in AppState.
     */
    @Override
    protected void initView() {
    	// Hides the activity's no-connection view.
    	mainActivity.hideNoConnectionView();
    	
        loadingLayout = (RelativeLayout) view.findViewById(R.id.menu_loading_layout);
        // Starts the overlay hidden: the counter goes from 0 to -1, is clamped back to 0, and a
        // hide is posted.
        hideWaiting();
        
        viewPager = (ViewPager) view.findViewById(R.id.menu_view_pager);
        pagerAdapter = new MenuPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Swipes reach MenuPageListener, which updates the tab state without moving the pager
        // again.
        viewPager.setOnPageChangeListener(new MenuPageListener());
        
        profileView = (ProfileView) view.findViewById(R.id.profile_view);
        friendsView = (FriendsView) view.findViewById(R.id.friends_view);
        // Each of the three list pages is given this fragment through setMenuFragment.
        friendsView.setMenuFragment(this);
        historyView = (HistoryView) view.findViewById(R.id.history_view);
        historyView.setMenuFragment(this);
        notificationsView = (NotificationsView) view.findViewById(R.id.notifications_view);
        notificationsView.setMenuFragment(this);
        
        profileButton = (TextView) view.findViewById(R.id.profile_btn);
        profileButton.setOnClickListener(onProfileBtn);
        // Profile starts selected to match pager position 0 until the delayed restore below runs.
        profileButton.setSelected(true);
        
        friendsButton = (TextView) view.findViewById(R.id.friends_btn);
        friendsButton.setOnClickListener(onFriendsBtn);
        friendsButton.setSelected(false);
        
        notificationsCountText = (TextView) view.findViewById(R.id.notifs_count_text);
        // The stored count decides the badge: 0 keeps it invisible, while 3 shows "3".
        int notificationsCount = PrefUtils.prefs().getInt("notifications_count", 0);
        notificationsCountText.setText(String.valueOf(notificationsCount));
        if(notificationsCount <= 0) notificationsCountText.setVisibility(View.INVISIBLE);
        else notificationsCountText.setVisibility(View.VISIBLE);

        historyButton = (TextView) view.findViewById(R.id.history_btn);
        historyButton.setOnClickListener(onHistoryBtn);
        historyButton.setSelected(false);
        
        notificationsButton = (TextView) view.findViewById(R.id.notifs_btn);
        notificationsButton.setOnClickListener(onNotificationsBtn);
        notificationsButton.setSelected(false);
        
        // Every profile page button is routed to a listener in this fragment.
        profileView.setPlayButtonListener(onPlayBtn);
        profileView.setPlayWithFriendsButtonListener(onPlayWithFriendsBtn);
        profileView.setBuyChipsButtonListener(onBuyChipsBtn);
        profileView.setRatingsButtonListener(onRatingsBtn);
        profileView.setBonusChipsButtonListener(onBonusChipsBtn);
        profileView.setProfileImageEditListener(onEditImage);
        profileView.setSettingsButtonListener(onSettingsBtn);
        profileView.setRegisterGuestButtonListener(onRegisterGuestBtn);
        profileView.setLastNotificationAcceptBtnListener(onAcceptBtn);
        
        // Same call as in updateFbSuccess, so the Facebook area of the friends page is built on
        // every view creation.
        friendsView.updateFbView(onFbInvite, onFbConnect);
        
        // Restores the tab from AppState.menuCurrentTab after 100 ms; choosing profile this way
        // also reloads stats through toProfile.
        view.postDelayed(new Runnable() {
            public void run() {
                AppState appState = AppState.getInstance();
                
                switch (appState.menuCurrentTab) {
                    case TAB_PROFILE:
                        toProfilePage();
                        break;
                    case TAB_FRIENDS:
                        toFriendsPage();
                        break;
                    case TAB_HISTORY:
                        toHistoryPage();
                        break;
                    case TAB_NOTIFICATIONS:
                        toNotificationsPage();
                        break;
                }
            }
        }, 100);
    }
    
    @Override
    protected void addObservers() {
        // Each observer registered here must be removed in removeObservers with the same name and
        // the same instance. fbFailed serves both login failures and Facebook friends-list failures.
        NotificationCenter.defaultCenter().addObserver("poker.set.image.success", setImageSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.set.image.failed", setImageFailed);
        NotificationCenter.defaultCenter().addObserver("poker.add.friends.success", addFriendsSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.add.friends.failed", addFriendsFailed);
        NotificationCenter.defaultCenter().addObserver("poker.invite.friends.success", inviteFriendsSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.confirm.friend.success", confirmFriendSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.confirm.friend.failed", confirmFriendFailed);
        NotificationCenter.defaultCenter().addObserver("poker.decline.friend.success", declineFriendSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.decline.friend.failed", declineFriendFailed);
        NotificationCenter.defaultCenter().addObserver("poker.invite.room.success", inviteRoomSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.invite.room.failed", inviteRoomFailed);
        NotificationCenter.defaultCenter().addObserver("poker.app.start.success", appStartSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.app.start.failed", appStartFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.failed", fbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.success", fbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.fb.get.friends.failed", fbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.update.fb.success", updateFbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.update.fb.failed", updateFbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.connect.facebook", connectFacebook);
        NotificationCenter.defaultCenter().addObserver("accept_friend", refreshAll);
        NotificationCenter.defaultCenter().addObserver("add_friend", refreshNotifications);
        NotificationCenter.defaultCenter().addObserver("fb_friend", refreshFriendsAndNotifications);
        NotificationCenter.defaultCenter().addObserver("invite_chips", refreshStats);
        NotificationCenter.defaultCenter().addObserver("delete_friend", refreshAll);
        NotificationCenter.defaultCenter().addObserver("block_user", refreshHistoryAndNotifications);
        NotificationCenter.defaultCenter().addObserver("delete_block", refreshHistoryAndNotifications);
        NotificationCenter.defaultCenter().addObserver("invite_room", refreshStatsAndNotifications);
        NotificationCenter.defaultCenter().addObserver("go_room", refreshStatsAndNotifications);
        // The badge text travels as a String payload, as setNotificationsCount expects.
        NotificationCenter.defaultCenter().addObserver("notifications_count", setNotificationsCount);
        NotificationCenter.defaultCenter().addObserver("new_message", refreshNotifications);
    }
    
    /**
     * Mirrors addObservers pair for pair, so fbFailed is removed under both of its event names.
     */
    @Override
    protected void removeObservers() {
        NotificationCenter.defaultCenter().removeObserver("poker.set.image.success", setImageSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.set.image.failed", setImageFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.add.friends.success", addFriendsSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.add.friends.failed", addFriendsFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.invite.friends.success", inviteFriendsSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.confirm.friend.success", confirmFriendSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.confirm.friend.failed", confirmFriendFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.decline.friend.success", declineFriendSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.decline.friend.failed", declineFriendFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.invite.room.success", inviteRoomSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.invite.room.failed", inviteRoomFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.app.start.success", appStartSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.app.start.failed", appStartFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.failed", fbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.success", fbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.get.friends.failed", fbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.update.fb.success", updateFbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.update.fb.failed", updateFbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.connect.facebook", connectFacebook);
        NotificationCenter.defaultCenter().removeObserver("accept_friend", refreshAll);
        NotificationCenter.defaultCenter().removeObserver("add_friend", refreshNotifications);
        NotificationCenter.defaultCenter().removeObserver("fb_friend", refreshFriendsAndNotifications);
        NotificationCenter.defaultCenter().removeObserver("invite_chips", refreshStats);
        NotificationCenter.defaultCenter().removeObserver("delete_friend", refreshAll);
        NotificationCenter.defaultCenter().removeObserver("block_user", refreshHistoryAndNotifications);
        NotificationCenter.defaultCenter().removeObserver("delete_block", refreshHistoryAndNotifications);
        NotificationCenter.defaultCenter().removeObserver("invite_room", refreshStatsAndNotifications);
        NotificationCenter.defaultCenter().removeObserver("go_room", refreshStatsAndNotifications);
        NotificationCenter.defaultCenter().removeObserver("notifications_count", setNotificationsCount);
        NotificationCenter.defaultCenter().removeObserver("new_message", refreshNotifications);
    }
    
    /*="""""""""""""""""""""""""""""""""""""
     *  Fb INVITE FRIENDS
     """""""""""""""""""""""""""""""""""""""=*/
    private void inviteFriends() {
        // No waiting count is opened here, so no failure observer needs to close one.
        FacebookConnect connect = new FacebookConnect();
        connect.activity = getActivity();
        connect.fragment = this;
        connect.suggestAppToFriends();
    }
    
    /*="""""""""""""""""""""""""""""""""""""
     *  Fb LOGIN
     """""""""""""""""""""""""""""""""""""""=*/
    private void loginFacebook() {
        // The count is closed by fbSuccess or fbFailed.
        showWaiting();

        FacebookConnect fbConnect = new FacebookConnect();
        fbConnect.activity = getActivity();
        fbConnect.fragment = this;
        fbConnect.loginFacebook();
    }
    
    /*="""""""""""""""""""""""""""""""""""""
     *  Fb UPDATE REQUEST
     """""""""""""""""""""""""""""""""""""""=*/
    private void updateFbRequest() {
        // Sends the fbState held in AppState; the count is closed by updateFbSuccess or
        // updateFbFailed.
        showWaiting();
        
        AppState appState = AppState.getInstance();
        appState.updateFb(appState.fbState);
    }
    
    /*="""""""""""""""""""""""""""""""""""""
     *  GET friends
     """""""""""""""""""""""""""""""""""""""=*/
    private void getFriendsRequest() {
        AppState appState = AppState.getInstance();
        // Fire-and-forget: no waiting count is opened, and nothing here reads a return value.
        appState.getFriends();
    }
    
    /*="""""""""""""""""""""""""""""""""""""
     *  GET old games
     """""""""""""""""""""""""""""""""""""""=*/
    private void getOldGamesRequest() {
        AppState appState = AppState.getInstance();
        // Fire-and-forget, called with 0 like getNotificationsRequest below.
        appState.getOldGames(0);
    }
    
    /*="""""""""""""""""""""""""""""""""""""
     *  GET notifications
     """""""""""""""""""""""""""""""""""""""=*/
    private void getNotificationsRequest() {
        AppState appState = AppState.getInstance();
        // Fire-and-forget, with no waiting count opened.
        appState.getNotifications(0);   
    }
    
    /*="""""""""""""""""""""""""""""""""""""
     *  appStartRequest
     """""""""""""""""""""""""""""""""""""""=*/
    private void appStartRequest() {
    	Log.d(TAG, "appStartRequest");
    	
        AppState appState = AppState.getInstance();
        // appStartRequested lives in the AppState singleton, so it outlasts this fragment and view
        // rebuilds.
        if (!appState.appStartRequested) {
            appState.appStart();
            appState.appStartRequested = true;
        }
    }

    private void getStatRequest() {
        AppState appState = AppState.getInstance();
        // Fire-and-forget; toProfile and several refresh observers call it.
        appState.getStat();
    }
    
    /*===================================
     *         SHOW WAITING
     *-----------------------------------*/
    private void showWaiting() {

        // The counter changes at once, while the overlay change is posted to the UI thread.
        requestsCount++;

        view.post(new Runnable() {
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /*===================================
     *         HIDE WAITING
     *-----------------------------------*/
    private void hideWaiting() {
    	
        // Example with two requests pending: 2 to 1 keeps the overlay, 1 to 0 hides it; an extra
        // call at 0 goes to -1 and is clamped back to 0, which also hides it.
        requestsCount--;
        
        if(requestsCount <= 0) {
        	
        	requestsCount = 0;

            view.post(new Runnable() {
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }
    
    /**
     * Positions follow the adapter order; calling toX instead of toXPage avoids setting the pager
     * item again from inside its own callback.
     */
    private class MenuPageListener extends ViewPager.SimpleOnPageChangeListener {
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    toProfile();
                    break;
                case 1:
                    toFriends();
                    break;
                case 2:
                    toHistory();
                    break;
                case 3:
                    toNotifications();
                    break;
            }
        }
    }
    
    /**
     * Always serves the same four views, attaching each one to the pager only when it has no
     * parent; the returned key is the view itself.
     */
    private class MenuPagerAdapter extends PagerAdapter {
        public int getCount() {
            // The count equals the number of MenuTab constants. Only positions 0 to 3 are switched
            // on; any higher one gets profileView back without adding it.
            return Constants.MenuTab.values().length;
        }

        public Object instantiateItem(ViewGroup collection, int position) {
            View v;
            switch (position) {
                case 0:
                    // The parent check stops the same view from being added twice when the pager
                    // asks for a page it still holds.
                    if (profileView.getParent() == null) {
                        collection.addView(profileView);
                    }
                    v = profileView;
                    break;
                case 1:
                    if (friendsView.getParent() == null) {
                        collection.addView(friendsView);
                    }
                    v = friendsView;
                    break;
                case 2:
                    if (historyView.getParent() == null) {
                        collection.addView(historyView);
                    }
                    v = historyView;
                    break;
                case 3:
                    if (notificationsView.getParent() == null) {
                        collection.addView(notificationsView);
                    }
                    v = notificationsView;
                    break;
                default:
                    v = profileView;
                    break;
            }
            return v;
        }
        
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view, so a later instantiateItem finds no parent and adds it again.
            container.removeView((View) object);
        }
        
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the adapter is
            // notified of a change.
            return PagerAdapter.POSITION_NONE;
        }

        public boolean isViewFromObject(View v, Object o) {
            // Matches instantiateItem, which returns the page view itself as the key.
            return v == o;
        }
    }
    
    /**
     * When the page actually changes, the pager listener also calls toProfile, so stats can be
     * requested twice.
     */
    private void toProfilePage() {
        viewPager.setCurrentItem(0);
        toProfile();
    }
    
    /**
     * Selects the profile tab, stores it in AppState and reloads stats.
     */
    private void toProfile() {
        profileButton.setSelected(true);
        friendsButton.setSelected(false);
        historyButton.setSelected(false);
        notificationsButton.setSelected(false);
        
        AppState appState = AppState.getInstance();
        appState.menuCurrentTab = MenuTab.TAB_PROFILE;
        
        getStatRequest();
    }
    
    /**
     * Public, so code outside this class can move the menu to the friends page.
     */
    public void toFriendsPage() {
        viewPager.setCurrentItem(1);
        toFriends();
    }
    
    /**
     * Selects the friends tab and stores it in AppState, with no reload.
     */
    public void toFriends() {
        profileButton.setSelected(false);
        friendsButton.setSelected(true);
        historyButton.setSelected(false);
        notificationsButton.setSelected(false);
        
        AppState appState = AppState.getInstance();
        appState.menuCurrentTab = MenuTab.TAB_FRIENDS;
    }
    
    /**
     * Moves the pager to position 2, then updates the tab state.
     */
    private void toHistoryPage() {
        viewPager.setCurrentItem(2);
        toHistory();
    }
    
    /**
     * Selects the history tab and stores it in AppState, with no reload.
     */
    private void toHistory() {
        profileButton.setSelected(false);
        friendsButton.setSelected(false);
        historyButton.setSelected(true);
        notificationsButton.setSelected(false);
        
        AppState appState = AppState.getInstance();
        appState.menuCurrentTab = MenuTab.TAB_HISTORY;
    }
    
    /**
     * Public, so code outside this class can move the menu to the notifications page.
     */
    public void toNotificationsPage() {
        viewPager.setCurrentItem(3);
        toNotifications();
    }
    
    /**
     * Opening this tab clears the badge and the stored count, reports the unviewed items, then
     * reloads the list.
     */
    public void toNotifications() {
        profileButton.setSelected(false);
        friendsButton.setSelected(false);
        historyButton.setSelected(false);
        notificationsButton.setSelected(true);
        
        notificationsCountText.setVisibility(View.INVISIBLE);
        // Zeroed synchronously so a restart restores an empty badge in initView.
        PrefUtils.editor().putInt("notifications_count", 0).commit();
        
        AppState appState = AppState.getInstance();
        appState.menuCurrentTab = MenuTab.TAB_NOTIFICATIONS;
        
        // The unviewed ids are read from the current page before the list is reloaded.
        sendViewNotifications();
        getNotificationsRequest();
    }
    
    /**
     * Does nothing while mainActivity is null; otherwise the menu is replaced with the given
     * fragment.
     */
    private void switchFragmentAnimated(Fragment f) {
        if (mainActivity != null) {
            mainActivity.switchContentFragment(f, true, true);
        }
    }
    
    /**
     * Uses addFragment on the activity instead of replacing the content, and is guarded by the
     * same null check.
     */
    private void addFragmentAnimated(Fragment f) {
        if (mainActivity != null) {
            mainActivity.addFragment(f, true, true);
        }
    }

    /**
     * Passes the user id under the us_id argument key.
     */
    public void openUserProfile(int userId) {
        UserProfileFragment profileFragment = new UserProfileFragment();
        
        Bundle args = new Bundle(1);
        args.putInt("us_id", userId);
        profileFragment.setArguments(args);

        switchFragmentAnimated(profileFragment);
    }
    
    /*======================================
     *       Confirm friend
     *--------------------------------------*/
    public void sendConfirmFriendRequest(int id) {
        // The count is closed by confirmFriendSuccess or confirmFriendFailed.
        showWaiting();
        
        AppState appState = AppState.getInstance();
        appState.confirmFriend(id);
    }
    
    /*======================================
     *       Decline friend
     *--------------------------------------*/
    public void sendDeclineFriendRequest(int id) {
        // The count is closed by declineFriendSuccess or declineFriendFailed.
        showWaiting();
        
        AppState appState = AppState.getInstance();
        appState.declineFriend(id);
    }
    
    /**
     * A balance of at least 3000 is needed; for example, 2999 shows the not-enough-chips view
     * instead. The room id goes into the arguments as a String.
     */
    public void openGameWithRoomId(int roomId, String nickname, boolean isWaiting) {
    	AppState appState = AppState.getInstance();
    	
    	if (appState.currentPlayer().balance >= 3000) {
	        GameFragment gameFragment = new GameFragment();
	        
	        Bundle args = new Bundle();
	        args.putString("room_id", String.valueOf(roomId));
	        args.putString("nickname", nickname);
	        args.putBoolean("is_waiting", isWaiting);
	        gameFragment.setArguments(args);
	        
	        switchFragmentAnimated(gameFragment);
    	} else {
    		mainActivity.showNotEnoughChipsView();
    	}
    }
    
    /**
     * Same 3000 check; only room_id is passed, as an empty string, with no nickname or is_waiting.
     */
    public void openNewGame() {
    	AppState appState = AppState.getInstance();
    	
    	if (appState.currentPlayer().balance >= 3000) {
	        GameFragment gameFragment = new GameFragment();
	        
	        Bundle args = new Bundle();
	        args.putString("room_id", "");
	        gameFragment.setArguments(args);
	        
	        switchFragmentAnimated(gameFragment);
    	} else {
    		mainActivity.showNotEnoughChipsView();
    	}
    }
    
    /*="""""""""""""""""""""""""""""""""""""
     *  ADD FRIEND
     """""""""""""""""""""""""""""""""""""""=*/
    public void sendAddFriendRequest(int friendId) {
        // Wraps the single id in a one-element list for addFriends; the answer arrives through the
        // add-friends observers.
        showWaiting();
        
        AppState appState = AppState.getInstance();
        ArrayList<Integer> ids = new ArrayList<Integer>(1);
        ids.add(friendId);
        appState.addFriends(ids);
    }
    
    /*="""""""""""""""""""""""""""""""""""""
     *  INVITE FRIENDS TO PLAY
     """""""""""""""""""""""""""""""""""""""=*/
    public void sendInviteToPlayRequest(int friendId) {
    	// The balance is checked before showWaiting, so the not-enough path opens no count that
    	// would never be closed.
    	AppState appState = AppState.getInstance();
    	
    	if (appState.currentPlayer().balance >= 3000) {
    		showWaiting();
	        ArrayList<Integer> ids = new ArrayList<Integer>(1);
	        ids.add(friendId);
	        appState.inviteRoom(ids);
    	} else {
    		mainActivity.showNotEnoughChipsView();
    	}
    }

    /*=========================================
     * send all unviewed notifications ids
     *----------------------------------------*/
    public void sendViewNotifications() {
        
        // Only a non-empty list is sent, and the local data is then marked viewed as well.
        ArrayList<Integer> ids = notificationsView.getNotViewed();
        
        if (ids.size() > 0) {
            
            AppState appState = AppState.getInstance();
            appState.viewNotifications(ids);
            appState.dataHolder().setNotificationsViewed();
        }
    }

    /**
     * Support is added on top of the menu rather than replacing it.
     */
    public void goToSupport() {
        SupportFragment supportFragment = new SupportFragment();
        addFragmentAnimated(supportFragment);
    }

    /**
     * Shows a bottom sheet with cancel, gallery and camera buttons; each choice closes the dialog.
     */
    private void showPickerDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photo_picker);

        // Copies the window's current attributes first, then only changes gravity and size so the
        // sheet spans the full width at the bottom.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dialog_select_photos).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The picker is started before the dialog closes; the same holds for the camera
                // button below.
                showImagePicker();
                dialog.cancel();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.dialog_take_shot).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                takePhoto();
                dialog.cancel();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The camera writes into the shared temp Uri; its result code 8001 leads to a crop that comes
     * back as 8003.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri tempUri = FileUtils.getTempUri();
        // A null temp Uri ends the flow with a toast, and no activity is started.
        if (tempUri == null) {
            Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            startActivityForResult(intent, 8001);
        }
    }

    /**
     * Asks the gallery for a 640 by 640 square crop written into the temp Uri, with result code
     * 8000.
     */
    private void showImagePicker() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        Uri tempUri = FileUtils.getTempUri();
        if (tempUri == null) {
            Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
        } else {

            photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            photoPickerIntent.putExtra("crop", "true");
            photoPickerIntent.putExtra("scale", "true");
            photoPickerIntent.putExtra("scaleUpIfNeeded", true);
            photoPickerIntent.putExtra("outputX", 640);
            photoPickerIntent.putExtra("outputY", 640);
            photoPickerIntent.putExtra("aspectX", 1);
            photoPickerIntent.putExtra("aspectY", 1);
            startActivityForResult(photoPickerIntent, 8000);
        }
    }

    /**
     * Crops the temp file in place to 640 by 640, returning the code the caller chose: 8003 after
     * a camera shot, 8002 after a gallery retry.
     */
    public void cropCapturedImage(int resultTag) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri tempUri = FileUtils.getTempUri();
        if (tempUri == null) {
            Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
        } else {
            intent.setDataAndType(tempUri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            intent.putExtra("crop", "true");
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("scale", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 640);
            startActivityForResult(intent, resultTag);
        }
    }

    /**
     * Checks that the temp file decodes as an image. If it does, the upload starts. If it does not
     * and a retry is allowed, the picked file's path is used to crop again with 8002; if a retry
     * is not allowed, a toast ends the flow.
     */
    private void imagePickerController(boolean tryAgainFlag) {

        String path = FileUtils.getTempFilePath();

        if (path == null) {
            Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();

        } else {
            System.out.println("path " + path);
            // Drawable.createFromPath returns null when the file is missing or cannot be decoded,
            // which is the signal used to retry.
            Drawable drawableObj = Drawable.createFromPath(path);
            if (drawableObj == null && tryAgainFlag) {
                Log.d(TAG, "selectedImageUri = " + selectedImageUri);

                // Turns the picked Uri into a file path; null means the image is not a local file,
                // and a toast is shown.
                String selectedImagePath = FileUtils.getPath(selectedImageUri);

                if (selectedImagePath == null) {
                    Toast.makeText(getActivity(), "Select image from device memory or try built-in gallery app",
                        Toast.LENGTH_LONG).show();
                } else {
                    FileUtils.getTempFile(selectedImagePath);

                    // From here on, the flow works on the temp Uri instead of the gallery's Uri.
                    selectedImageUri = FileUtils.getTempUri();
                    cropCapturedImage(8002);
                }

            } else if (drawableObj == null) {
                Toast.makeText(getActivity(), "Try built-in gallery app", Toast.LENGTH_LONG).show();
            } else {

                File file = FileUtils.getTempFile();

                AppState appState = AppState.getInstance();
                // Uploads the temp file; setImageSuccess or setImageFailed closes the waiting
                // count opened next.
                appState.setImage(file.getPath());
                showWaiting();
                
                // Cleared so later activity results are ignored until onEditImage sets the flag
                // again.
                appState.isChangeProfile = false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The active Facebook session gets every result first, so Facebook login results reach it
        // through this fragment.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
        
        AppState appState = AppState.getInstance();

        // Image codes are handled only for RESULT_OK while a profile change is active; any other
        // result, such as one taken while the flag is off, goes to the cleanup branch below.
        if (resultCode == Activity.RESULT_OK && appState.isChangeProfile) {

            switch (requestCode) {

            // picked from gallery
            case 8000:
                // Keeps the gallery's Uri for the retry path in imagePickerController.
                selectedImageUri = data.getData();
                imagePickerController(true);
                break;

            // taken with camera, crop it next
            case 8001:
                cropCapturedImage(8003);
                break;

            // cropped after gallery pick
            case 8002:
                imagePickerController(false);
                break;

            // cropped after camera shot
            case 8003:
                imagePickerController(false);
                break;

            default:
                break;
            }

        } else {
            // Cancelled or unrelated results discard the temp image and the picked Uri, so a later
            // flow does not reuse them.
            File file = FileUtils.getTempFile();

            if (file.exists()) {
                file.delete();
            }
            selectedImageUri = null;
        }
    }
    
    @Override
    public void onDestroyView() {
        // The four pages go with the view; the next onCreateView makes new ones.
        profileView.removeObservers();
        friendsView.removeObservers();
        historyView.removeObservers();
        notificationsView.removeObservers();
        // The superclass teardown runs after the four page views have unregistered.
        super.onDestroyView();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Any counts left from before the fragment stopped are dropped; hideWaiting then takes the
        // counter to -1, clamps it to 0 and hides the overlay.
        requestsCount = 0;
        hideWaiting();
    }

}
