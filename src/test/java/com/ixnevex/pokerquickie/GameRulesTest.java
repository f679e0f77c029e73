package com.ixnevex.pokerquickie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixnevex.pokerquickie.ui.game.BettingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules a hand rests on: raise limits, folds and the turn clock, split pot, the opponent leaving, no opponent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {
    /** Cards as the server numbers them: suit = n / 13 (clubs, diamonds, hearts, spades), rank = n % 13 with 0 = ace. */
    static final int CLUBS = 0, DIAMONDS = 13, HEARTS = 26, SPADES = 39;
    static final int ACE = 0, TEN = 9, JACK = 10, QUEEN = 11, KING = 12;

    private AppDriver app;

    @After
    public void closeApp() throws Exception {
        if (app != null) {
            GameTableTest.leave(app);
            app.close();
        }
    }

    private AppState sitDown(int balance, int... deck) throws Exception {
        app = GamePlayTest.sitDown(balance, deck);
        return AppState.getInstance();
    }

    private String raiseCount() {
        return ((TextView) app.find("raise_count", 1)).getText().toString();
    }

    @Test
    public void raiseSliderKeepsToMinimumAndBothStacks() throws Exception {
        // aces against the opponent's (pl2's) twos, which call anything
        AppState state = sitDown(5000, SPADES + ACE, HEARTS + ACE, CLUBS + 1, DIAMONDS + 1,
                CLUBS + 8, HEARTS + JACK, DIAMONDS + 3, SPADES + 4, HEARTS + KING);
        app.step("click raise_or_confirm_btn");
        // pl1's first raise brings its bet to two big blinds: 75 over its 25
        assertEquals("75", raiseCount());
        // just above the bottom of the stripe: whole fifties, but never under the minimum
        BettingView bv = (BettingView) app.find("betting_view", 1);
        app.step("slide betting_view 0.5 " + (bv.getRaiseMinY() + bv.getRaiseHeight() * 0.997f) / bv.getHeight());
        assertEquals("75", raiseCount());
        app.step("slide betting_view 0.5 -1");
        // at most what both stacks cover: min(own 4975, opponent's 4950 + the 25 to call)
        assertEquals("4975", raiseCount());
        app.step("slide betting_view 0.5 2");
        assertEquals("75", raiseCount());
        app.step("slide betting_view 0.5 -1");
        app.step("click raise_or_confirm_btn");
        // all in and called: the board runs out and the whole of both stacks is won
        assertTrue(app.texts(), app.waitFor("You win!", 15));
        assertTrue(app.texts(), app.texts().contains("One Pair of A"));
        assertEquals(10000, state.currentPlayer().gameBalance);
        assertEquals(0, state.opponentPlayer().gameBalance);
    }

    @Test
    public void boardPlayingForBothSplitsThePot() throws Exception {
        // a royal flush on the board: neither pair counts
        AppState state = sitDown(4000, CLUBS + 1, DIAMONDS + 2, HEARTS + 3, CLUBS + 4,
                SPADES + ACE, SPADES + KING, SPADES + QUEEN, SPADES + JACK, SPADES + TEN);
        GamePlayTest.callDown(app);
        assertTrue(app.texts(), app.texts().contains("Split pot"));
        assertTrue(app.texts(), app.texts().contains("Royal Flush"));
        assertEquals(4000, state.currentPlayer().gameBalance);
        assertEquals(4000, state.opponentPlayer().gameBalance);
    }

    @Test
    public void turnClockRunningOutFolds() throws Exception {
        AppState state = sitDown(3000);
        String game = state.gameId;
        // no move for 20 seconds: the app folds for the player, the opponent takes the blinds
        for (int i = 0; i < 150 && state.gameId.equals(game); i++) app.waitSeconds(0.2);
        assertNotEquals(game, state.gameId);
        assertEquals(2975, state.currentPlayer().gameBalance);
        assertEquals(3025, state.opponentPlayer().gameBalance);
    }

    @Test
    public void opponentLeavingBringsANewOne() throws Exception {
        AppState state = sitDown(6000);
        String first = state.opponentId;
        AppDriver.server.opponentLeaves(state.currentPlayer().id);
        assertTrue(app.texts(), app.waitFor("Your opponent left the game.", 20));
        app.step("dialog ok");
        for (int i = 0; i < 150 && (state.opponentId.equals(first) || state.opponentId.isEmpty()); i++) app.waitSeconds(0.2);
        assertNotEquals(first, state.opponentId);
        assertTrue(app.texts(), app.waitFor("Call: 25", 20));
    }

    @Test
    public void noOpponentKeepsSearchingUntilCancelled() throws Exception {
        app = GamePlayTest.signIn(5000);
        // every computer player is blocked: nobody to play with
        for (int bot = 1; bot <= 4; bot++) AppState.getInstance().blockUser(bot, 1);
        app.waitSeconds(2);
        app.step("click play_btn");
        assertTrue(app.texts(), app.waitFor("Start game", 20));
        app.step("click start_game_btn");
        // three tries, 3 s apart
        assertTrue(app.texts(), app.waitFor("No opponent found right now.", 20));
        app.step("click invite_game_btn");
        assertTrue(!app.find("invite_game_btn", 1).isEnabled());
        app.step("click cancel_btn");
        assertTrue(app.texts(), app.waitFor("Play with friends", 10));
        assertEquals(1, AppState.getInstance().oldGame);
    }
}
