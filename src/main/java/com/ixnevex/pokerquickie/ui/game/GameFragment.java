/*
 * Runs one heads-up poker table screen. It sends game requests through the shared AppState
 * singleton and reacts to the server replies, which arrive as NotificationCenter events and are
 * each reposted onto the view's message queue. A game moves from a queue request (new, next or
 * private-room game) through start and start-online, then into a betting loop. In that loop the
 * local player's bet, check and fold alternate with polling for the opponent's action through
 * check-bets and timer requests. The game ends in get-winner or end-game, after which startNewGame
 * is scheduled again. The fields ownBet, opponentBet, bankSum, currentOpeningCardIndex, gameState
 * and gameType carry the round between these handlers, while video calling through the QuickBlox
 * helper runs alongside.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.flurry.android.FlurryAgent;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.InviteRoomModel;
import com.ixnevex.pokerquickie.models.PokerPlayer;
import com.ixnevex.pokerquickie.quickblox.QuickBloxCallingHelper;
import com.ixnevex.pokerquickie.ui.BaseFragment;
import com.ixnevex.pokerquickie.ui.buychips.BuyChipsFragment;
import com.ixnevex.pokerquickie.ui.views.NoConnectionView;
import com.ixnevex.pokerquickie.utils.CardUtils;
import com.ixnevex.pokerquickie.utils.SoundUtils;
import com.ixnevex.pokerquickie.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-game round state lives in this fragment's fields, while the game id, player roles, player
 * objects and balances live in AppState and are read back on every request.
 */
public class GameFragment extends BaseFragment implements Constants {

    private final String TAG = GameFragment.class.getName();
    /**
     * Set false in onCreateView and true by the first session-balance success;
     * initViewAfterQBLogin checks it, so video and loading setup wait until the chosen session
     * chips were accepted.
     */
    private boolean canStartGame;
    /**
     * Runs once both the QuickBlox login and the session balance are done: it wires the video
     * callbacks, shows the private or default loading layout (private rooms also play the calling
     * sound) and then posts the first startNewGame.
     */
    private Runnable initViewAfterQBLoginRunnable = new Runnable() {
        @Override
        public void run() {
            initVideoCalling();
            if (isPrivateRoom()) {
                gameView.initLoadingForPrivate(friendName, isWaiting);
                SoundUtils.getInstance().playCallingSound();
            } else {
                gameView.initLoadingForDefault();
            }
            showWaiting();
            view.post(startNewGame);
        }
    };
    private GameView gameView;
    /**
     * Number of board cards already revealed; openNextCards moves it 0 → 3 → 4 → 5, and it is sent
     * with each combination request.
     */
    private int currentOpeningCardIndex;
    /**
     * Chips the local player has put in during the current betting street and not yet moved into
     * the bank; it is cumulative, so a blind of 25 plus a call of 25 gives 50.
     */
    private int ownBet;
    /**
     * The opponent's counterpart of ownBet, updated from check-bets replies rather than from local
     * taps.
     */
    private int opponentBet;
    /**
     * Chips already collected into the bank from earlier streets; the winner or folding logic
     * credits this amount to a player's game balance.
     */
    private int bankSum;
    /**
     * Resets the round and picks the next queue request: after two consecutive timeouts without
     * any tap the screen leaves the queue instead. A pending report makes the block dialog come
     * first; otherwise the choice is a fresh new game, a private-room start or a next game with
     * the same opponent.
     */
    private void startNewGame() {
        AppState state = AppState.getInstance();
        state.oldGame = 0;
        gameState = GameState.GAME_ENDED;
        gameView.hideOpponentNoConnectionView();
        logger("AppState foldWithoutInteraction: " + foldWithoutInteraction);
        // foldWithoutInteraction is bumped by the player timer on each timeout fold and reset by
        // every action button, so two idle rounds in a row end the session.
        if (foldWithoutInteraction >= 2) {
            if (isAdded()) {
                try {
                    sendDelQueue();
                    closeScreen();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } else {
            bankSum = 0;
            opponentBet = 0;
            ownBet = 0;
            checkBetsRaise = 0;
            checkBetsCheck = 0;
            // -1 marks that no open-cards count has been reported yet for the new game;
            // sendCheckBets passes this value through unchanged.
            checkBetsOpenCards = -1;
            currentOpeningCardIndex = 0;
            hideAllStuff();
            gameView.clearOnNewGame();
            if (gameView.isChangeOpponentChecked()) {
                FlurryAgent.logEvent("change_opponent");
            }
            // opponentBlocked was set by the report button during the last game; the dialog's
            // variant 0 later clears the opponent and reposts startNewGame once a cause is picked.
            if (opponentBlocked) {
                showBlockUserDialog(0);
                gameType = GameType.NEW_GAME;
            } else {
                // For public games the flag follows gameType, which the change-opponent switch and
                // several failure handlers set; private rooms keep the value set in onCreate or by
                // start-online success.
                if (!isPrivateRoom()) {
                    needSendNewGame = isNewGame();
                }
                // A new pairing starts from scratch: the old game id is dropped, the video call
                // with the previous opponent ends and the loading layout returns before the
                // request goes out.
                if (needSendNewGame) {
                    state.clearGameId();
                    endVideoCall();
                    showWaiting();
                    sendNewGame();
                } else if (isPrivateRoom()) {
                    sendStartRoomGame();
                } else {
                    sendNextGame();
                }
            }
        }
    }

    private void sendNewGame() {
        AppState state = AppState.getInstance();
        state.newGame();
    }

    private void sendNextGame() {
        AppState state = AppState.getInstance();
        state.nextGame(state.opponentId, state.me);
    }

    private void sendStartRoomGame() {
        AppState state = AppState.getInstance();
        state.startRoomGame(state.opponentId, state.me);
    }

    private void sendStartGame(String gameId, String oppId) {
        AppState state = AppState.getInstance();
        state.startGame(gameId, oppId);
    }

    private void sendStartOnline() {
        AppState state = AppState.getInstance();
        state.startOnline(state.gameId, state.me);
    }

    /**
     * Polls the server for the opponent's latest action, reporting the last known open-card count,
     * raise, check code and the numeric game state; it does nothing once the game id has been
     * cleared.
     */
    private void sendCheckBets() {
        AppState state = AppState.getInstance();
        if (state.hasGameId()) {
            state.checkBets(state.gameId, state.me, state.opponentPlayer().id, checkBetsOpenCards, checkBetsRaise, checkBetsCheck, gameState.getValue());
        }
    }

    private void sendSessionBalance(int balance) {
        AppState state = AppState.getInstance();
        state.sessionBalance(balance);
    }

    /**
     * Ends the game on the server with "0" when off is true and "1" otherwise. Polling and both
     * timers stop first, so a check-bets retry already scheduled finds needToSendCheckBets false.
     * The game id is cleared after sending, so later hasGameId guards skip bet, check and timer
     * requests.
     */
    private void sendEndGame(boolean off) {
        needToSendCheckBets = false;
        stopOpponentTimer();
        stopPlayerTimer();
        hideGameButtons();
        AppState state = AppState.getInstance();
        state.endGame(state.gameId, state.me, off ? "0" : "1");
        state.clearGameId();
    }

    /**
     * Used when the room no longer exists: it cancels any scheduled startNewGame so the screen
     * does not queue again, leaves the queue and forgets the room and game ids.
     */
    private void endGame404() {
        endVideoCall();
        view.removeCallbacks(startNewGame);
        sendDelQueue();
        AppState state = AppState.getInstance();
        state.roomId = "";
        state.clearGameId();
    }

    /**
     * oldGame is set to 1 here and put back to 0 at the start of startNewGame; private rooms also
     * forget their room id once the queue is left.
     */
    private void sendDelQueue() {
        AppState state = AppState.getInstance();
        state.delQueue(state.roomId);
        state.oldGame = 1;
        if (isPrivateRoom()) {
            state.roomId = "";
        }
    }

    /**
     * Asks the server for the showdown result; the game id is cleared right after, so no further
     * bet or check-bets request is sent for this hand while the reply is pending.
     */
    private void sendGetWinner() {
        needToSendCheckBets = false;
        stopOpponentTimer();
        stopPlayerTimer();
        AppState state = AppState.getInstance();
        state.getWinner(state.gameId, state.me);
        state.clearGameId();
    }

    /**
     * Tells the server the local turn has begun; the opponent countdown stops now, and the success
     * reply starts the player countdown and shows the action buttons.
     */
    private void sendSetTimer() {
        AppState state = AppState.getInstance();
        if (state.hasGameId()) {
            state.setTimer(state.gameId, state.me);
            stopOpponentTimer();
        }
    }

    /**
     * Requests the opponent's turn timer only while a game is running and has an id;
     * getTimerFailed calls this again each second to keep polling.
     */
    private void sendGetTimer() {
        if (isGameInProgress()) {
            AppState state = AppState.getInstance();
            if (state.hasGameId()) {
                state.getTimer(state.gameId, state.me);
            }
        }
    }

    /**
     * bet is the increment, not the total: the local game balance drops by it at once, before the
     * server confirms, and ownBet grows by it, so with ownBet 25 a call of 25 shows 50. raise goes
     * back to 0 only when a request was actually sent.
     */
    private void makeBet(int bet) {
        stopPlayerTimer();
        ownBet += bet;
        AppState state = AppState.getInstance();
        state.currentPlayer().gameBalance -= bet;
        gameView.addChipsPlayerBet(ownBet);
        if (state.hasGameId()) {
            state.bet(state.gameId, state.me, bet);
            raise = 0;
        }
    }

    /**
     * The check sound plays before the request; buttons stay disabled until the reply or a failure
     * re-enables them.
     */
    private void makeCheck() {
        stopPlayerTimer();
        SoundUtils.getInstance().playCheckSound(0);

        AppState state = AppState.getInstance();
        if (state.hasGameId()) {
            state.check(state.gameId, state.me);
        }
    }

    /**
     * Sent by checkSuccess when three board cards are open, this player is not player 1 and the
     * server says it is this player's turn to check.
     */
    private void sendFirstCheck() {
        AppState state = AppState.getInstance();
        if (state.hasGameId()) {
            state.firstCheck(state.gameId, state.me, state.opponentPlayer().id);
        }
    }

    private void sendGetComb() {
        AppState state = AppState.getInstance();
        if (state.hasGameId()) {
            state.getComb(state.gameId, state.me, currentOpeningCardIndex);
        }
    }

    /**
     * Leaving mid-game: the server is told this player went back, and the game id is cleared so no
     * more requests use it.
     */
    private void sendGoBack() {
        AppState state = AppState.getInstance();
        state.goBack(state.gameId, state.me);
        state.clearGameId();
    }

    private void sendGoRoom() {
        AppState state = AppState.getInstance();
        state.goRoom(state.roomId);
    }

    private void inviteGame() {
        AppState state = AppState.getInstance();
        state.inviteGame();
    }

    private void sendBlock(int opponentId, int blockCause) {
        AppState state = AppState.getInstance();
        state.blockUser(opponentId, blockCause);
    }

    /**
     * buttonsClickable gates every action listener, so it is raised together with enabling the
     * buttons.
     */
    private void showGameButtons() {
        buttonsClickable = true;
        gameView.setGameButtonsEnabled(true);
        gameView.setGameButtonsViewVisibility(View.VISIBLE);
    }

    /**
     * Hiding the buttons also closes the raise slider, so a half-opened raise cannot be confirmed
     * later.
     */
    private void hideGameButtons() {
        gameView.setGameButtonsViewVisibility(View.INVISIBLE);
        hideBettingView();
    }

    private void showWaiting() {
        gameView.setLoadingLayoutVisibility(View.VISIBLE);
    }

    private void hideWaiting() {
        // Leaving the loading layout also silences the private-room calling sound.
        stopCallingSound();
        gameView.setLoadingLayoutVisibility(View.GONE);
    }

    private void logger(String logText) {
        Log.d(TAG, logText);
    }

    private void stopCallingSound() {
        if (isPrivateRoom()) {
            SoundUtils.getInstance().stopCallingSound();
        }
    }

    /**
     * Only player 1 places the video call; the other side answers through onAcceptCall in
     * gameQBListener.
     */
    private void startCall(int opponentQBId) {
        AppState state = AppState.getInstance();
        if (state.isPlayer1()) {
            mainActivity.quickBloxCallingHelper().startCall(opponentQBId);
        }
    }

    /**
     * Points the calling helper at this screen's opponent video view and listener; onDestroy
     * removes the client callback and clears the listener again.
     */
    private void initVideoCalling() {
        mainActivity.quickBloxCallingHelper().setCurrentVideoView(gameView.opponentView);
        mainActivity.quickBloxCallingHelper().setGameQBListener(gameQBListener);
        mainActivity.quickBloxCallingHelper().addQBRTCClientCallback();
    }

    /**
     * Covers go back over the video first, which also sets videoCallStarted false; the helper call
     * is skipped when the fragment is no longer attached.
     */
    private void endVideoCall() {
        gameView.opponentImageLoadingPb.setVisibility(View.INVISIBLE);
        showCovers();
        if (isAdded()) {
            mainActivity.quickBloxCallingHelper().endVideoCall();
        }
        logger("videovideo endVideoCall()");
    }

    private void switchFragment(Fragment fragment, boolean animated) {
        if (mainActivity != null) {
            mainActivity.switchContentFragment(fragment, true, animated);
        }
    }

    /**
     * Callbacks from the calling helper that switch the video covers and drive accepting or
     * starting the call session.
     */
    private QuickBloxCallingHelper.GameQBListener gameQBListener = new QuickBloxCallingHelper.GameQBListener() {
        @Override
        public void onHideCovers() {
            isCalling = false;
            gameView.setNoVideoTextVisibility(View.INVISIBLE);
            hideCovers();
            gameView.opponentImageLoadingPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onShowCovers() {
            isCalling = false;
            showCovers();
            gameView.setNoVideoTextVisibility(View.INVISIBLE);
        }

        @Override
        public void onAcceptCall() {
            // The call is accepted one second later on the view thread; if the session is gone by
            // then nothing happens.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    QBRTCSession session = mainActivity.quickBloxCallingHelper().getCurrentSession();
                    if (session != null) {
                        ArrayList<Integer> opponentsWithoutMe = new ArrayList<Integer>(session.getOpponents());
                        opponentsWithoutMe.remove(AppState.getInstance().currentQBUser().getId());
                        opponentsWithoutMe.add(session.getCallerID());
                        session.acceptCall(null);
                    }
                }
            }, 1000);
        }

        // Starts the call with the local nickname under the key "name" as user info.
        @Override
        public void onStartCall() {
            HashMap<String, String> userInfo = new HashMap<>();
            userInfo.put("name", AppState.getInstance().currentPlayer().nick);
            QBRTCSession session = mainActivity.quickBloxCallingHelper().getCurrentSession();
            session.startCall(userInfo);
        }
    };

    private void showCovers() {
        videoCallStarted = false;
        gameView.showCovers();
    }

    private void hideCovers() {
        videoCallStarted = true;
        gameView.hideCovers();
    }

    /**
     * Ends the call, leaves the game or queue, removes this screen and, one second later, opens
     * the chip shop.
     */
    private void goToBuyChips() {
        endVideoCall();
        endGameMenu();
        closeScreen();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchFragment(new BuyChipsFragment(), false);
            }
        }, 1000);
    }

    /**
     * variant 0 comes from startNewGame: after either button the opponent id is cleared and a
     * fresh new game is posted. Any other variant (1 from onBackButton) leaves the game and closes
     * the screen. The dialog cannot be dismissed, so one of the two buttons must be chosen.
     */
    private void showBlockUserDialog(final int variant) {
        LayoutInflater inflater = getLayoutInflater(null);
        View dialogLayout = inflater.inflate(R.layout.block_dialog, (ViewGroup) view, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogLayout);
        // Cause 1 is the default, matching the first radio option before any change; the listener
        // maps the three radio ids to causes 1, 2 and 3.
        blockCause = 1;
        RadioGroup radioGroup = (RadioGroup) dialogLayout.findViewById(R.id.block_causes);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
        AppState state = AppState.getInstance();
        builder
                .setMessage(String.format(getString(R.string.block_user_text), state.opponentPlayer().nick))
                .setNegativeButton(R.string.block_user_cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppState state = AppState.getInstance();
                        // Cancelling still sends a block request, but with cause 0, and then
                        // clears the report flag.
                        blockCause = 0;
                        sendBlock(state.opponentPlayer().id, blockCause);
                        opponentBlocked = false;
                        dialogInterface.dismiss();
                        if (variant == 0) {
                            AppState.getInstance().clearOppId();
                            gameType = GameType.NEW_GAME;
                            view.post(startNewGame);
                        } else {
                            endGameMenu();
                            closeScreen();
                        }
                    }
                })
                .setPositiveButton(R.string.block_user_block_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppState state = AppState.getInstance();
                        // The chosen cause is sent first and only then reset to 0 for the next
                        // dialog.
                        sendBlock(state.opponentPlayer().id, blockCause);
                        opponentBlocked = false;
                        blockCause = 0;
                        dialogInterface.dismiss();
                        if (variant == 0) {
                            AppState.getInstance().clearOppId();
                            gameType = GameType.NEW_GAME;
                            view.post(startNewGame);
                        } else {
                            endGameMenu();
                            closeScreen();
                        }
                    }
                });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Mid-game the server is told the player went back; otherwise the player is only taken out of
     * the waiting queue.
     */
    private void endGameMenu() {
        if (isGameInProgress()) {
            sendGoBack();
        } else {
            sendDelQueue();
        }
    }

    /**
     * Drops the game and opponent ids, stops call and sound, closes the two timed analytics events
     * opened at game start and screen creation, and removes this fragment.
     */
    private void closeScreen() {
        AppState.getInstance().clearGameId();
        AppState.getInstance().clearOppId();
        endVideoCall();
        stopCallingSound();
        FlurryAgent.endTimedEvent("game_start");
        FlurryAgent.endTimedEvent("game_screen_stay");
        if (mainActivity != null) {
            mainActivity.removeLastFragment();
        }
    }

    /**
     * Slider presets are capped by the smaller of the two game balances. bank = min(bankSum +
     * 3·opponentBet, cap) and halfBank = min(bankSum/2 + 2·opponentBet, cap); e.g. bankSum 200,
     * opponentBet 50, balances 1000 and 800 give 350 and 200. The last argument is the total on
     * the table: bank plus both street bets.
     */
    private void initBettingView() {
        AppState state = AppState.getInstance();
        int bank = Math.min(bankSum + opponentBet * 3, Math.min(state.currentPlayer().gameBalance, state.opponentPlayer().gameBalance));
        int halfBank = Math.min(bankSum / 2 + opponentBet * 2, Math.min(state.currentPlayer().gameBalance, state.opponentPlayer().gameBalance));
        gameView.initBettingView(raise, isPlayer1FirstCall, bank, halfBank, bankSum + ownBet + opponentBet);
    }

    /**
     * Countdown in percent: progress = (20 − elapsed seconds) × 5, so 100 at the start, 25 after
     * 15 s (when the warning sound plays) and 0 after 20 s.
     */
    private int playerProgress = 100;
    private Runnable playerTimer = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis() / 1000;
            playerProgress = (int) (20L - (now - playerTimerStartTime)) * 5;
            // Reaching zero counts as an idle round and folds for the player; the runnable stops
            // rescheduling itself.
            if (playerProgress <= 0) {
                foldWithoutInteraction++;
                makeFold();
            } else {
                if (playerProgress == 25) {
                    SoundUtils.getInstance().playTimerSound(0);
                }
                gameView.setPlayerTimerProgress(playerProgress);
                view.postDelayed(this, 1000);
            }
        }
    };
    private int opponentProgress = 100;
    /**
     * Same 20-second formula as the player timer, but 5 more is taken off before display, so one
     * second in it shows (20 − 1) × 5 − 5 = 90.
     */
    private Runnable opponentTimer = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis() / 1000;
            opponentProgress = (int) (20L - (now - opponentTimerStartTime)) * 5;
            // At zero it stops rescheduling and marks itself not running; hiding the view is left
            // to stopOpponentTimer.
            if (opponentProgress <= 0) {
                view.removeCallbacks(opponentTimer);
                opponentProgress = 100;
                isOpponentTimerRunning = false;
            } else {
                opponentProgress -= 5;
                gameView.setOpponentTimerProgress(opponentProgress);
                view.postDelayed(this, 1000);
            }
        }
    };
    private long playerTimerStartTime;
    private long opponentTimerStartTime;
    /**
     * Last raise amount reported by check-bets; betSuccess compares it with raiseLevel to tell an
     * all-in call from an open raise.
     */
    private int checkBetsRaise;
    private GameState gameState;
    private GameType gameType;
    /**
     * True while the next round must be a brand-new pairing; start-online success clears it, and
     * the change-opponent switch is locked while it is set.
     */
    private boolean needSendNewGame;
    /**
     * Gates the check-bets retry loop: only WAITING and game start set it, and every path that
     * ends or hands the turn over clears it.
     */
    private boolean needToSendCheckBets;
    private boolean isPlayerTimerRunning;
    private boolean isOpponentTimerRunning;
    private boolean bettingViewShown;
    /**
     * Amount the raise button will bet, set by the slider listener or fixed by updateButtons when
     * the minimum raise reaches a balance cap.
     */
    private int raiseLevel;
    /**
     * The opponent's raise this player must match; makeBet resets it to 0 once the bet is sent.
     */
    private int raise;
    private boolean buttonsClickable;
    private int checkBetsCheck;
    private int checkBetsOpenCards;
    private String friendName;
    private boolean isWaiting;
    private boolean videoCallStarted;
    /**
     * Consecutive status-100 replies to a public new-game request; success resets it, and from the
     * third retry the loading layout explains that no opponent or no game is available.
     */
    private int newGameRetryCount;
    /**
     * Retry count for next-game and room-game requests, spaced one second apart; at 12 the
     * opponent is given up on, and a successful start resets it.
     */
    private int newRoomGameCounter;
    private boolean isOpponentAllIn;
    private boolean opponentBlocked;
    /**
     * Timeout folds in a row; the three action buttons and the report button reset it to 0.
     */
    private int foldWithoutInteraction;
    private int blockCause;
    /**
     * True at the start of every game and cleared after player 1's first call or raise before any
     * board card; while set, player 1's minimum raise becomes 100 − raise.
     */
    private boolean isPlayer1FirstCall;
    private boolean isCalling;
    private Runnable startNewGame = new Runnable() {
        @Override
        public void run() {
            startNewGame();
        }
    };
    /**
     * Zeroes the bank after the pot has been credited and the chip animation has had time to run.
     */
    private Runnable clearBankView = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                bankSum = 0;
                gameView.setBankViewText(String.format(getString(R.string.bank_text), bankSum));
            }
        }
    };
    private Runnable addChipsToBank = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                // The street bets are zeroed only when the animation finishes, so until then
                // ownBet and opponentBet still hold the amounts that were just added to bankSum.
                gameView.addChipsToBank(ownBet, opponentBet, bankSum, new GameView.ChipsListener() {
                    @Override
                    public void onAddChipsToBankFinished() {
                        ownBet = 0;
                        opponentBet = 0;
                    }
                });
            }
        }
    };
    private Runnable addChipsToPlayer = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                gameView.addChipsToPlayer();
            }
        }
    };
    private Runnable addChipsToOpponent = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                gameView.addChipsToOpponent();
            }
        }
    };
    /**
     * Every notification handler posts its work onto the view's queue, so fields and views are
     * changed on the main thread in the order replies arrived. This one stores the matched
     * opponent id and asks the server to start the game with it.
     */
    private Observer newGameSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    if (!isPrivateRoom()) {
                        gameView.initLoadingForDefault();
                    }
                    String gameId = jsonData.optString("game_id");
                    String oppId = jsonData.optString("opp_id");
                    AppState state = AppState.getInstance();
                    state.opponentId = oppId;
                    sendStartGame(gameId, oppId);
                    // A match was found, so the retry count starts over and the change-opponent
                    // switch is reset for the new pairing.
                    newGameRetryCount = 0;
                    gameView.resetChangeOpponent();
                }
            });
        }
    };
    /**
     * Status 100 in a JSON body means the request did not get a game: set_balance 1 carries a new
     * balance and restarts the chip check, anything else retries in 3 s. Plain integer statuses 22
     * (not enough money) and 404 (room gone) leave the screen.
     */
    private Observer newGameFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (data instanceof JSONObject) {
                        JSONObject jsonData = (JSONObject) data;
                        if (jsonData.optInt("status") == 100) {
                            if (jsonData.optInt("set_balance", 0) == 1) {
                                AppState state = AppState.getInstance();
                                state.currentPlayer().balance = jsonData.optInt("balance");
                                checkGame();
                            } else {
                                view.postDelayed(startNewGame, 3000);
                                if (!isPrivateRoom()) {
                                    newGameRetryCount++;
                                    int gamesCount = jsonData.optInt("games_ct");
                                    // E.g. on the third retry a games_ct of 0 shows the
                                    // no-opponent layout and a positive games_ct shows the no-game
                                    // layout; the first two retries leave the layout unchanged.
                                    if (newGameRetryCount >= 3 && gamesCount <= 0) {
                                        gameView.initLoadingNoOpponent();
                                    } else if (newGameRetryCount >= 3 && gamesCount > 0) {
                                        gameView.initLoadingNoGame();
                                    }
                                } else {
                                    // Private rooms show the invite layout built from the same
                                    // reply instead of counting retries.
                                    gameView.initLoadingForPrivate(new InviteRoomModel(jsonData), isWaiting);
                                }
                            }
                        }
                    } else {
                        int status = (Integer) data;
                        if (status == 22) {
                            UIUtils.makeToast(R.string.not_enough_money_text);
                            goToBuyChips();
                        } else if (status == 404) {
                            UIUtils.alert(getActivity(), R.string.room_not_exist);
                            endGame404();
                            closeScreen();
                        }
                    }
                }
            });
        }
    };
    /**
     * Stores the game id and this player's role string from the reply, which later requests send
     * back, then confirms being online.
     */
    private Observer startGameSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    AppState state = AppState.getInstance();
                    String gameId = jsonData.optString("game_id");
                    String meStr = jsonData.optString("me");
                    state.gameId = gameId;
                    state.me = meStr;
                    sendStartOnline();
                }
            });
        }
    };
    /**
     * Deals the hand first, then clears needSendNewGame, so startOnlineInitGame still sees it as
     * true and player 1 places the video call only for a new pairing. Public games then switch to
     * NEXT_GAME so the next hand keeps this opponent unless the switch is checked.
     */
    private Observer startOnlineSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    startOnlineInitGame(jsonData);
                    needSendNewGame = false;
                    if (!isPrivateRoom()) {
                        gameType = GameType.NEXT_GAME;
                    }
                    // Opens the timed "game_start" event that closeScreen ends.
                    FlurryAgent.logEvent("game_start", true);
                }
            });
        }
    };
    private Observer startOnlineFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Status 100 retries start-online every second with no limit; 404 drops the
                    // opponent and queues a brand-new game.
                    int status = (Integer) data;
                    if (status == 100) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendStartOnline();
                            }
                        }, 1000);
                    } else if (status == 404) {
                        AppState.getInstance().clearOppId();
                        gameState = GameState.GAME_ENDED;
                        gameType = GameType.NEW_GAME;
                        view.post(startNewGame);
                    }
                }
            });
        }
    };
    private Observer nextGameSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    // The deal is skipped if the fragment was detached before the reply got
                    // through the queue.
                    if (isAdded()) {
                        startOnlineInitGame(jsonData);
                    }
                }
            });
        }
    };
    private Observer nextGameFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (data instanceof JSONObject) {
                        // Same shape as the room-game failure: a new balance restarts the chip
                        // check, otherwise next-game is retried every second up to 12 times before
                        // the player is told the opponent left and a new pairing starts.
                        if (((JSONObject) data).optInt("set_balance") == 1) {
                            AppState state = AppState.getInstance();
                            state.currentPlayer().balance = ((JSONObject) data).optInt("balance");
                            checkGame();
                        } else if (newRoomGameCounter >= 12) {
                            newRoomGameCounter = 0;
                            UIUtils.alert(getActivity(), R.string.opponent_left_game);
                            gameType = GameType.NEW_GAME;
                            AppState.getInstance().clearOppId();
                            view.post(startNewGame);
                        } else {
                            newRoomGameCounter++;
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendNextGame();
                                }
                            }, 1000);
                        }
                    } else {
                        int status = (Integer) data;
                        // Status 22 sends the player to buy chips and 404 means the opponent left;
                        // other statuses are ignored.
                        if (status == 22) {
                            goToBuyChips();
                        } else if (status == 404) {
                            UIUtils.alert(getActivity(), R.string.opponent_left_game);
                            gameType = GameType.NEW_GAME;
                            AppState.getInstance().clearOppId();
                            view.post(startNewGame);
                        }
                    }
                }
            });
        }
    };
    /**
     * Same deal as nextGameSuccess, for a private room.
     */
    private Observer startRoomGameSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    if (isAdded()) {
                        startOnlineInitGame(jsonData);
                    }
                }
            });
        }
    };
    private Observer startRoomGameFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (data instanceof JSONObject) {
                        if (((JSONObject) data).optInt("set_balance") == 1) {
                            AppState state = AppState.getInstance();
                            state.currentPlayer().balance = ((JSONObject) data).optInt("balance");
                            checkGame();
                        } else if (newRoomGameCounter >= 12) {
                            newRoomGameCounter = 0;
                            UIUtils.alert(getActivity(), R.string.opponent_has_connection_problem);
                            sendDelQueue();
                            closeScreen();
                        } else {
                            newRoomGameCounter++;
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendStartRoomGame();
                                }
                            }, 1000);
                        }
                    } else {
                        int status = (Integer) data;
                        if (status == 22) {
                            UIUtils.makeToast(R.string.not_enough_money_text);
                            goToBuyChips();
                        } else if (status == 404) {
                            UIUtils.alert(getActivity(), R.string.room_not_exist);
                            endGame404();
                            closeScreen();
                        }
                    }
                }
            });
        }
    };
    /**
     * Applies the state after the local bet. Play continues normally unless the opponent is
     * already all-in, or this player's game balance is 0 and checkBetsRaise has reached raiseLevel
     * (the bet only matched an all-in). E.g. balance 0 after betting 300 with checkBetsRaise 0
     * keeps waiting for the opponent, while checkBetsRaise 300 goes straight to showdown.
     */
    private Observer betSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    int stateInt = jsonData.optInt("state");
                    int openCards = jsonData.optInt("open_cards");
                    // The reported card count is remembered so the next check-bets poll can send
                    // it back.
                    checkBetsOpenCards = openCards;
                    gameState = getGameState(stateInt);
                    logger("checkBetsRaise = " + checkBetsRaise + ", raise = " + raise);
                    AppState state = AppState.getInstance();
                    if (!isOpponentAllIn && (state.currentPlayer().gameBalance != 0 || checkBetsRaise < raiseLevel)) {
                        if (openCards > currentOpeningCardIndex) {
                            openNextCards();
                        }
                        updateDependsGameState();
                        updateButtons();
                    } else {
                        logger("betSuccess isOpponentAllIn");
                        openAllCards();
                    }
                }
            });
        }
    };
    /**
     * Re-enables the buttons so the player can act again; status 100 is treated as the opponent
     * having folded.
     */
    private Observer betFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    buttonsClickable = true;
                    gameView.setGameButtonsEnabled(true);
                    int status = (Integer) data;
                    if (status == 22) {
                        UIUtils.makeToast(R.string.not_enough_money_text);
                        goToBuyChips();
                    } else if (status == 100) {
                        opponentFold();
                        sendEndGame(true);
                    }
                }
            });
        }
    };
    private Observer checkSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = (JSONObject) data;
                    int stateInt = jsonData.optInt("state");
                    int openCards = jsonData.optInt("open_cards");
                    checkBetsOpenCards = openCards;
                    gameState = getGameState(stateInt);
                    AppState state = AppState.getInstance();
                    // The second player answers the three-card board with a first-check request
                    // when the server hands it the check turn.
                    if (openCards == 3 && !state.isPlayer1() && gameState == GameState.MY_TURN_CHECK) {
                        sendFirstCheck();
                    }
                    if (openCards > currentOpeningCardIndex) {
                        openNextCards();
                    }
                    updateDependsGameState();
                    updateButtons();
                }
            });
        }
    };
    private Observer checkFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    buttonsClickable = true;
                    gameView.setGameButtonsEnabled(true);
                    if (((Integer) data).intValue() == 100) {
                        opponentFold();
                        sendEndGame(true);
                    }
                }
            });
        }
    };
    /**
     * sendEndGame goes first so timers stop and the game id is cleared; WAITING then makes
     * updateButtons hide the buttons before the pot animation moves the chips to the opponent.
     */
    private Observer foldSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    sendEndGame(true);
                    gameState = GameState.WAITING;
                    updateButtons();
                    playerFold();
                }
            });
        }
    };
    private Observer foldFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Status 100 on fold is handled as the opponent folding first, so the pot goes
                    // to this player.
                    if (((Integer) data).intValue() == 100) {
                        opponentFold();
                        sendEndGame(true);
                    }
                }
            });
        }
    };
    /**
     * Interprets the opponent's last move: check 0 is a bet (raise 0 a call, otherwise a raise),
     * check 1 a check and check 2 a fold. Any other check code falls through to the state update
     * below.
     */
    private Observer checkBetsSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    hideNoOpponentConnection();
                    JSONObject jsonData = (JSONObject) data;
                    int check = jsonData.optInt("check");
                    int stateInt = jsonData.optInt("state");
                    int openCards = jsonData.optInt("open_cards");
                    checkBetsCheck = check;
                    checkBetsOpenCards = openCards;
                    if (check == 0) {
                        raise = jsonData.optInt("raise");
                        checkBetsRaise = raise;
                        AppState state = AppState.getInstance();
                        if (raise == 0) {
                            // A call pays the difference: with ownBet 100 and opponentBet 50 the
                            // opponent's balance drops by 50 and opponentBet becomes 100. If this
                            // player has nothing left, both are all-in and the board is dealt out.
                            state.opponentPlayer().gameBalance -= ownBet - opponentBet;
                            opponentBet = ownBet;
                            gameView.addChipsOpponentBet(opponentBet);
                            if (state.currentPlayer().gameBalance == 0) {
                                openAllCards();
                                return;
                            }
                        } else {
                            // A raise pays the difference plus the raise: with ownBet 100,
                            // opponentBet 50 and raise 200 the opponent pays 250 and opponentBet
                            // becomes 300.
                            state.opponentPlayer().gameBalance -= raise - opponentBet + ownBet;
                            opponentBet = ownBet + raise;
                            gameView.addChipsOpponentBet(opponentBet);
                        }
                        // all_in arrives as a string; "1" with a plain call ends betting and deals
                        // out the board, while "1" with a raise sets isOpponentAllIn, which
                        // disables raising and routes the next bet straight to showdown.
                        String allInStr = jsonData.optString("all_in");
                        if (allInStr != null && !allInStr.equals("") && Integer.valueOf(allInStr).intValue() == 1) {
                            if (raise == 0) {
                                openAllCards();
                                return;
                            }
                            isOpponentAllIn = true;
                        }
                    } else if (check == 1) {
                        raise = 0;
                        SoundUtils.getInstance().playCheckSound(0);
                    } else if (check == 2) {
                        opponentFold();
                        sendEndGame(true);
                        return;
                    }
                    gameState = getGameState(stateInt);
                    if (openCards > currentOpeningCardIndex) {
                        openNextCards();
                    }
                    updateDependsGameState();
                    updateButtons();
                }
            });
        }
    };
    private Observer checkBetsFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Buttons are refreshed before deciding; status 100 means nothing new yet, so
                    // the state becomes WAITING and another poll goes out in 1 s while polling is
                    // still wanted. Other statuses stop the loop.
                    updateButtons();
                    int status = (Integer) data;
                    switch (status) {
                        case 100:
                            gameState = GameState.WAITING;
                            if (needToSendCheckBets) {
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendCheckBets();
                                    }
                                }, 1000);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    };
    private Observer checkOnlineSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    private Observer checkOnlineFailed = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Only matters mid-game: 404 means the opponent left and a new round is posted
                    // (public games also drop the opponent), and 100 counts as the opponent
                    // folding with end-game sent as "1".
                    int status = (Integer) data;
                    if (status == 404 && isGameInProgress()) {
                        UIUtils.alert(getActivity(), R.string.opponent_left_game);
                        if (!isPrivateRoom()) {
                            AppState.getInstance().clearOppId();
                            gameType = GameType.NEW_GAME;
                        }
                        view.post(startNewGame);
                    } else if (status == 100 && isGameInProgress()) {
                        opponentFold();
                        sendEndGame(false);
                    }
                }
            });
        }
    };
    private Observer getWinnerSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Showdown result: the opponent's cards are revealed, the bank is split on a
                    // draw or credited to the winner, and the next round is scheduled.
                    gameState = GameState.GAME_ENDED;
                    hideGameButtons();
                    AppState state = AppState.getInstance();
                    JSONObject jsonData = (JSONObject) data;
                    String noWinnerStr = jsonData.optString("no_winner");
                    JSONObject winnerDict = jsonData.optJSONObject("winner");
                    JSONObject loserDict = jsonData.optJSONObject("loser");
                    JSONArray winnerCards = winnerDict.optJSONArray("cards");
                    JSONArray loserCards = loserDict.optJSONArray("cards");
                    state.winnerCards = winnerCards;
                    state.loserCards = loserCards;
                    logger(state.winnerCards.toString());
                    gameView.showOpponentCards();
                    gameView.addShowWinnerCardsObserver();
                    String winnerComb = CardUtils.getCombinationName(winnerDict);
                    if (noWinnerStr.equals("yes")) {
                        gameView.setWinnerText(R.string.deuce_text);
                        gameView.setCombText(winnerComb);
                        // state.winner is 1 or 2 for a draw, depending on whose hand is listed as
                        // the winner, and 0 when there is a single winner.
                        if (winnerDict.optString("player").equals(state.me)) {
                            state.winner = 1;
                        } else {
                            state.winner = 2;
                        }
                        // A draw splits the bank with integer division, so an odd bank of 301
                        // credits 150 to each side.
                        state.currentPlayer().gameBalance += bankSum / 2;
                        state.opponentPlayer().gameBalance += bankSum / 2;
                        view.postDelayed(clearBankView, 2000);
                        view.postDelayed(addChipsToPlayer, 2000);
                        view.postDelayed(addChipsToOpponent, 2000);
                    } else {
                        state.winner = 0;
                        if (winnerDict.optString("player").equals(state.me)) {
                            // Rating points are shown only to the winning side.
                            int ratingPoints = jsonData.optInt("rating");
                            showRatingView(ratingPoints);
                            gameView.setWinnerText(R.string.winner_text);
                            gameView.setCombText(winnerComb);
                            state.currentPlayer().gameBalance += bankSum;
                            view.postDelayed(clearBankView, 2000);
                            view.postDelayed(addChipsToPlayer, 2000);
                        } else {
                            gameView.setWinnerText(R.string.loser_text);
                            gameView.setCombText(winnerComb);
                            state.opponentPlayer().gameBalance += bankSum;
                            view.postDelayed(clearBankView, 2000);
                            view.postDelayed(addChipsToOpponent, 2000);
                        }
                    }
                    // The next round starts after 10 s when a new pairing is due and after 5 s
                    // otherwise.
                    view.postDelayed(startNewGame, !isNewGame() ? 5000 : 10000);
                }
            });
        }
    };
    private Observer getWinnerFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    private Observer endGameSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The rating view appears only when the reply carries a rating; -1 is the
                    // default for a missing field.
                    int ratingPoints = ((JSONObject) data).optInt("rating", -1);
                    if (ratingPoints != -1) {
                        showRatingView(ratingPoints);
                    }
                    gameState = GameState.GAME_ENDED;
                    needToSendCheckBets = false;
                    updateButtons();
                    view.postDelayed(startNewGame, 5000);
                }
            });
        }
    };
    private Observer getCombSuccess = new Observer() {
        @Override
        public void update(Observable observable, final Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // A combination reply that arrives after the game ended is ignored, so it
                    // cannot overwrite the result text.
                    if (isGameInProgress()) {
                        JSONObject jsonData = (JSONObject) data;
                        gameView.setCombText(CardUtils.getCombinationName(jsonData));
                    }
                }
            });
        }
    };
    private Observer getCombFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    private Observer setTimerSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The player countdown starts only after the server has accepted the turn
                    // start, together with showing the buttons.
                    startPlayerTimer();
                    showGameButtons();
                }
            });
        }
    };
    private Observer getTimerSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // A timer reply proves the opponent is connected; the opponent countdown
                    // starts only while this player is waiting.
                    hideNoOpponentConnection();
                    if (isGameInProgress() && gameState == GameState.WAITING) {
                        startOpponentTimer();
                    }
                }
            });
        }
    };
    private Observer getTimerFailed = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            // Unlike the other handlers this runs directly on the notifying thread, without
            // posting to the view. Mid-game, status 100 or 101 keeps polling every second, with
            // 101 showing the no-connection countdown. Otherwise only status 503 ends the game,
            // sent as "1".
            int status = (Integer) data;
            if (status != 100 && status != 101 || !isGameInProgress()) {
                if (status == 503) {
                    sendEndGame(false);
                }
            } else {
                if (status == 101) {
                    showNoOpponentConnection();
                } else {
                    hideNoOpponentConnection();
                }
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendGetTimer();
                    }
                }, 1000);
            }
        }
    };
    private Observer sessionBalanceSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The first success starts the screen; later ones follow a balance refresh
                    // through checkGame and resend the queue request matching gameType.
                    if (!canStartGame) {
                        canStartGame = true;
                        startGame();
                    } else {
                        continueGame();
                    }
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
                    UIUtils.makeToast(R.string.block_failed_text);
                }
            });
        }
    };
    private Observer blocked = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Shows that the opponent blocked this player, unless this player has already
                    // reported the opponent and shows that text instead.
                    if (!opponentBlocked) {
                        gameView.setReportTextVisibility(View.VISIBLE);
                        gameView.setReportText(R.string.no_video_opponent_blocked_you);
                    }
                }
            });
        }
    };
    private Observer qbLoginSuccess = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Both this and startGame funnel into initViewAfterQBLogin, which does nothing
                    // until the session balance has been accepted.
                    initViewAfterQBLogin();
                }
            });
        }
    };
    private View.OnClickListener onCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancelling the loading screen leaves the queue before closing.
            sendDelQueue();
            closeScreen();
        }
    };
    private View.OnClickListener onMenuBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackButton();
        }
    };
    private View.OnClickListener onGoToFriendsBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Selects the friends tab for the menu and removes this fragment.
            AppState state = AppState.getInstance();
            state.menuCurrentTab = MenuTab.TAB_FRIENDS;
            mainActivity.removeLastFragment();
        }
    };
    private View.OnClickListener onInviteGame = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            inviteGame();
            // The invite button stays disabled after one tap.
            gameView.setLoadingInviteGameBtnEnabled(false);
        }
    };
    private View.OnClickListener onEndCallBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            endVideoCall();
        }
    };
    private View.OnClickListener onReportBtn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reporting sends a block with cause -1 at once and ends the call; opponentBlocked
            // makes the next startNewGame ask for the real cause.
            foldWithoutInteraction = 0;
            AppState state = AppState.getInstance();
            sendBlock(state.opponentPlayer().id, -1);
            endVideoCall();
            opponentBlocked = true;
            gameView.setReportButtonVisibility(View.INVISIBLE);
            gameView.setReportTextVisibility(View.VISIBLE);
            gameView.setReportText(R.string.no_video_you_blocked_opponent);
        }
    };
    private View.OnClickListener foldAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            foldWithoutInteraction = 0;
            // Only one action is taken per turn: buttonsClickable is cleared here and raised again
            // by showGameButtons or a failed reply.
            if (buttonsClickable) {
                stopPlayerTimer();
                makeFold();
                SoundUtils.getInstance().playFoldSound(0);
                buttonsClickable = false;
                gameView.setGameButtonsEnabled(false);
                stopPlayerTimer();
            }
        }
    };

    /**
     * The fold goes out only while a game id exists; foldSuccess or foldFailed then ends the hand.
     */
    private void makeFold() {
        AppState state = AppState.getInstance();
        if (state.hasGameId()) {
            state.fold(state.gameId, state.me);
        }
    }

    private View.OnClickListener callOrCheckAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            logger("callOrCheckAction");
            foldWithoutInteraction = 0;
            if (buttonsClickable) {
                hideBettingView();
                // On a call turn the pending raise is bet; player 1's first call before any board
                // card also ends its preflop minimum-raise rule. On a check turn a check is sent
                // instead.
                if (gameState == GameState.MY_TURN_CALL) {
                    makeBet(raise);
                    AppState state = AppState.getInstance();
                    if (state.isPlayer1() && isPlayer1FirstCall && currentOpeningCardIndex == 0) {
                        isPlayer1FirstCall = false;
                    }
                } else if (gameState == GameState.MY_TURN_CHECK) {
                    makeCheck();
                }
                buttonsClickable = false;
                gameView.setGameButtonsEnabled(false);
            }
        }
    };
    private View.OnClickListener raiseOrConfirmAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            foldWithoutInteraction = 0;
            AppState state = AppState.getInstance();
            // The minimum raise is twice the pending raise and at least 50, except player 1's
            // first preflop action, where it is 100 − raise.
            int minValue = Math.max(raise * 2, 50);
            if (isPlayer1FirstCall && state.isPlayer1()) {
                minValue = 100 - raise;
            }
            // delta is the room left above the minimum, capped by this player's balance and by
            // what the opponent can cover. With raise 100 and balances 150 and 500: minValue 200
            // and delta = min(150, 600) − 200 = −50. The button then bets raiseLevel at once,
            // which updateButtons set to the all-in 150.
            int delta = Math.min(state.currentPlayer().gameBalance, state.opponentPlayer().gameBalance + raise) - minValue;
            if (delta <= 0 && buttonsClickable) {
                makeBet(raiseLevel);
                buttonsClickable = false;
                gameView.setGameButtonsEnabled(false);
            } else {
                // With room to choose, the first tap opens the slider and the second tap bets the
                // slider's raiseLevel.
                if (bettingViewShown && buttonsClickable) {
                    hideBettingView();
                    makeBet(raiseLevel);
                    if (state.isPlayer1() && isPlayer1FirstCall && currentOpeningCardIndex == 0) {
                        isPlayer1FirstCall = false;
                    }
                    buttonsClickable = false;
                    gameView.setGameButtonsEnabled(false);
                } else {
                    showBettingView();
                }
            }
        }
    };
    private BettingView.RaiseLevelListener raiseLevelListener = new BettingView.RaiseLevelListener() {
        @Override
        public void onRaiseLevelChange(int newValue) {
            raiseLevel = newValue;
        }
    };
    private CompoundButton.OnCheckedChangeListener onChangeOpponent = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The switch is forced off while a new pairing is already pending or in a private
            // room; otherwise it chooses between a new opponent and the same one for the next
            // round.
            if (needSendNewGame || isPrivateRoom()) {
                buttonView.setChecked(false);
            } else {
                if (isChecked) {
                    gameType = GameType.NEW_GAME;
                } else {
                    gameType = GameType.NEXT_GAME;
                }
            }
        }
    };
    private View.OnClickListener onChipsCloseBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeScreen();
        }
    };
    private View.OnClickListener onChipsStartGameBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the amount chosen in the chips view as this session's stake; the success reply
            // starts the game.
            gameView.hideGameChipsView();
            sendSessionBalance(gameView.getGameChipsBalance());
        }
    };
    private View.OnClickListener onChipsBuyChipsBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToBuyChips();
        }
    };

    private void startGame() {
        AppState state = AppState.getInstance();
        logger("state.qbUserLoggedIn: " + state.qbUserLoggedIn);

        // If the QuickBlox login already finished, setup continues at once; otherwise the
        // server-loading layout waits for qbLoginSuccess.
        if (state.qbUserLoggedIn) {
            initViewAfterQBLogin();
            if (isPrivateRoom()) {
                gameView.initLoadingForPrivate(friendName, isWaiting);
            } else {
                gameView.initLoadingForDefault();
            }
        } else {
            gameView.initLoadingForServer();
        }
        FlurryAgent.logEvent("game_screen_start");
        showWaiting();
    }

    private void continueGame() {
        // Resends the queue request after a balance refresh, matching the current game type.
        switch (gameType) {
            case NEW_GAME:
                sendNewGame();
                break;
            case NEXT_GAME:
                sendNextGame();
                break;
            case PRIVATE_GAME:
                sendStartRoomGame();
                break;
            default:
                break;
        }
    }

    /**
     * Every state except GAME_ENDED counts, including GAME_STARTED before the first state reply.
     */
    private boolean isGameInProgress() {
        return gameState != GameState.GAME_ENDED;
    }

    private boolean isPrivateRoom() {
        return gameType == GameType.PRIVATE_GAME;
    }

    private boolean isNewGame() {
        return gameType == GameType.NEW_GAME;
    }

    /**
     * The runnable is posted with zero delay so it runs after the current message instead of
     * inside it.
     */
    private void initViewAfterQBLogin() {
        if (canStartGame) {
            view.postDelayed(initViewAfterQBLoginRunnable, 0);
        }
    }

    /**
     * Sets the action buttons from gameState, raise and both game balances. A turn state also
     * starts the turn on the server, and the raise label turns into a fixed amount or all-in when
     * the minimum raise cannot be met. Bet chips with a zero amount are hidden.
     */
    private void updateButtons() {
        if (isAdded()) {
            if (gameState == GameState.WAITING || !isGameInProgress()) {
                hideGameButtons();
            }
            if (gameState == GameState.MY_TURN_CHECK) {
                sendSetTimer();
                gameView.setCallOrCheckButtonText(R.string.game_check);
            }
            if (gameState == GameState.MY_TURN_CALL) {
                sendSetTimer();
                if (raise == 0) {
                    gameView.setCallOrCheckButtonText(R.string.game_call);
                } else {
                    gameView.setCallOrCheckButtonText(String.format("%s: %d", getString(R.string.game_call), raise));
                }
            }
            gameView.setRaiseOrConfirmButtonText(R.string.game_raise);

            AppState state = AppState.getInstance();
            int minValue = Math.max(raise * 2, 50);
            if (isPlayer1FirstCall && state.isPlayer1()) {
                minValue = 100 - raise;
            }
            // If the minimum raise reaches what the opponent can still cover (their balance plus
            // the raise being called), the raise is fixed at that cap or this player's balance,
            // whichever is smaller. E.g. raise 0, opponent balance 40: 50 ≥ 40, so the raise is
            // 40.
            if (minValue >= state.opponentPlayer().gameBalance + raise) {
                raiseLevel = Math.min(state.currentPlayer().gameBalance, state.opponentPlayer().gameBalance + raise);
                gameView.setRaiseOrConfirmButtonText(String.format("%s: %d", getString(R.string.game_raise), raiseLevel));
            }

            // When the minimum raise reaches this player's balance, the raise becomes an all-in.
            // If the balance equals the pending raise exactly, the call button becomes the all-in
            // and raising is disabled.
            if (minValue >= state.currentPlayer().gameBalance) {
                if (state.currentPlayer().gameBalance == raise) {
                    gameView.disableRaiseOrConfirmButton();
                    gameView.setRaiseOrConfirmButtonText(R.string.game_raise);
                    gameView.setCallOrCheckButtonText(String.format("%s: %d", getString(R.string.all_in), raise));
                } else {
                    raiseLevel = state.currentPlayer().gameBalance;
                    gameView.setRaiseOrConfirmButtonText(String.format("%s: %d", getString(R.string.all_in), raiseLevel));
                }
            }

            // No re-raise against an all-in opponent.
            if (isOpponentAllIn) {
                gameView.disableRaiseOrConfirmButton();
                gameView.setRaiseOrConfirmButtonText(R.string.game_raise);
            }

            if (opponentBet == 0) {
                gameView.setOpponentBetChipsVisibility(View.INVISIBLE);
                gameView.setOpponentBetCountViewVisibility(View.INVISIBLE);
            }
            if (ownBet == 0) {
                gameView.setPlayerBetCountViewVisibility(View.INVISIBLE);
                gameView.setPlayerBetChipsVisibility(View.INVISIBLE);
            }
        }
    }

    // Maps the server state code to a game state
    private GameState getGameState(int state) {
        // Unknown codes map to WAITING, which makes updateDependsGameState start polling;
        // GAME_STARTED is never produced here.
        GameState result;
        switch (state) {
            case -1:
                result = GameState.GAME_ENDED;
                break;
            case 0:
                result = GameState.WAITING;
                break;
            case 1:
                result = GameState.MY_TURN_CHECK;
                break;
            case 2:
                result = GameState.MY_TURN_CALL;
                break;
            default:
                result = GameState.WAITING;
                break;
        }
        return result;
    }

    /**
     * WAITING starts the check-bets poll after 1 s and asks for the opponent's timer; a turn state
     * stops polling and both countdowns, with updateButtons sending the set-timer request right
     * after.
     */
    private void updateDependsGameState() {
        switch (gameState) {
            case WAITING:
                needToSendCheckBets = true;
                this.view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendCheckBets();
                    }
                }, 1000);
                stopOpponentTimer();
                sendGetTimer();
                stopPlayerTimer();
                break;
            case MY_TURN_CHECK:
            case MY_TURN_CALL:
                needToSendCheckBets = false;
                stopOpponentTimer();
                stopPlayerTimer();
                break;
            case GAME_ENDED:
                needToSendCheckBets = false;
                break;
        }
    }

    @Override
    protected void addObservers() {
        NotificationCenter.defaultCenter().addObserver("poker.new.game.success", newGameSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.new.game.failed", newGameFailed);
        NotificationCenter.defaultCenter().addObserver("poker.next.game.success", nextGameSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.next.game.failed", nextGameFailed);
        NotificationCenter.defaultCenter().addObserver("poker.start.room.game.success", startRoomGameSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.start.room.game.failed", startRoomGameFailed);
        NotificationCenter.defaultCenter().addObserver("poker.start.game.success", startGameSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.start.online.success", startOnlineSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.start.online.retry", startOnlineFailed);
        NotificationCenter.defaultCenter().addObserver("poker.set.timer.success", setTimerSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.get.timer.success", getTimerSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.get.timer.failed", getTimerFailed);
        NotificationCenter.defaultCenter().addObserver("poker.bet.success", betSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.bet.failed", betFailed);
        NotificationCenter.defaultCenter().addObserver("poker.check.success", checkSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.check.failed", checkFailed);
        NotificationCenter.defaultCenter().addObserver("poker.fold.success", foldSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.fold.failed", foldFailed);
        NotificationCenter.defaultCenter().addObserver("poker.check.bets.success", checkBetsSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.check.bets.failed", checkBetsFailed);
        NotificationCenter.defaultCenter().addObserver("poker.check.online.success", checkOnlineSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.check.online.failed", checkOnlineFailed);
        NotificationCenter.defaultCenter().addObserver("poker.get.winner.success", getWinnerSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.get.winner.failed", getWinnerFailed);
        NotificationCenter.defaultCenter().addObserver("poker.end.game.success", endGameSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.get.comb.success", getCombSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.get.comb.failed", getCombFailed);
        NotificationCenter.defaultCenter().addObserver("poker.block.user.success", blockUserSuccess);
        NotificationCenter.defaultCenter().addObserver("poker.block.user.failed", blockUserFailed);
        NotificationCenter.defaultCenter().addObserver("block_user", blocked);
        NotificationCenter.defaultCenter().addObserver("poker.session.balance.success", sessionBalanceSuccess);
        NotificationCenter.uiLayerNotificationCenter().addObserver("poker.qb.login.success", qbLoginSuccess);
    }

    @Override
    protected void removeObservers() {
        NotificationCenter.defaultCenter().removeObserver("poker.new.game.success", newGameSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.new.game.failed", newGameFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.next.game.success", nextGameSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.next.game.failed", nextGameFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.start.room.game.success", startRoomGameSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.start.room.game.failed", startRoomGameFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.start.game.success", startGameSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.start.online.success", startOnlineSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.start.online.retry", startOnlineFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.set.timer.success", setTimerSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.get.timer.success", getTimerSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.get.timer.failed", getTimerFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.bet.success", betSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.bet.failed", betFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.check.success", checkSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.check.failed", checkFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.fold.success", foldSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.fold.failed", foldFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.check.bets.success", checkBetsSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.check.bets.failed", checkBetsFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.check.online.success", checkOnlineSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.check.online.failed", checkOnlineFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.get.winner.success", getWinnerSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.get.winner.failed", getWinnerFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.end.game.success", endGameSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.get.comb.success", getCombSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.get.comb.failed", getCombFailed);
        NotificationCenter.defaultCenter().removeObserver("poker.block.user.success", blockUserSuccess);
        NotificationCenter.defaultCenter().removeObserver("poker.block.user.failed", blockUserFailed);
        NotificationCenter.defaultCenter().removeObserver("block_user", blocked);
        NotificationCenter.defaultCenter().removeObserver("poker.session.balance.success", sessionBalanceSuccess);
        NotificationCenter.uiLayerNotificationCenter().removeObserver("poker.qb.login.success", qbLoginSuccess);
    }

    private void startPlayerTimer() {
        // The first tick runs one second after the start; the running flag keeps repeated calls
        // from posting a second runnable.
        if (!isPlayerTimerRunning) {
            playerTimerStartTime = System.currentTimeMillis() / 1000;
            playerProgress = 100;
            gameView.setPlayerTimerProgress(playerProgress);
            gameView.setPlayerTimerVisibility(View.VISIBLE);
            view.postDelayed(playerTimer, 1000);
            isPlayerTimerRunning = true;
        }
    }

    private void stopPlayerTimer() {
        // Resets the percentage so a later start shows 100 again.
        if (isPlayerTimerRunning) {
            view.removeCallbacks(playerTimer);
            gameView.setPlayerTimerVisibility(View.INVISIBLE);
            playerProgress = 100;
            isPlayerTimerRunning = false;
        }
    }

    private void startOpponentTimer() {
        if (!isOpponentTimerRunning) {
            opponentTimerStartTime = System.currentTimeMillis() / 1000;
            gameView.setOpponentTimerVisible(true);
            opponentProgress = 100;
            gameView.setOpponentTimerProgress(opponentProgress);
            view.postDelayed(opponentTimer, 1000);
            isOpponentTimerRunning = true;
        }
    }

    private void stopOpponentTimer() {
        // Unlike the player timer it runs unconditionally, so it also hides a countdown that
        // already ran out.
        gameView.setOpponentTimerVisible(false);
        view.removeCallbacks(opponentTimer);
        opponentProgress = 100;
        isOpponentTimerRunning = false;
    }

    /**
     * Deals alternately, player then opponent; the argument is each card's delay step.
     */
    private void startAnimations() {
        gameView.addPlayerCardAndAnimateWithDelay(0);
        gameView.addOpponentCardAndAnimateWithDelay(1);
        gameView.addPlayerCardAndAnimateWithDelay(2);
        gameView.addOpponentCardAndAnimateWithDelay(3);
    }

    /**
     * Moves the street bets into the bank and reveals the next board stage: index 0 reveals cards
     * 0–2, 3 the fourth card and 4 the fifth, each followed by a combination request. At 5 the
     * board is complete, so the combination and the winner are requested.
     */
    private void openNextCards() {
        logger("openNextCards");
        bankSum += ownBet + opponentBet;
        if (ownBet + opponentBet > 0) {
            view.postDelayed(addChipsToBank, 1000);
        }
        switch (currentOpeningCardIndex) {
            case 0:
                gameView.animateGameCardsWithoutDelay(0, 2);
                SoundUtils.getInstance().playCardFlipSound(0);
                currentOpeningCardIndex = 3;
                sendGetComb();
                break;
            case 3:
                gameView.animateGameCards(3);
                SoundUtils.getInstance().playCardFlipSound(0);
                currentOpeningCardIndex = 4;
                sendGetComb();
                break;
            case 4:
                gameView.animateGameCards(4);
                SoundUtils.getInstance().playCardFlipSound(0);
                currentOpeningCardIndex = 5;
                sendGetComb();
                break;
            case 5:
                sendGetComb();
                sendGetWinner();
                break;
            default:
                break;
        }
    }

    /**
     * Used when betting is over because of an all-in: the bets go to the bank and every unrevealed
     * board card from the current index through 4 is flipped at once (index 3 flips 3 and 4). The
     * winner request goes out on the next message.
     */
    private void openAllCards() {
        bankSum += ownBet + opponentBet;
        view.postDelayed(addChipsToBank, 1000);
        if (currentOpeningCardIndex < 5) {
            logger("openAllCards");
            gameView.animateGameCardsWithoutDelay(currentOpeningCardIndex, 4);
            SoundUtils.getInstance().playCardFlipSound(0);
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendGetWinner();
            }
        }, 0);
    }

    /**
     * Deals a hand from a start-online, next-game or room-game reply. It stores the opponent (its
     * id parsed from AppState's opponentId), the game id, the role string and the cards, then
     * resets balances and blinds. The video call starts only for player 1 on a new pairing.
     */
    private void startOnlineInitGame(JSONObject jsonData) {
        newRoomGameCounter = 0;
        needToSendCheckBets = true;
        int myBalance = jsonData.optInt("my_balance");
        int oppBalance = jsonData.optInt("opp_balance");
        AppState state = AppState.getInstance();
        PokerPlayer player = new PokerPlayer(jsonData);
        player.id = Integer.valueOf(state.opponentId);
        state.setOpponentPlayer(player);
        String gameId = jsonData.optString("game_id");
        int opponentQbId = jsonData.optInt("qb_id", -1);
        String meStr = jsonData.optString("me");
        JSONArray cards = jsonData.optJSONArray("cards");
        logger(cards.toString());

        state.gameId = gameId;
        state.opponentQbId = opponentQbId;
        state.me = meStr;
        state.cards = cards;

        state.setCardsArray(cards);
        state.currentPlayer().gameBalance = myBalance;
        state.opponentPlayer().gameBalance = oppBalance;
        gameView.initGame();
        gameView.hideOpponentNoConnectionView();
        gameView.resetChangeOpponent();

        gameState = GameState.GAME_STARTED;
        hideWaiting();
        currentOpeningCardIndex = 0;
        // The first check-bets poll goes out right away, with the round's values already reset by
        // startNewGame.
        sendCheckBets();
        isPlayer1FirstCall = true;
        isOpponentAllIn = false;
        // Blinds are fixed: player 1 posts 25 against the opponent's 50, and the other side the
        // reverse; only the second player starts polling the timer here.
        if (state.isPlayer1()) {
            ownBet = 25;
            opponentBet = 50;
            if (needSendNewGame) {
                startCall(state.opponentQbId);
            }
        } else {
            ownBet = 50;
            opponentBet = 25;
            sendGetTimer();
        }
        gameView.addChipsPlayerBet(ownBet);
        gameView.addChipsOpponentBet(opponentBet);
        showAllStuff();
        hideWaiting();
        startAnimations();
    }

    private void showAllStuff() {
        // The raise listener is set again each time the table is shown.
        gameView.showAllStuff(isPrivateRoom(), bankSum);
        gameView.setRaiseOrConfirmButtonListener(raiseOrConfirmAction);
    }

    private void showBettingView() {
        // The slider limits are recomputed each time it opens, from the current bank and balances.
        if (!bettingViewShown) {
            bettingViewShown = true;
            initBettingView();
            gameView.showBettingView();
        }
    }

    private void hideBettingView() {
        if (bettingViewShown) {
            bettingViewShown = false;
            gameView.hideBettingView();
        }
    }

    private void showRatingView(int ratingPoints) {
        gameView.showRatingView(ratingPoints);
    }

    private void showNoOpponentConnection() {
        // Only one no-connection countdown runs at a time. When it ends the opponent is treated as
        // folded: public games end with "1" and stay on screen, private rooms end, leave the room
        // and close 3 s later.
        if (!gameView.isNoConnectionTimerStarted()) {
            gameView.showOpponentNoConnectionView(new NoConnectionView.NoConnectionTimerListener() {
                @Override
                public void onTimerEnd() {
                    if (isAdded()) {
                        gameView.hideOpponentNoConnectionView();
                        opponentFold();
                        if (!isPrivateRoom()) {
                            sendEndGame(false);
                            gameState = GameState.GAME_ENDED;
                            endVideoCall();
                        } else { // end game 404
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendEndGame(true);
                                    endGame404();
                                    closeScreen();
                                }
                            }, 3000);
                        }
                    }
                }
            });
        }
    }

    private void hideNoOpponentConnection() {
        gameView.hideOpponentNoConnectionView();
    }

    /**
     * Gives the whole pot to this player: street bets are added to the bank, the bank is credited
     * to the local game balance, and the chip views clear 1 s later.
     */
    private void opponentFold() {
        logger("opponentFold");
        SoundUtils.getInstance().playFoldSound(0);
        AppState state = AppState.getInstance();
        gameView.setWinnerText(R.string.opponent_fold_text);
        gameView.removeOpponentCardsAndAnimate();
        if (opponentBet + ownBet > 0) {
            bankSum += ownBet + opponentBet;
            view.post(addChipsToBank);
            state.currentPlayer().gameBalance += bankSum;
            view.postDelayed(clearBankView, 1000);
            view.postDelayed(addChipsToPlayer, 1000);
        } else {
            state.currentPlayer().gameBalance += bankSum;
            view.post(addChipsToPlayer);
        }
    }

    /**
     * Mirror of opponentFold that credits the pot to the opponent.
     */
    private void playerFold() {
        logger("playerFold");
        SoundUtils.getInstance().playFoldSound(0);
        AppState state = AppState.getInstance();
        gameView.removePlayerCardsAndAnimate();
        if (opponentBet + ownBet > 0) {
            bankSum += ownBet + opponentBet;
            view.post(addChipsToBank);
            state.opponentPlayer().gameBalance += bankSum;
            view.postDelayed(clearBankView, 1000);
            view.postDelayed(addChipsToOpponent, 1000);
        } else {
            state.opponentPlayer().gameBalance += bankSum;
            view.post(addChipsToOpponent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Game notifications queued for an earlier screen are dropped. A non-empty room_id
        // argument makes this a private room that is joined right away; the friend name defaults
        // to "friend". Either way the first round is a new pairing.
        NotificationCenter.defaultCenter().clearGameNotificationsQueue();
        String roomId = getArguments().getString("room_id", "");
        if (!roomId.equals("")) {
            AppState state = AppState.getInstance();
            state.roomId = roomId;
            sendGoRoom();
            friendName = getArguments().getString("nickname", "friend");
            isWaiting = getArguments().getBoolean("is_waiting", false);
            gameType = GameType.PRIVATE_GAME;
        } else {
            gameType = GameType.NEW_GAME;
        }
        needSendNewGame = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The canStartGame reset makes video setup wait again for a session-balance success.
        view = inflater.inflate(R.layout.fragment_game, container, false);
        FlurryAgent.logEvent("game_screen_stay", true);
        gameView = (GameView) view.findViewById(R.id.game_view);
        canStartGame = false;
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The game flow begins with the chip check once the view exists.
        checkGame();
    }

    @Override
    protected void initView() {
        gameView.setMenuButtonListener(onMenuBtn);
        gameView.setLoadingCancelListener(onCancel);
        gameView.setLoadingGoToFriendListBtnListener(onGoToFriendsBtn);
        gameView.setLoadingInviteGameBtnListener(onInviteGame);
        gameView.setFoldButtonListener(foldAction);
        gameView.setCallOrCheckButtonListener(callOrCheckAction);
        gameView.setRaiseOrConfirmButtonListener(raiseOrConfirmAction);
        gameView.setChangeOpponentCheckListener(onChangeOpponent);
        gameView.setChipsStartGameBtnListener(onChipsStartGameBtn);
        gameView.setChipsCloseBtnListener(onChipsCloseBtn);
        gameView.setChipsBuyChipsBtnListener(onChipsBuyChipsBtn);
        gameView.setPlayerBetCountViewText(String.format("%d", ownBet));
        if (ownBet <= 0) {
            gameView.setPlayerBetCountViewVisibility(View.INVISIBLE);
            gameView.setPlayerBetChipsVisibility(View.INVISIBLE);
        }
        gameView.setOpponentBetCountViewText(String.format("%d", opponentBet));
        if (opponentBet <= 0) {
            gameView.setOpponentBetChipsVisibility(View.INVISIBLE);
            gameView.setOpponentBetCountViewVisibility(View.INVISIBLE);
        }
        bettingViewShown = false;
        gameView.setRaiseLevelListener(raiseLevelListener);
        gameView.setNoVideoTextVisibility(View.INVISIBLE);
        gameView.setReportTextVisibility(View.INVISIBLE);
        gameView.setReportButtonListener(onReportBtn);

        buttonsClickable = true;
        gameView.setGameButtonsEnabled(true);
        mainActivity.hideBadConnectionView();
        // Starting as GAME_ENDED makes isGameInProgress false until the first hand is dealt.
        gameState = GameState.GAME_ENDED;
        hideAllStuff();
    }

    private void checkGame() {
        AppState state = AppState.getInstance();
        // At least 3000 chips are required; public games let the player pick a stake in the chips
        // view, private rooms send the chips view's amount directly.
        if (state.currentPlayer().balance >= 3000) {
            if (!isPrivateRoom()) {
                gameView.showGameChipsView();
                FlurryAgent.logEvent("game_chips_show");
            } else {
                sendSessionBalance(gameView.getGameChipsBalance());
            }
        } else {
            mainActivity.showNotEnoughChipsView();
        }
    }

    private void hideAllStuff() {
        hideGameButtons();
        stopPlayerTimer();
        stopOpponentTimer();
        gameView.hideAllStuff(isNewGame());
    }

    @Override
    public void onStop() {
        // Observers are removed while stopped, and the foreground flag tells the rest of the app
        // the game is hidden.
        super.onStop();
        AppState.getInstance().isGameInForeground = false;
        removeObservers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observers are added before the queued game notifications are replayed, so replies that
        // came in while stopped reach their handlers.
        addObservers();
        AppState.getInstance().isGameInForeground = true;
        NotificationCenter.defaultCenter().postGameNotificationsQueue();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (view != null) {
            // Keeps the table in sticky immersive mode with navigation hidden.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The setup runnable is removed so it cannot run against a destroyed screen; the call
        // callbacks and listener are detached from the shared helper.
        view.removeCallbacks(initViewAfterQBLoginRunnable);
        endGame();
        NotificationCenter.defaultCenter().clearGameNotificationsQueue();
        stopCallingSound();
        mainActivity.quickBloxCallingHelper().removeQBRTCClientCallback();
        mainActivity.quickBloxCallingHelper().setGameQBListener(null);
        super.onDestroy();
    }

    public void onBackButton() {
        // Mid-game the player must confirm leaving; if the opponent was reported, the block dialog
        // (variant 1) handles the exit.
        if (isGameInProgress()) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.left_game_text)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    if (opponentBlocked) {
                        showBlockUserDialog(1);
                    } else {
                        endGameMenu();
                        closeScreen();
                    }
                }
            }).show();
        } else {
            endGameMenu();
            closeScreen();
        }
    }

    private void endGame() {
        // Cancels any scheduled next round and forgets the room and game ids; the network side is
        // left to the caller.
        endVideoCall();
        view.removeCallbacks(startNewGame);
        gameView.clearCards();
        logger("endGame gameInProgress: " + isGameInProgress());

        AppState state = AppState.getInstance();
        state.roomId = "";
        state.clearGameId();
    }

    /**
     * The values match the codes getGameState reads, and getValue is what check-bets sends;
     * GAME_STARTED (-2) is only set locally when a hand is dealt.
     */
    private enum GameState {
        GAME_STARTED(-2),
        WAITING(0),
        MY_TURN_CHECK(1),
        MY_TURN_CALL(2),
        GAME_ENDED(-1);


        private int value;

        private GameState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Chooses which queue request startNewGame and continueGame send: a new opponent, the same
     * opponent again or a private room game.
     */
    private enum GameType {
        NEW_GAME,
        NEXT_GAME,
        PRIVATE_GAME;
    }
}
