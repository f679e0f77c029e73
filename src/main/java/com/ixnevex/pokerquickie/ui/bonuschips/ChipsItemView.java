/*
 * One chip in the chips row: a connecting line plus a chip image. Each has an active and a passive
 * look.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class ChipsItemView extends BaseRelativeView {
	public ChipsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChipsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChipsItemView(Context context) {
		super(context);
	}

	private ImageView line;
	private ImageView chip;
	
	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.chips_item_view, null));
		line = (ImageView) findViewById(R.id.line);
		chip = (ImageView) findViewById(R.id.chip);
	}

	/**
	 * The same call switches both directions, so passing false restores the passive color and
	 * drawable.
	 */
	public void setActive(boolean isActive) {
		line.setBackgroundColor(getResources().getColor(isActive ? R.color.line_color_active : R.color.line_color_passive));
		chip.setBackgroundResource(isActive ? R.drawable.chips_green : R.drawable.chips_green_passive);
	}
	
}
