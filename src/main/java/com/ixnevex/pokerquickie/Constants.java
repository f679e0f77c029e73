package com.ixnevex.pokerquickie;

/**
 * Values shared by the app's classes; they take them by implementing this interface.
 */
public interface Constants {

    /**
     * Address of the game server. The system property "poker.server.url" replaces the default;
     * it is read once, when this interface is first used, so it must be set before the app starts.
     */
    String SERVER_URL = System.getProperty("poker.server.url", "https://api.gameserver.example");

    /**
     * Pages of the menu pager, in page order.
     */
    enum MenuTab {
        TAB_PROFILE,
        TAB_FRIENDS,
        TAB_HISTORY,
        TAB_NOTIFICATIONS
    }

    /**
     * Pages of the ratings pager, in page order.
     */
    enum RatingsTab {
        TAB_FRIENDS,
        TAB_OVERALL
    }

    /**
     * Card faces by card index: index / 13 is the suit (clubs, diamonds, hearts, spades) and
     * index % 13 the rank, ace first, then 2 to 10, jack, queen and king.
     */
    int[] CARD_RESOURCES = {
            R.drawable.club_a, R.drawable.club_2, R.drawable.club_3, R.drawable.club_4,
            R.drawable.club_5, R.drawable.club_6, R.drawable.club_7, R.drawable.club_8,
            R.drawable.club_9, R.drawable.club_10, R.drawable.club_j, R.drawable.club_q,
            R.drawable.club_k,
            R.drawable.diamond_a, R.drawable.diamond_2, R.drawable.diamond_3, R.drawable.diamond_4,
            R.drawable.diamond_5, R.drawable.diamond_6, R.drawable.diamond_7, R.drawable.diamond_8,
            R.drawable.diamond_9, R.drawable.diamond_10, R.drawable.diamond_j, R.drawable.diamond_q,
            R.drawable.diamond_k,
            R.drawable.heart_a, R.drawable.heart_2, R.drawable.heart_3, R.drawable.heart_4,
            R.drawable.heart_5, R.drawable.heart_6, R.drawable.heart_7, R.drawable.heart_8,
            R.drawable.heart_9, R.drawable.heart_10, R.drawable.heart_j, R.drawable.heart_q,
            R.drawable.heart_k,
            R.drawable.spade_a, R.drawable.spade_2, R.drawable.spade_3, R.drawable.spade_4,
            R.drawable.spade_5, R.drawable.spade_6, R.drawable.spade_7, R.drawable.spade_8,
            R.drawable.spade_9, R.drawable.spade_10, R.drawable.spade_j, R.drawable.spade_q,
            R.drawable.spade_k
    };

    /**
     * Tutorial pages, in the order they are shown.
     */
    int[] TUTORIAL_LAYOUTS = {
            R.layout.tutorial1_view,
            R.layout.tutorial2_view,
            R.layout.tutorial3_view,
            R.layout.tutorial4_view,
            R.layout.tutorial5_view,
            R.layout.tutorial6_view,
            R.layout.tutorial7_view
    };

    /**
     * Chips of the daily bonus for days 1 to 7; R.array.bonus_count_texts shows the same amounts.
     */
    int[] countsValues = {500, 1000, 1500, 2000, 2500, 3000, 4000};
}
