/*
 * Shows the row of bonus chips and lights them one after another with a sound on each step.
 * initView inflates the layout and gathers the six ChipsItemView entries; setActive then turns
 * chips_0 green at once and activates the later chips on a 700 ms timer. Calling setActive(-1)
 * does nothing, so chips that are already lit stay lit.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;
import com.ixnevex.pokerquickie.utils.SoundUtils;

import java.util.ArrayList;

public class BonusChipsView extends BaseRelativeView {

	private ImageView chip1;
	
	public BonusChipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BonusChipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BonusChipsView(Context context) {
		super(context);
	}

	private ArrayList<ChipsItemView> chipsArray;

	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.bonus_chips_view, null));
		chipsArray = new ArrayList<ChipsItemView>(6);
		chip1 = (ImageView) findViewById(R.id.chips_0);
		chipsArray.add((ChipsItemView) findViewById(R.id.chips_1));
		chipsArray.add((ChipsItemView) findViewById(R.id.chips_2));
		chipsArray.add((ChipsItemView) findViewById(R.id.chips_3));
		chipsArray.add((ChipsItemView) findViewById(R.id.chips_4));
		chipsArray.add((ChipsItemView) findViewById(R.id.chips_5));
		chipsArray.add((ChipsItemView) findViewById(R.id.chips_6));
		setActive(-1);
	}

	/**
	 * For example, active=2 runs like this. At 0 ms chips_0 turns green and a bet sound plays. At
	 * 700 ms chips_1 lights with a bet sound, and at 1400 ms chips_2 lights with the bank sound.
	 * Any active up to 6 stays inside the six-entry list.
	 */
	public void setActive(final int active) {
		if (active >= 0) {
			chip1.setBackgroundResource(R.drawable.chips_green);
			if (active == 0) {
				SoundUtils.getInstance().playBankSound(0);
			} else {
				SoundUtils.getInstance().playBetSound(0);
			}
			// Item i of chipsArray is chip i+1, so it fires at (i+1)*700 ms, one step behind the
			// first chip. The last one posted plays the bank sound instead of the bet sound.
			for(int i = 0; i < active; i++) {
				final int finalI = i;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if( finalI < active - 1) {
							SoundUtils.getInstance().playBetSound(0);
						} else {
							SoundUtils.getInstance().playBankSound(0);
						}
						chipsArray.get(finalI).setActive(true);
					}
				}, (i + 1) * 700);
			}
		}
	}
	
}
