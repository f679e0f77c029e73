/*
 * Pairs a card number with the drawable resource that shows it.
 */
package com.ixnevex.pokerquickie.models;

public class CardResource {

    public int number;
    public int resource;

    public CardResource(int number, int resource) {
        this.number = number;
        this.resource = resource;
    }
}
