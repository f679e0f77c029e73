package com.ixnevex.pokerquickie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.pokerquickie.ui.game.CardView;
import com.ixnevex.pokerquickie.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J40-J42: choose the stake, find an opponent, play a hand to its winner, then the next hand. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {
    private AppDriver app;

    @After
    public void closeApp() throws Exception {
        if (app != null) {
            GameTableTest.leave(app);
            app.close();
        }
    }

    /** Calls and checks until the hand ends: the computer player never folds to a call, so it goes to a showdown. */
    static void callDown(AppDriver app) throws Exception {
        for (int i = 0; i < 200 && !handOver(app); i++) {
            if (shown(app, "call_or_check_btn")) {
                app.step("click call_or_check_btn");
            } else {
                app.waitSeconds(0.3);
            }
        }
    }

    static boolean handOver(AppDriver app) {
        String t = app.texts();
        return t.contains("You win!") || t.contains("You lose") || t.contains("Split pot");
    }

    static boolean shown(AppDriver app, String id) {
        try {
            return app.find(id, 1).isShown();
        } catch (IllegalStateException none) {
            return false;
        }
    }

    /** Face-down or face-up cards the view holds. */
    static int cards(View v) {
        int n = v instanceof CardView ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += cards(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    /** An account with the given chips on this device, its next hand dealt from the deck when one is given; at the menu. */
    static AppDriver signIn(int balance, int... deck) throws Exception {
        int id = AppDriver.startServer().addAccount(UIUtils.getDeviceUuid(), null, null, balance, 0);
        if (deck.length > 0) AppDriver.server.stackDeck(id, deck);
        AppDriver app = AppDriver.launch(null);
        assertTrue(app.texts(), app.waitFor("Play with friends", 20));
        return app;
    }

    /** Signs in as {@link #signIn} does and sits down with all the chips (at most 10000) as pl1. */
    static AppDriver sitDown(int balance, int... deck) throws Exception {
        AppDriver app = signIn(balance, deck);
        app.step("click play_btn");
        assertTrue(app.texts(), app.waitFor("Start game", 20));
        app.step("click start_game_btn");
        assertTrue(app.texts(), app.waitFor("Call: 25", 30));
        return app;
    }

    /** Logs in as a guest and opens the stake picker. */
    static AppDriver toStake() throws Exception {
        AppDriver app = AppDriver.launchToLoginScreen();
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("Play with friends", 20));
        app.step("click play_btn");
        assertTrue(app.texts(), app.waitFor("Start game", 20));
        // the picker settles on the balance first (a drag at once would be reset)
        app.waitSeconds(2);
        return app;
    }

    @Test
    public void stakeThenTwoHands() throws Exception {
        app = toStake();
        // a drag left of the slider's start still gives the minimum, half way gives whole thousands
        app.step("slide slider_layout -0.5 0.5");
        assertTrue(app.texts(), app.texts().contains("[3000]"));
        app.step("slide slider_layout 0.5 0.5");
        int stake = Integer.parseInt(((android.widget.TextView) app.find("chips_count", 1)).getText().toString());
        assertTrue("stake " + stake, stake > 3000 && stake < 10000 && stake % 1000 == 0);
        app.step("click start_game_btn");
        assertTrue(app.texts(), app.waitFor("Fold", 30));

        AppState state = AppState.getInstance();
        assertEquals("pl1", state.me);
        // the small blind is already on the table
        assertEquals(stake - 25, state.currentPlayer().gameBalance);
        assertEquals(stake - 50, state.opponentPlayer().gameBalance);
        // two cards dealt, turned face up (S14)
        app.waitSeconds(1.5);
        assertEquals(2, cards(app.find("player_cards_layout", 1)));

        callDown(app);
        assertTrue(app.texts(), handOver(app));
        int mine = state.currentPlayer().gameBalance;
        assertEquals(2 * stake, mine + state.opponentPlayer().gameBalance);
        String firstGame = state.gameId;

        // the next hand with the same opponent, seats swapped: the server's stacks match the client's sums
        for (int i = 0; i < 100 && (state.gameId.equals(firstGame) || !"pl2".equals(state.me)); i++) {
            app.waitSeconds(0.3);
        }
        assertEquals("pl2", state.me);
        assertEquals(mine - 50, state.currentPlayer().gameBalance);
        assertEquals(2 * stake - mine - 25, state.opponentPlayer().gameBalance);
        app.waitSeconds(1.5);
        assertEquals(2, cards(app.find("player_cards_layout", 1)));

        // fold on the first turn: the opponent takes the pot
        for (int i = 0; i < 100 && !shown(app, "fold_btn"); i++) {
            app.waitSeconds(0.3);
        }
        int before = state.currentPlayer().gameBalance;
        app.step("click fold_btn");
        app.waitSeconds(2);
        assertEquals(before, state.currentPlayer().gameBalance);
        assertEquals(2 * stake - before, state.opponentPlayer().gameBalance);
    }

    @Test
    public void stakeLostThenThePickerShowsTheBalanceLeft() throws Exception {
        // twos against the opponent's aces, all in with the whole stake of 10000
        app = sitDown(16000, GameRulesTest.CLUBS + 1, GameRulesTest.DIAMONDS + 1, GameRulesTest.SPADES, GameRulesTest.HEARTS,
                GameRulesTest.CLUBS + 8, GameRulesTest.HEARTS + 10, GameRulesTest.DIAMONDS + 3, GameRulesTest.SPADES + 4, GameRulesTest.HEARTS + 12);
        app.steps("click raise_or_confirm_btn;slide betting_view 0.5 -1;click raise_or_confirm_btn");
        assertTrue(app.texts(), app.waitFor("You lose", 15));
        // the table's chips are gone: the picker again, its knob and its count at the 6000 left
        assertTrue(app.texts(), app.waitFor("Start game", 30));
        assertEquals("6000", ((android.widget.TextView) app.find("chips_count", 1)).getText().toString());
    }
}
