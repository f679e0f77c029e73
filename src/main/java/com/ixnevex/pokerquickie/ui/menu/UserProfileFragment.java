/*
 * Shows another user's profile statistics and lets the viewer send a friend request, invite them
 * to play, unfriend, block with a cause, or unblock. Once the view exists it asks AppState for the
 * user's info. Results arrive as NotificationCenter notifications, whose observers hide the
 * loading overlay and update the isFriend and isBlocked flags. updateButtons derives both button
 * labels from those two flags, and the click listeners branch on the same flags to choose which
 * AppState request to send. Friend and block events about this same user id trigger a silent
 * refetch.
 */
package com.ixnevex.pokerquickie.ui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.NotificationModel;
import com.ixnevex.pokerquickie.models.StatisticsModel;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.ui.game.GameFragment;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class UserProfileFragment extends BaseFragment implements Constants {

  private final String TAG = getClass().getName();

  private RelativeLayout loadingLayout;

  private StatisticsView statisticsView;

  /**
   * Id of the profile owner, read from the "us_id" argument. Every request and the refresh filter
   * use it.
   */
  private int userId;

  /**
   * Relationship code from the server's "is_friend", 0 when absent. A value of 1 means friends,
   * and 2 triggers the already-requested alert. It is set to 0 locally after a successful
   * unfriend.
   */
  private int isFriend;
  private TextView inviteRequestButton;

  /**
   * Block code from "is_block", 0 when absent. A value of 1 shows the unblock label and the
   * you-blocked alert, and -1 shows the user-blocked-you alert.
   */
  private int isBlocked;
  private TextView removeBlockButton;

  /**
   * Filled from the statistics model on each successful info load and formatted into alerts and
   * the block dialog text. It is null before the first load.
   */
  private String userName;

  /**
   * Cause code picked in the block dialog, 1 to 3. It is reset to 1 each time the dialog opens and
   * to 0 after sending.
   */
  private int blockCause;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments must be present; Bundle.getInt yields 0 if "us_id" is missing.
    userId = getArguments().getInt("us_id");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_user_profile, container, false);
    initView();
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after initView, because showWaiting needs loadingLayout to be bound.
    getInfoRequest(userId, true);
  }

  @Override
  protected void initView() {
    view.setOnTouchListener(onBackTouchListener);

    loadingLayout = (RelativeLayout) view.findViewById(R.id.user_profile_loading_layout);

    statisticsView = (StatisticsView) view.findViewById(R.id.statistics_view);
    // The statistics view is reused read-only here, so its settings and edit buttons are hidden.
    statisticsView.setSettingsButtonVisibility(View.GONE);
    statisticsView.setEditButtonVisibility(View.GONE);

    // invite request button
    inviteRequestButton = (TextView) view.findViewById(R.id.invite_request_btn);
    inviteRequestButton.setOnClickListener(onInviteRequestBtn);

    // remove block button
    removeBlockButton = (TextView) view.findViewById(R.id.remove_block_btn);
    removeBlockButton.setOnClickListener(onRemoveBlockBtn);

    // Before info arrives both flags are 0, so the labels read send-friend-request and
    // block-and-report.
    updateButtons();
  }

  /**
   * Friend state takes precedence: with isFriend 1 the second button reads remove-from-friends
   * whatever isBlocked holds. For example, isFriend 0 and isBlocked 1 gives send-friend-request
   * and unblock, and isFriend 2 also falls into the else branch.
   */
  private void updateButtons() {
    if (isFriend == 1) {
      inviteRequestButton.setText(R.string.invite_to_play_btn);
      removeBlockButton.setText(R.string.remove_from_friends_btn);
    } else {
      inviteRequestButton.setText(R.string.send_friend_request_btn);
      removeBlockButton.setText(isBlocked == 1 ? R.string.unblock_btn : R.string.block_and_report_btn);
    }
  }

  /**
   * Passing false reloads in the background without covering the screen, as refresh does.
   */
  private void getInfoRequest(int userId, boolean needShowWaiting) {
    if (needShowWaiting) {
      showWaiting();
    }
    AppState appState = AppState.getInstance();
    appState.getInfo(userId);
  }

  /**
   * Each registration here needs a matching removal in removeObservers under the same observer
   * reference. The invite-room failure shares the addFriendsFailed handler, so it only hides the
   * overlay.
   */
  @Override
  protected void addObservers() {
    NotificationCenter.defaultCenter().addObserver("poker.get.info.success", getInfoSuccess);
    NotificationCenter.defaultCenter().addObserver("poker.get.info.failed", getInfoFailed);

    NotificationCenter.defaultCenter().addObserver("poker.add.friends.success", addFriendsSuccess);
    NotificationCenter.defaultCenter().addObserver("poker.add.friends.failed", addFriendsFailed);
    NotificationCenter.defaultCenter().addObserver("poker.invite.room.success", inviteRoomSuccess);
    NotificationCenter.defaultCenter().addObserver("poker.invite.room.failed", addFriendsFailed);

    NotificationCenter.defaultCenter().addObserver("poker.delete.friend.success", deleteFriendsSuccess);
    NotificationCenter.defaultCenter().addObserver("poker.delete.friend.failed", deleteFriendsFailed);

    NotificationCenter.defaultCenter().addObserver("poker.block.user.success", blockUserSuccess);
    NotificationCenter.defaultCenter().addObserver("poker.block.user.failed", blockUserFailed);

    NotificationCenter.defaultCenter().addObserver("poker.delete.block.success", deleteBlockSuccess);
    NotificationCenter.defaultCenter().addObserver("poker.delete.block.failed", deleteBlockFailed);

    NotificationCenter.defaultCenter().addObserver("accept_friend", refresh);
    NotificationCenter.defaultCenter().addObserver("add_friend", refresh);
    NotificationCenter.defaultCenter().addObserver("delete_friend", refresh);

    NotificationCenter.defaultCenter().addObserver("block_user", refresh);
    NotificationCenter.defaultCenter().addObserver("delete_block", refresh);
  }

  @Override
  protected void removeObservers() {
    NotificationCenter.defaultCenter().removeObserver("poker.get.info.success", getInfoSuccess);
    NotificationCenter.defaultCenter().removeObserver("poker.get.info.failed", getInfoFailed);

    NotificationCenter.defaultCenter().removeObserver("poker.add.friends.success", addFriendsSuccess);
    NotificationCenter.defaultCenter().removeObserver("poker.add.friends.failed", addFriendsFailed);
    NotificationCenter.defaultCenter().removeObserver("poker.invite.room.success", inviteRoomSuccess);
    NotificationCenter.defaultCenter().removeObserver("poker.invite.room.failed", addFriendsFailed);

    NotificationCenter.defaultCenter().removeObserver("poker.delete.friend.success", deleteFriendsSuccess);
    NotificationCenter.defaultCenter().removeObserver("poker.delete.friend.failed", deleteFriendsFailed);

    NotificationCenter.defaultCenter().removeObserver("poker.block.user.success", blockUserSuccess);
    NotificationCenter.defaultCenter().removeObserver("poker.block.user.failed", blockUserFailed);

    NotificationCenter.defaultCenter().removeObserver("poker.delete.block.success", deleteBlockSuccess);
    NotificationCenter.defaultCenter().removeObserver("poker.delete.block.failed", deleteBlockFailed);

    NotificationCenter.defaultCenter().removeObserver("accept_friend", refresh);
    NotificationCenter.defaultCenter().removeObserver("add_friend", refresh);
    NotificationCenter.defaultCenter().removeObserver("delete_friend", refresh);

    NotificationCenter.defaultCenter().removeObserver("block_user", refresh);
    NotificationCenter.defaultCenter().removeObserver("delete_block", refresh);
  }

  /**
   * Each handler does its work inside view.post, so view updates run on the UI thread whatever
   * thread delivers the notification.
   */
  private Observer getInfoSuccess = new Observer() {
    @Override
    public void update(Observable observable, final Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
          // The payload must be a JSONObject; any other type throws ClassCastException inside the
          // runnable.
          JSONObject jsonData = (JSONObject) data;

          StatisticsModel statisticsModel = new StatisticsModel(jsonData);
          userName = statisticsModel.getName();
          statisticsView.initWithModel(statisticsModel);

          // Missing keys default to 0, which reads as not friends and not blocked.
          isFriend = jsonData.optInt("is_friend", 0);
          isBlocked = jsonData.optInt("is_block", 0);

          updateButtons();
        }
      });
    }
  };

  private Observer getInfoFailed = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
        }
      });
    }
  };

  private Observer addFriendsSuccess = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
          // After a friend request succeeds, info is refetched instead of setting isFriend
          // locally, so the labels follow the server's reply.
          getInfoRequest(userId, true);
        }
      });
    }
  };

  private Observer addFriendsFailed = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
        }
      });
    }
  };

  private Observer inviteRoomSuccess = new Observer() {
    @Override
    public void update(Observable observable, final Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
          JSONObject jsonData = (JSONObject) data;
          // optInt gives 0 and optString gives an empty string when these keys are missing.
          openGameWithRoomId(jsonData.optInt("room_id"), jsonData.optString("nickname"));
        }
      });
    }
  };

  private Observer deleteFriendsSuccess = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
          // Only the friend flag changes locally; isBlocked keeps its last loaded value.
          isFriend = 0;
          updateButtons();
        }
      });
    }
  };

  private Observer deleteFriendsFailed = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
        }
      });
    }
  };

  private Observer blockUserSuccess = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
          // Set locally without a refetch. With isFriend not 1, the second button then reads
          // unblock.
          isBlocked = 1;
          updateButtons();
        }
      });
    }
  };

  private Observer blockUserFailed = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
          UIUtils.makeToast(R.string.block_failed_text);
        }
      });
    }
  };

  private Observer deleteBlockSuccess = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
          // Unblocking refetches rather than clearing isBlocked locally.
          getInfoRequest(userId, true);
        }
      });
    }
  };

  private Observer deleteBlockFailed = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          hideWaiting();
          UIUtils.makeToast(R.string.block_failed_text);
        }
      });
    }
  };

  private Observer refresh = new Observer() {
    @Override
    public void update(final Observable observable, final Object data) {
      view.post(new Runnable() {
        @Override
        public void run() {
          // The payload must be a NotificationModel. Only events about this profile's user cause a
          // reload, which runs without the overlay.
          if (((NotificationModel) data).getId() == userId) {
            getInfoRequest(userId, false);
          }
        }
      });
    }
  };

  private View.OnClickListener onInviteRequestBtn = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Block states are checked first, then a pending request, then friendship. For example,
      // isBlocked 1 with isFriend 1 shows the you-blocked alert even though the label reads
      // invite-to-play. Any isFriend other than 1 or 2 sends a friend request.
      if (isBlocked == 1) {
        UIUtils.alert(getActivity(), String.format(getString(R.string.you_blocked_user), userName));
      } else if (isBlocked == -1) {
        UIUtils.alert(getActivity(), String.format(getString(R.string.user_blocked_you), userName));
      } else if (isFriend == 2) {
        UIUtils.alert(getActivity(), String.format(getString(R.string.you_requested_user), userName));
      } else if (isFriend == 1) {
        sendInviteToPlayRequest(userId);
      } else {
        sendAddFriendRequest(userId);
      }
    }
  };

  private View.OnClickListener onRemoveBlockBtn = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Follows the same precedence as updateButtons: friend goes to unfriend, blocked goes to
      // unblock, otherwise the block dialog opens. That includes isBlocked -1.
      if (isFriend == 1) {
        sendDeleteFriendRequest(userId);
      } else if (isBlocked == 1) {
        sendUnblock(userId);
      } else {
        showBlockUserDialog();
      }
    }
  };

  // region Functions

  private void switchFragment(Fragment fragment) {
    // Clears the back stack, then replaces the content without animation. It does nothing while
    // mainActivity is null.
    if (mainActivity != null) {
      mainActivity.clearBackStack();
      mainActivity.switchContentFragment(fragment, false, true);
    }
  }

  private void switchFragmentAnimated(Fragment fragment) {
    if (mainActivity != null) {
      mainActivity.switchContentFragment(fragment, true, true);
    }
  }

  private void openGameWithRoomId(int roomId, String callerNickname) {
    GameFragment gameFragment = new GameFragment();
    Bundle gameBundle = new Bundle();
    // The room id is passed as a String, and is_waiting asks the game screen to start in waiting
    // mode.
    gameBundle.putString("room_id", String.valueOf(roomId));
    gameBundle.putString("nickname", callerNickname);
    gameBundle.putBoolean("is_waiting", true);
    gameFragment.setArguments(gameBundle);
    switchFragmentAnimated(gameFragment);
  }

  private void sendAddFriendRequest(int userId) {
    showWaiting();
    AppState appState = AppState.getInstance();
    ArrayList<Integer> usersIds = new ArrayList<>(1);
    usersIds.add(userId);
    appState.addFriends(usersIds);
  }

  private void sendDeleteFriendRequest(int userId) {
    showWaiting();
    AppState appState = AppState.getInstance();
    appState.deleteFriend(userId);
  }

  private void sendInviteToPlayRequest(int userId) {
    AppState appState = AppState.getInstance();
    // The invite needs a balance of at least 3000. At 2999 the not-enough-chips view is shown and
    // no request is sent.
    if (appState.currentPlayer().balance < 3000) {
      mainActivity.showNotEnoughChipsView();
    } else {
      showWaiting();
      ArrayList<Integer> usersIds = new ArrayList<>(1);
      usersIds.add(userId);
      appState.inviteRoom(usersIds);
    }
  }

  /**
   * No overlay is shown for block or unblock requests; their handlers still call hideWaiting.
   */
  private void sendBlock(int userId, int cause) {
    AppState appState = AppState.getInstance();
    appState.blockUser(userId, cause);
  }

  private void sendUnblock(int userId) {
    AppState appState = AppState.getInstance();
    appState.deleteBlock(userId);
  }

  private void showBlockUserDialog() {
    LayoutInflater inflater = this.getLayoutInflater(null);
    final View blockDialogLayout = inflater.inflate(R.layout.block_dialog, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(blockDialogLayout);

    // If the user confirms without touching the radio group, cause 1 is sent.
    blockCause = 1;

    RadioGroup radioGroup = (RadioGroup) blockDialogLayout.findViewById(R.id.block_causes);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
      // Any other checked id, such as -1 when the group is cleared, leaves blockCause unchanged.
      switch (checkedId) {
        case R.id.radio_1:
          blockCause = 1;
          break;
        case R.id.radio_2:
          blockCause = 2;
          break;
        case R.id.radio_3:
          blockCause = 3;
          break;
      }
      }
    });

    builder.setMessage(String.format(getString(R.string.block_user_text), userName))
        .setNegativeButton(R.string.block_user_cancel_btn, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        })
        .setPositiveButton(R.string.block_user_block_btn, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            // Sends the cause selected at the moment of confirming, then resets the field.
            sendBlock(userId, blockCause);
            blockCause = 0;
            dialog.dismiss();
          }
        });

    // Not cancelable, so only the two buttons close the dialog.
    builder.setCancelable(false);
    builder.show();
  }

  /**
   * showWaiting and hideWaiting toggle the full-screen loading overlay. Every success and failure
   * handler hides it.
   */
  private void showWaiting() {
    loadingLayout.setVisibility(View.VISIBLE);
  }

  private void hideWaiting() {
    loadingLayout.setVisibility(View.GONE);
  }

  // endregion
}
