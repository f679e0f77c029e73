/*
 * Hosts every screen of the app as fragments swapped in one full-screen container, with overlay
 * views on top of it: the invite banner, the two connection warnings and the not-enough-chips
 * panel. Observers registered on NotificationCenter turn events from elsewhere in the app into UI
 * work, posted to the container view so it runs on the main thread. While a login token is stored,
 * an online check is repeated one second after each success and most failures, and repeated
 * status-1 failures log the user out to the splash screen. The activity also owns the Play billing
 * service binding, the Facebook lifecycle helper and the QuickBlox chat setup, and tears them down
 * in onDestroy.
 */
package com.ixnevex.pokerquickie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.vending.billing.IInAppBillingService;
import com.android.volley.toolbox.ImageLoadingListener;
import com.facebook.AppEventsLogger;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.flurry.android.FlurryAgent;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBSettings;
import com.ixnevex.pokerquickie.billing.BillingHelper;
import com.ixnevex.pokerquickie.gcm.GCMHelper;
import com.ixnevex.pokerquickie.models.NotificationModel;
import com.ixnevex.pokerquickie.quickblox.QuickBloxCallingHelper;
import com.ixnevex.pokerquickie.quickblox.QuickBloxLoginHelper;
import com.ixnevex.pokerquickie.social.FacebookConnect;
import com.ixnevex.pokerquickie.ui.authorization.SplashFragment;
import com.ixnevex.pokerquickie.ui.bonuschips.DailyBonusFragment;
import com.ixnevex.pokerquickie.ui.buychips.BuyChipsFragment;
import com.ixnevex.pokerquickie.ui.game.GameFragment;
import com.ixnevex.pokerquickie.ui.game.NotEnoughChipsView;
import com.ixnevex.pokerquickie.ui.menu.MenuFragment;
import com.ixnevex.pokerquickie.ui.menu.UserProfileFragment;
import com.ixnevex.pokerquickie.ui.ratings.RatingsFragment;
import com.ixnevex.pokerquickie.ui.settings.SettingsFragment;
import com.ixnevex.pokerquickie.ui.settings.SupportFragment;
import com.ixnevex.pokerquickie.ui.settings.UserAgreementFragment;
import com.ixnevex.pokerquickie.ui.settings.tutorial.TutorialFragment;
import com.ixnevex.pokerquickie.ui.views.BadConnectionView;
import com.ixnevex.pokerquickie.ui.views.NoConnectionView;
import com.ixnevex.pokerquickie.ui.views.NotificationView;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements Constants {

	private final String TAG = MainActivity.class.getName();
	/**
	 * Id of the single container that every fragment transaction below targets; it is the same
	 * view held in the view field.
	 */
	private final int FRAGMENT_CONTAINER = R.id.content_frame;
	/**
	 * Static, so it outlives this activity; assigned only by the instance that first initializes
	 * the chat service in the process.
	 */
	public static QBChatService chatService;

	private QuickBloxCallingHelper quickBloxCallingHelper;
	private FragmentManager fragmentManager;
	private IInAppBillingService billingService;
	private boolean billingServiceBound;
	private BillingHelper billingHelper;
	private UiLifecycleHelper uiHelper;

	private boolean buyChipsFromGame;
	/**
	 * Counts status-1 failures of the online check; reset by any success and by the logout that
	 * runs when it reaches 2.
	 */
	private int checkOnlineFailCount = 0;

	private NoConnectionView noConnectionView;
	private BadConnectionView badConnectionView;
	private NotificationView notificationView;
	private NotEnoughChipsView notEnoughChipsView;
	/**
	 * The fragment container, also used for view.post and postDelayed, which queue work on the
	 * main thread from observer callbacks.
	 */
	private FrameLayout view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops anything queued in both notification centers before this instance registers its
		// observers.
		NotificationCenter.defaultCenter().clearAppNotificationsQueue();
		NotificationCenter.uiLayerNotificationCenter().clearAppNotificationsQueue();
		// The no-title feature must be requested before setContentView, which follows; Android
		// throws if it is requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		AppState state = AppState.getInstance();
		// 0 when the activity was not launched with the from_notifs extra.
		state.fromNotification = getIntent().getIntExtra("from_notifs", 0);
		state.isAppInForeground = true;

		view = (FrameLayout) findViewById(R.id.content_frame);
		notificationView = (NotificationView) findViewById(R.id.notification_view);
		notificationView.setOnClickListener(onNotificationViewClicked);
		noConnectionView = (NoConnectionView) findViewById(R.id.no_connection_view);
		badConnectionView = (BadConnectionView) findViewById(R.id.bad_connection_view);
		notEnoughChipsView = (NotEnoughChipsView) findViewById(R.id.main_not_enough_chips_view);

		// OK and close share one listener, so both leave a running game as well as hiding the
		// panel.
		notEnoughChipsView.setCloseButtonListener(onNotEnoughCloseBtn);
		notEnoughChipsView.setOkBtnListener(onNotEnoughCloseBtn);
		notEnoughChipsView.setFreeChipsBtnListener(onFreeChipsBtn);

		fragmentManager = getSupportFragmentManager();

		addObservers();

		// Configured before the chat service and the calling helper are created, so both start
		// with these credentials.
		QBSettings.getInstance().fastConfigInit(
				getString(R.string.qb_app_id),
				getString(R.string.qb_auth_key),
				getString(R.string.qb_auth_secret));
		initChatService();
		quickBloxCallingHelper = new QuickBloxCallingHelper(MainActivity.this);

		// With Play Services available the device registers for push; otherwise poker.login is
		// posted, which the toSplash observer answers by showing SplashFragment.
		if (GCMHelper.checkPlayServices(this, checkListener)) {
			GCMHelper gcmHelper = new GCMHelper(MainActivity.this);
			gcmHelper.initRegId();
		} else {
			NotificationCenter.defaultCenter().postNotification("poker.login", null);
			Log.i(TAG, "No valid Google Play Services APK found.");
		}

        // bindService returns whether binding started; the result is kept so onDestroy unbinds
        // only a real binding. billingService stays null until billingServiceConn connects.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        billingServiceBound = bindService(serviceIntent, billingServiceConn, Context.BIND_AUTO_CREATE);
        billingHelper = new BillingHelper(this);
        // No session callback is given; Facebook dialog results are handled in onActivityResult
        // instead.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
	}

	/**
	 * Handed to checkPlayServices; on failure it sends the app to the splash screen the same way
	 * as the else branch in onCreate.
	 */
	private GCMHelper.CheckListener checkListener = new GCMHelper.CheckListener() {
		@Override
		public void onFail() {
			NotificationCenter.defaultCenter().postNotification("poker.login", null);
		}
	};

	/**
	 * Runs on the main thread via view.post. It pops the whole back stack, then puts
	 * SplashFragment in the container. An IllegalStateException is printed and swallowed, which
	 * leaves the current screen in place.
	 */
	private void toSplash() {
		view.post(new Runnable() {
			@Override
			public void run() {
				try {
					clearBackStack();
					fragmentManager.
							beginTransaction().
							replace(FRAGMENT_CONTAINER, new SplashFragment()).
							commitAllowingStateLoss();
				} catch (IllegalStateException ignore) {
					ignore.printStackTrace();
				}
			}
		});
	}

	/**
	 * Hides the soft keyboard, then replaces the container content using
	 * slide_in_left/slide_out_left on entry and the right-hand pair when popped.
	 * commitAllowingStateLoss lets a call after onSaveInstanceState go through, but the change may
	 * be lost if the activity is recreated.
	 */
	public void switchContentFragment(Fragment fragment, boolean addingToBackStack, boolean animated) {
		UIUtils.hideSoftKeyboard(this);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (animated) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
		}
		fragmentTransaction.replace(FRAGMENT_CONTAINER, fragment);
		if (addingToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * Mirror of switchContentFragment with the left and right animation pairs swapped, for moves
	 * that should look like going back, such as the logout to splash.
	 */
	public void switchContentFragmentBack(Fragment fragment, boolean addingToBackStack, boolean animated) {
		UIUtils.hideSoftKeyboard(this);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (animated) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, R.anim.slide_out_left);
		}
		fragmentTransaction.replace(FRAGMENT_CONTAINER, fragment);
		if (addingToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Adds on top of the current fragment instead of replacing it, so the fragment beneath stays
	 * in the container with its view.
	 */
	public void addFragment(Fragment fragment, boolean addingToBackStack, boolean animated) {
		UIUtils.hideSoftKeyboard(this);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (animated) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
		}
		fragmentTransaction.add(FRAGMENT_CONTAINER, fragment);
		if (addingToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Always animated, with the vertical top/bottom slides; removeFragmentBottom uses the matching
	 * exit animations.
	 */
	public void addFragmentFromBottom(Fragment fragment, boolean addingToBackStack) {
		UIUtils.hideSoftKeyboard(this);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top, R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		fragmentTransaction.add(FRAGMENT_CONTAINER, fragment);
		if (addingToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Same transaction as switchContentFragment; the difference is that it also sets
	 * buyChipsFromGame.
	 */
	public void replaceContentFragment(Fragment fragment, boolean addingToBackStack, boolean animated) {
		UIUtils.hideSoftKeyboard(this);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (animated) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
		}
		fragmentTransaction.replace(FRAGMENT_CONTAINER, fragment);
		if (addingToBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commitAllowingStateLoss();

		buyChipsFromGame = true;
	}

	/**
	 * Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack at once.
	 * UIUtils.fragmentAnimationEnabled is false only for the duration of that pop.
	 */
	public void clearBackStack() {
		try {
			UIUtils.fragmentAnimationEnabled = false;
			fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			UIUtils.fragmentAnimationEnabled = true;
		} catch (IllegalStateException  ignore) {
			ignore.printStackTrace();
		}
	}

	/**
	 * Removes the given fragment with slide-out animations. It then calls the base
	 * FragmentActivity back handling directly, skipping this class's onBackPressed override, which
	 * pops the top back-stack entry or finishes the activity when the stack is empty.
	 */
	public void removeFragment(Fragment fragment) {
		fragmentManager.
				beginTransaction().
				setCustomAnimations(R.anim.slide_out_left, R.anim.slide_out_right).
				remove(fragment).
				commitAllowingStateLoss();
		super.onBackPressed();
	}

	/**
	 * Same as removeFragment, but with the vertical exit animations that pair with
	 * addFragmentFromBottom.
	 */
	public void removeFragmentBottom(Fragment fragment) {
		fragmentManager.
				beginTransaction().
				setCustomAnimations(R.anim.slide_out_top, R.anim.slide_out_bottom).
				remove(fragment).
				commitAllowingStateLoss();
		super.onBackPressed();
	}

	/**
	 * Whatever occupies the container, or null when nothing has been placed there yet.
	 */
	public Fragment getContentFragment() {
		return fragmentManager.findFragmentById(FRAGMENT_CONTAINER);
	}

	public void removeLastFragment() {
		removeFragment(getContentFragment());
	}

	public void removeLastFragmentBottom() {
		removeFragmentBottom(getContentFragment());
	}

	/**
	 * QBChatService is initialized at most once per process; a later activity instance finds it
	 * initialized and keeps the static chatService set by the first one.
	 */
	private void initChatService() {
		// Init Chat service
		if (!QBChatService.isInitialized()) {
			QBChatService.init(this);
			chatService = QBChatService.getInstance();
		}
	}

	public QuickBloxCallingHelper quickBloxCallingHelper() {
		return quickBloxCallingHelper;
	}

	/**
	 * Each event name maps to one observer, and invite handles three actions. removeObservers
	 * mirrors this list pair for pair, so add and remove entries in both.
	 */
	private void addObservers() {
		NotificationCenter.defaultCenter().addObserver("poker.send.check.online", sendCheckOnlineObserver);
		NotificationCenter.defaultCenter().addObserver("poker.check.online.success", checkOnlineSuccess);
		NotificationCenter.defaultCenter().addObserver("poker.check.online.failed", checkOnlineFailed);
		NotificationCenter.defaultCenter().addObserver("invite_room", invite);
		NotificationCenter.defaultCenter().addObserver("invite_game", invite);
		NotificationCenter.defaultCenter().addObserver("go_room", invite);
		NotificationCenter.defaultCenter().addObserver("invite_chips", inviteChips);
		NotificationCenter.defaultCenter().addObserver("poker.login", toSplash);
		NotificationCenter.defaultCenter().addObserver("poker.fb.login.failed", fbFailed);
	}

	private void removeObservers() {
		NotificationCenter.defaultCenter().removeObserver("poker.send.check.online", sendCheckOnlineObserver);
		NotificationCenter.defaultCenter().removeObserver("poker.check.online.success", checkOnlineSuccess);
		NotificationCenter.defaultCenter().removeObserver("poker.check.online.failed", checkOnlineFailed);
		NotificationCenter.defaultCenter().removeObserver("invite_room", invite);
		NotificationCenter.defaultCenter().removeObserver("invite_game", invite);
		NotificationCenter.defaultCenter().removeObserver("go_room", invite);
		NotificationCenter.defaultCenter().removeObserver("invite_chips", inviteChips);
		NotificationCenter.defaultCenter().removeObserver("poker.login", toSplash);
		NotificationCenter.defaultCenter().removeObserver("poker.fb.login.failed", fbFailed);
	}

	/**
	 * Runs on the main thread via view.post. The model is stored as the view tag, which
	 * onNotificationViewClicked reads. The banner starts just above the top edge, slides to y 0 in
	 * 500 ms, stays 4000 ms, then slides back up in 500 ms and is hidden, about 5 s in all.
	 * Nothing moves until initWithNotification reports its image loaded.
	 */
	private void animateNotificationView(final NotificationModel notificationModel) {
		view.post(new Runnable() {
			@Override
			public void run() {
				notificationView.setTag(notificationModel);
				notificationView.setY(-notificationView.getHeight());
				final AnimatorSet animSet = new AnimatorSet();
				ObjectAnimator animYDown = ObjectAnimator.ofFloat(notificationView, "y", 0f);
				animYDown.setDuration(500);
				animYDown.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						notificationView.setVisibility(View.VISIBLE);
					}
				});

				ObjectAnimator animYUp = ObjectAnimator.ofFloat(notificationView, "y", -notificationView.getHeight());
				animYUp.setDuration(500);
				animYUp.setStartDelay(4000);
				animYUp.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationStart(animation);
						notificationView.setVisibility(View.INVISIBLE);
					}
				});

				animSet.playSequentially(animYDown, animYUp);
				notificationView.initWithNotification(notificationModel, new ImageLoadingListener() {
					@Override
					public void onLoadingComplete() {
						animSet.start();
					}
				});
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Request code 1001 is the purchase flow. INAPP_PURCHASE_DATA is JSON, and its purchaseToken
	 * and developerPayload go to billingHelper to consume the purchase. A non-OK result,
	 * unreadable JSON or any other request code posts poker.purchase.consume.failed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				JSONObject jo = null;
				try {
					jo = new JSONObject(purchaseData);
					String purchaseToken = jo.getString("purchaseToken");
					String developerPayload = jo.getString("developerPayload");
					billingHelper.consumePurchase(purchaseToken, developerPayload);
				} catch (JSONException e) {
					UIUtils.alert(this, "Failed to parse purchase data.");
					NotificationCenter.defaultCenter().postNotification("poker.purchase.consume.failed", null);
					e.printStackTrace();
				}
			} else {
				NotificationCenter.defaultCenter().postNotification("poker.purchase.consume.failed", null);
			}
		} else {
			NotificationCenter.defaultCenter().postNotification("poker.purchase.consume.failed", null);
		}

		// Every result, purchase or not, is also passed to the Facebook helper. A share counts as
		// complete only when its completion gesture is post; a cancel or a missing gesture posts
		// poker.facebook.share.failed.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				Log.e("Activity", String.format("Error: %s", error.toString()));
				NotificationCenter.defaultCenter().postNotification("poker.facebook.share.failed", null);
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				String postId = data.getString("com.facebook.platform.extra.COMPLETION_GESTURE");
				if ("post".equals(postId)) {
					NotificationCenter.defaultCenter().postNotification("poker.facebook.share.complete", null);
				} else {
					NotificationCenter.defaultCenter().postNotification("poker.facebook.share.failed", null);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		// Helpers are paused before super.onPause, the reverse of the order in onResume.
		uiHelper.onPause();
		AppEventsLogger.deactivateApp(this);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Observers are registered before the queued notifications are posted, so queued events
		// reach the handlers added here.
		addObservers();
		AppState.getInstance().isAppInForeground = true;
		FlurryAgent.onStartSession(MainActivity.this, getString(R.string.flurry_api_key));
		NotificationCenter.defaultCenter().postAppNotificationsQueue();
		NotificationCenter.uiLayerNotificationCenter().postAppNotificationsQueue();
	}

	@Override
	protected void onStop() {
		// Undoes onStart in reverse order.
		AppState.getInstance().isAppInForeground = false;
		FlurryAgent.onEndSession(MainActivity.this);
		removeObservers();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		removeObservers();
		NotificationCenter.defaultCenter().clearAppNotificationsQueue();
		NotificationCenter.uiLayerNotificationCenter().clearAppNotificationsQueue();

		// Unbinds billing only if bindService reported a binding. logoutQB writes to AppState, so
		// it runs before the instance is cleared.
		if (billingServiceBound) {
			unbindService(billingServiceConn);
		}
		quickBloxCallingHelper.onDestroy();
		logoutQB();
		AppState.clearInstance();
		uiHelper.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Checked in order, first match wins. An open not-enough-chips panel outside a game is
		// just closed. A game gets its own back handling, even while the panel is showing. A
		// tutorial opened from settings and the user agreement are removed with their own exit
		// animations. Anything else uses the default, which pops the back stack or finishes the
		// activity.
		Fragment fragment = fragmentManager.findFragmentById(FRAGMENT_CONTAINER);
		
		if (notEnoughChipsView.getVisibility() == View.VISIBLE && !(fragment instanceof GameFragment)) {
			notEnoughChipsView.setVisibility(View.GONE);
		}
		else if (fragment instanceof GameFragment) {
			((GameFragment) fragment).onBackButton();
		}
		else if (fragment instanceof TutorialFragment && AppState.getInstance().tutorialFromSettings) {
			removeFragment(fragment);
		}
		else if (fragment instanceof UserAgreementFragment) {
			removeLastFragmentBottom();
		}
		else {
			super.onBackPressed();
		}
	}

	//**************//
	//  FACEBOOK //
	//************//

	public void shareOnFacebook() {
		// Passes uiHelper so the share dialog's result comes back through the Facebook callback in
		// onActivityResult.
		FacebookConnect.shareOnFacebook(this, uiHelper);
	}

	//**************//
	//   ONLINE    //
	//************//

	private Runnable sendCheckOnline = new Runnable() {
		// One shared Runnable instance, so view.postDelayed can reschedule the same check each
		// time.
		@Override
		public void run() {
			sendCheckOnline();
		}
	};

	public void sendCheckOnline() {
		// Sends nothing unless the has_token preference is true, so logout, which clears all
		// preferences, ends the polling. The request carries the game id, player and previous game
		// held in AppState.
		AppState state = AppState.getInstance();
		if (PrefUtils.prefs().getBoolean("has_token", false)) {
			state.checkOnline(state.gameId, state.me, state.oldGame);
		}
	}

	/**
	 * Lets other code restart polling by posting poker.send.check.online.
	 */
	private Observer sendCheckOnlineObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			sendCheckOnline();
		}
	};

	private Observer toSplash = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			toSplash();
		}
	};

	private Observer checkOnlineSuccess = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			// A success resets the failure count, schedules the next check 1000 ms later, and
			// hides both connection warnings on the main thread.
			checkOnlineFailCount = 0;
			view.postDelayed(sendCheckOnline, 1000);
			view.post(new Runnable() {
				@Override
				public void run() {
					hideNoConnectionView();
					hideBadConnectionView();
				}
			});
		}
	};

	private Observer checkOnlineFailed = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			// data must be an Integer status. Status 0 shows a warning and schedules no further
			// check; polling resumes only when poker.send.check.online is posted. Any other status
			// hides the warnings and retries after 1000 ms.
			int status = (Integer) data;

			// 0: no network connection
			if (status == 0) {
				view.post(new Runnable() {
					@Override
					public void run() {
						AppState state = AppState.getInstance();
						// Inside a game the full no-connection view is shown; elsewhere the
						// sliding bad-connection banner.
						if (state.isGameInForeground) {
							showNoConnectionForNoInternet();
						}
						else {
							showBadConnectionView();
						}
					}
				});
			}
			else {
				view.post(new Runnable() {
					@Override
					public void run() {
						hideNoConnectionView();
						hideBadConnectionView();
					}
				});
				// 1: user was online before; two failures in a row log the user out
				if (status == 1 && PrefUtils.prefs().getBoolean("has_token", false)) {
					checkOnlineFailCount++;
					if (checkOnlineFailCount == 2) {
						// Logout runs on the main thread. Clearing all preferences removes
						// has_token, which stops sendCheckOnline. The back stack is then emptied
						// and SplashFragment shown with the backward slide, outside the back
						// stack.
						view.post(new Runnable() {
							@Override
							public void run() {
								checkOnlineFailCount = 0;
								PrefUtils.editor().clear().commit();
								Fragment fragment = new SplashFragment();
								clearBackStack();
								switchContentFragmentBack(fragment, false, true);
								logoutQB();
							}
						});
					}
				}
				view.postDelayed(sendCheckOnline, 1000);
			}
		}
	};
	
	public void hideNoConnectionView() {
		// The isShowing guard makes repeated calls no-ops; hiding also removes the view's
		// reconnecting callbacks.
		if (noConnectionView.isShowing()) {
			noConnectionView.setVisibility(View.GONE);
			noConnectionView.removeReconnectingCallbacks();
			noConnectionView.setShowing(false);
		}
	}

	private void showNoConnectionForNoInternet() {
		// The close button is hidden, so this view goes away only through hideNoConnectionView.
		if (!noConnectionView.isShowing()) {
			noConnectionView.setVisibility(View.VISIBLE);
			noConnectionView.setCloseBtnVisible(false);
			noConnectionView.setNoConnectionText(getString(R.string.no_connection));
			noConnectionView.setReconnectingText(getString(R.string.reconnecting_text));
			noConnectionView.setShowing(true);
		}
	}
	
	private void showBadConnectionView() {
		// Slides the banner from just above the top down to y 0 over 2000 ms; showing is set when
		// the animation starts, not when this method is called.
		if (!badConnectionView.isShowing()) {
			view.post(new Runnable() {
				@Override
				public void run() {
					badConnectionView.setY(-badConnectionView.getHeight());

					AnimatorSet animSet = new AnimatorSet();
					ObjectAnimator animYDown = ObjectAnimator.ofFloat(badConnectionView, "y", 0f);
					animYDown.setDuration(2000);
					animYDown.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animation) {
							super.onAnimationStart(animation);
							badConnectionView.setVisibility(View.VISIBLE);
							badConnectionView.setShowing(true);
						}
					});

					animSet.playSequentially(animYDown);
					animSet.start();
				}
			});
		}
	}
	
	public void hideBadConnectionView() {
		// Slides the banner up by its own height over 2000 ms, then sets it GONE and clears
		// showing when the animation ends.
		if (badConnectionView.isShowing()) {
			view.post(new Runnable() {
				@Override
				public void run() {
					AnimatorSet animSet = new AnimatorSet();
					ObjectAnimator animYUp = ObjectAnimator.ofFloat(badConnectionView, "y", -badConnectionView.getHeight());
					animYUp.setDuration(2000);
					animYUp.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationStart(animation);
							badConnectionView.setVisibility(View.GONE);
							badConnectionView.setShowing(false);
						}
					});

					animSet.playSequentially(animYUp);
					animSet.start();
				}
			});
		}
	}

	//**************//
	// NOTIFICATIONS//
	//************//

	private Observer checkNotificationsSuccess = new Observer() {
		// Expects a JSONObject whose notifs array holds one object per notification; each becomes
		// a NotificationModel, and the list goes to receiveNotifications.
		@Override
		public void update(Observable observable, Object data) {
			JSONArray array = ((JSONObject) data).optJSONArray("notifs");
			Log.d(TAG, "checkNotificationsSuccess: " + array);
			JSONObject notifData;
			NotificationModel notificationModel;
			ArrayList<NotificationModel> actions = new ArrayList<NotificationModel>(0);
			for (int i = 0; i < array.length(); i ++) {
				notifData = array.optJSONObject(i);
				notificationModel = new NotificationModel(notifData);
				actions.add(notificationModel);
			}
			receiveNotifications(actions);
		}
	};

	private Runnable sendCheckNotifications = new Runnable() {
		@Override
		public void run() {
			sendCheckNotifications();
		}
	};

	private Observer checkNotificationsFailed = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
		}
	};

	public void sendCheckNotifications() {
		AppState state = AppState.getInstance();
		state.checkNotifications();
	}

	private Observer invite = new Observer() {
		// Registered for invite_room, invite_game and go_room; the payload must be a
		// NotificationModel and is shown as the sliding banner.
		@Override
		public void update(Observable observable, Object data) {
			animateNotificationView((NotificationModel) data);
		}
	};

	private Observer inviteChips = new Observer() {
		// Shows an alert with the sender's nickname in the title, only when no game is on screen;
		// during a game the event is dropped.
		@Override
		public void update(Observable observable, final Object data) {
			view.post(new Runnable() {
				@Override
				public void run() {
					Fragment f = fragmentManager.findFragmentById(FRAGMENT_CONTAINER);
					if (!(f instanceof GameFragment)) {
						UIUtils.alert(MainActivity.this,
								String.format(getString(R.string.invite_chips_title), ((NotificationModel) data).getNickName()),
								getString(R.string.invite_chips_text));
					}
				}
			});
		}
	};

	private Observer fbFailed = new Observer() {
		// Shown through view.post so the toast is made on the main thread.
		@Override
		public void update(Observable observable, Object data) {
			view.post(new Runnable() {
				@Override
				public void run() {
					UIUtils.makeToast("Problem with facebook, please try again later.");
				}
			});
		}
	};

	private View.OnClickListener onNotificationViewClicked = new View.OnClickListener() {
		// Acts only when one of the listed menu-type screens is showing (the tutorial only when
		// opened from settings) and the banner's tag holds a NotificationModel. invite_room and
		// go_room open the notified room, invite_game opens a new game, and any other action does
		// nothing.
		@Override
		public void onClick(View v) {
			AppState state = AppState.getInstance();
			Fragment f = fragmentManager.findFragmentById(R.id.content_frame);
			if (!(f instanceof GameFragment)
					&& !(f instanceof DailyBonusFragment)
					&& (f instanceof MenuFragment
					|| f instanceof BuyChipsFragment
					|| f instanceof UserProfileFragment
					|| f instanceof SettingsFragment
					|| f instanceof SupportFragment
					|| f instanceof UserAgreementFragment
					|| (f instanceof TutorialFragment && state.tutorialFromSettings)
					|| f instanceof RatingsFragment)
					&& v.getTag() != null
					&& v.getTag() instanceof NotificationModel) {
				NotificationModel notificationModel = (NotificationModel) v.getTag();
				if (notificationModel.getAction().equals("invite_room")
						|| notificationModel.getAction().equals("go_room")) {
					openGameWithRoomId(notificationModel.getRoomId(), notificationModel.getNickName());
				} else if (notificationModel.getAction().equals("invite_game")) {
					openNewGame();
				}
			}
		}
	};

	/**
	 * Each notification is reposted under its own action name, which is how invite_room,
	 * invite_game, go_room and invite_chips reach the observers above. The stored count then grows
	 * by the number posted: stored 3 plus 2 new gives 5, saved and posted as notifications_count
	 * with the string 5. An empty list changes nothing.
	 */
	private void receiveNotifications(ArrayList<NotificationModel> actions) {
		int countToAdd = 0;
		for (NotificationModel entry : actions) {
			String action = entry.getAction();
			NotificationCenter.defaultCenter().postNotification(action, entry);
			countToAdd++;
		}

		if (countToAdd > 0) {
			int count = PrefUtils.prefs().getInt("notifications_count", 0);
			count += countToAdd;
			PrefUtils.editor().putInt("notifications_count", count).commit();
			NotificationCenter.defaultCenter().postNotification("notifications_count", String.valueOf(count));
		}
	}
	
	//*****************************//
	//  GOOGLE PLAY IN APP  BILLING //
	//  BUY CHIPS FOR GAME         //
	//***************************//
	
	private View.OnClickListener onFreeChipsBtn = new View.OnClickListener() {
		// Closes a profile or game screen first, then hides the panel and opens BuyChipsFragment
		// on the back stack. removeLastFragment also pops a back-stack entry through the base back
		// handling.
		@Override
		public void onClick(View v) {
			if (getContentFragment() instanceof UserProfileFragment || getContentFragment() instanceof GameFragment) {
				removeLastFragment();
			}
			notEnoughChipsView.setVisibility(View.GONE);
			goToBuyChips();
		}
	};
	
	private View.OnClickListener onNotEnoughCloseBtn = new View.OnClickListener() {
		// Used for both close and OK: when the panel was shown over a game it leaves the game;
		// otherwise it only hides the panel.
		@Override
		public void onClick(View v) {
			if (getContentFragment() instanceof GameFragment) {
				removeLastFragment();
			}
			notEnoughChipsView.setVisibility(View.GONE);
		}
	};
	
	private ServiceConnection billingServiceConn = new ServiceConnection() {
		// billingService is null before the connection is made and after it drops, so callers of
		// billingService() can get null.
		@Override
		public void onServiceDisconnected(ComponentName name) {
			billingService = null;
		}
		@Override
		public void onServiceConnected(ComponentName name,IBinder service) {
			billingService = IInAppBillingService.Stub.asInterface(service);
		}
	}; 

	public IInAppBillingService billingService() {
		return billingService;
	}
	
	public BillingHelper billingHelper() {
		return billingHelper;
	}
	
	public void showNotEnoughChipsView() {
		// Shown over any screen; onBackPressed hides it unless a game is showing.
		notEnoughChipsView.setVisibility(View.VISIBLE);
	}
	
	private void goToBuyChips() {
		BuyChipsFragment fragment = new BuyChipsFragment();
		switchContentFragment(fragment, true, true);
	}

	private void logoutQB() {
		// Marks the QuickBlox session as gone in AppState before logging out.
		AppState.getInstance().qbSessionCreated = false;
		QuickBloxLoginHelper.logoutQB();
	}

	//***********//
	//   GAME   //
	//**********//

	public void openGameWithRoomId(int roomId, String nickname) {
		// Packs the room id as a string, the nickname and is_waiting false, then opens the game on
		// the back stack with the forward slide.
		Fragment fragment= new GameFragment();
		Bundle arguments = new Bundle();
		arguments.putString("room_id", String.valueOf(roomId));
		arguments.putString("nickname", nickname);
		arguments.putBoolean("is_waiting", false);
		fragment.setArguments(arguments);
		switchContentFragment(fragment, true, true);
	}

	public void openNewGame() {
		// Same as openGameWithRoomId, but with an empty room_id and no nickname or is_waiting
		// argument.
		Fragment fragment = new GameFragment();
		Bundle arguments = new Bundle();
		arguments.putString("room_id", "");
		fragment.setArguments(arguments);
		switchContentFragment(fragment, true, true);
	}

	private void logger(String logText) {
		Log.d(TAG, logText);
	}
}
