package com.ixnevex.pokerquickie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnevex.pokerquickie.quickblox.QuickBloxCallingHelper;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J43-J47 at the table: the video call, change opponent, report, a private room, leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTableTest {
    private AppDriver app;

    @After
    public void closeApp() throws Exception {
        if (app != null) {
            leave(app);
            app.close();
        }
    }

    /** Leaves the game screen as a person does (confirming during a hand), back to the menu. */
    static void leave(AppDriver app) throws Exception {
        if (GamePlayTest.shown(app, "game_layout")) {
            app.step("back");
            if (app.texts().contains("Leave the game?")) app.step("dialog ok");
            app.waitFor("Play with friends", 10);
        }
    }

    private AppState sitDown(int balance) throws Exception {
        app = GamePlayTest.sitDown(balance);
        return AppState.getInstance();
    }

    /** Signs in and gives the account's id. */
    private int signIn(int balance) throws Exception {
        app = GamePlayTest.signIn(balance);
        return AppState.getInstance().currentPlayer().id;
    }

    private String balance() {
        return GamePlayTest.shown(app, "balance") ? ((android.widget.TextView) app.find("balance", 1)).getText().toString() : "0";
    }

    private void waitForNewHand(AppState state, String game) throws Exception {
        for (int i = 0; i < 150 && (state.gameId.equals(game) || state.gameId.isEmpty()); i++) app.waitSeconds(0.2);
        assertNotEquals(game, state.gameId);
    }

    @Test
    public void firstHandCallsTheOpponentOnVideo() throws Exception {
        AppState state = sitDown(5000);
        app.waitSeconds(1);
        QBRTCSession call = ((MainActivity) app.activity).quickBloxCallingHelper().getCurrentSession();
        assertEquals(Integer.valueOf(state.opponentQbId), call.getOpponents().get(0));
        // connected: the cover over the opponent's video is gone
        assertFalse(GamePlayTest.shown(app, "opponent_cover"));
        assertTrue(GamePlayTest.shown(app, "opponentView"));
    }

    @Test
    public void aCallRingingDuringTheCallIsLeftAndLaterCallsAreAnswered() throws Exception {
        AppState state = sitDown(5000);
        app.waitSeconds(1);
        QuickBloxCallingHelper video = ((MainActivity) app.activity).quickBloxCallingHelper();
        QBRTCSession call = video.getCurrentSession();
        List<Integer> me = Collections.singletonList(state.currentQBUser().getId());
        // another call rings during ours and its caller gives up: ours goes on
        QBRTCSession other = QBRTCClient.getInstance().createNewSessionWithOpponents(me, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        video.onReceiveNewSession(other);
        other.hangUp(null);
        app.waitSeconds(1);
        assertSame(call, video.getCurrentSession());
        assertFalse(GamePlayTest.shown(app, "opponent_cover"));
        // the opponent hangs up, then calls twice: each call is answered and connects
        call.hangUp(null);
        for (int i = 0; i < 2; i++) {
            app.waitSeconds(0.5);
            assertTrue(GamePlayTest.shown(app, "opponent_cover"));
            QBRTCSession incoming = QBRTCClient.getInstance().createNewSessionWithOpponents(me, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
            video.onReceiveNewSession(incoming);
            app.waitSeconds(2);
            assertFalse("call " + (i + 1), GamePlayTest.shown(app, "opponent_cover"));
            incoming.hangUp(null);
        }
    }

    @Test
    public void changeOpponentDealsWithAnotherPlayer() throws Exception {
        AppState state = sitDown(5000);
        String first = state.opponentId;
        app.step("click change_opponent");
        String game = state.gameId;
        app.step("click fold_btn");
        waitForNewHand(state, game);
        assertTrue(app.texts(), app.waitFor("Call: 25", 20));
        assertNotEquals(first, state.opponentId);
        // a new opponent: pl1 again, with fresh stacks from the stake
        assertEquals("pl1", state.me);
        assertEquals(5000 - 25 - 25, state.currentPlayer().gameBalance);
    }

    @Test
    public void reportedOpponentIsBlockedWithACause() throws Exception {
        AppState state = sitDown(5000);
        String first = state.opponentId;
        app.step("click report_btn");
        assertTrue(app.texts(), app.waitFor("No video: you blocked your opponent.", 10));
        String game = state.gameId;
        app.step("click fold_btn");
        // at the next hand the cause is asked
        assertTrue(app.texts(), app.waitFor("You will no longer play or talk with this player.", 15));
        app.step("click radio_2");
        app.step("dialog ok");
        waitForNewHand(state, game);
        assertNotEquals(first, state.opponentId);
    }

    @Test
    public void friendsRoomPlaysHandAfterHand() throws Exception {
        int id = signIn(4000);
        // a friend (computer player 2) opens a room and invites us; the profile's invitation takes us there
        AppDriver.server.pushEvent(id, 2, "invite_room");
        assertTrue(app.texts(), app.waitFor("invites you to a private game", 10));
        app.step("click last_notification_accept_btn");
        AppState state = AppState.getInstance();
        assertTrue(app.texts(), app.waitFor("Fold", 30));
        // the friend stays: no report, no new opponent
        assertFalse(GamePlayTest.shown(app, "report_btn"));
        assertFalse(GamePlayTest.shown(app, "change_opponent"));
        assertFalse(state.roomId.isEmpty());
        String game = state.gameId;
        String me = state.me;
        app.step("click fold_btn");
        // the next hand in the room: start_room_game, seats swapped
        waitForNewHand(state, game);
        assertNotEquals(me, state.me);
        assertEquals("2", state.opponentId);
    }

    @Test
    public void invitedFriendShowsOnTheWaitingCardUntilCancelled() throws Exception {
        int id = signIn(5000);
        // computer player 1 asks for friendship; accepted, it can be invited from the friends list
        AppDriver.server.pushEvent(id, 1, "add_friend");
        app.step("page menu_view_pager 3");
        assertTrue(app.texts(), app.waitFor("wants to be your friend", 10));
        app.step("click accept_btn");
        app.step("page menu_view_pager 1");
        assertTrue(app.texts(), app.waitFor("Invite to play", 10));
        app.step("click button");
        // the room opens and waits for the friend, whose card shows with the chips the server reports
        for (int i = 0; i < 100 && !(GamePlayTest.shown(app, "private_waiting_view") && !balance().equals("0")); i++) {
            app.waitSeconds(0.1);
        }
        assertTrue(app.texts(), app.texts().contains("[Waiting for][ALICE][Online]"));
        assertTrue(app.texts(), Integer.parseInt(balance()) > 0);
        app.step("click cancel_btn");
        assertTrue(app.texts(), app.waitFor("Play with friends", 10));
        assertEquals("", AppState.getInstance().roomId);
    }

    @Test
    public void leavingDuringAHandAsksFirst() throws Exception {
        AppState state = sitDown(5000);
        app.step("back");
        assertTrue(app.texts(), app.texts().contains("Leave the game? You will lose your bet."));
        app.step("dialog cancel");
        assertTrue(GamePlayTest.shown(app, "fold_btn"));
        app.step("back");
        app.step("dialog ok");
        assertTrue(app.texts(), app.waitFor("Play with friends", 10));
        assertEquals("", state.gameId);
    }
}
