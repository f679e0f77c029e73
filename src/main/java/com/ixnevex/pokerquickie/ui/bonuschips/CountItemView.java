/*
 * One entry in the counts column: a text label plus a tick image that appears when the entry is
 * active.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class CountItemView extends BaseRelativeView {
	public CountItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CountItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountItemView(Context context) {
		super(context);
	}

	private TextView countView;
	private ImageView tick;
	
	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.count_item_view, null));
		countView = (TextView) findViewById(R.id.count);
		tick = (ImageView) findViewById(R.id.tick);
	}
	
	public void setCount(String count) {
		countView.setText(count);
	}

	/**
	 * Selected state lets a selector on the label restyle it. INVISIBLE hides the tick but still
	 * keeps its space, so the layout does not shift.
	 */
	public void setActive(boolean isActive) {
		countView.setSelected(isActive);
		tick.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
	}
	
}
