/*
 * A plain, non-animated daily bonus panel: a BonusView, a chip total text and an OK button whose
 * listener the caller supplies. setBonus moves the progress and shows the matching countsTexts
 * entry.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class DailyBonusView extends BaseRelativeView {


	public DailyBonusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DailyBonusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DailyBonusView(Context context) {
		super(context);
	}
	
	private BonusView bonusView;
	private TextView chipsCount;
	private TextView okButton;

	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.daily_bonus_view, null));
		bonusView = (BonusView) findViewById(R.id.bonus_view);
		chipsCount =  (TextView) findViewById(R.id.chips_count);
		okButton =  (TextView) findViewById(R.id.ok_btn);
	}

	private void resetBonusView() {
		bonusView.setActive(-1);
	}

	/**
	 * dayNumber must be at least 1 and no more than the length of countsTexts. For example, 3
	 * activates index 2 and shows countsTexts[2]. The reset before it only collapses the progress
	 * bar, because the other children ignore -1.
	 */
	public void setBonus(int dayNumber) {
		resetBonusView();
		bonusView.setActive(dayNumber-1);
		chipsCount.setText(countsTexts[dayNumber-1]);
	}
	
	public void setOkButtonListener(View.OnClickListener onClickListener) {
		okButton.setOnClickListener(onClickListener);
	}

}
