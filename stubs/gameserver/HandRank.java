/*
 * Stand-in for the game server (api.gameserver.example): the hand ranking it reports in get_comb and
 * winner. A card is 0..51, suit = n / 13, rank = n % 13 with 0 = ace, 1 = two ... 12 = king.
 */
package gameserver;

/**
 * The best hand of up to five cards out of the cards given: its combination (0 high card, 1 pair,
 * 2 two pairs, 3 three of a kind, 4 straight, 5 flush, 6 full house, 7 four of a kind, 8 straight
 * flush, 9 royal flush), its deciding ranks with kickers, and the cards that make it.
 */
final class HandRank {

    /** Combination index, 0..9. */
    final int comb;
    /** Deciding ranks, most important first, in the client's encoding (0 = ace, 1 = two ... 12 = king). */
    final int[] high;
    /** The card numbers of the hand. */
    final int[] cards;
    /** Larger is better; equal scores split the pot. */
    final long score;

    private HandRank(int comb, int[] values, int[] cards) {
        this.comb = comb;
        this.cards = cards;
        this.high = new int[values.length];
        long s = comb;
        for (int i = 0; i < 5; i++) {
            s = s * 15 + (i < values.length ? values[i] : 0);
        }
        for (int i = 0; i < values.length; i++) {
            high[i] = values[i] == 14 ? 0 : values[i] - 1;
        }
        this.score = s;
    }

    /** Ace counts 14, two 2 ... king 13. */
    static int value(int card) {
        int r = card % 13;
        return r == 0 ? 14 : r + 1;
    }

    /** Best hand among all choices of min(5, n) of the n cards. */
    static HandRank best(int[] all) {
        int n = all.length;
        int k = Math.min(5, n);
        HandRank best = null;
        for (int mask = 0; mask < (1 << n); mask++) {
            if (Integer.bitCount(mask) != k) {
                continue;
            }
            int[] pick = new int[k];
            int j = 0;
            for (int i = 0; i < n; i++) {
                if ((mask & (1 << i)) != 0) {
                    pick[j++] = all[i];
                }
            }
            HandRank r = of(pick);
            if (best == null || r.score > best.score) {
                best = r;
            }
        }
        return best;
    }

    private static HandRank of(int[] hand) {
        int[] count = new int[15];
        boolean flush = hand.length == 5;
        for (int c : hand) {
            count[value(c)]++;
            if (c / 13 != hand[0] / 13) {
                flush = false;
            }
        }
        // Ranks ordered by how often they occur, then by value: pairs before kickers.
        int[] order = new int[hand.length];
        int groups = 0;
        int[] sizes = new int[hand.length];
        for (int size = 4; size >= 1; size--) {
            for (int v = 14; v >= 2; v--) {
                if (count[v] == size) {
                    sizes[groups] = size;
                    order[groups++] = v;
                }
            }
        }
        int[] values = new int[groups];
        System.arraycopy(order, 0, values, 0, groups);
        int straightHigh = 0;
        if (hand.length == 5 && groups == 5) {
            if (values[0] - values[4] == 4) {
                straightHigh = values[0];
            } else if (values[0] == 14 && values[1] == 5) {
                straightHigh = 5;
            }
        }
        int comb;
        if (straightHigh > 0 && flush) {
            comb = straightHigh == 14 ? 9 : 8;
        } else if (sizes[0] == 4) {
            comb = 7;
        } else if (sizes[0] == 3 && groups > 1 && sizes[1] == 2) {
            comb = 6;
        } else if (flush) {
            comb = 5;
        } else if (straightHigh > 0) {
            comb = 4;
        } else if (sizes[0] == 3) {
            comb = 3;
        } else if (sizes[0] == 2 && groups > 1 && sizes[1] == 2) {
            comb = 2;
        } else if (sizes[0] == 2) {
            comb = 1;
        } else {
            comb = 0;
        }
        if (straightHigh > 0) {
            values = new int[] {straightHigh};
        }
        return new HandRank(comb, values, hand.clone());
    }
}
