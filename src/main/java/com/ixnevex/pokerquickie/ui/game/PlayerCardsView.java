/*
 * Displays the local player's two hole cards. setCardResources takes this player's pair from the
 * AppState deal. Each addFaceDownCard call places a new card view in the next slot and at once
 * starts flipping it into the matching model, playing a flip sound. Slots come from
 * getCardAlignmentsForHandSize: left to right with a fixed gap, centred vertically in the height
 * from getCardsViewSize. cardImageViews and cardImageModels share slot indexes, so
 * setCardResources must run before cards are added for the flips to happen. showWinnerCards
 * afterwards dims the cards that did not win and raises the winners.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ixnevex.pokerquickie.AppState;
import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.models.CardModel;
import com.ixnevex.pokerquickie.models.CardResource;
import com.ixnevex.pokerquickie.models.ViewSize;
import com.ixnevex.pokerquickie.ui.views.BaseRelativeView;
import com.ixnevex.pokerquickie.utils.CardUtils;
import com.ixnevex.pokerquickie.utils.SoundUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Shows the player's cards and handles their rotation and reveal
 */
public class PlayerCardsView extends BaseRelativeView {

    /**
     * Fixed hand size. It caps the slots animateCards will flip and sets the width in
     * getCardsViewSize.
     */
    private static final int CARDS_COUNT = 2;
    /**
     * Each of the two flip halves lasts this many milliseconds.
     */
    private static final int CARDS_ROTATE_DURATION = 300;

    private final String TAG = this.getClass().getName();

    /**
     * Views in slot order. A finished flip replaces the entry at its slot with the face-up view.
     */
    private ArrayList<CardView> cardImageViews;
    private ArrayList<CardResource> cardResources;
    /**
     * Runs parallel to cardResources; entry i is the face for slot i.
     */
    private ArrayList<CardModel> cardImageModels;

    public PlayerCardsView(Context context) {
        super(context);
    }

    public PlayerCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Inflates the layout and creates the lists, which the card methods assume already exist.
        addView(inflate(getContext(), R.layout.game_cards_view, null));

        cardImageViews = new ArrayList<CardView>(CARDS_COUNT);
        cardResources = new ArrayList<CardResource>(CARDS_COUNT);
        cardImageModels = new ArrayList<CardModel>(CARDS_COUNT);
    }

    /**
     * Empties all state for a new hand and removes every child, the inflated layout included. A
     * flip still queued then finds no slot and is skipped.
     */
    public void clearCards() {
        cardImageViews.clear();
        cardImageModels.clear();
        cardResources.clear();
        removeAllViews();
    }

    /**
     * Appends this player's pair: deal indices 0 and 1 for player 1, and 2 and 3 otherwise, the
     * opposite of OpponentCardsView. Calling twice without clearCards doubles the lists. Fewer
     * than four dealt entries make subList throw.
     */
    public void setCardResources() {
        AppState appState = AppState.getInstance();
        if (appState.isPlayer1()) {
            cardResources.addAll(appState.cardsArray.subList(0, 2));
        } else {
            cardResources.addAll(appState.cardsArray.subList(2, 4));
        }

        for (CardResource cardResource : cardResources) {
            cardImageModels.add(new CardModel(cardResource));
        }
    }

    /**
     * Adds the card at the last frame for the hand grown by one, then flips it at once. The flip
     * runs on a later pass of the message queue, after the view has been added.
     */
    public void addFaceDownCard() {
        int amountOfCards = this.cardImageViews.size() + 1;

        ArrayList<Rect> alignments = getCardAlignmentsForHandSize(amountOfCards);
        Rect insertionRect = alignments.get(alignments.size() - 1);

        // Index 52 supplies the image shown until the card is flipped.
        final CardModel tempCard = new CardModel(CardUtils.getResourceByIndex(52));
        final CardView newImageView = tempCard.getCardImage(getContext());
        newImageView.setSize(CardModel.cardSize());
        newImageView.setX(insertionRect.left);
        newImageView.setY(insertionRect.top);
        cardImageViews.add(newImageView);
        addView(newImageView);
        // With no models set, or for a third card, the guard in animateCards leaves the card
        // face-down.
        animateCard(cardImageViews.size() - 1); // flip new card animation (-1 = last card)
    }

    /**
     * Gives the next slot's top-left without changing any state. With no cards, this is the first
     * slot at x 0.
     */
    public Point getNewCardLocation() {
        int amountOfCards = this.cardImageViews.size() + 1;

        ArrayList<Rect> alignments = getCardAlignmentsForHandSize(amountOfCards);
        Rect insertionRect = alignments.get(alignments.size() - 1);

        return new Point(insertionRect.left, insertionRect.top);
    }

    /**
     * Returns frames, one per card, and an empty list for zero. Left grows by card width plus gap
     * for each card, and top centres the card vertically; only left and top are used. Two 60 px
     * cards with a 10 px gap sit at x 0 and x 70.
     */
    ArrayList<Rect> getCardAlignmentsForHandSize(int handSize) {
        ArrayList<Rect> frames;
        if (handSize == 0) {
            frames = new ArrayList<Rect>();
        } else {
            int cardsViewWidth = (int) getCardsViewSize().width;
            int newHeight = (int) getCardsViewSize().height;

            ViewSize originalCardSize = CardModel.cardSize();
            ViewSize cardSize = originalCardSize;
            if (newHeight < originalCardSize.height) {
                float scale = getHeight() / originalCardSize.height;
                cardSize = CardModel.cardSize();
            }

            int totalWidthWithoutSpace = (int) (cardSize.width * handSize);
            int totalIdealSpaceWidth = (CardUtils.idealSpaceBetweenCards() * handSize) - 1;
            int totalWidth = totalIdealSpaceWidth + totalWidthWithoutSpace;

            int widthBetweenCards = CardUtils.idealSpaceBetweenCards();

            frames = new ArrayList<Rect>();
            int runningXCount = 0;

            for (int i = 0; i < handSize; i++) {
                Rect newFrame = new Rect(runningXCount, (int) ((newHeight - cardSize.height) / 2), (int) cardSize.width, (int) cardSize.height);
                frames.add(newFrame);
                runningXCount += cardSize.width + widthBetweenCards;
            }
        }

        return frames;
    }

    /**
     * Reveals slots cardFrom to cardTo inclusive, each with no delay. Slots with an index of
     * CARDS_COUNT or higher are ignored, and so is every slot while no models are set.
     */
    public void animateCards(int cardFrom, int cardTo) {
        for (int i = cardFrom; i <= cardTo; i++) {
            Log.d(TAG, "animateCards i = " + i);
            if (!cardImageModels.isEmpty() && i < CARDS_COUNT) {
                revealCard(cardImageModels.get(i), i, 0);
            }
        }
    }

    public void animateCard(int card) {
        Log.d(TAG, "card to animate = " + card);
        animateCards(card, card);
    }
    /**
     * Posts the flip delay ms later and rechecks the slot then, so an index beyond the current
     * views is dropped silently.
     */
    public void revealCard(final CardModel theCard, final int position, long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position < cardImageViews.size()) {
                    final CardView faceDownCard = cardImageViews.get(position);
                    final CardView faceUpCard = theCard.getCardImage(getContext());
                    // Prepares the face-up view edge-on and hidden, at the same coordinates and
                    // just below the face-down card in child order.
                    faceUpCard.setRotationY(-90);
                    faceUpCard.setX(faceDownCard.getX());
                    faceUpCard.setY(faceDownCard.getY());
                    faceUpCard.setVisibility(View.INVISIBLE);
                    faceUpCard.setSize(CardModel.cardSize());
                    addView(faceUpCard, indexOfChild(faceDownCard));

                    Interpolator accelerator = new AccelerateInterpolator();
                    Interpolator decelerator = new DecelerateInterpolator();

                    // First half: the face-down card turns to 90 degrees, accelerating.
                    final ObjectAnimator animRotateYFaceDown = ObjectAnimator.ofFloat(faceDownCard, "rotationY", 90f);
                    animRotateYFaceDown.setInterpolator(accelerator);
                    animRotateYFaceDown.setDuration(CARDS_ROTATE_DURATION);

                    // Second half: the face-up card turns from -90 to 0 degrees, decelerating.
                    final ObjectAnimator animRotateYFaceUp = ObjectAnimator.ofFloat(faceUpCard, "rotationY", 0f);
                    animRotateYFaceUp.setInterpolator(decelerator);
                    animRotateYFaceUp.setDuration(CARDS_ROTATE_DURATION);

                    animRotateYFaceUp.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The face-up view goes into the list only if the face-down view is
                            // still at this slot.
                            removeView(faceDownCard);
                            if (cardImageViews.indexOf(faceDownCard) == position) {
                                cardImageViews.set(position, faceUpCard);
                            }
                        }
                    });
                    animRotateYFaceDown.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Visibility is swapped while both cards are edge-on, before the
                            // second half starts.
                            faceDownCard.setVisibility(View.GONE);
                            faceUpCard.setVisibility(View.VISIBLE);
                            animRotateYFaceUp.start();
                        }
                    });
                    // The sound starts together with the first half, not at the end of the flip.
                    SoundUtils.getInstance().playCardFlipSound(0);
                    animRotateYFaceDown.start();
                }
            }
        }, delay);
    }

    /**
     * Two card widths plus one gap wide and a fixed dimension high. With 60 px cards and a 10 px
     * gap the width is 130.
     */
    public static ViewSize getCardsViewSize() {
        return new ViewSize(CARDS_COUNT * PokerApp.context().getResources().getDimension(R.dimen.card_normal_size_width) + ((CARDS_COUNT - 1) * CardUtils.idealSpaceBetweenCards()),
                PokerApp.context().getResources().getDimension(R.dimen.game_cards_view_height));
    }

    /**
     * Drops every card to 0.3 alpha, then brings back to full alpha and highlights each card whose
     * number matches an entry of winnerCards. A card matching two entries is highlighted twice.
     */
    public void showWinnerCards(JSONArray winnerCards) {
        String cardNumbers = "";
        for (CardView cardView : cardImageViews) {
            cardView.setAlpha(0.3f);
            cardNumbers += cardView.cardNumber + ", ";
        }
        Log.d(TAG, "Player card numbers = " + cardNumbers);

        for (CardView cardView : cardImageViews) {
            for (int i = 0; i < winnerCards.length(); i++) {
                if (cardView.cardNumber == winnerCards.optInt(i)) {
                    cardView.setAlpha(1.0f);
                    CardUtils.highlightCardToUp(cardView);
                }
            }
        }
    }

    public ArrayList<CardView> getCardImageViews() {
        return cardImageViews;
    }
}
