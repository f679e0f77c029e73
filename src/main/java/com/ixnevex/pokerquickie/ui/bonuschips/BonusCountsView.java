/*
 * Shows the column of seven count labels and ticks them off one by one on a 700 ms timer. initView
 * fills each label from countsTexts. setActive then selects items 0..active in turn and gives
 * bottom padding only to the newest one.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

import java.util.ArrayList;

public class BonusCountsView extends BaseRelativeView {

	public BonusCountsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BonusCountsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BonusCountsView(Context context) {
		super(context);
	}

	private ArrayList<CountItemView> countsArray;

	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.bonus_counts_view, null));
		countsArray = new ArrayList<CountItemView>(7);
		countsArray.add((CountItemView) findViewById(R.id.count_0));
		countsArray.add((CountItemView) findViewById(R.id.count_1));
		countsArray.add((CountItemView) findViewById(R.id.count_2));
		countsArray.add((CountItemView) findViewById(R.id.count_3));
		countsArray.add((CountItemView) findViewById(R.id.count_4));
		countsArray.add((CountItemView) findViewById(R.id.count_5));
		countsArray.add((CountItemView) findViewById(R.id.count_6));

		// countsTexts must have at most seven entries, or countsArray.get(i) throws
		// IndexOutOfBoundsException.
		for(int i = 0; i < countsTexts.length; i++) {
			countsArray.get(i).setCount(countsTexts[i]);
		}
		
		setActive(-1);
	}

	public void setActive(final int active) {
		if (active >= 0) {
			// The bound is inclusive, so active=2 selects items 0, 1 and 2, at 0, 700 and 1400 ms.
			for(int i = 0; i <= active; i++) {
				final int finalI = i;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						countsArray.get(finalI).setActive(true);
						// Clearing the previous item's padding means only the latest active item
						// keeps the raised offset.
						if(finalI > 0) {
							countsArray.get(finalI - 1).setPadding(0, 0, 0, 0);
						}
						countsArray.get(finalI).setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.count_first_item_margin_left));
					}
				}, i * 700);
			}
		}
	}
	
}
