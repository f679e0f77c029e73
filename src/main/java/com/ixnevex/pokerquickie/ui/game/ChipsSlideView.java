/*
 * Horizontal slider for picking a chip amount between 3000 and the current player's balance capped
 * at 10000, in steps of 1000, with the value shown over the button and sent to a
 * ChipsLevelListener. initViewPositions must run after layout and before any drag: it parks the
 * button at the right end with the maximum selected, and it sets the minValue and maxValue fields
 * that the touch handler reads. Each drag turns x into an amount and calls initSlideView, which
 * places the button and label and reports the amount.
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

public class ChipsSlideView extends RelativeLayout implements Constants {
	public interface ChipsLevelListener {
		void onChipsCountChange(int level);
	}

	private int minValue;
	private int maxValue;
	private int currentAmount;

	private TextView chipsCount;
	private ImageView chipsSliderButton;
	private ImageView chipsStripe;
	private RelativeLayout sliderLayout;
	private RelativeLayout chipsCountLayout;
	private ChipsLevelListener chipsLevelListener;

	public ChipsSlideView(Context context) {
		super(context);
		initView();
	}

	public ChipsSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChipsSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	protected void initView() {
		addView(inflate(getContext(), R.layout.chips_slide_view, null));

		sliderLayout = (RelativeLayout) findViewById(R.id.slider_layout);
		chipsStripe = (ImageView) findViewById(R.id.chips_stripe);
		chipsSliderButton = (ImageView) findViewById(R.id.chips_slider_btn);
		chipsCountLayout = (RelativeLayout) findViewById(R.id.chips_count_layout);
		chipsCount = (TextView) findViewById(R.id.chips_count);

		// Only the slider layout takes touches, so event x is in that layout's coordinates.
		sliderLayout.setOnTouchListener(onSliderMove);
	}

	public void initViewPositions() {
		float minX = getSlideMinX();
		float maxX = minX + getSlideWidth();
		float x = maxX;
		chipsSliderButton.setX(x);
		chipsCountLayout.setX(sliderLayout.getX() + chipsSliderButton.getX()
				+ (chipsSliderButton.getWidth() - chipsCountLayout.getWidth())
				/ 2);
		// The listener fires inside initSlideView before minValue and maxValue are assigned on the
		// next lines.
		currentAmount = getMaxBalance();
		initSlideView(x);
		minValue = 3000;
		maxValue = getMaxBalance();
	}

	private float getSlideMinX() {
		// Leftmost center position: the stripe's left edge inset by 40% of the button width.
		return chipsStripe.getX() + chipsSliderButton.getWidth() * 40
				/ 100;
	}

	private float getSlideWidth() {
		// Travel length: the stripe width less the 40% inset at each end.
		return chipsStripe.getWidth()
				- chipsSliderButton.getWidth() * 80 / 100;
	}

	public void setChipsLevelListener(ChipsLevelListener chipsLevelListener) {
		this.chipsLevelListener = chipsLevelListener;
	}

	private void initSlideView(float x) {
		// x is the wanted button center and setX takes the left edge, so half the width is
		// subtracted; the label is offset by the slider layout's x and centered over the button.
		chipsSliderButton.setX(x - chipsSliderButton.getWidth() / 2);
		chipsCountLayout.setX(sliderLayout.getX() + chipsSliderButton.getX()
				+ (chipsSliderButton.getWidth() - chipsCountLayout.getWidth())
				/ 2);
		chipsCount.setText(String.format("%d", currentAmount));
		if (chipsLevelListener != null)
			chipsLevelListener.onChipsCountChange(currentAmount);
	}

	public int getCurrentAmount() {
		// An amount of 0 or less falls back to the capped balance.
		return currentAmount > 0 ? currentAmount : getMaxBalance();
	}

	private int getMaxBalance() {
		return Math.min(10000, AppState.getInstance().currentPlayer().balance);
	}

	private float getPositionOfValue(int raiseLevel) {
		float minX = getSlideMinX();
		float raiseWidth = getSlideWidth();
		float rightX = minX + raiseWidth;

		int minValue = 3000;
		int maxValue = Math.min(10000, AppState.getInstance().currentPlayer().balance);
		float maxValueDelta = maxValue - minValue;
		float x;

		// The two range ends map exactly onto the two ends of the track.
		if (raiseLevel == minValue) {
			x = minX;
		} else if (raiseLevel == maxValue) {
			x = rightX;
		} else {
			float movementRation = (maxValue - (raiseLevel - minValue)) / maxValueDelta;
			x = minX + movementRation * raiseWidth;
		}
		return x;
	}

	private OnTouchListener onSliderMove = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();

				float minX = getSlideMinX();
				float raiseWidth = getSlideWidth();
				float rightX = minX + raiseWidth;
				if (x < minX)
					x = minX;
				if (x > rightX)
					x = rightX;

				float maxValueDelta = maxValue - minValue;
				float movementRation = (x - minX) / raiseWidth;
				float currentRaiseLevel = maxValueDelta * movementRation;
				// Floors to a thousand: min 3000, max 10000 and a halfway drag give 3000 + 3500 =
				// 6500, shown as 6000.
				currentAmount = ((int) (minValue + currentRaiseLevel)) / 1000 * 1000;
				// Exact ends snap to the bounds, so a capped balance such as 9500 can still be
				// chosen at the far right.
				if (x == rightX)
					currentAmount = maxValue;
				if (x == minX)
					currentAmount = minValue;
				initSlideView(x);
				break;
			default:
				break;
			}
			// Returning true consumes the gesture from ACTION_DOWN on, so move events keep
			// arriving.
			return true;
		}
	};
}
