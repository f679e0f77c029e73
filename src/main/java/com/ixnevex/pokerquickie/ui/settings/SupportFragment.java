/*
 * Runs the support chat: it loads the message history, shows it in a list and sends new text or
 * photo messages. Requests go through AppState (getMessages, newMessage) while the loading layout
 * is shown. Results come back as NotificationCenter notifications whose observers update the list
 * on the UI thread. The adapter reads the messageList field directly, so rows change when that
 * list is replaced or grown and notifyDataSetChanged is called. A photo goes from pick to an
 * optional copy and crop to send through onActivityResult. One temp file from FileUtils holds the
 * image between steps and is deleted after a send or a cancel.
 */
package com.ixnevex.pokerquickie.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.MessageModel;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class SupportFragment extends BaseFragment implements Constants {

	private final String TAG = SupportFragment.class.getName();

	private ArrayList<MessageModel> messageList;

	private RelativeLayout loadingLayout;
	private MessageListViewAdapter messageListViewAdapter;
	private ListView messageListView;
	private EditText messageEditView;
	private Button photoBtn;
	private Button sendBtn;

	/**
	 * The Uri of the image chosen in the gallery, kept so imagePickerController can resolve its
	 * file path; it is set back to null after a cancelled pick.
	 */
	private Uri selectedImageUri;
	/**
	 * The text of the last send request, read by newMessageSuccess to build the outgoing row; it
	 * is empty for photo sends.
	 */
	private String sentMessage;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list is created before the view exists, so the adapter, which counts and reads this
		// list, has a list from the start.
		messageList = new ArrayList<MessageModel>(0);
		messageListViewAdapter = new MessageListViewAdapter(getActivity(), R.layout.message_list_item);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_support, container, false);
		initView();

		return view;
	}

	/**
	 * The history is requested only once the view exists, because showWaiting needs loadingLayout
	 * from initView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Getting messages from server
		sendGetMessagesRequest();

	}

	@Override
	protected void initView() {

		view.setOnTouchListener(onBackTouchListener);

		loadingLayout = (RelativeLayout)view.findViewById(R.id.support_loading_layout);
		messageListView = (ListView)view.findViewById(R.id.chat_list);
		messageListView.setAdapter(messageListViewAdapter);
		messageEditView = (EditText)view.findViewById(R.id.message_edit);
		photoBtn = (Button)view.findViewById(R.id.photo_btn);
		photoBtn.setOnClickListener(onPhotoBtn);
		sendBtn = (Button)view.findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(onSendBtn);

	}

	@Override
	protected void addObservers() {
		NotificationCenter.defaultCenter().addObserver("poker.get.messages.success", getMessagesSuccess);
		NotificationCenter.defaultCenter().addObserver("poker.get.messages.failed", getMessagesFailed);
		NotificationCenter.defaultCenter().addObserver("poker.new.message.success", newMessageSuccess);
		NotificationCenter.defaultCenter().addObserver("poker.new.message.failed", newMessageFailed);
	}

	@Override
	protected void removeObservers() {
		NotificationCenter.defaultCenter().removeObserver("poker.get.messages.success", getMessagesSuccess);
		NotificationCenter.defaultCenter().removeObserver("poker.get.messages.failed", getMessagesFailed);
		NotificationCenter.defaultCenter().removeObserver("poker.new.message.success", newMessageSuccess);
		NotificationCenter.defaultCenter().removeObserver("poker.new.message.failed", newMessageFailed);
	}

	private Observer getMessagesSuccess = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			view.post(new Runnable() {
				@Override
				public void run() {
					hideWaiting();
					JSONObject jsonData = (JSONObject) data;

					// The server list replaces the field, and a fixed welcome text is put first as
					// an incoming (toUser 1) message with no image. With 3 messages from the
					// server the list holds 4, and the scroll goes to position 3, the newest.
					messageList = MessageModel.getMessages(jsonData.optJSONArray("messages"));
					messageList.add(0, new MessageModel(getString(R.string.support_message), 1, ""));
					messageListViewAdapter.notifyDataSetChanged();
					messageListView.smoothScrollToPosition(messageListViewAdapter.getCount() - 1);

				}
			});
		}
	};

	private Observer getMessagesFailed = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			view.post(new Runnable() {
				@Override
				public void run() {
					hideWaiting();
				}
			});
		}
	};

	private Observer newMessageSuccess = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			view.post(new Runnable() {
				@Override
				public void run() {
					hideWaiting();

					JSONObject jsonData = (JSONObject) data;
					// optString gives an empty string when "img" is missing, so a text-only send
					// gets a row without an image block.
					String imgUrl = jsonData.optString("img");
					// The outgoing (0) row shows the text that was sent. The box is cleared only
					// when its text was sent, so a photo leaves a typed text in place.
					messageList.add(new MessageModel(sentMessage, 0, imgUrl));
					if (!sentMessage.equals("")) messageEditView.setText("");
					messageListViewAdapter.notifyDataSetChanged();
					messageListView.smoothScrollToPosition(messageListViewAdapter.getCount() - 1);

					// The temp file held the sent photo, if there was one, and is not needed once
					// the server has accepted the message.
					File tempFile = FileUtils.getTempFile();
					if (tempFile.exists())
						tempFile.delete();
				}
			});
		}
	};

	private Observer newMessageFailed = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			view.post(new Runnable() {
				@Override
				public void run() {
					hideWaiting();
				}
			});
		}
	};

	private View.OnClickListener onSendBtn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The text is trimmed, so a blank or spaces-only box sends nothing and shows no
			// loading layout.
			String messageText = messageEditView.getText().toString().trim();
			if (!messageText.equals("")) {
				sendNewMessageRequest("", messageText);
			}
		}
	};

	private View.OnClickListener onPhotoBtn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AppState appState = AppState.getInstance();
			appState.isChangeProfile = false;
			showPickerDialog();
		}
	};

	private void sendGetMessagesRequest() {
		showWaiting();

		AppState appState = AppState.getInstance();
		appState.getMessages();
	}

	/**
	 * In this file's callers the two arguments are exclusive: text sends pass an empty path and
	 * photo sends pass an empty message.
	 */
	private void sendNewMessageRequest(String photoPath, String message) {
		showWaiting();
		sentMessage = message;

		AppState appState = AppState.getInstance();
		appState.newMessage(photoPath, message);
	}

	private void switchFragment(Fragment fragment) {
		if(mainActivity != null) {
			// Clear Main Activity Back Stack
			mainActivity.clearBackStack();
			mainActivity.switchContentFragment(fragment, false, true);
		}
	}

	private void switchFragmentAnimated(Fragment fragment) {
		if(mainActivity != null) {
			mainActivity.switchContentFragment(fragment, true, true);
		}
	}

	private void showWaiting() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	private void hideWaiting() {
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * An ArrayAdapter built without items: getCount and getView read messageList directly, so the
	 * list field may be replaced, and the adapter only needs notifyDataSetChanged.
	 */
	private class MessageListViewAdapter extends ArrayAdapter<MessageModel> {

		private Context context;
		private int resource;

		public MessageListViewAdapter(Context context, int resource) {
			super(context, resource);
			this.context = context;
			this.resource = resource;
		}

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// A recycled view is reused only if it carries a MessageListItemView tag; otherwise a
			// new row is inflated and given one.
			if (view == null || view.getTag() == null) {
				view = View.inflate(context, resource, null);
				MessageListItemView holder = new MessageListItemView(view);
				view.setTag(holder);
			}

			MessageListItemView holder = (MessageListItemView) view.getTag();
			MessageModel currentModel = messageList.get(position);

			holder.initWithModel(currentModel);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			return view;
		}
	}

	private void showPickerDialog() {

		final Dialog dialog = new Dialog(getActivity(), R.style.DialogSlideAnim);
		// The no-title feature has to be requested before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_photo_picker);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());
		// The dialog sits at the bottom of the screen at full width, with its height set by its
		// content.
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.dialog_select_photos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImagePicker();
				dialog.cancel();
				dialog.dismiss();
			}
		});

		// The camera option is hidden, so the gallery is the only source offered.
		dialog.findViewById(R.id.dialog_take_shot).setVisibility(View.GONE);
		dialog.show();

	}

	private void showImagePicker() {

		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		// The picker is asked to crop to a 1:1, 640x640 image and write it to the temp Uri;
		// without a temp Uri nothing is launched.
		Uri tempUri = FileUtils.getTempUri();

		if(tempUri == null) {
			Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
		} else {
			photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
			photoPickerIntent.putExtra("crop", "true");
			photoPickerIntent.putExtra("scale", "true");
			photoPickerIntent.putExtra("scaleUpIfNeeded",true);
			photoPickerIntent.putExtra("outputX", 640);
			photoPickerIntent.putExtra("outputY", 640);
			photoPickerIntent.putExtra("aspectX", 1);
			photoPickerIntent.putExtra("aspectY", 1);

			// Request code 8000 marks this gallery result in onActivityResult.
			startActivityForResult(photoPickerIntent, 8000);
		}
	}

	/**
	 * Opens the system crop screen on the temp file, writes the result back to the same Uri and
	 * uses the given request code; imagePickerController passes 8002.
	 */
	public void cropCapturedImage(int tag) {
		// Create new Intent
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		Uri tempUri = FileUtils.getTempUri();
		if(tempUri == null) {
			Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
		} else {
			cropIntent.setDataAndType(tempUri, "image/*");
			cropIntent.putExtra("output", tempUri);
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("scaleUpIfNeeded",true);
			cropIntent.putExtra("scale", "true");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", 640);
			cropIntent.putExtra("outputY", 640);
			startActivityForResult(cropIntent, tag);
		}
	}

	/**
	 * Decides the next step after a pick or a crop by trying to decode the temp file. A decodable
	 * file is sent. After the gallery (publicDir true), an undecodable file is handled by copying
	 * the picked image in and cropping it with code 8002. After a crop (publicDir false), an
	 * undecodable file only shows a message.
	 */
	private void imagePickerController(boolean publicDir) {
		String selectedImagePath = FileUtils.getTempFilePath();
		if(selectedImagePath == null) {
			Toast.makeText(getActivity(), "No SD card", Toast.LENGTH_LONG).show();
		} else {
			System.out.println("path " + selectedImagePath);
			// createFromPath returns null when the file is missing or cannot be decoded as an
			// image.
			Drawable d = Drawable.createFromPath(selectedImagePath);
			if(d == null && publicDir) {
				Log.d(TAG, "selectedImageUri = " + selectedImageUri);

				String realPath = FileUtils.getPath(selectedImageUri);

				if(realPath == null)
					Toast.makeText(getActivity(), "Select image from device memory or try built-in gallery app", Toast.LENGTH_LONG).show();
				else {
					// Copy the picked image to the temp file, then crop it
					FileUtils.getTempFile(realPath);
					selectedImageUri = FileUtils.getTempUri();
					cropCapturedImage(8002);
				}
			}
			else if(d == null)
				Toast.makeText(getActivity(), "Try built-in gallery app", Toast.LENGTH_LONG).show();
			else {
				File tempFile = FileUtils.getTempFile();
				String imagePath = tempFile.getPath();
				// The photo is sent with empty text, and its file is deleted in newMessageSuccess.
				sendNewMessageRequest(imagePath, "");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are routed by request code; codes other than 8000 and 8002 are
		// ignored.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode){
				case 8000:

					// The gallery returns the chosen image's Uri in data; it is kept for the copy
					// step in imagePickerController.
					selectedImageUri = data.getData();
					imagePickerController(true);

					break;

				case 8002:

					imagePickerController(false);

					break;
			}
		} else {
			// A cancelled or failed pick or crop removes any partial temp file and forgets the
			// chosen Uri.
			File tempFile = FileUtils.getTempFile();
			if (tempFile.exists())
				tempFile.delete();
			selectedImageUri = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
