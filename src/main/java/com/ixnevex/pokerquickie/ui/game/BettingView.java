/*
 * Vertical raise slider for a betting turn: dragging the button up the stripe, or tapping a bank
 * or half-bank button, picks a raise amount, shows it beside the button and reports it to a
 * RaiseLevelListener. initBettingView(int, ...) must run first, after layout, because it fixes the
 * allowed range from the raise and both players' balances in AppState and parks the button at the
 * bottom; the touch handler and the bank buttons then read that range. Amounts and slider
 * positions convert through the same piecewise scale in both directions, and every move ends in
 * initBettingView(float, int), which places the views and notifies the listener.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.AutoResizeTextView;

public class BettingView extends RelativeLayout implements Constants {
	public interface RaiseLevelListener {
		void onRaiseLevelChange(int level);
	}

	private int minValue;
	private int maxValue;
	private int raise;
	private boolean isPlayer1FirstCall;
	private int bank;
	private int halfBank;

	private TextView raiseCount;
	private ImageView raiseSliderButton;
	private ImageView raiseStripe;
	private ImageView raiseSliderHolder;
	private AutoResizeTextView halfBankBtn;
	private AutoResizeTextView bankBtn;
	private AutoResizeTextView sliderHalfBankBtn;
	private AutoResizeTextView sliderBankBtn;
	private RelativeLayout sliderLayout;
	private RelativeLayout raiseCountLayout;
	private RaiseLevelListener raiseLevelListener;
	/**
	 * Amount currently selected; set by initBettingView(int, ...), by the bank buttons and by
	 * drags, while initBettingView(float, int) only displays the level passed to it.
	 */
	private int raiseLevel;
	private boolean canSlide = true;

	public BettingView(Context context) {
		super(context);
		initView();
	}

	public BettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	protected void initView() {
		addView(inflate(getContext(), R.layout.betting_view, null));

		sliderLayout = (RelativeLayout) findViewById(R.id.slider_layout);
		raiseStripe = (ImageView) findViewById(R.id.raise_stripe);
		raiseSliderButton = (ImageView) findViewById(R.id.raise_slider_btn);
		raiseSliderHolder = (ImageView) findViewById(R.id.raise_slider_holder);
		raiseCountLayout = (RelativeLayout) findViewById(R.id.raise_count_layout);
		raiseCount = (TextView) findViewById(R.id.raise_count);
		halfBankBtn = (AutoResizeTextView) findViewById(R.id.half_bank_btn);
		bankBtn = (AutoResizeTextView) findViewById(R.id.bank_btn);
		halfBankBtn.setOnClickListener(onHalfBankBtn);
		bankBtn.setOnClickListener(onBankBtn);

		sliderHalfBankBtn = (AutoResizeTextView) findViewById(R.id.slider_half_bank_btn);
		sliderBankBtn = (AutoResizeTextView) findViewById(R.id.slider_bank_btn);
		sliderHalfBankBtn.setOnClickListener(onSliderHalfBankBtn);
		sliderBankBtn.setOnClickListener(onSliderBankBtn);

		// The touch listener sits on this whole view, so a drag anywhere in it moves the slider.
		setOnTouchListener(onSliderMove);
	}

	public void initViewPositions() {
		// setY places the button's top edge, so the bottom of travel is the center limit from
		// getRaiseMinY less half the button height: 42% minus 50% gives the minus 8% offset used
		// here.
		float minY = raiseStripe.getY() - raiseSliderButton.getHeight()
		* 8 / 100;
		float maxY = minY + getRaiseHeight();
		raiseSliderButton.setY(maxY);
		raiseSliderHolder.setY(maxY);
		// Centers the count label vertically on the slider button.
		raiseCountLayout.setY(raiseSliderButton.getY()
				+ (raiseSliderButton.getHeight() - raiseCountLayout
						.getHeight()) / 2);
	}

	public void initBettingView(int raise, boolean isPlayer1FirstCall, int bank, int halfBank, int betSum) {
		this.raise = raise;
		this.isPlayer1FirstCall = isPlayer1FirstCall;

		AppState state = AppState.getInstance();
		// Example: raise 20 gives a minimum of 50 and raise 40 gives 80; a first call by player 1
		// uses 100 minus the raise instead, so raise 25 gives 75.
		minValue = Math.max(2 * raise, 50);
		if (isPlayer1FirstCall && state.isPlayer1())
			minValue = 100 - raise;
		// Capped by the current player's balance and by the opponent's balance plus the raise.
		maxValue = Math.min(state.currentPlayer().gameBalance, state
				.opponentPlayer().gameBalance + raise);

		// Clamps both amounts into [minValue, maxValue]; the upper clamp runs last, so if minValue
		// exceeds maxValue both end at maxValue.
		this.bank = Math.max(bank, minValue);
		this.halfBank = Math.max(halfBank, minValue);
		this.bank = Math.min(this.bank, maxValue);
		this.halfBank = Math.min(this.halfBank, maxValue);

		// Starts at the minimum, which matches the bottom position set by initViewPositions.
		raiseLevel = minValue;
		initViewPositions();
		initBankButtons();
		raiseCount.setText(String.format("%d", raiseLevel));
		if (raiseLevelListener != null)
			raiseLevelListener.onRaiseLevelChange(raiseLevel);
	}

	/**
	 * y is the wanted center of the button; top edges are set half a button height above it.
	 * Callers update raiseLevel themselves before calling.
	 */
	public void initBettingView(float y, int level) {
		raiseSliderButton.setY(y - raiseSliderButton.getHeight() / 2);
		raiseSliderHolder.setY(y - raiseSliderButton.getHeight() / 2);
		raiseCountLayout.setY(raiseSliderButton.getY()
				+ (raiseSliderButton.getHeight() - raiseCountLayout
						.getHeight()) / 2);
		raiseCount.setText(String.format("%d", level));
		if (raiseLevelListener != null)
			raiseLevelListener.onRaiseLevelChange(level);
	}

	public void initBankButtons() {
		// Hides the bank buttons mounted on the slider; the standalone halfBankBtn and bankBtn
		// keep their visibility.
		sliderHalfBankBtn.setVisibility(View.GONE);
		sliderBankBtn.setVisibility(View.GONE);
	}

	/**
	 * Highest center position of the button: the stripe top inset by 42% of the button height.
	 */
	public float getRaiseMinY() {
		return raiseStripe.getY() + raiseSliderButton.getHeight() * 42
				/ 100;
	}

	/**
	 * Travel length for the button center: the stripe height less the 42% inset at each end, 84%
	 * in total.
	 */
	public float getRaiseHeight() {
		return raiseStripe.getHeight()
				- raiseSliderButton.getHeight() * 84 / 100;
	}

	public void setRaiseLevelListener(RaiseLevelListener raiseLevelListener) {
		this.raiseLevelListener = raiseLevelListener;
	}

	/**
	 * Turns an amount into a center y, with larger amounts higher up (smaller y); it is the
	 * inverse of the drag mapping. Min and max are recomputed from AppState instead of read from
	 * the fields.
	 */
	private float getPositionOfValue(int raiseLevel) {
		float minY = getRaiseMinY();
		float raiseHeight = getRaiseHeight();
		float y = minY + raiseHeight;

		AppState state = AppState.getInstance();
		int minValue = Math.max(2 * raise, 50);
		if (isPlayer1FirstCall && state.isPlayer1())
			minValue = 100 - raise;
		int maxValue = Math.min(state.currentPlayer().gameBalance, 
				state.opponentPlayer().gameBalance + raise);

		if (raiseLevel == minValue) {
			// the minimum stays at the bottom of the stripe
		} else if (raiseLevel == maxValue) {
			y = minY;
		} else {
			float maxValueDelta = maxValue - minValue;
			int levelDelta = raiseLevel - minValue;
			float movementRation;
			// large ranges: first 30% of the stripe covers 2500, next 30% up to 12500, the rest the remainder
			if (maxValueDelta > 30000) {
				if (levelDelta < 2500) {
					// 2500 spread over 0.3 of the stripe means 8333.333 per full stripe;
					// levelDelta 1250 gives 0.15.
					movementRation = levelDelta / 8333.333f;
				} else if (levelDelta < 12500) {
					// The next 10000 over another 0.3 gives 33333.332; levelDelta 7500 gives 0.3 +
					// 5000 / 33333.332 = 0.45.
					movementRation = 0.3f + (levelDelta - 2500) / 33333.332f;
				} else {
					// The remaining maxValueDelta minus 12500 spreads over the last 0.4, so
					// levelDelta equal to maxValueDelta reaches exactly 1.0.
					movementRation = 0.6f + (levelDelta - 12500)
							/ ((maxValueDelta - 12500) / 0.4f);
				}
			} else {
				// Linear: with a range of 1000, levelDelta 250 puts the button a quarter of the
				// way up.
				movementRation = levelDelta / maxValueDelta;
			}
			y -= movementRation * raiseHeight;
		}
		return y;
	}

	private OnClickListener onHalfBankBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Jumps to the clamped half-bank amount and moves the slider to match it.
			raiseLevel = halfBank;
			initBettingView(getPositionOfValue(raiseLevel), raiseLevel);
		}
	};

	private OnClickListener onBankBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			raiseLevel = bank;
			initBettingView(getPositionOfValue(raiseLevel), raiseLevel);
		}
	};

	private OnClickListener onSliderHalfBankBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			raiseLevel = halfBank;
			initBettingView(getPositionOfValue(raiseLevel), raiseLevel);
		}
	};

	private OnClickListener onSliderBankBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same as the standalone bank button, for the copy mounted on the slider.
			raiseLevel = bank;
			initBettingView(getPositionOfValue(raiseLevel), raiseLevel);
		}
	};

	private OnTouchListener onSliderMove = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (canSlide) {
					float y = event.getY();

					float minY = getRaiseMinY();
					float raiseHeight = getRaiseHeight();
					float maxY = minY + raiseHeight;
					// Clamping pins the button at either end when a drag goes past the stripe.
					if (y < minY)
						y = minY;
					if (y > maxY)
						y = maxY;

					float maxValueDelta = maxValue - minValue;
					// Fraction of travel measured up from the bottom: 0 at maxY, 1 at minY.
					float movementRation = (maxY - y) / raiseHeight;
					float currentRaiseLevel;
					// large ranges: first 30% of the stripe covers 2500, next 30% up to 12500, the rest the remainder
					if (maxValueDelta > 30000) {
						// Inverse of getPositionOfValue's scale: ratio 0.45 gives 2500 + 0.15 ×
						// 33333.332 = 7500.
						if (movementRation < 0.3) {
							currentRaiseLevel = 8333.333f * movementRation;
						} else if (movementRation < 0.6f) {
							currentRaiseLevel = 2500 + (movementRation - 0.3f) * 33333.332f;
						} else {
							currentRaiseLevel = 12500 + (movementRation - 0.6f)
									* ((maxValueDelta - 12500) / 0.4f);
						}
					} else {
						currentRaiseLevel = maxValueDelta * movementRation;
					}
					// Floors to a multiple of 50, but not below the minimum. Example: minimum 100
					// plus 1234.5 gives 1334, which becomes 1300; minimum 75 plus 10 stays 75.
					raiseLevel = Math.max(((int) (minValue + currentRaiseLevel)) / 50 * 50, minValue);
					// Snaps the exact ends to the bounds, so the maximum can be chosen even when
					// it is not a multiple of 50.
					if (y == minY)
						raiseLevel = maxValue;
					if (y == maxY)
						raiseLevel = minValue;
					initBettingView(y, raiseLevel);
				}
				break;
			default:
				break;
			}
			// Returning true also consumes ACTION_DOWN, which keeps the following ACTION_MOVE
			// events coming to this listener.
			return true;
		}
	};
}
