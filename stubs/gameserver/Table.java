/*
 * Stand-in for the game server (api.gameserver.example): one heads-up table between the app's player
 * and a computer-played opponent, with the deck, blinds 25/50, bets, streets, the opponent's plain
 * rule, showdown and the payout. Seat 0 is "pl1" (small blind, first to act before the flop), seat 1
 * is "pl2" (big blind, first to act after it).
 */
package gameserver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

final class Table {

    static final int SB = 25;
    static final int BB = 50;
    /** How long the computer player "thinks" before its move can be seen, in ms. */
    static final long BOT_DELAY = 1500;

    final Account human;
    final Account bot;
    /** The private room, or null on a public table. */
    final Lobby.Room room;
    private final Random random = new Random();

    int hands;
    boolean botLeft;
    boolean leftTold;
    String gameId = "";
    /** The human's seat in the current hand: 0 = pl1, 1 = pl2. */
    int h;
    final int[] stack = new int[2];
    private final int[] bet = new int[2];
    /** The human's and the opponent's stacks right after the blinds. */
    private final int[] dealt = new int[2];
    private final boolean[] acted = new boolean[2];
    private int[] cards = new int[9];
    private int bank;
    /** Board cards shown: 0, 3, 4, 5, and 6 once the river betting is over. */
    private int opened;
    private int toAct;
    boolean live;
    /** Winning seat, -1 for a split pot, -2 while undecided. */
    private int result = -2;
    private boolean byFold;
    private boolean botRaised;
    private int pot;
    private int points;
    /** The computer player's moves as the human's check_bets will see them: {reply, readyAt}. */
    private final ArrayDeque<Object[]> events = new ArrayDeque<Object[]>();
    private long lastReady;

    Table(Account human, Account bot, Lobby.Room room, int humanStack, int botStack) {
        this.human = human;
        this.bot = bot;
        this.room = room;
        stack[0] = humanStack;
        stack[1] = botStack;
    }

    int humanStack() {
        return stack[h];
    }

    int botStack() {
        return stack[1 - h];
    }

    void rebuy(int chips) {
        stack[h] = chips;
    }

    String me() {
        return h == 0 ? "pl1" : "pl2";
    }

    private Account at(int seat) {
        return seat == h ? human : bot;
    }

    /** Deals a new hand: the human is pl1 on the first hand and the seats swap every hand. */
    void deal(String newGameId) {
        int hs = stack[h];
        int bs = stack[1 - h];
        h = hands % 2;
        stack[h] = hs;
        stack[1 - h] = bs;
        hands++;
        gameId = newGameId;
        List<Integer> deck = new ArrayList<Integer>();
        for (int i = 0; i < 52; i++) {
            deck.add(i);
        }
        Collections.shuffle(deck, random);
        for (int i = 0; i < 9; i++) {
            cards[i] = human.deck != null ? human.deck[i] : deck.get(i);
        }
        human.deck = null;
        bet[0] = 0;
        bet[1] = 0;
        pay(0, SB);
        pay(1, BB);
        dealt[0] = stack[h];
        dealt[1] = stack[1 - h];
        acted[0] = false;
        acted[1] = false;
        bank = 0;
        opened = 0;
        toAct = 0;
        live = true;
        result = -2;
        byFold = false;
        botRaised = false;
        pot = 0;
        points = 0;
        events.clear();
        lastReady = 0;
        if (h == 0) {
            // The big blind reaches pl1 as a raise of 25 over its small blind.
            queue(view(0, bet[1] - bet[0], ""), 0);
        } else {
            botAct();
        }
    }

    /** The deal as start_online, next_game and start_room_game answer it. */
    JSONObject payload() {
        return GameServer.obj("status", 200, "game_id", gameId, "me", me(), "cards", GameServer.arr(cards),
                "my_balance", dealt[0], "opp_balance", dealt[1], "id", bot.id, "qb_id", bot.qbId(),
                "nickname", bot.nickname, "fb_id", bot.fbId, "email", "", "qb_pass", "", "balance", bot.balance);
    }

    private void pay(int seat, int chips) {
        stack[seat] -= chips;
        bet[seat] += chips;
        at(seat).balance -= chips;
    }

    /** The human's bet: a call, or a call plus a raise. */
    JSONObject humanBet(int chips) {
        if (!live || toAct != h) {
            return notYourTurn();
        }
        if (chips > stack[h] || chips < 0) {
            return GameServer.status(22);
        }
        put(h, chips);
        return afterHuman();
    }

    JSONObject humanCheck() {
        if (!live || toAct != h || bet[0] != bet[1]) {
            return notYourTurn();
        }
        check(h);
        return afterHuman();
    }

    JSONObject humanFold() {
        if (!live) {
            return notYourTurn();
        }
        fold(h);
        events.clear();
        return GameServer.status(200);
    }

    /** 100 tells the app the opponent folded already; anything else it ignores. */
    private JSONObject notYourTurn() {
        return GameServer.status(!live && byFold && result == h ? 100 : 404);
    }

    /** The human's reply, then the computer player's answer, which the human sees by check_bets. */
    private JSONObject afterHuman() {
        JSONObject reply;
        if (!live && !byFold && opened < 6) {
            // Someone is all-in: the rest of the board is run out, the app learns it by check_bets.
            reply = GameServer.obj("status", 200, "state", 0, "open_cards", opened);
            queue(view(0, 0, "1"), 0);
        } else {
            reply = GameServer.obj("status", 200, "state", humanState(), "open_cards", opened);
        }
        if (live && toAct != h) {
            botAct();
        }
        return reply;
    }

    private int humanState() {
        if (!live) {
            return -1;
        }
        if (toAct != h) {
            return 0;
        }
        return bet[1 - h] > bet[h] ? 2 : 1;
    }

    /** An opponent move as check_bets reports it: check 0 bet, 1 check, 2 fold. */
    private JSONObject view(int check, int raise, String allIn) {
        return GameServer.obj("status", 200, "check", check, "raise", raise, "all_in", allIn,
                "state", humanState(), "open_cards", byFold ? opened : Math.max(opened, live ? 0 : 6));
    }

    private void queue(JSONObject reply, long delay) {
        long ready = Math.max(GameServer.now(), lastReady) + delay;
        lastReady = ready;
        events.add(new Object[] {reply, ready});
    }

    /** check_bets: the next move of the opponent once it is due, else 100. */
    JSONObject checkBets() {
        Object[] head = events.peek();
        long now = GameServer.now();
        if (head == null || (Long) head[1] > now) {
            return GameServer.status(100);
        }
        events.poll();
        Object[] next = events.peek();
        if (next != null) {
            next[1] = Math.max((Long) next[1], now + BOT_DELAY);
            lastReady = Math.max(lastReady, (Long) next[1]);
        }
        return (JSONObject) head[0];
    }

    private void put(int seat, int chips) {
        int other = 1 - seat;
        pay(seat, chips);
        acted[seat] = true;
        if (bet[seat] > bet[other]) {
            acted[other] = false;
            toAct = other;
        } else if (acted[other] || stack[other] == 0 || stack[seat] == 0) {
            closeStreet();
        } else {
            toAct = other;
        }
    }

    private void check(int seat) {
        acted[seat] = true;
        if (acted[1 - seat]) {
            closeStreet();
        } else {
            toAct = 1 - seat;
        }
    }

    private void closeStreet() {
        int low = Math.min(bet[0], bet[1]);
        for (int i = 0; i < 2; i++) {
            // A bet the other side could not cover goes back.
            int back = bet[i] - low;
            stack[i] += back;
            at(i).balance += back;
            bank += low;
            bet[i] = 0;
            acted[i] = false;
        }
        botRaised = false;
        opened = opened == 0 ? 3 : opened + 1;
        if (opened >= 6 || stack[0] == 0 || stack[1] == 0) {
            showdown();
        } else {
            toAct = 1;
        }
    }

    private HandRank rank(int seat) {
        return HandRank.best(new int[] {cards[2 * seat], cards[2 * seat + 1],
                cards[4], cards[5], cards[6], cards[7], cards[8]});
    }

    private void showdown() {
        long a = rank(0).score;
        long b = rank(1).score;
        if (a == b) {
            result = -1;
            win(0, bank / 2);
            win(1, bank - bank / 2);
        } else {
            result = a > b ? 0 : 1;
            win(result, bank);
        }
        finish();
    }

    private void fold(int seat) {
        bank += bet[0] + bet[1];
        bet[0] = 0;
        bet[1] = 0;
        result = 1 - seat;
        byFold = true;
        win(result, bank);
        finish();
    }

    private void win(int seat, int chips) {
        stack[seat] += chips;
        at(seat).balance += chips;
    }

    private void finish() {
        live = false;
        toAct = -1;
        pot = bank;
        points = Math.max(1, pot / 100);
        human.played(bot, result == 1 - h ? -pot : pot, result == h, points);
        bot.played(human, result == h ? -pot : pot, result == 1 - h, points);
    }

    /**
     * The computer player's plain rule. Strength 2 (two pairs or better after the flop, a pair in
     * the hand before it) raises half the pot once a street; strength 1 (a pair after the flop, two
     * cards of ten or better or an ace before it) checks or calls; strength 0 checks, calls up to the
     * big blind and folds to more. Raises stay within what both stacks can cover.
     */
    private void botAct() {
        int b = 1 - h;
        int toCall = bet[h] - bet[b];
        int strength = strength(b);
        if (toCall > BB && strength == 0) {
            fold(b);
            queue(view(2, 0, ""), BOT_DELAY);
            return;
        }
        int raise = 0;
        if (strength == 2 && !botRaised) {
            raise = Math.max(BB, (bank + bet[0] + bet[1]) / 2);
            raise = Math.min(raise, Math.min(stack[b] - toCall, stack[h]));
        }
        if (raise > 0) {
            botRaised = true;
            put(b, toCall + raise);
            queue(view(0, raise, stack[b] == 0 ? "1" : ""), BOT_DELAY);
        } else if (toCall > 0) {
            int chips = Math.min(toCall, stack[b]);
            boolean allIn = chips == stack[b] || stack[h] == 0;
            put(b, chips);
            queue(view(0, 0, allIn ? "1" : ""), BOT_DELAY);
        } else {
            check(b);
            queue(view(1, 0, ""), BOT_DELAY);
        }
        if (live && toAct == b) {
            botAct();
        }
    }

    private int strength(int seat) {
        int c1 = cards[2 * seat];
        int c2 = cards[2 * seat + 1];
        if (opened == 0) {
            int v1 = HandRank.value(c1);
            int v2 = HandRank.value(c2);
            if (v1 == v2) {
                return 2;
            }
            return (v1 >= 10 && v2 >= 10) || v1 == 14 || v2 == 14 ? 1 : 0;
        }
        int[] seen = new int[2 + opened];
        seen[0] = c1;
        seen[1] = c2;
        System.arraycopy(cards, 4, seen, 2, opened);
        int comb = HandRank.best(seen).comb;
        return comb >= 2 ? 2 : comb;
    }

    /** get_comb: the human's best hand with the given number of board cards. */
    JSONObject comb(int open) {
        int n = Math.max(0, Math.min(open, 5));
        int[] seen = new int[2 + n];
        seen[0] = cards[2 * h];
        seen[1] = cards[2 * h + 1];
        System.arraycopy(cards, 4, seen, 2, n);
        HandRank r = HandRank.best(seen);
        return GameServer.obj("status", 200, "comb", r.comb, "high_cards", GameServer.arr(r.high));
    }

    /** winner: settles a hand the app ends early by calling and checking down, then the showdown. */
    JSONObject winner() {
        while (live) {
            int s = toAct;
            int behind = bet[1 - s] - bet[s];
            if (behind > 0) {
                put(s, Math.min(behind, stack[s]));
            } else {
                check(s);
            }
        }
        events.clear();
        int w = result == -1 ? h : result;
        HandRank win = rank(w);
        HandRank lose = rank(1 - w);
        JSONObject winner = GameServer.obj("player", w == 0 ? "pl1" : "pl2", "cards", GameServer.arr(win.cards),
                "comb", win.comb, "high_cards", GameServer.arr(win.high));
        JSONObject reply = GameServer.obj("status", 200, "no_winner", result == -1 ? "yes" : "",
                "winner", winner, "loser", GameServer.obj("cards", GameServer.arr(lose.cards)));
        if (result == h) {
            GameServer.put(reply, "rating", points);
        }
        return reply;
    }

    /** end_game: a hand still open ends with the opponent giving up; rating when the human won. */
    JSONObject endGame() {
        forfeitByOpponent();
        JSONObject reply = GameServer.status(200);
        if (result == h) {
            GameServer.put(reply, "rating", points);
        }
        return reply;
    }

    /** The opponent gives up: a hand still open goes to the human. */
    void forfeitByOpponent() {
        if (live) {
            fold(1 - h);
        }
        events.clear();
    }

    /** The human leaves: a hand still open is lost. */
    void forfeit() {
        if (live) {
            fold(h);
        }
        events.clear();
    }

    /** get_timer: 200 while a hand is on, so the app runs the opponent's clock. */
    JSONObject timer() {
        return GameServer.status(live ? 200 : 100);
    }
}
