/*
 * Shows the user agreement from a bundled HTML asset in a WebView, with one of two buttons below
 * it, picked by the "show_agree" argument read in onCreate. The agree button first dismisses this
 * screen through the activity and then tells the listener registered with setAgreeListener. The
 * push button works as a hidden long press: a press posts a ten-second runnable on the root view
 * that calls push on the shared AppState. onDestroy clears that runnable so it cannot fire after
 * the screen is gone.
 */
package com.ixnevex.pokerquickie.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.BaseFragment;

public class UserAgreementFragment extends BaseFragment implements Constants{

    private WebView agreementText;
    private Button agreeBtn;
    private boolean showAgreeBtn;
    private OnAgreeListener agreeListener;
    private boolean fromGuestRegister;
    private Button pushBtn;

    public interface OnAgreeListener{
        void onAgree();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created. A missing key reads as false, so
        // with no "show_agree" the push button is shown instead of the agree button.
        showAgreeBtn = getArguments().getBoolean("show_agree", false);
        fromGuestRegister = getArguments().getBoolean("from_register", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        initView();
        return view;
    }

    @Override
    protected void initView() {
        agreementText = (WebView) view.findViewById(R.id.agreement_text);
        agreementText.loadUrl("file:///android_asset/html/EULA.html");

        agreeBtn = (Button) view.findViewById(R.id.agree_btn);
        // The two buttons are exclusive. Only the visible one gets a listener, so a hidden button
        // never reacts even if it is made visible later.
        agreeBtn.setVisibility(showAgreeBtn ? View.VISIBLE : View.GONE);
        agreeBtn.setOnClickListener(showAgreeBtn ? onAgreeBtn : null);

        pushBtn = (Button) view.findViewById(R.id.push_btn);
        pushBtn.setVisibility(showAgreeBtn ? View.GONE : View.VISIBLE);
        pushBtn.setOnTouchListener(!showAgreeBtn ? onPushBtn : null);
    }

    @Override
    protected void addObservers() {

    }

    @Override
    protected void removeObservers() {

    }

    private View.OnClickListener onAgreeBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The screen is dismissed first and only then is the listener told. With no listener
            // set, agreeing only closes the screen.
            mainActivity.removeLastFragmentBottom();
            if (agreeListener != null)
                agreeListener.onAgree();
        }

    };

    // Pressing the push button schedules a push after ten seconds
    private View.OnTouchListener onPushBtn = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The runnable is posted on the fragment's root view rather than on the button,
                // which is why onDestroy cancels it through the same view.
                view.postDelayed(mLongPressed, 10000);
                // The listener detaches itself on the first press, so the push can be armed only
                // once for each view.
                pushBtn.setOnTouchListener(null);
            }
            if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_UP)) {
                view.removeCallbacks(mLongPressed);
            }

            // Returning false does not consume the event, so the button keeps its normal pressed
            // and click handling.
            return false;
        }
    };

    private Runnable mLongPressed = new Runnable() {
        public void run() {
            AppState appState = AppState.getInstance();
            appState.push();
        }
    };

    /**
     * A later call replaces the earlier listener. Passing null makes agreeing only dismiss the
     * screen.
     */
    public void setAgreeListener(OnAgreeListener listener){
        agreeListener = listener;
    }

    @Override
    public void onDestroy() {
        // A push still waiting on the button goes with the screen.
        view.removeCallbacks(mLongPressed);
        super.onDestroy();
    }
}
