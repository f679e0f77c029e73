/*
 * Stand-in for the game server (api.gameserver.example): one player's account as the stand-in keeps
 * it in memory (identity, chips, statistics, friends, blocks, notifications, history, support messages).
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Account {

    /** A notification kept for get_notifs; {@code from} is null for the support team. */
    static final class Notif {
        final int id;
        final Account from;
        final String action;
        final int roomId;
        final long time = GameServer.now();
        boolean active = true;
        int viewed;

        Notif(int id, Account from, String action, int roomId) {
            this.id = id;
            this.from = from;
            this.action = action;
            this.roomId = roomId;
        }
    }

    /** One finished hand as the history shows it. */
    static final class Played {
        final Account opponent;
        final int pot;
        final long time = GameServer.now();

        Played(Account opponent, int pot) {
            this.opponent = opponent;
            this.pot = pot;
        }
    }

    /** One support conversation line; toUser 1 is from support. */
    static final class Message {
        final String text;
        final int toUser;
        final String image;

        Message(String text, int toUser, String image) {
            this.text = text;
            this.toUser = toUser;
            this.image = image;
        }
    }

    final int id;
    final boolean bot;
    String nickname;
    String email = "";
    String password = "";
    String fbId = "-1";
    String regId = "";
    String token = "";
    String img;
    boolean guest;
    int balance;
    int games;
    int wins;
    int maxWin;
    int maxBalance;
    int rating;
    long lastBonusDay;
    int streak;
    long lastShareDay = -100;
    int stake = 3000;
    Table table;
    /** The cards of this player's next hand, as a test stacks them (pl1 pair, pl2 pair, board), or null. */
    int[] deck;
    final Set<Integer> friends = new LinkedHashSet<Integer>();
    /** Ids of the players whose friend request waits for this player's answer. */
    final Set<Integer> requests = new LinkedHashSet<Integer>();
    /** Ids this player blocked. */
    final Set<Integer> blocked = new HashSet<Integer>();
    final List<Notif> notifs = new ArrayList<Notif>();
    final List<Played> history = new ArrayList<Played>();
    final List<Message> messages = new ArrayList<Message>();

    Account(int id, String nickname, boolean bot) {
        this.id = id;
        this.nickname = nickname;
        this.bot = bot;
    }

    int qbId() {
        return 50000 + id;
    }

    int level() {
        return 1 + rating / 100;
    }

    int progress() {
        return rating % 100;
    }

    /** Counts one finished hand: the pot (below 0 when lost), whether this player took it, and the rating points won. */
    void played(Account opponent, int pot, boolean won, int points) {
        games++;
        if (won) {
            wins++;
            maxWin = Math.max(maxWin, pot);
            rating += points;
        }
        maxBalance = Math.max(maxBalance, balance);
        history.add(new Played(opponent, pot));
    }
}
