/*
 * A chip-amount panel that shows the player's balance and a slider, with min and max labels and
 * close, start and buy-chips buttons. initView binds the children once; initViewPositions then
 * refreshes the slider and the labels from AppState's current player, and callers attach click
 * handlers through the setters.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class GameChipsView extends BaseRelativeView {

    private ChipsSlideView chipsSlideView;
    private TextView minimumAmount;
    private TextView chipsBalance;
    private TextView minAmount;
    private TextView maxAmount;
    private ImageButton closeBtn;
    private TextView startGameBtn;
    private TextView buyChipsBtn;

    public GameChipsView(Context context) {
        super(context);
    }

    public GameChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameChipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        final View chipsView = View.inflate(getContext(), R.layout.game_chips_view, null);
        addView(chipsView);
        chipsBalance = (TextView) findViewById(R.id.chips_balance);
        minimumAmount = (TextView) findViewById(R.id.chips_minimum_amount);
        minAmount = (TextView) findViewById(R.id.chips_min_amount);
        maxAmount = (TextView) findViewById(R.id.chips_max_amount);
        // The minimum is fixed at 3000 here and in the min label below.
        minimumAmount.setText(String.valueOf(3000));
        chipsSlideView = (ChipsSlideView) findViewById(R.id.chips_slide_view);
        closeBtn = (ImageButton) findViewById(R.id.chips_close_btn);
        startGameBtn = (TextView) findViewById(R.id.start_game_btn);
        buyChipsBtn = (TextView) findViewById(R.id.chips_btn);
    }

    /**
     * Passes the read straight to the slider; its value is not checked against the min and max
     * labels.
     */
    public int getCurrentAmount() {
        return chipsSlideView.getCurrentAmount();
    }

    /**
     * Call this before showing the panel so the labels match the current balance. The max label is
     * capped at 10000: a balance of 7500 shows 7500, and a balance of 20000 shows 10000.
     */
    public void initViewPositions() {
        chipsSlideView.initViewPositions();
        AppState state = AppState.getInstance();
        chipsBalance.setText(String.valueOf(state.currentPlayer().balance));
        minAmount.setText(String.format(getResources().getString(R.string.min_amount), 3000));
        maxAmount.setText(String.format(getResources().getString(R.string.max_amount), Math.min(10000, state.currentPlayer().balance)));
    }

    /**
     * These setters rely on initView having bound the buttons first.
     */
    public void setCloseButtonListener(OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    public void setStartGameBtnListener(OnClickListener listener) {
        startGameBtn.setOnClickListener(listener);
    }

    public void setBuyChipsBtnListener(OnClickListener listener) {
        buyChipsBtn.setOnClickListener(listener);
    }

}
