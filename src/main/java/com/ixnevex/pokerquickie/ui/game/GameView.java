/*
 * Builds the poker table screen by inflating one layout, finding its widgets once in initView, and
 * then acting as a thin facade that a controller drives through show, hide, text, listener and
 * animation calls. Player nicknames, balances, the shared card list and winner data are read from
 * the AppState singleton, so that state must be updated before the matching call here. Each hand
 * normally runs hideAllStuff, showAllStuff, the betting and bank updates, then showOpponentCards
 * and the one-shot winner-cards observer. A delayed runnable set up in initView measures the
 * laid-out widths that the betting slide animation needs.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.InviteRoomModel;
import com.ixnevex.pokerquickie.ui.views.AutoResizeTextView;
import com.ixnevex.pokerquickie.ui.views.NoConnectionView;
import com.ixnevex.pokerquickie.ui.views.ShadowTextView;
import com.ixnevex.pokerquickie.utils.SoundUtils;

import java.util.Observable;
import java.util.Observer;

import org.webrtc.VideoRendererGui;

/**
 * Every widget field stays null until initView has run from a constructor, so no other method may
 * be called before construction finishes.
 */
public class GameView extends RelativeLayout implements Constants {

    private Button menuButton;
    private CheckBox changeOpponent;
    private RelativeLayout gameLayout;
    private RelativeLayout animationLayout;

    private GameLoadingView loadingLayout;
    private GameButtonsView gameButtonsView;
    private GameChipsView gameChipsView;

    private RelativeLayout cameraLayout;
    /**
     * Bound to the WebRTC renderer in initView; it is public, so other classes can reach it
     * without going through this view.
     */
    public GLSurfaceView opponentView;
    private TextView noVideoText;

    private FrameLayout opponentCover;

    private TextView reportText;
    private TextView reportButton;

    /**
     * Public like opponentView; nothing in this class changes its visibility.
     */
    public ProgressBar opponentImageLoadingPb;

    private TextView combText;

    private RelativeLayout gameCardsViewLayout;
    private GameCardsView gameCardsView;

    private AutoResizeTextView bankView;
    private ImageView bankChips;
    private LinearLayout bankViewLayout;

    private TextView winnerText;
    private ShadowTextView ratingView;

    private RelativeLayout playerCardsViewLayout;
    private PlayerCardsView playerCardsView;
    private RelativeLayout playerTimeLayout;
    private ProgressBar playerProgressView;

    private RelativeLayout opponentCardsViewLayout;
    private OpponentCardsView opponentCardsView;
    private RelativeLayout opponentTimeLayout;
    private ProgressBar opponentProgressView;

    private LinearLayout playerLayout;
    private LinearLayout playerItemsLayout;
    private LinearLayout playerBetView;
    private ImageView playerBetChips;
    private TextView playerBetCountView;
    private LinearLayout playerInfoView;
    private TextView playerNameView;
    private TextView playerBalanceView;
    private LinearLayout playerCardsCombLayout;

    private LinearLayout opponentLayout;
    private LinearLayout opponentBetView;
    private ImageView opponentBetChips;
    private TextView opponentBetCountView;
    private LinearLayout opponentInfoView;
    private TextView opponentNameView;
    private TextView opponentBalanceView;

    private RelativeLayout opponentLayoutVideo;

    private BettingView bettingView;
    /**
     * Target x for the betting view's slide-in. It stays 0 until the delayed runnable in initView
     * runs, so showBettingView called before then animates the view to x = 0.
     */
    private float bettingViewAnimX = 0;

    /**
     * Carries its own showing flag and timer, which showOpponentNoConnectionView and
     * hideOpponentNoConnectionView keep in step.
     */
    private NoConnectionView opponentNoConnectionView;

    /**
     * Inflating with a null root means the XML root's own layout size is not applied; addView then
     * gives it this RelativeLayout's default parameters.
     */
    public GameView(Context context) {
        super(context);

        View view = inflate(context, R.layout.game_view, null);
        addView(view);
        initView();
    }

    /**
     * Same inflate, addView and initView sequence as the one-argument constructor, used when the
     * view is declared in XML.
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.game_view, null);
        addView(view);
        initView();
    }

    /**
     * Same sequence again, for inflation with a default style.
     */
    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = inflate(context, R.layout.game_view, null);
        addView(view);
        initView();
    }

    /**
     * Must run exactly once, and before anything else, because it assigns every field the other
     * methods use; each call also adds a new set of card views to their containers.
     */
    public void initView() {
        //menuButton
        menuButton = (Button) findViewById(R.id.menu_btn);

        changeOpponent = (CheckBox) findViewById(R.id.change_opponent);

        //opponentView
        opponentView = (GLSurfaceView) findViewById(R.id.opponentView);
        // Hands the GL surface to the WebRTC video renderer; the callback passed with it does
        // nothing.
        VideoRendererGui.setView(opponentView, new Runnable() {
            @Override
            public void run() {
            }
        });

        opponentLayoutVideo = (RelativeLayout) findViewById(R.id.opponent_layout_video);
        opponentImageLoadingPb = (ProgressBar) findViewById(R.id.opponentImageLoading);

        opponentCover = (FrameLayout) findViewById(R.id.opponent_cover);

        gameLayout = (RelativeLayout) findViewById(R.id.game_layout);
        animationLayout = (RelativeLayout) findViewById(R.id.animation_layout);

        loadingLayout = (GameLoadingView) findViewById(R.id.game_loading_layout);

        gameButtonsView = (GameButtonsView) findViewById(R.id.game_buttons_view);

        // GAME CARDS
        gameCardsViewLayout = (RelativeLayout) findViewById(R.id.game_cards_layout);
        // The three card views are created in code rather than in XML and sized from their
        // classes' static getCardsViewSize. Width and height are truncated to int, so 123.7
        // becomes 123 pixels.
        gameCardsView = new GameCardsView(getContext());
        RelativeLayout.LayoutParams paramsGameCardsView = new RelativeLayout.LayoutParams((int) GameCardsView.getCardsViewSize().width, (int) GameCardsView.getCardsViewSize().height);
        paramsGameCardsView.addRule(CENTER_IN_PARENT);
        // The margin comes from a dimen resource, so it is already in pixels for the current
        // screen density.
        paramsGameCardsView.leftMargin = (int)getResources().getDimension(R.dimen.padding_small);

        gameCardsView.setLayoutParams(paramsGameCardsView);
        gameCardsViewLayout.addView(gameCardsView);

        //PLAYER
        playerLayout = (LinearLayout) findViewById(R.id.player_layout);
        playerItemsLayout = (LinearLayout) findViewById(R.id.player_items_layout);
        playerCardsCombLayout = (LinearLayout) findViewById(R.id.player_cards_comb_layout);
        playerCardsViewLayout = (RelativeLayout) findViewById(R.id.player_cards_layout);
        //PLAYER CARDS
        playerCardsView = new PlayerCardsView(getContext());
        RelativeLayout.LayoutParams paramsPlayerCardsView = new RelativeLayout.LayoutParams((int) PlayerCardsView.getCardsViewSize().width, (int) PlayerCardsView.getCardsViewSize().height);
        paramsPlayerCardsView.addRule(CENTER_VERTICAL);
        playerCardsView.setLayoutParams(paramsPlayerCardsView);
        playerCardsViewLayout.addView(playerCardsView);

        playerInfoView = (LinearLayout) findViewById(R.id.player_info_layout);
        playerNameView = (TextView) findViewById(R.id.player_name);
        playerBalanceView = (TextView) findViewById(R.id.player_balance);
        playerBetView = (LinearLayout) findViewById(R.id.player_bet_layout);
        playerBetChips = (ImageView) findViewById(R.id.player_chips);
        playerBetCountView = (TextView) findViewById(R.id.player_bet_count);
        playerTimeLayout = (RelativeLayout) findViewById(R.id.player_time_layout);
        playerProgressView = (ProgressBar) findViewById(R.id.player_progress);
        // Both timer bars start hidden and are shown only through setPlayerTimerVisibility and
        // setOpponentTimerVisible.
        playerTimeLayout.setVisibility(View.INVISIBLE);

        //OPPONENT
        opponentLayout = (LinearLayout) findViewById(R.id.opponent_layout);
        //OPPONENT CARDS
        opponentCardsViewLayout = (RelativeLayout) findViewById(R.id.opponent_cards_layout);
        opponentCardsView = new OpponentCardsView(getContext());
        RelativeLayout.LayoutParams paramsOpponentCardsView = new RelativeLayout.LayoutParams((int) OpponentCardsView.getCardsViewSize().width, (int) OpponentCardsView.getCardsViewSize().height);
        paramsOpponentCardsView.addRule(CENTER_IN_PARENT);
        opponentCardsView.setLayoutParams(paramsOpponentCardsView);
        opponentCardsViewLayout.addView(opponentCardsView);

        opponentTimeLayout = (RelativeLayout) findViewById(R.id.opponent_time_layout);
        opponentProgressView = (ProgressBar) findViewById(R.id.opponent_progress);
        opponentTimeLayout.setVisibility(View.INVISIBLE);

        opponentInfoView = (LinearLayout) findViewById(R.id.opponent_info_layout);
        opponentNameView = (TextView) findViewById(R.id.opponent_name);
        opponentBalanceView = (TextView) findViewById(R.id.opponent_balance);
        opponentBetView = (LinearLayout) findViewById(R.id.opponent_bet_layout);
        opponentBetChips = (ImageView) findViewById(R.id.opponent_chips);
        opponentBetCountView = (TextView) findViewById(R.id.opponent_bet_count);

        bankViewLayout = (LinearLayout) findViewById(R.id.bank_view_layout);
        bankView = (AutoResizeTextView) findViewById(R.id.bank_view);
        bankChips = (ImageView) findViewById(R.id.bank_chips);

        bettingView = (BettingView) findViewById(R.id.betting_view);
        // Hidden here and later parked just past the right edge, so showBettingView can both
        // reveal it and slide it in.
        bettingView.setVisibility(View.INVISIBLE);


        cameraLayout = (RelativeLayout) findViewById(R.id.camera_layout);
        noVideoText = (TextView) findViewById(R.id.no_video_text);
        reportText = (TextView) findViewById(R.id.report_text);
        reportButton = (TextView) findViewById(R.id.report_btn);

        combText = (TextView) findViewById(R.id.player_comb_text);
        winnerText = (TextView) findViewById(R.id.winner_text);
        ratingView = (ShadowTextView) findViewById(R.id.rating_view);

        opponentNoConnectionView = (NoConnectionView) findViewById(R.id.no_connection_view);

        gameChipsView = (GameChipsView) findViewById(R.id.game_chips_view);

        // get betting view X position after measure
        this.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 // Runs before the betting view's width is read, so any positions
                                 // it sets are in place first.
                                 bettingView.initViewPositions();
                                 bettingView.setX(gameLayout.getWidth());
                                 bettingViewAnimX = gameLayout.getWidth() - bettingView.getWidth();

                                 gameChipsView.initViewPositions();
                             }
                         }, 100
        );
    }

    /**
     * Loads card images only when the shared cardsArray holds entries; otherwise the card views
     * keep their current images. size() is called directly, so cardsArray must not be null here,
     * unlike in clearCards.
     */
    public void initGame() {
        AppState state = AppState.getInstance();

        if (state.cardsArray.size() > 0) {
            gameCardsView.setCardResources();

            playerCardsView.setCardResources();
            opponentCardsView.setCardResources();
        }
    }

    /**
     * With newGame false it hides only per-hand items: cards, bets, bank, texts and rating. With
     * newGame true it also hides the camera, the info panels, both player layouts, the
     * change-opponent box, the report button and the video layout. The timer bars are hidden in
     * both cases.
     */
    public void hideAllStuff(boolean newGame) {
        playerCardsView.setVisibility(View.INVISIBLE);
        opponentCardsViewLayout.setVisibility(View.INVISIBLE);
        gameCardsView.setVisibility(View.INVISIBLE);
        opponentBetChips.setVisibility(View.INVISIBLE);
        opponentBetCountView.setVisibility(View.INVISIBLE);
        playerBetCountView.setVisibility(View.INVISIBLE);
        playerBetChips.setVisibility(View.INVISIBLE);
        bankViewLayout.setVisibility(View.INVISIBLE);
        noVideoText.setVisibility(View.INVISIBLE);
        combText.setVisibility(View.INVISIBLE);
        winnerText.setVisibility(View.INVISIBLE);
        ratingView.setVisibility(View.INVISIBLE);
        // The text is cleared as well as hidden, so the view stays empty until showRatingView
        // fills it.
        ratingView.setText("");
        reportText.setVisibility(View.INVISIBLE);
        if (newGame) {
            cameraLayout.setVisibility(View.INVISIBLE);
            playerInfoView.setVisibility(View.INVISIBLE);
            opponentInfoView.setVisibility(View.INVISIBLE);
            opponentLayout.setVisibility(View.INVISIBLE);
            playerLayout.setVisibility(View.INVISIBLE);
            changeOpponent.setVisibility(View.INVISIBLE);
            reportButton.setVisibility(View.INVISIBLE);

            opponentLayoutVideo.setVisibility(View.INVISIBLE);
        }
        opponentTimeLayout.setVisibility(View.INVISIBLE);
        playerTimeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Reverses hideAllStuff, except that the opponent cards layout stays hidden until
     * showOpponentCards slides it in. For private games the report button and change-opponent box
     * are not made visible here, so they keep whatever state they already had.
     */
    public void showAllStuff(boolean isPrivate, int bankSum) {
        playerInfoView.setVisibility(View.VISIBLE);
        opponentInfoView.setVisibility(View.VISIBLE);
        playerCardsView.setVisibility(View.VISIBLE);
        gameCardsView.setVisibility(View.VISIBLE);
        bankViewLayout.setVisibility(View.VISIBLE);

        // The dimen size is restored before the new text is set, so sizing starts from the same
        // base on every update.
        bankView.resetTextSizeToOriginal(R.dimen.bank_text_size);
        // The bank_text resource is used as a format pattern with bankSum as its single argument.
        bankView.setText(String.format(getResources().getString(R.string.bank_text), bankSum));

        combText.setVisibility(View.VISIBLE);
        winnerText.setVisibility(View.VISIBLE);
        AppState state = AppState.getInstance();
        opponentNameView.setText(state.opponentPlayer().nick);
        // The %d pattern needs gameBalance to be an integral type; any other type makes
        // String.format throw IllegalFormatConversionException.
        opponentBalanceView.setText(String.format("%d", state.opponentPlayer().gameBalance));
        playerNameView.setText(state.currentPlayer().nick);
        playerBalanceView.setText(String.format("%d", state.currentPlayer().gameBalance));
        // Resets the label in case the betting view left it showing Confirm.
        gameButtonsView.setRaiseOrConfirmButtonText(R.string.game_raise);

        cameraLayout.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.VISIBLE);
        opponentLayout.setVisibility(View.VISIBLE);

        opponentLayoutVideo.setVisibility(View.VISIBLE);
        if (!isPrivate) {
            reportButton.setVisibility(View.VISIBLE);
            changeOpponent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the hand's texts and button labels, then empties the shared card list and all three
     * card views, and finally drops any child views left in the animation overlay.
     */
    public void clearOnNewGame() {

        combText.setText("");
        winnerText.setText("");
        reportText.setText("");

        gameButtonsView.setCallOrCheckButtonText(R.string.game_check);
        gameButtonsView.setRaiseOrConfirmButtonText(R.string.game_raise);

        clearCards();
        animationLayout.removeAllViews();
    }

    /**
     * Slides the betting view to bettingViewAnimX over 500 ms and switches the raise button to
     * Confirm. hideBettingView undoes both.
     */
    public void showBettingView() {
        bettingView.setVisibility(View.VISIBLE);
        ObjectAnimator animX = ObjectAnimator.ofFloat(bettingView, "x", bettingViewAnimX);
        animX.setDuration(500);
        animX.start();
        gameButtonsView.setRaiseOrConfirmButtonText(R.string.game_confirm);
    }

    /**
     * Slides the view back to x = gameLayout width, which is just off the right edge. Visibility
     * stays VISIBLE, so the view is only moved out of sight, not hidden.
     */
    public void hideBettingView() {
        ObjectAnimator animX = ObjectAnimator.ofFloat(bettingView, "x", gameLayout.getWidth());
        animX.setDuration(500);
        animX.start();
        gameButtonsView.setRaiseOrConfirmButtonText(R.string.game_raise);

    }

    /**
     * VISIBLE here pairs with GONE in hideCovers, so while hidden the cover takes no layout space.
     */
    public void showCovers() {
        opponentCover.setVisibility(View.VISIBLE);
    }

    public void hideCovers() {
        opponentCover.setVisibility(View.GONE);
    }

    /**
     * The winner_rating_point resource is formatted with pointsSum as its single argument.
     */
    public void showRatingView(int pointsSum) {
        ratingView.setText(String.format(getResources().getString(R.string.winner_rating_point), pointsSum));
        ratingView.setVisibility(VISIBLE);
    }

    public void setGameButtonsEnabled(boolean enabled) {
        gameButtonsView.setEnabled(enabled);
    }

    /**
     * Forwards all five values unchanged; the betting view itself works out the raise range.
     */
    public void initBettingView(int raise, boolean isPlayer1FirstCall, int bank, int halfBank, int betSum) {
        bettingView.initBettingView(raise, isPlayer1FirstCall, bank, halfBank, betSum);
    }

    public void setRaiseLevelListener(BettingView.RaiseLevelListener raiseLevelListener) {
        bettingView.setRaiseLevelListener(raiseLevelListener);
    }

    /**
     * There are two overloads: one takes the full invite model and the other only a nickname; both
     * pass along whether this side is the host.
     */
    public void initLoadingForPrivate(InviteRoomModel inviteRoomModel, boolean isHost) {
        loadingLayout.initForPrivate(inviteRoomModel, isHost);
    }

    public void initLoadingForPrivate(String nick, boolean isHost) {
        loadingLayout.initForPrivate(nick, isHost);
    }

    public void initLoadingForServer() {
        loadingLayout.initForServer();
    }

    public void initLoadingForDefault() {
        loadingLayout.initDefault();
    }

    public void initLoadingNoGame() {
        loadingLayout.initNoGame();
    }

    public void setLoadingInviteGameBtnEnabled(boolean enabled) {
        loadingLayout.setInviteGameBtnEnabled(enabled);
    }

    public void initLoadingNoOpponent() {
        loadingLayout.initNoOpponent();
    }

    /**
     * The button is disabled by removing its click listener; calling
     * setRaiseOrConfirmButtonListener with a listener enables it again.
     */
    public void disableRaiseOrConfirmButton() {
        gameButtonsView.setRaiseOrConfirmButtonListener(null);
    }

    /**
     * Empties the shared card list (checking it for null first) and every card view. Once the list
     * is empty, initGame skips loading images until the list is filled again.
     */
    public void clearCards() {
        AppState state = AppState.getInstance();
        if (state.cardsArray != null) {
            state.cardsArray.clear();
        }
        playerCardsView.clearCards();
        gameCardsView.clearCards();
        opponentCardsView.clearCards();
    }

    /**
     * The isShowing guard means repeated calls while the view is shown neither replace the
     * listener nor restart the timer. The close button only sets GONE and leaves the showing flag
     * and timer as they are, so later calls stay ignored until hideOpponentNoConnectionView runs.
     */
    public void showOpponentNoConnectionView(NoConnectionView.NoConnectionTimerListener listener) {
        if (!opponentNoConnectionView.isShowing()) {
            opponentNoConnectionView.setListener(listener);
            opponentNoConnectionView.setCloseBtnListener(new OnClickListener() {
                public void onClick(View v) {
                    opponentNoConnectionView.setVisibility(GONE);
                }
            });
            opponentNoConnectionView.setCloseBtnVisible(true);
            AppState state = AppState.getInstance();
            // The message is formatted with the opponent's nickname from AppState.
            opponentNoConnectionView.setNoConnectionText(String.format(getResources().getString(R.string.opponent_connection_problem), state.opponentPlayer().nick));
            opponentNoConnectionView.setShowing(true);
            opponentNoConnectionView.startTimer();
            opponentNoConnectionView.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the showing flag and stops the timer, which lets the next
     * showOpponentNoConnectionView call take effect.
     */
    public void hideOpponentNoConnectionView() {
        opponentNoConnectionView.setVisibility(GONE);
        opponentNoConnectionView.setShowing(false);

        opponentNoConnectionView.stopTimer();
    }

    public boolean isNoConnectionTimerStarted() {
        return opponentNoConnectionView.isTimerStarted();
    }

    public void resetChangeOpponent() {
        changeOpponent.setChecked(false);
    }

    public boolean isChangeOpponentChecked() {
        return changeOpponent.isChecked();
    }

    /**
     * Returns the amount the chips view currently holds, not the balance stored in AppState.
     */
    public int getGameChipsBalance() {
        return gameChipsView.getCurrentAmount();
    }

    public void setPlayerBetCountViewVisibility(int visibility) {
        playerBetCountView.setVisibility(visibility);
    }

    public void setOpponentBetCountViewVisibility(int visibility) {
        opponentBetCountView.setVisibility(visibility);
    }

    public void setPlayerBetChipsVisibility(int visibility) {
        playerBetChips.setVisibility(visibility);
    }
    public void setOpponentBetChipsVisibility(int visibility) {
        opponentBetChips.setVisibility(visibility);
    }

    public void setReportButtonVisibility(int visibility) {
        reportButton.setVisibility(visibility);
    }

    public void setReportTextVisibility(int visibility) {
        reportText.setVisibility(visibility);
    }

    public void setNoVideoTextVisibility(int visibility) {
        noVideoText.setVisibility(visibility);
    }

    public void setGameButtonsViewVisibility(int visibility) {
        gameButtonsView.setVisibility(visibility);
    }

    public void setLoadingLayoutVisibility(int visibility) {
        loadingLayout.setVisibility(visibility);
    }

    public void setPlayerTimerVisibility(int visibility) {
        playerTimeLayout.setVisibility(visibility);
    }

    /**
     * A false value maps to INVISIBLE, so the timer bar keeps its layout space.
     */
    public void setOpponentTimerVisible(boolean visible) {
        opponentTimeLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setNotEnoughChipsViewVisibility(boolean visible) {
    }

    /**
     * Positions are set up again after the view becomes visible, because initView ran this setup
     * only once, 100 ms after construction.
     */
    public void showGameChipsView() {
        gameChipsView.setVisibility(View.VISIBLE);
        gameChipsView.initViewPositions();
    }

    /**
     * GONE here, unlike the INVISIBLE used for most other widgets, so the chips view takes no
     * layout space while hidden.
     */
    public void hideGameChipsView() {
        gameChipsView.setVisibility(GONE);
    }

    public void setPlayerBetCountViewText(String text) {
        playerBetCountView.setText(text);
    }

    public void setOpponentBetCountViewText(String text) {
        opponentBetCountView.setText(text);
    }

    public void setCallOrCheckButtonText(int res) {
        gameButtonsView.setCallOrCheckButtonText(res);
    }
    public void setCallOrCheckButtonText(String text) {
        gameButtonsView.setCallOrCheckButtonText(text);
    }

    public void setRaiseOrConfirmButtonText(int res) {
        gameButtonsView.setRaiseOrConfirmButtonText(res);
    }

    public void setRaiseOrConfirmButtonText(String text) {
        gameButtonsView.setRaiseOrConfirmButtonText(text);
    }

    public void setReportText(int res) {
        reportText.setText(res);
    }

    public void setCombText(String text) {
        combText.setText(text);
    }

    public void setWinnerText(int res) {
        winnerText.setText(res);
    }

    /**
     * Uses the same size reset as showAllStuff and addChipsToBank, so every bank update starts
     * from the base text size.
     */
    public void setBankViewText(String text) {
        bankView.resetTextSizeToOriginal(R.dimen.bank_text_size);
        bankView.setText(text);
    }

    public void setPlayerTimerProgress(int progress) {
        playerProgressView.setProgress(progress);
    }

    public void setOpponentTimerProgress(int progress) {
        opponentProgressView.setProgress(progress);
    }

    /**
     * This and the setters below only attach listeners to the widgets; passing null removes the
     * current one.
     */
    public void setMenuButtonListener(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    public void setLoadingCancelListener(OnClickListener listener) {
        loadingLayout.setCancelButtonListener(listener);
    }

    public void setLoadingGoToFriendListBtnListener(OnClickListener listener) {
        loadingLayout.setGoToFriendListBtnListener(listener);
    }

    public void setLoadingInviteGameBtnListener(OnClickListener listener) {
        loadingLayout.setInviteGameBtnListener(listener);
    }

    public void setFoldButtonListener(OnClickListener listener) {
        gameButtonsView.setFoldButtonListener(listener);
    }

    public void setCallOrCheckButtonListener(OnClickListener listener) {
        gameButtonsView.setCallOrCheckButtonListener(listener);
    }

    public void setRaiseOrConfirmButtonListener(OnClickListener listener) {
        gameButtonsView.setRaiseOrConfirmButtonListener(listener);
    }

    public void setReportButtonListener(OnClickListener listener) {
        reportButton.setOnClickListener(listener);
    }

    public void setChangeOpponentCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        changeOpponent.setOnCheckedChangeListener(listener);
    }

    public void setChipsCloseBtnListener(OnClickListener listener) {
        gameChipsView.setCloseButtonListener(listener);
    }

    public void setChipsStartGameBtnListener(OnClickListener listener) {
        gameChipsView.setStartGameBtnListener(listener);
    }

    public void setChipsBuyChipsBtnListener(OnClickListener listener) {
        gameChipsView.setBuyChipsBtnListener(listener);
    }

    /**
     * addChipsToBank calls this synchronously, after the bank text has been updated and before the
     * bank sound plays.
     */
    public interface ChipsListener {
        public void onAddChipsToBankFinished();
    }

    /**
     * Forwards a card index range to the community cards view.
     */
    public void animateGameCardsWithoutDelay(int fromCard, int toCard) {
        gameCardsView.animateCardsWithoutDelay(fromCard, toCard);
    }

    public void animateGameCards(int card) {
        gameCardsView.animateCard(card);
    }

    /**
     * Animates the opponent's cards at positions 0 to 1 and plays the flip sound.
     * showOpponentCards calls it when its slide ends.
     */
    public void animateOpponentCards() {
        opponentCardsView.animateCards(0, 1);
        SoundUtils.getInstance().playCardFlipSound(0);
    }

    // - PLAYER CARDS --------------------------------------------------------------------------------------

    public void addPlayerCardAndAnimateWithDelay(int delay) {
        // Adds the face-down card right away on the calling thread, whereas the opponent version
        // posts the change.
        playerCardsView.addFaceDownCard();
    }

    // - OPPONENT CARDS -------------------------------------------------------------------------------------------

    public void addOpponentCardAndAnimateWithDelay(int delay) {
        // post queues the change on the UI thread, so callers on other threads can use it; the
        // card appears only after work already queued there has run.
        this.post(new Runnable() {
            @Override
            public void run() {
                opponentCardsView.addFaceDownCard();
            }
        });
    }

    /**
     * Removes every child of the opponent cards view on the UI thread, emptying it until cards are
     * added again.
     */
    public void removeOpponentCardsAndAnimate() {
        this.post(new Runnable() {
            @Override
            public void run() {
                opponentCardsView.removeAllViews();
            }
        });
    }

    /**
     * Same as the opponent version, but for the player's cards view.
     */
    public void removePlayerCardsAndAnimate() {
        this.post(new Runnable() {
            @Override
            public void run() {
                playerCardsView.removeAllViews();
            }
        });
    }

    // - BETTING --------------------------------------------------------------------------------------------

    public void addChipsPlayerBet(int ownBet) {
        // The chips icon appears only for a positive bet, while the count is always shown.
        // Example: ownBet 0 shows the text 0 with no chips icon.
        if (ownBet <= 0) playerBetChips.setVisibility(INVISIBLE);
        else playerBetChips.setVisibility(VISIBLE);
        playerBetCountView.setText(String.format("%d", (ownBet)));
        playerBetCountView.setVisibility(VISIBLE);

        AppState state = AppState.getInstance();
        // The balance is read from AppState, so gameBalance must already reflect the bet.
        playerBalanceView.setText(String.format("%d", state.currentPlayer().gameBalance));
        SoundUtils.getInstance().playBetSound(0);
    }

    /**
     * Mirrors addChipsPlayerBet for the opponent's bet display and balance.
     */
    public void addChipsOpponentBet(int opponentBet) {
        if (opponentBet <= 0) opponentBetChips.setVisibility(INVISIBLE);
        else opponentBetChips.setVisibility(VISIBLE);
        opponentBetCountView.setText(String.format("%d", (opponentBet)));
        opponentBetCountView.setVisibility(VISIBLE);

        AppState state = AppState.getInstance();
        opponentBalanceView.setText(String.format("%d", state.opponentPlayer().gameBalance));
        SoundUtils.getInstance().playBetSound(0);
    }

    /**
     * Shows only the balance already stored in AppState; the pot is not moved here.
     */
    public void addChipsToPlayer() {
        AppState state = AppState.getInstance();
        playerBalanceView.setText(String.format("%d", state.currentPlayer().gameBalance));
        SoundUtils.getInstance().playWinnerSound(0);
    }

    /**
     * The opponent's counterpart to addChipsToPlayer.
     */
    public void addChipsToOpponent() {
        AppState state = AppState.getInstance();
        opponentBalanceView.setText(String.format("%d", state.opponentPlayer().gameBalance));
        SoundUtils.getInstance().playWinnerSound(0);
    }

    /**
     * Hides both bets, shows the new bank total and calls the listener at once, with no animation
     * wait. The listener must not be null.
     */
    public void addChipsToBank(int ownBet, int opponentBet, int bankSum, final ChipsListener listener) {
        opponentBetCountView.setVisibility(INVISIBLE);
        opponentBetChips.setVisibility(INVISIBLE);
        playerBetCountView.setVisibility(INVISIBLE);
        playerBetChips.setVisibility(INVISIBLE);
        bankView.resetTextSizeToOriginal(R.dimen.bank_text_size);
        bankView.setText(String.format(getResources().getString(R.string.bank_text), bankSum));
        listener.onAddChipsToBankFinished();
        SoundUtils.getInstance().playBankSound(0);
    }

    /**
     * A one-shot observer that marks the winning cards on the UI thread. With winner 1, the
     * player's view gets winnerCards and the opponent's gets loserCards; winner 2 swaps them; any
     * other value gives winnerCards to both.
     */
    private Observer showWinnerCards = new Observer() {
        public void update(Observable observable, Object data) {
            GameView.this.post(new Runnable() {
                public void run() {
                    AppState state = AppState.getInstance();
                    // The observer removes itself on its first notification, so
                    // addShowWinnerCardsObserver must be called again for each showdown.
                    NotificationCenter.defaultCenter().removeObserver("poker.show.winner.cards", showWinnerCards);
                    gameCardsView.showWinnerCards(state.winnerCards);
                    if (state.winner == 1) {
                        playerCardsView.showWinnerCards(state.winnerCards);
                        opponentCardsView.showWinnerCards(state.loserCards);
                    } else if (state.winner == 2) {
                        playerCardsView.showWinnerCards(state.loserCards);
                        opponentCardsView.showWinnerCards(state.winnerCards);
                    } else {
                        playerCardsView.showWinnerCards(state.winnerCards);
                        opponentCardsView.showWinnerCards(state.winnerCards);
                    }
                }
            });
        }
    };


//     - SHOWDOWN -----------------------------------------------------------------------------------------------------

    public void showOpponentCards() {
        // Starts the layout one full height above its current top, for example at y = -200 for a
        // 200 px layout, then slides it down to the margin dimen. It becomes visible when the
        // slide starts and flips the cards when the slide ends.
        opponentCardsViewLayout.setY(-opponentCardsViewLayout.getHeight());
        ObjectAnimator animY = ObjectAnimator.ofFloat(opponentCardsViewLayout, "y", (getResources().getDimension(R.dimen.opponent_cards_layout_margin_top)));
        animY.setDuration(500);

        animY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                opponentCardsViewLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateOpponentCards();
            }
        });
        animY.start();
    }

    /**
     * Registers showWinnerCards under the notification name that the observer itself later
     * unregisters.
     */
    public void addShowWinnerCardsObserver() {
        NotificationCenter.defaultCenter().addObserver("poker.show.winner.cards", showWinnerCards);
    }
}
