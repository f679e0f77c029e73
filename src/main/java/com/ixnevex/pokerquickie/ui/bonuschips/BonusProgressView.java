/*
 * Draws a bar that grows in steps by changing its LinearLayout weight. The value -1 collapses the
 * bar. Any other value walks the bar up to that step on a 700 ms timer.
 */
package com.ixnevex.pokerquickie.ui.bonuschips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class BonusProgressView extends BaseRelativeView {

	public BonusProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BonusProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BonusProgressView(Context context) {
		super(context);
	}

	private ImageView progressView;

	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.bonus_progress_view, null));
		progressView = (ImageView) findViewById(R.id.progress);
		setProgress(-1);
	}

	public void setProgress(int progress) {
		if(progress == -1) {
			// A width of 0 with weight 0 gives the bar no space, because a weighted child's width
			// comes only from its weight.
			progressView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0));
		} else {
			for(int i = 0; i <= progress; i++) {
				// Step 0 uses 5 so the bar is still visible. Later steps use i*20, so progress=3
				// sets weights 5, 20, 40 and 60 at 0, 700, 1400 and 2100 ms.
				final float currProgress = (i*20 == 0 ? 5 : i*20); 
				postDelayed(new Runnable() {
					@Override
					public void run() {
						progressView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, currProgress));
					}
				}, i * 700);
			}
		}
	}
	
}
