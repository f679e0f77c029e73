/*
 * Shows the settings screen with buttons for the tutorial, the user agreement, the support chat
 * and logout. Navigation buttons hand a new fragment to the host activity and do nothing when
 * mainActivity is null. Logout runs in two halves: the button confirms, shows the loading layout
 * and calls AppState.logout(), and the outcome arrives later as a NotificationCenter notification
 * that the observers registered in addObservers handle on the UI thread. Success wipes local state
 * and returns to the login screen with a cleared back stack; failure only hides the loading
 * layout.
 */
package com.ixnevex.pokerquickie.ui.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.quickblox.QuickBloxLoginHelper;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.ui.authorization.LoginFragment;
import com.ixnevex.pokerquickie.ui.settings.tutorial.TutorialFragment;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.Observable;
import java.util.Observer;

public class SettingsFragment extends BaseFragment {

	private RelativeLayout loadingLayout;
	private Button tutorialBtn;
	private Button userAgreementBtn;
	private Button supportBtn;
	private Button logoutBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_settings, container, false);
		initView();

		return view;
	}

	@Override
	protected void initView() {

		view.setOnTouchListener(onBackTouchListener);

		loadingLayout = (RelativeLayout)view.findViewById(R.id.settings_loading_layout);
		tutorialBtn = (Button)view.findViewById(R.id.tutorial_btn);
		userAgreementBtn = (Button)view.findViewById(R.id.user_agreement_btn);
		supportBtn = (Button)view.findViewById(R.id.support_btn);
		logoutBtn = (Button)view.findViewById(R.id.logout_btn);

		supportBtn.setOnClickListener(onSupportBtn);
		logoutBtn.setOnClickListener(onLogoutBtn);
		tutorialBtn.setOnClickListener(onTutorialBtn);
		userAgreementBtn.setOnClickListener(onUserAgreementBtn);

	}

	/**
	 * The observer fields are created once per fragment, so removeObservers hands
	 * NotificationCenter the same objects that are added here.
	 */
	@Override
	protected void addObservers() {
		NotificationCenter.defaultCenter().addObserver("poker.user.logout.success", logoutSuccess);
		NotificationCenter.defaultCenter().addObserver("poker.user.logout.failed", logoutFailed);
	}

	@Override
	protected void removeObservers() {
		NotificationCenter.defaultCenter().removeObserver("poker.user.logout.success", logoutSuccess);
		NotificationCenter.defaultCenter().removeObserver("poker.user.logout.failed", logoutFailed);
	}

	private Observer logoutSuccess = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			// view.post moves the handling onto the UI thread, where the loading layout and the
			// fragment switch may be touched.
			view.post(new Runnable() {
				@Override
				public void run() {
					hideWaiting();
					// Logout successful so clear shared preferences
					PrefUtils.editor().clear().commit();

					logoutQB();

					AppState appState = AppState.getInstance();
					appState.dataHolder().clearData();

					// Back to the login view
					LoginFragment loginFragment = new LoginFragment();
					// switchFragment empties the back stack first, so Back cannot return to the
					// screens that were open before logout.
					switchFragment(loginFragment);
				}
			});
		}
	};

	private Observer logoutFailed = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			view.post(new Runnable() {
				@Override
				public void run() {
					// On failure the loading layout is removed and the user stays on this screen,
					// free to try again.
					hideWaiting();
				}
			});
		}
	};

	private View.OnClickListener onLogoutBtn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Nothing is sent until the user confirms the alert, and the Flurry event is logged
			// only for confirmed logouts.
			UIUtils.alertWithCancel(getActivity(), R.string.sure_logout, new UIUtils.AlertListener() {
				@Override
				public void onAlertClosed() {
					FlurryAgent.logEvent("logout_button");
					logoutRequest();
				}
			});
		}
	};

	private View.OnClickListener onSupportBtn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			SupportFragment supportFragment = new SupportFragment();
			switchFragmentAnimated(supportFragment);
		}
	};

	private View.OnClickListener onTutorialBtn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AppState appState = AppState.getInstance();
			// The flag is set on the shared AppState before the switch, so TutorialFragment can
			// read that it was opened from here.
			appState.tutorialFromSettings = true;
			TutorialFragment tutorialFragment = new TutorialFragment();
			switchFragmentAnimated(tutorialFragment);
		}
	};

	private View.OnClickListener onUserAgreementBtn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			UserAgreementFragment userAgreementFragment = new UserAgreementFragment();

			Bundle args = new Bundle();
			// show_agree is false when the agreement is opened from settings; the agreement
			// fragment reads it from its arguments.
			args.putBoolean("show_agree", false);
			userAgreementFragment.setArguments(args);

			addFragment(userAgreementFragment);
		}
	};

	/**
	 * Stacks the fragment over this one from the bottom instead of replacing the content; nothing
	 * happens if the fragment has no host activity.
	 */
	private void addFragment(Fragment fragment) {
		if(mainActivity != null) {
			mainActivity.addFragmentFromBottom(fragment, true);
		}
	}

	private void logoutRequest() {
		// The loading layout stays visible until one of the two logout notifications hides it.
		showWaiting();

		AppState appState = AppState.getInstance();
		appState.logout();

	}

	private void switchFragment(Fragment fragment) {
		if(mainActivity != null) {
			// Clear Main Activity Back Stack
			mainActivity.clearBackStack();
			mainActivity.switchContentFragmentBack(fragment, false, true);
		}
	}

	private void switchFragmentAnimated(Fragment fragment) {
		if(mainActivity != null) {
			mainActivity.switchContentFragment(fragment, true, true);
		}
	}

	private void showWaiting() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void hideWaiting() {
		loadingLayout.setVisibility(View.GONE);
	}

	private void logoutQB() {
		AppState appState = AppState.getInstance();
		// The session flag is reset before the QuickBlox logout, so AppState no longer reports an
		// open chat session.
		appState.qbSessionCreated = false;

		// Logout from QuickBlox messaging
		QuickBloxLoginHelper.logoutQB();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



}
