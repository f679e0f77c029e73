/*
 * An overlay shown when the connection is lost, driven by two self-reposting runnables on this
 * view's message queue. reconnectingRunnable animates a "reconnecting" text with dots once a
 * second. timerRunnable counts seconds down and calls the listener once the count runs out.
 * setCloseBtnVisible switches between the two texts. startTimer, stopTimer and
 * removeReconnectingCallbacks start and reset the loops.
 */
package com.ixnevex.pokerquickie.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.pokerquickie.R;

public class NoConnectionView extends BaseRelativeView{

    private TextView textView;
    private TextView reconnectingView;
    private ImageButton closeBtn;
    private NoConnectionTimerListener listener;
    private ImageView clickableBg;
    private boolean isShowing;
    private boolean isTimerStarted;

    /**
     * dotsCount picks a frame as dotsCount % 4 from the dots array, so that array needs at least
     * four entries. seconds is the countdown value, which starts at 20 and is restored by
     * stopTimer.
     */
    int dotsCount = 0;
    int seconds = 20;

    public interface NoConnectionTimerListener{
        void onTimerEnd();
    }

    public NoConnectionView(Context context) {
        super(context);
    }

    public NoConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoConnectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        addView(inflate(getContext(), R.layout.no_connection_view, null));
        textView = (TextView) findViewById(R.id.no_connection_text);
        reconnectingView = (TextView) findViewById(R.id.reconnecting_text);
        closeBtn = (ImageButton) findViewById(R.id.close_btn);
        clickableBg = (ImageView) findViewById(R.id.clickable_bg);
    }

    public void setNoConnectionText(String text){
        textView.setText(text);
    }

    public void setReconnectingText(String text){
        reconnectingView.setText(text);
    }

    public void setListener(NoConnectionTimerListener listener){
        this.listener = listener;
    }

    public void setCloseBtnVisible(boolean visible){

        // INVISIBLE keeps the button's space in the layout, so the text around it does not shift.
        closeBtn.setVisibility(visible ? VISIBLE : INVISIBLE);
        if (!visible) {
            // Hidden close button means reconnecting mode: the dots text animates once a second
            // until the button is shown again. A running animation is replaced, not doubled.
            removeCallbacks(reconnectingRunnable);
            postDelayed(reconnectingRunnable, 1000);
            // The current frame is shown at once without advancing. With dotsCount at 0, frame 0
            // shows now, frame 0 again after one second (then the count becomes 1), and frame 1
            // after two seconds.
            reconnectingView.setText(String.format("%s%s", getResources().getString(R.string.reconnecting_text),
                    getResources().getStringArray(R.array.dots)[dotsCount % 4]));

        } else {
            // Shows the current countdown value but does not start the timer; dotsCount is left as
            // it is.
            reconnectingView.setText(String.format(getResources().getString(R.string.seconds_to_defeat), seconds));
            removeCallbacks(reconnectingRunnable);
        }
    }

    private Runnable reconnectingRunnable = new Runnable() {
        @Override
        public void run() {
            reconnectingView.setText(String.format("%s%s", getResources().getString(R.string.reconnecting_text),
                    getResources().getStringArray(R.array.dots)[dotsCount % 4]));
            dotsCount++;
            postDelayed(this, 1000);
        }
    };

    public void startTimer(){
        isTimerStarted = true;
        // The first tick comes one second later and shows the current value of seconds.
        postDelayed(timerRunnable, 1000);
    }

    public void stopTimer(){
        removeCallbacks(timerRunnable);
        isTimerStarted = false;
        seconds = 20;
    }

    public boolean isTimerStarted(){
        return isTimerStarted;
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 20, ticks one to 21 show 20 down to 0. The tick at 22 seconds finds -1
            // and ends the countdown.
            if (seconds >= 0) {
                reconnectingView.setText(String.format(getResources().getString(R.string.seconds_to_defeat), seconds));
                seconds--;
                postDelayed(this, 1000);
            }
            else {
                // The count is left at 0, not 20. A new countdown needs stopTimer first; otherwise
                // it shows 0 once and ends on the next tick.
                seconds = 0;
                isTimerStarted = false;
                if (listener != null)
                    listener.onTimerEnd();
            }
        }
    };

    /**
     * Resetting dotsCount makes the next reconnecting animation start from the first frame.
     */
    public void removeReconnectingCallbacks(){
        removeCallbacks(reconnectingRunnable);
        dotsCount = 0;
    }

    public void setCloseBtnListener(View.OnClickListener listener){
        closeBtn.setOnClickListener(listener);
    }

    public void setClickableBgVisible(boolean visible){
        clickableBg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShowing(boolean isShowing){
        this.isShowing = isShowing;
    }

    public boolean isShowing(){
        return isShowing;
    }
}
