/*
 * Binds one chat row of the support screen to a MessageModel and acts as that row's view holder.
 * The constructor looks up the row's child views once, and initWithModel is then called for each
 * model the row shows. Every call sets the visibility, background and alignment of every part, so
 * a recycled row keeps nothing from the message it showed before.
 */
package com.ixnevex.pokerquickie.ui.settings;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.MessageModel;
import com.ixnevex.pokerquickie.ui.views.SquareNetworkImageView;

public class MessageListItemView {

	private View view;

	private ProgressBar imageProgress;
	private SquareNetworkImageView imageView;
	private RelativeLayout imageLayout;
	private FrameLayout leftPlaceholder;
	private FrameLayout rightPlaceholder;
	private TextView messageView;
	private TextView nameView;
	private LinearLayout bubbleLayout;


	/**
	 * Takes an inflated message_list_item row; the child lookups in initView happen once here and
	 * are reused on every bind.
	 */
	public MessageListItemView(View view) {
		this.view = view;

		initView();
	}

	private void initView() {
		imageLayout = (RelativeLayout) view.findViewById(R.id.image_layout);
		imageProgress = (ProgressBar) view.findViewById(R.id.image_progress);
		imageView = (SquareNetworkImageView) view.findViewById(R.id.message_image);

		nameView = (TextView) view.findViewById(R.id.message_name);
		messageView = (TextView) view.findViewById(R.id.message);

		bubbleLayout = (LinearLayout) view.findViewById(R.id.bubble_layout);
		leftPlaceholder = (FrameLayout) view.findViewById(R.id.placeholder_left);
		rightPlaceholder = (FrameLayout) view.findViewById(R.id.placeholder_right);
	}

	/**
	 * An empty image URL hides the image block and an empty text hides the bubble, so a photo-only
	 * message shows just the image. For example, text "Hi", no image and toUser 0 give: image
	 * gone, bubble visible with bubble_me, left placeholder visible and image gravity RIGHT.
	 */
	public void initWithModel(MessageModel message) {

		AppState appState = AppState.getInstance();

		if (!message.getImageUrl().equals("")) {
			imageLayout.setVisibility(View.VISIBLE);
			imageView.setImageUrl(message.getImageUrl(), appState.imageLoader());
		} else {
			imageLayout.setVisibility(View.GONE);
		}

		if (!message.getMessage().equals("")) {
			bubbleLayout.setVisibility(View.VISIBLE);
			messageView.setText(message.getMessage());
		} else {
			bubbleLayout.setVisibility(View.GONE);
		}

		// A fresh params object is made on each call; its gravity aligns the image block to the
		// same side as the bubble.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		if (message.getToUser() == 1) {				// incoming
			bubbleLayout.setBackgroundResource(R.drawable.bubble_admin);
			leftPlaceholder.setVisibility(View.GONE);
			rightPlaceholder.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.GONE);
			llParams.gravity = Gravity.LEFT;
			imageLayout.setLayoutParams(llParams);
		} else {									// outgoing
			bubbleLayout.setBackgroundResource(R.drawable.bubble_me);
			leftPlaceholder.setVisibility(View.VISIBLE);
			rightPlaceholder.setVisibility(View.GONE);
			nameView.setVisibility(View.GONE);

			llParams.gravity = Gravity.RIGHT;
			imageLayout.setLayoutParams(llParams);
		}

	}
}
