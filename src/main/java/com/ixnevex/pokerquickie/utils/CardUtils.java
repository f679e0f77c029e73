package com.ixnevex.pokerquickie.utils;

import android.animation.ObjectAnimator;

import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.game.CardView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility for helping with Cards and related things
 */
public class CardUtils implements Constants{
    private CardUtils(){
        // private constructor NOT for instantiating
    }

    /**
     * Method for returning resource for card by its index
     * @param cardIndex index of card to get resource for
     * @return resource for that cart
     */
    public static int getResourceByIndex(int cardIndex) {
        // Only indices 0 to 51 map into CARD_RESOURCES; any other value, negatives included, gets
        // the rub_big drawable instead of throwing.
        if(cardIndex >= 0 && cardIndex < 52)
            return CARD_RESOURCES[cardIndex];
        return R.drawable.rub_big;
    }

    /**
     * Return card rank by its index
     * @param index card index
     * @return rank
     */
    public static String getCardRank(int index){
        // Ranks repeat every 13 indices with the ace first and the suit ignored. For example, 0,
        // 13, 26 and 39 all give "A", 12 gives "K", and 27 gives 27 % 13 + 1 = 2, so "2". A
        // negative index leaves a remainder of zero or below, so no case matches and "" is
        // returned.
        int rankIndex = (index % 13) + 1;
        String rankStr = "";
        switch (rankIndex){
            case 1:
                rankStr = "A";
                break;
            case 2:
                rankStr = "2";
                break;
            case 3:
                rankStr = "3";
                break;
            case 4:
                rankStr = "4";
                break;
            case 5:
                rankStr = "5";
                break;
            case 6:
                rankStr = "6";
                break;
            case 7:
                rankStr = "7";
                break;
            case 8:
                rankStr = "8";
                break;
            case 9:
                rankStr = "9";
                break;
            case 10:
                rankStr = "10";
                break;
            case 11:
                rankStr = "J";
                break;
            case 12:
                rankStr = "Q";
                break;
            case 13:
                rankStr = "K";
                break;
        }
        return rankStr;
    }

    /**
     * Return user combination description for client
     * @param combDict result combinations for evaluation
     * @return description
     */
    public static String getCombinationName(JSONObject combDict) {
        // A missing "comb" reads as 0 and gives the high-card text.
        int combIndex = combDict.optInt("comb");
        JSONArray cards = combDict.optJSONArray("high_cards");
        // optInt gives 0 for a missing entry, so a single high card makes the second rank read
        // "A". Only two pairs and full house use it.
        int firstCard = cards.optInt(0);
        int secondCard = cards.optInt(1);
        String firstCardStr = getCardRank(firstCard);
        String secondCardStr = getCardRank(secondCard);
        // This is the default text for any comb value outside 0 to 9.
        String name = String.format("High Card of %s", firstCardStr);
        switch (combIndex){
            case 0:
                name = String.format("High Card of %s", firstCardStr);
                break;
            case 1:
                name = String.format("One Pair of %s", firstCardStr);
                break;
            case 2:
                name = String.format("Two Pairs %s and %s", firstCardStr, secondCardStr);
                break;
            case 3:
                name = String.format("Three of kind of %s", firstCardStr);
                break;
            case 4:
                name = String.format("Straight %s high", firstCardStr);
                break;
            case 5:
                name = String.format("Flush %s high", firstCardStr);
                break;
            case 6:
                name = String.format("Full House of %s and %s", firstCardStr, secondCardStr);
                break;
            case 7:
                name = String.format("Four of kind of %s", firstCardStr);
                break;
            case 8:
                name = String.format("Straight Flush of %s high", firstCardStr);
                break;
            case 9:
                name = "Royal Flush";
                break;
        }
        return name;
    }

    /**
     * Return ideal space between cards in user hand to avoid intersection etc.
     * @return space size in pixel
     */
    public static int idealSpaceBetweenCards(){
        // getDimension already returns density-scaled pixels as a float. The cast drops the
        // fraction.
        return (int)PokerApp.context().getResources().getDimension(R.dimen.space_between_cards);
    }

    /**
     * Get size for cards to up when highlight them
     * @return size in pixel
     */
    public static int highlightCardsToUpSize(){
        return (int)PokerApp.context().getResources().getDimension(R.dimen.cards_highlight_up_size);
    }

    /**
     * HighLight card - drag it up
     * @param cardView to highlight
     */
    public static void highlightCardToUp(CardView cardView){
        // This animates the absolute "y" from the current position, so each call lifts the card
        // another cards_highlight_up_size. Nothing here moves it back.
        ObjectAnimator animY = ObjectAnimator.ofFloat(cardView, "y", cardView.getY() - highlightCardsToUpSize());
        animY.start();

    }

}
