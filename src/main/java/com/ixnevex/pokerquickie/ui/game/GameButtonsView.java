/*
 * Row of fold, call-or-check and raise-or-confirm buttons, plus an overlay image that marks the
 * disabled state. initView inflates the layout and binds the views; callers then attach click
 * listeners and relabel the call and raise buttons with resource ids or strings.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.views.AutoResizeTextView;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;

public class GameButtonsView extends BaseRelativeView {
	private ImageView disabledImage;
	private AutoResizeTextView foldButton;
	private AutoResizeTextView callOrCheckButton;
	private AutoResizeTextView raiseOrConfirmButton;

	public GameButtonsView(Context context) {
		super(context);
	}

	public GameButtonsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameButtonsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		addView(inflate(getContext(), R.layout.game_buttons_view, null));

		disabledImage = (ImageView) findViewById(R.id.disabled);
		foldButton = (AutoResizeTextView) findViewById(R.id.fold_btn);
		callOrCheckButton = (AutoResizeTextView) findViewById(R.id.call_or_check_btn);
		raiseOrConfirmButton = (AutoResizeTextView) findViewById(R.id.raise_or_confirm_btn);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the overlay's visibility changes; super.setEnabled is not called, so isEnabled()
		// and the buttons' own enabled flags stay as they were.
		disabledImage.setVisibility(enabled ? View.GONE : View.VISIBLE);
	}
	
	public void setFoldButtonListener(OnClickListener listener) {
		foldButton.setOnClickListener(listener);
	}

	public void setCallOrCheckButtonListener(OnClickListener listener) {
		callOrCheckButton.setOnClickListener(listener);
	}

	public void setRaiseOrConfirmButtonListener(OnClickListener listener) {
		raiseOrConfirmButton.setOnClickListener(listener);
	}

	public void setCallOrCheckButtonText(int resId) {
		// The text size is restored from the game_buttons_text_size dimension before each new
		// label, so every label starts from the same size whatever the previous text left behind.
		callOrCheckButton.resetTextSizeToOriginal(R.dimen.game_buttons_text_size);
		callOrCheckButton.setText(resId);
	}

	public void setCallOrCheckButtonText(String text) {
		callOrCheckButton.resetTextSizeToOriginal(R.dimen.game_buttons_text_size);
		callOrCheckButton.setText(text);
	}

	public void setRaiseOrConfirmButtonText(int resId) {
		raiseOrConfirmButton.resetTextSizeToOriginal(R.dimen.game_buttons_text_size);
		raiseOrConfirmButton.setText(resId);
	}
	
	public void setRaiseOrConfirmButtonText(String text) {
		raiseOrConfirmButton.resetTextSizeToOriginal(R.dimen.game_buttons_text_size);
		raiseOrConfirmButton.setText(text);
	}
}
