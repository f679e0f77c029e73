/*
 * Shows the seven day labels and marks days 0..active as selected, one every 700 ms. The label
 * texts come from the R.array.day_texts string array. Calling setActive(-1) is ignored, so it does
 * not clear any selection.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

import java.util.ArrayList;

public class BonusDaysView extends BaseRelativeView {
	
	public BonusDaysView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BonusDaysView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BonusDaysView(Context context) {
		super(context);
	}

	private ArrayList<DayItemView> daysArray;

	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.bonus_days_view, null));
		daysArray = new ArrayList<DayItemView>(7);
		daysArray.add((DayItemView) findViewById(R.id.day_0));
		daysArray.add((DayItemView) findViewById(R.id.day_1));
		daysArray.add((DayItemView) findViewById(R.id.day_2));
		daysArray.add((DayItemView) findViewById(R.id.day_3));
		daysArray.add((DayItemView) findViewById(R.id.day_4));
		daysArray.add((DayItemView) findViewById(R.id.day_5));
		daysArray.add((DayItemView) findViewById(R.id.day_6));
		
		String[] daysTexts = getContext().getResources().getStringArray(  
				R.array.day_texts);
		
		// The loop follows the array's length, which may not exceed the seven items, or get(i)
		// throws.
		for(int i = 0; i < daysTexts.length; i++) {
			daysArray.get(i).setDay(daysTexts[i]);
		}
		
		setActive(-1);
	}

	public void setActive(final int active) {
		if (active >= 0) {
			// The bound is inclusive, so active=0 still selects day 0, and it does so at once (0
			// ms delay).
			for(int i = 0; i <= active; i++) {
				final int finalI = i;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						daysArray.get(finalI).setActive(true);
					}
				}, i * 700);
			}
		}
	}
	
}
