/*
 * Puts the counts, chips, progress bar and days views in one layout and drives them all with a
 * single index. All four children step every 700 ms, so at 700 ms count 1, day 1, chips_1 and a
 * weight of 20 all show together.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class BonusView extends BaseRelativeView {
	

	public BonusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BonusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BonusView(Context context) {
		super(context);
	}

	private BonusCountsView countsView;
	private BonusChipsView chipsView;
	private BonusProgressView progressView;
	private BonusDaysView daysView;

	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.bonus_view, null));
		countsView = (BonusCountsView) findViewById(R.id.counts_view);
		chipsView = (BonusChipsView) findViewById(R.id.chips_view);
		progressView = (BonusProgressView) findViewById(R.id.progress_view);
		daysView = (BonusDaysView) findViewById(R.id.days_view);
		setActive(-1);
	}

	/**
	 * -1 only collapses the progress bar. The other three children ignore negative values and keep
	 * their state.
	 */
	public void setActive(int active) {
		countsView.setActive(active);
		chipsView.setActive(active);
		progressView.setProgress(active);
		daysView.setActive(active);
		
	}
	
}
