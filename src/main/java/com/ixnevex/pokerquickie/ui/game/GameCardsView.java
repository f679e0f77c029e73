/*
 * Shows five playing cards in a row and flips them from face-down to face-up with a two-stage
 * rotation. initView inflates the layout and deals five face-down placeholder cards, and
 * setCardResources builds the face-up models from the shared AppState card list. The animate
 * methods schedule revealCard for a range of positions, and each reveal swaps the face-down view
 * in cardImageViews for the new face-up view at the same index. showWinnerCards then dims every
 * card and re-highlights those whose numbers appear in a JSON array. cardImageViews,
 * cardImageModels and cardResources are indexed by the same table position, and clearCards resets
 * all three together.
 */
package com.ixnevex.pokerquickie.ui.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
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

import java.util.ArrayList;

import org.json.JSONArray;

public class GameCardsView extends BaseRelativeView {
    /**
     * Taken from the runtime class, so each instance builds its own copy of the log tag.
     */
    private final String TAG = getClass().getName();

    private static final int CARDS_COUNT = 5;
    private static final int CARDS_ROTATE_DURATION = 300;
    /**
     * Views currently on the table, ordered left to right; revealCard replaces entries in place,
     * so index i is always the card at position i.
     */
    private ArrayList<CardView> cardImageViews;
    /**
     * Face-up models used by the reveal animations; empty until setCardResources runs, and the
     * animate methods skip all work while it is empty.
     */
    private ArrayList<CardModel> cardImageModels;
    private ArrayList<CardResource> cardResources;

    public GameCardsView(Context context) {
        super(context);
    }

    public GameCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameCardsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        final View cardsView = View.inflate(getContext(), R.layout.game_cards_view, null);
        addView(cardsView);

        cardImageViews = new ArrayList<>(CARDS_COUNT);
        cardResources = new ArrayList<>(CARDS_COUNT);
        cardImageModels = new ArrayList<>(CARDS_COUNT);

        // Each call places one more card further left, so after five calls the row is full.
        for (int i = 0; i < CARDS_COUNT; i++) {
            addFaceDownCard();
        }
    }

    /**
     * Returns the table to five fresh face-down cards with no models. removeAllViews also drops
     * the inflated layout, which initView inflates again.
     */
    public void clearCards() {
        cardImageViews.clear();
        cardImageModels.clear();
        cardResources.clear();
        removeAllViews();
        initView();
    }

    public void setCardResources() {
        AppState state = AppState.getInstance();


        // Reads positions 4 to 8 of the shared card list as the five face-up cards.
        for (int i = 4; i < 9; i++) {
            cardResources.addAll(state.cardsArray.subList(4, 9));
        }

        for (CardResource cardResource : cardResources) {
            cardImageModels.add(new CardModel(cardResource));
        }
    }

    public void addFaceDownCard() {
        // Determine where to put a card based on the existing hand size
        final int amountOfCards = cardImageViews.size() + 1;
        // Frames are laid out from right to left, so the last frame is the leftmost slot for the
        // new hand size.
        final ArrayList<Rect> alignments = getCardAlignmentsForHandSize(amountOfCards);
        final Rect insertionRect = alignments.get(alignments.size() - 1);

        // Generate a new card ImageView and place it appropriately
        final CardModel tempCard = new CardModel(CardUtils.getResourceByIndex(52));
        final CardView newImageView = tempCard.getCardImage(getContext());
        newImageView.setSize(CardModel.cardSize());
        newImageView.setX(insertionRect.left);
        newImageView.setY(insertionRect.top);

        // Make the new card ImageView accessible and visible
        cardImageViews.add(0, newImageView);
        addView(newImageView);
    }

    /**
     * Returns one frame per card, starting at the right edge and stepping left by card width plus
     * the ideal gap. A hand size of 0 gives an empty list. Each Rect carries the x and y of a slot
     * in left and top; right and bottom hold the card width and height.
     */
    ArrayList<Rect> getCardAlignmentsForHandSize(int handSize) {
        ArrayList<Rect> frames;
        if (handSize == 0) {
            frames = new ArrayList<>();
        } else {
            final int newWidth = (int) getCardsViewSize().width;
            final int newHeight = (int) getCardsViewSize().height;

            ViewSize originalCardSize = CardModel.cardSize();
            ViewSize cardSize = originalCardSize; /* the un-modified card size */

            if (newHeight < originalCardSize.height) {
                float fullCardScaleAmount = newHeight / originalCardSize.height;
                cardSize = CardModel.cardSize();
            }

            int widthBetweenCards = CardUtils.idealSpaceBetweenCards();
            frames = new ArrayList<>();

            // The first card sits flush with the right edge. The total width is five card widths
            // plus four gaps, so if cardSize matches the card_normal_size_width dimension, the
            // fifth step reaches x = 0.
            int runningXCount = (int) (newWidth - CardModel.cardSize().width);
            for (int i = 0; i < handSize; i++) {
                Rect newFrame = new Rect(
                        runningXCount,
                        (int) ((newHeight - cardSize.height) / 2.0f),
                        (int) (cardSize.width),
                        (int) (cardSize.height));
                frames.add(newFrame);
                runningXCount -= cardSize.width + widthBetweenCards;
            }
        }
        return frames;
    }

    /**
     * Positions outside 0..4 are ignored. With delay on, each card waits its own index in seconds,
     * counted from the call and not from fromCard, so animating 3 to 4 starts after 3000 ms and
     * 4000 ms.
     */
    public void animateCardsWithDelay(int fromCard, int toCard, boolean delay) {
        for (int i = fromCard; i <= toCard; i++) {
            Log.d(TAG, "animateCardsWithDelay i = " + i);
            if (!cardImageModels.isEmpty() && i < CARDS_COUNT) {
                if (delay)
                    revealCard(cardImageModels.get(i), i, i * 1000);
                else
                    revealCard(cardImageModels.get(i), i, 0);
            }
        }
    }

    public void animateCardsWithDelay(int fromCard, int toCard) {
        animateCardsWithDelay(fromCard, toCard, true);
    }

    public void animateCardsWithoutDelay(int fromCard, int toCard) {
        animateCardsWithDelay(fromCard, toCard, false);
    }

    public void animateCard(int curCard) {
        Log.d(TAG, "card to animate = " + curCard);
        animateCardsWithDelay(curCard, curCard, false);
    }

    /**
     * Posts the flip on the view's handler. The face-down card turns to 90 degrees while speeding
     * up, is hidden, and then the face-up card turns from -90 to 0 while slowing down, for 600 ms
     * in all.
     */
    public void revealCard(final CardModel theCard, final int position, long delay) {
        /* Runs the flip animation after the given delay */
        this.postDelayed(new Runnable() {
            public void run() {
                /* Only flip cards that are still on the table */
                if (position < cardImageViews.size()) {
                    /* Prepare the animation */
                    final CardView faceDownCard = cardImageViews.get(position);
                    final CardView faceUpCard = theCard.getCardImage(getContext());

                    /* Hide the face up card until halfway through animation */
                    faceUpCard.setRotationY(-90.0f);

                    faceUpCard.setX(faceDownCard.getX());
                    faceUpCard.setY(faceDownCard.getY());
                    faceUpCard.setVisibility(View.INVISIBLE);
                    faceUpCard.setSize(CardModel.cardSize());

                    /* Add in behind rather than appending to keep ordering */
                    addView(faceUpCard, indexOfChild(faceDownCard));

                    /* Create interpolators for natural looking flippage */
                    Interpolator accelerator = new AccelerateInterpolator();
                    Interpolator decelerator = new DecelerateInterpolator();

                    final ObjectAnimator animRotateYFaceDown = ObjectAnimator.ofFloat(faceDownCard, "rotationY", 90.0f);
                    animRotateYFaceDown.setInterpolator(accelerator);
                    animRotateYFaceDown.setDuration(CARDS_ROTATE_DURATION);

                    final ObjectAnimator animRotateYFaceUp = ObjectAnimator.ofFloat(faceUpCard, "rotationY", 0.0f);
                    animRotateYFaceUp.setInterpolator(decelerator);
                    animRotateYFaceUp.setDuration(CARDS_ROTATE_DURATION);

                    /* Remove the rotated card and switch over to using the new instance */
                    animRotateYFaceUp.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            removeView(faceDownCard);

                            /* Make new instance "the" instance */
                            if (cardImageViews.indexOf(faceDownCard) == position)
                                cardImageViews.set(position, faceUpCard);
                        }
                    });

                    /* Swap the face down card for the face up one once it has turned edge-on */
                    animRotateYFaceDown.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            faceDownCard.setVisibility(View.GONE);
                            faceUpCard.setVisibility(View.VISIBLE);
                            animRotateYFaceUp.start();
                        }
                    });

                    /* Actually begin the animation (kicks off a chain of others set up above) */
                    animRotateYFaceDown.start();
                }
            }
        }, delay);
    }

    /**
     * Computed from resource dimensions rather than the laid-out size, so it can be used before
     * layout. For example, cards 60 wide with a 5 gap give 5*60 + 4*5 = 320.
     */
    public static ViewSize getCardsViewSize() {
        return new ViewSize(
                PokerApp.context().getResources().getDimension(R.dimen.card_normal_size_width) * CARDS_COUNT
                        + (CardUtils.idealSpaceBetweenCards() * (CARDS_COUNT-1)),
                PokerApp.context().getResources().getDimension(R.dimen.game_cards_view_height));
    }

    /**
     * First dims every card to 30% opacity, then restores full opacity and raises each card whose
     * cardNumber is in the array. optInt reads an entry that is not a number as 0, and a number
     * listed twice highlights the same card twice.
     */
    public void showWinnerCards(JSONArray cards) {
        String log = "";
        for (CardView cardView : cardImageViews) {
            cardView.setAlpha(0.3f);
            log += String.valueOf(cardView.cardNumber) + ", ";
        }
        Log.d(TAG, "Game card numbers = " + log);
        for (CardView cardImageView : cardImageViews) {
            for (int j = 0; j < cards.length(); j++) {
                if (cardImageView.cardNumber == cards.optInt(j)) {
                    cardImageView.setAlpha(1.0f);
                    CardUtils.highlightCardToUp(cardImageView);
                }
            }
        }
    }

}
