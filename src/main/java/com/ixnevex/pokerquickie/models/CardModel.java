/*
 * Wraps a card's number and image resource and builds a CardView that shows that image, tagged
 * with the number. cardSize supplies the standard card width and height from app resources.
 */
package com.ixnevex.pokerquickie.models;

import android.content.Context;

import com.ixnevex.pokerquickie.PokerApp;
import com.ixnevex.pokerquickie.R;
import com.ixnevex.pokerquickie.ui.game.CardView;

public class CardModel {

    private CardResource cardResource;
    private CardView cardImage;

    public CardModel(CardResource cardResource) {
        this.cardResource = cardResource;
    }

    /**
     * Cards built from a bare resource get number 0.
     */
    public CardModel(int resource) {
        this.cardResource = new CardResource(0, resource);
    }

    /**
     * Creates a fresh view on every call and keeps only the latest one in cardImage.
     */
    public CardView getCardImage(Context context) {
        cardImage = new CardView(context);
        cardImage.setImageResource(cardResource.resource);
        cardImage.cardNumber = cardResource.number;
        return cardImage;
    }

    public static ViewSize cardSize() {
        return new ViewSize(
                PokerApp
                        .context()
                        .getResources()
                        .getDimension(R.dimen.card_normal_size_width),
                PokerApp
                        .context()
                        .getResources()
                        .getDimension(R.dimen.card_normal_size_height));
    }
}
