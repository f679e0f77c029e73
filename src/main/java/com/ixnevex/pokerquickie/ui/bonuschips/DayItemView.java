/*
 * One day label. setDay sets its text, and setActive toggles the selected state so a selector can
 * restyle it.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class DayItemView extends BaseRelativeView {
	
	public DayItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DayItemView(Context context) {
		super(context);
	}

	private TextView dayView;
	
	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.day_item_view, null));
		dayView = (TextView) findViewById(R.id.day);
	}
	
	public void setDay(String day) {
		dayView.setText(day);
	}

	public void setActive(boolean isActive) {
		dayView.setSelected(isActive);
	}
	
}
