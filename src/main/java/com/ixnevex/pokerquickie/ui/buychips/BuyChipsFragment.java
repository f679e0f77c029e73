/*
 * Runs the chip-store screen, which shows the player's balance, five chip packs to buy and a
 * Facebook area that offers connect, invite or free chips. Each user action shows a loading
 * overlay and starts asynchronous work through the activity's billing helper, AppState or
 * FacebookConnect. Results come back as named NotificationCenter events. The observers registered
 * in addObservers post each event to the UI thread, hide the overlay and update the screen. A pack
 * purchase has two stages: a store purchase tagged with the pack's list position, then, once that
 * purchase is consumed, a server credit of the pack's chip count. When the view is created,
 * pending store purchases are consumed first, and only after that succeeds is the purchase list
 * requested again.
 */
package com.ixnevex.pokerquickie.ui.buychips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.BuyChipsModel;
import com.ixnevex.pokerquickie.social.FacebookConnect;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.utils.PrefUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class BuyChipsFragment extends BaseFragment {

    /**
     * Pack models in display order, replaced as a whole by the list that arrives with the
     * get-chips success event. refreshView and onClickListener read indexes 0 to 4, so this list
     * must hold at least five entries before either runs. With the empty list created in onCreate,
     * any such index throws IndexOutOfBoundsException.
     */
    private ArrayList<BuyChipsModel> buyChipsModels;
    private RelativeLayout loadingLayout;
    private TextView playerBalance;
    private LinearLayout listLayout;
    private Button freeChipsButton;
    private Button fbButton;
    private TextView fbText;

    /**
     * Server reply to a chip credit: data is a JSONObject whose "balance" replaces the cached
     * player balance. optInt yields 0 if the key is missing, so a reply without "balance" shows 0.
     */
    private Observer buyChipsSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            // Queues the work on the UI thread through the root view, because Android widgets may
            // only be changed on that thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    hideWaiting();
                    AppState appState = AppState.getInstance();
                    appState.currentPlayer().balance = jsonData.optInt("balance");
                    playerBalance.setText(String.valueOf(appState.currentPlayer().balance));
                }
            });
        }
    };
    private Observer buyChipsFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    /**
     * Takes the delivered list as the new pack models. The rows are built only while the fragment
     * is attached, because refreshView creates views from getActivity(). refreshView only adds
     * rows and never clears listLayout, so each delivery appends five more rows.
     */
    private Observer getChipsSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    hideWaiting();
                    buyChipsModels = (ArrayList<BuyChipsModel>) data;
                    if (isAdded()) {
                        refreshView();
                    }
                }
            });
        }
    };
    private Observer getChipsFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    /**
     * Second stage of a pack purchase. data is expected to be the position string given to
     * buyChips, for example "2", which selects buyChipsModels.get(2). That pack's chip count is
     * logged and then credited on the server. A non-numeric string throws in parseInt, and a
     * position past the list's end throws in get.
     */
    private Observer purchaseConsumeSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    final String position = (String) data;
                    hideWaiting();
                    final int chipsCount = buyChipsModels.get(Integer.parseInt(position)).chipsCount;
                    FlurryAgent.logEvent("buy_chips", new HashMap<String, String>() {
                        {
                            put("chips_count", String.valueOf(chipsCount));
                        }
                    });
                    // buyChipsFromServer shows the overlay again right after it was hidden above,
                    // so the spinner stays up until the credit's result arrives.
                    buyChipsFromServer(chipsCount);
                }
            });
        }
    };
    private Observer purchaseConsumeFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    /**
     * Startup chain: once the pending purchases from getPurchasesListToConsume are consumed, the
     * overlay comes down and getPurchasesList puts it back up for the next request.
     */
    private Observer purchasesConsumeSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    getPurchasesList();
                }
            });
        }
    };
    private Observer purchasesConsumeFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };

    /**
     * Adds 10000 to the number shown in the balance text only; AppState's cached balance is left
     * unchanged. For example, "2500" becomes "12500". Integer.valueOf throws NumberFormatException
     * if the label does not hold a plain integer.
     */
    private Observer inviteChips = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    playerBalance.setText(String.valueOf(Integer.valueOf(playerBalance.getText().toString()) + 10000));
                }
            });
        }
    };
    /**
     * After the Facebook share finishes, asks AppState for the share reward. The overlay is shown
     * again inside share().
     */
    private Observer facebookShareSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    share();
                }
            });
        }
    };
    private Observer facebookShareFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    /**
     * Reward granted: resets the "share" preference to 0, which makes refreshFreeChipsButton hide
     * the free-chips button for a connected player. It then takes the new balance from the JSON
     * reply, where a missing "balance" gives 0, and shows a confirmation alert.
     */
    private Observer shareSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    PrefUtils.editor().putInt("share", 0).apply();
                    refreshFreeChipsButton();
                    JSONObject jsonObject = (JSONObject) data;
                    AppState appState = AppState.getInstance();
                    appState.currentPlayer().balance = jsonObject.optInt("balance");
                    playerBalance.setText(String.valueOf(appState.currentPlayer().balance));
                    UIUtils.alert(getActivity(), R.string.share_get_chips);
                }
            });
        }
    };
    /**
     * Reward refused: "day_left" from the reply fills the share_failed format string, for example
     * 3 gives that text with 3 in place. A missing key gives 0.
     */
    private Observer shareFailedResponse = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    JSONObject jsonObject = (JSONObject) data;
                    int days = jsonObject.optInt("day_left");
                    UIUtils.alert(getActivity(), String.format(getString(R.string.share_failed), days));
                }
            });
        }
    };
    private Observer shareFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    /**
     * After a Facebook login, sends AppState's current fbState to the server. The overlay raised
     * by loginFacebook stays up until updateFbSuccess or updateFbFailed hides it.
     */
    private Observer fbSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    AppState appState = AppState.getInstance();
                    appState.updateFb(appState.fbState);
                }
            });
        }
    };
    private Observer fbFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    /**
     * Stores the Facebook id on the current player. Once that id is no longer "-1",
     * refreshFreeChipsButton switches the area from connect mode to invite mode.
     */
    private Observer updateFbSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                    AppState appState = AppState.getInstance();
                    appState.currentPlayer().fbId = appState.fbState.getFbId();
                    refreshFreeChipsButton();
                }
            });
        }
    };
    private Observer updateFbFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideWaiting();
                }
            });
        }
    };
    /**
     * Same display-only bump of 10000 as inviteChips, with the same parse requirement on the
     * balance text.
     */
    private Observer connectFacebook = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    playerBalance.setText(String.valueOf(Integer.valueOf(playerBalance.getText().toString()) + 10000));
                }
            });
        }
    };
    private AdapterView.OnItemClickListener onItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            showWaiting();
            AppState appState = AppState.getInstance();
            appState.buyChips(buyChipsModels.get(position).chipsCount);
        }
    };
    /**
     * Maps the row ids given in refreshView (chip1 to chip5) to list indexes 0 to 4; an unknown id
     * falls back to 0. The position is passed as a string so that it can come back in the
     * purchase-consume success event, where purchaseConsumeSuccess parses it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = 0;
            switch (v.getId()) {
                case R.id.chip1:
                    position = 0;
                    break;
                case R.id.chip2:
                    position = 1;
                    break;
                case R.id.chip3:
                    position = 2;
                    break;
                case R.id.chip4:
                    position = 3;
                    break;
                case R.id.chip5:
                    position = 4;
                    break;
            }
            buyChips(buyChipsModels.get(position).productId, String.valueOf(position));
        }
    };
    /**
     * Starts the Facebook share through the activity. The overlay stays up until the share
     * complete or failed event arrives.
     */
    private View.OnClickListener onFreeChipsBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showWaiting();
            mainActivity.shareOnFacebook();
        }
    };

    private View.OnClickListener onFbConnect = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FlurryAgent.logEvent("connect_facebook_button");
            loginFacebook();
        }
    };

    private View.OnClickListener onFbInvite = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FlurryAgent.logEvent("invite_facebook_button");
            inviteFriends();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The capacity of 5 only reserves room; the list stays empty until getChipsSuccess
        // replaces it.
        buyChipsModels = new ArrayList<>(5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigns BaseFragment's shared view field. initView runs after this line because every
        // lookup it does goes through that field.
        view = inflater.inflate(R.layout.fragment_buy_chips, container, false);
        FlurryAgent.logEvent("buy_chips_screen");
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consumes pending purchases before anything else is requested. refreshFreeChipsButton
        // relies on the buttons that initView has already looked up.
        getPurchasesListToConsume();
        refreshFreeChipsButton();
    }

    @Override
    protected void initView() {
        // onBackTouchListener comes from BaseFragment; here it is attached to the fragment's root
        // view.
        view.setOnTouchListener(onBackTouchListener);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.buy_chips_loading_layout);
        playerBalance = (TextView) view.findViewById(R.id.player_balance);
        AppState appState = AppState.getInstance();
        playerBalance.setText(String.valueOf(appState.currentPlayer().balance));
        listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
        freeChipsButton = (Button) view.findViewById(R.id.free_chips_btn);
        freeChipsButton.setOnClickListener(onFreeChipsBtn);
        fbButton = (Button) view.findViewById(R.id.buy_chips_fb_btn);
        fbButton.setOnClickListener(onFbConnect);
        fbText = (TextView) view.findViewById(R.id.buy_chips_fb_text);
    }

    /**
     * Chooses what the Facebook area shows. When fbId is "-1", it shows the connect button and
     * label and hides the free-chips button. Otherwise the "share" preference decides. With 0, the
     * invite button and label are shown and free chips is hidden. With any other value, free chips
     * is shown and the invite button and label are hidden. A null fbId throws NullPointerException
     * here.
     */
    private void refreshFreeChipsButton() {
        AppState appState = AppState.getInstance();
        if (appState.currentPlayer().fbId.equals("-1")) {
            fbButton.setText(R.string.connect_fb_btn);
            // The listener is swapped together with the label so that the same button either
            // connects or invites.
            fbButton.setOnClickListener(onFbConnect);
            fbText.setText(R.string.fb_connect_text_label);
            freeChipsButton.setVisibility(View.GONE);
            fbButton.setVisibility(View.VISIBLE);
            fbText.setVisibility(View.VISIBLE);
        } else {
            fbButton.setText(R.string.invite_fb_btn);
            fbButton.setOnClickListener(onFbInvite);
            fbText.setText(R.string.fb_invite_text_label);
            // The three lines below each read the preference, so all three visibilities come from
            // the same stored value.
            freeChipsButton.setVisibility(PrefUtils.prefs().getInt("share", 0) == 0 ? View.GONE : View.VISIBLE);
            fbButton.setVisibility(PrefUtils.prefs().getInt("share", 0) == 0 ? View.VISIBLE : View.GONE);
            fbText.setVisibility(PrefUtils.prefs().getInt("share", 0) == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds one BuyChipsView for each of list indexes 0 to 4 and appends them to listLayout in
     * order. The ids chip1 to chip5 are what onClickListener's switch maps back to positions. A
     * list with fewer than five models throws IndexOutOfBoundsException partway through.
     */
    private void refreshView() {
        BuyChipsView buyChipsView1 = new BuyChipsView(getActivity());
        buyChipsView1.initWithModel(buyChipsModels.get(0));
        buyChipsView1.setId(R.id.chip1);
        BuyChipsView buyChipsView2 = new BuyChipsView(getActivity());
        buyChipsView2.initWithModel(buyChipsModels.get(1));
        buyChipsView2.setId(R.id.chip2);
        BuyChipsView buyChipsView3 = new BuyChipsView(getActivity());
        buyChipsView3.initWithModel(buyChipsModels.get(2));
        buyChipsView3.setId(R.id.chip3);
        BuyChipsView buyChipsView4 = new BuyChipsView(getActivity());
        buyChipsView4.initWithModel(buyChipsModels.get(3));
        buyChipsView4.setId(R.id.chip4);
        BuyChipsView buyChipsView5 = new BuyChipsView(getActivity());
        buyChipsView5.initWithModel(buyChipsModels.get(4));
        buyChipsView5.setId(R.id.chip5);
        buyChipsView1.setOnClickListener(onClickListener);
        buyChipsView2.setOnClickListener(onClickListener);
        buyChipsView3.setOnClickListener(onClickListener);
        buyChipsView4.setOnClickListener(onClickListener);
        buyChipsView5.setOnClickListener(onClickListener);
        listLayout.addView(buyChipsView1);
        listLayout.addView(buyChipsView2);
        listLayout.addView(buyChipsView3);
        listLayout.addView(buyChipsView4);
        listLayout.addView(buyChipsView5);
    }

    /**
     * Registers each observer under its event name. Every name here must match the one used in
     * removeObservers, or the observer stays registered.
     */
    @Override
    protected void addObservers() {
        NotificationCenter.defaultCenter().addObserver("poker.buy.chips.success", buyChipsSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.buy.chips.failed", buyChipsFailed);
        NotificationCenter.defaultCenter().addObserver("poker.get.chips.success", getChipsSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.get.chips.failed", getChipsFailed);
        NotificationCenter.defaultCenter().addObserver("poker.purchase.consume.success", purchaseConsumeSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.purchase.consume.failed", purchaseConsumeFailed);
        NotificationCenter.defaultCenter().addObserver("poker.purchases.consume.success", purchasesConsumeSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.purchases.consume.failed", purchasesConsumeFailed);
        NotificationCenter.defaultCenter().addObserver("invite_chips", inviteChips);
        NotificationCenter.defaultCenter().addObserver("poker.facebook.share.complete", facebookShareSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.facebook.share.failed", facebookShareFailed);
        NotificationCenter.defaultCenter().addObserver("poker.share.complete", shareSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.share.failed", shareFailed);
        NotificationCenter.defaultCenter().addObserver("poker.share.failed.response", shareFailedResponse);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.failed", fbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fb.login.success", fbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.update.fb.success", updateFbSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.update.fb.failed", updateFbFailed);
        NotificationCenter.defaultCenter().addObserver("poker.connect.facebook", connectFacebook);
    }

    /**
     * Mirrors addObservers name for name and observer for observer.
     */
    @Override
    protected void removeObservers() {
        NotificationCenter.defaultCenter().removeObserver("poker.buy.chips.success", buyChipsSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.buy.chips.failed", buyChipsFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.get.chips.success", getChipsSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.get.chips.failed", getChipsFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.purchase.consume.success", purchaseConsumeSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.purchase.consume.failed", purchaseConsumeFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.purchases.consume.success", purchasesConsumeSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.purchases.consume.failed", purchasesConsumeFailed);
        NotificationCenter.defaultCenter().removeObserver("invite_chips", inviteChips);
        NotificationCenter.defaultCenter().removeObserver("poker.facebook.share.complete", facebookShareSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.facebook.share.failed", facebookShareFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.share.complete", shareSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.share.failed", shareFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.share.failed.response", shareFailedResponse);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.failed", fbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fb.login.success", fbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.update.fb.success", updateFbSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.update.fb.failed", updateFbFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.connect.facebook", connectFacebook);
    }

    /**
     * Shows the overlay before asking the billing helper, since the reply comes later through an
     * observer that hides it.
     */
    private void getPurchasesList() {
        showWaiting();
        mainActivity.billingHelper().getPurchasesList();
    }

    /**
     * First call made on view creation. purchasesConsumeSuccess continues the chain when this work
     * succeeds.
     */
    private void getPurchasesListToConsume() {
        showWaiting();
        mainActivity.billingHelper().getPurchasedListToConsume();
    }

    /**
     * position travels with the store request as a string so that the pack can be identified when
     * the purchase is consumed.
     */
    private void buyChips(String productId, String position) {
        showWaiting();
        mainActivity.billingHelper().purchaseChips(productId, position);
    }

    /**
     * Credits chipsCount on the server through AppState. The overlay shown here is hidden by
     * whichever observer receives the result.
     */
    private void buyChipsFromServer(int chipsCount) {
        showWaiting();
        AppState appState = AppState.getInstance();
        appState.buyChips(chipsCount);
    }

    /**
     * Claims the share reward through AppState, which leads to the shareSuccess, shareFailed or
     * shareFailedResponse observers.
     */
    private void share() {
        showWaiting();
        AppState appState = AppState.getInstance();
        appState.share();
    }

    /**
     * FacebookConnect needs both the hosting activity and this fragment set before loginFacebook
     * is called.
     */
    private void loginFacebook() {
        showWaiting();
        FacebookConnect facebookConnect = new FacebookConnect();
        facebookConnect.activity = getActivity();
        facebookConnect.fragment = this;
        facebookConnect.loginFacebook();
    }

    /**
     * Unlike loginFacebook, this method shows no overlay.
     */
    private void inviteFriends() {
        FacebookConnect facebookConnect = new FacebookConnect();
        facebookConnect.activity = getActivity();
        facebookConnect.fragment = this;
        facebookConnect.suggestAppToFriends();
    }

    /**
     * The overlay is a plain visibility toggle with no count of requests, so a single hideWaiting
     * clears it even while other requests are still running.
     */
    private void showWaiting() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideWaiting() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Only delegates to BaseFragment; it adds no teardown of its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
