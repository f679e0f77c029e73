/*
 * Stand-in for the game server (api.gameserver.example): the in-memory state (accounts by device,
 * e-mail and Facebook id, friends, blocks, notifications, rooms, tables) and the answer to every
 * action. Each method returns the JSON object that the app parses from the server's reply.
 */
package gameserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class Lobby {

    /** A private room: the host invited the guest; the side that is not the app is computer-played. */
    static final class Room {
        final int id;
        final Account host;
        final Account guest;
        boolean open = true;
        boolean otherIn;

        Room(int id, Account host, Account guest) {
            this.id = id;
            this.host = host;
            this.guest = guest;
        }

        Account other(Account a) {
            return a == host ? guest : host;
        }
    }

    static final String[] COMPUTER_PLAYERS = {"Alice", "Boris", "Chen", "Dana"};
    static final int START_CHIPS = 10000;
    static final int FB_BONUS = 10000;
    static final int SHARE_CHIPS = 2000;
    static final int SHARE_DAYS = 7;
    static final int PAGE = 10;

    private final GameServer server;
    final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    final Map<String, Account> devices = new HashMap<String, Account>();
    private final Map<Integer, Room> rooms = new HashMap<Integer, Room>();
    private final List<Account> bots = new ArrayList<Account>();
    private int nextId = 1;
    private int nextRoom = 100;
    private int nextGame = 1000;
    private int nextNotif = 1;
    private int nextBot;
    int minVersion;
    int latestVersion;

    Lobby(GameServer server) {
        this.server = server;
        for (int i = 0; i < COMPUTER_PLAYERS.length; i++) {
            Account b = create(COMPUTER_PLAYERS[i], true);
            b.balance = 1000000;
            b.rating = 30 * (COMPUTER_PLAYERS.length - i) + 7 * i;
            bots.add(b);
        }
    }

    static long today() {
        return GameServer.now() / 86400000L;
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String text(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    Account create(String nickname, boolean bot) {
        Account a = new Account(nextId++, nickname, bot);
        a.lastBonusDay = today();
        accounts.put(a.id, a);
        return a;
    }

    String img(Account a) {
        if (a == null) {
            return server.base() + "/img/0.png";
        }
        return a.img != null ? a.img : server.base() + "/img/" + a.id + ".png";
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (!email.isEmpty() && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    private Account byFb(String fbId) {
        for (Account a : accounts.values()) {
            if (!fbId.isEmpty() && a.fbId.equals(fbId)) {
                return a;
            }
        }
        return null;
    }

    /** The account the token and id name, or null. */
    Account auth(Map<String, String> f) {
        Account a = accounts.get(num(text(f, "id"), -1));
        return a != null && !a.token.isEmpty() && a.token.equals(text(f, "token")) ? a : null;
    }

    // ---- pushes and notifications

    /** Records the event for {@code to} (except plain pushes) and sends it through GCM when the app is signed in. */
    void tell(Account to, Account from, String action, int roomId, String text) {
        if (!action.equals("push")) {
            to.notifs.add(new Account.Notif(nextNotif++, from, action, roomId));
        }
        if (!to.regId.isEmpty() && !to.token.isEmpty()) {
            JSONObject n = GameServer.obj("user_id", from == null ? 0 : from.id,
                    "nickname", from == null ? "Support" : from.nickname, "action", action,
                    "room_id", roomId, "img", img(from), "text", text);
            Map<String, String> data = new HashMap<String, String>();
            data.put("notifs", n.toString());
            server.push(data);
        }
    }

    private void deactivate(Account owner, Account from, String action, int roomId) {
        for (Account.Notif n : owner.notifs) {
            if (n.action.equals(action) && n.from == from && (roomId == 0 || n.roomId == roomId)) {
                n.active = false;
            }
        }
    }

    private JSONObject notifJson(Account.Notif n) {
        return GameServer.obj("not_id", n.id, "user_id", n.from == null ? 0 : n.from.id,
                "nickname", n.from == null ? "Support" : n.from.nickname, "img", img(n.from),
                "action", n.action, "active", n.active ? 1 : 0, "viewed", n.viewed, "room_id", n.roomId,
                "time", (GameServer.now() - n.time) / 1000);
    }

    // ---- start-up and sign-in

    JSONObject checkUpdates(Map<String, String> f) {
        int version = num(text(f, "version"), 0);
        if (version < minVersion) {
            return GameServer.status(100);
        }
        if (version < latestVersion) {
            return GameServer.obj("status", 404, "alert_text",
                    "Version " + latestVersion + " is out. You have version " + version + ".");
        }
        return GameServer.status(200);
    }

    /** Chips for day 1..7 of a run of daily sign-ins (the app's daily-bonus screen counts up to the same). */
    static final int[] DAILY_BONUS = {500, 1000, 1500, 2000, 2500, 3000, 4000};

    /** Daily bonus at sign-in, credited to the balance; the count of days in a row, 0 if taken today. */
    private int bonus(Account a) {
        long day = today();
        if (a.lastBonusDay >= day) {
            return 0;
        }
        a.streak = a.lastBonusDay == day - 1 ? a.streak + 1 : 1;
        a.lastBonusDay = day;
        a.balance += DAILY_BONUS[Math.min(a.streak, 7) - 1];
        return a.streak;
    }

    private JSONObject session(Account a, Map<String, String> f, int count) {
        String device = text(f, "device");
        if (!device.isEmpty()) {
            devices.put(device, a);
        }
        a.regId = text(f, "reg_id");
        for (Account other : accounts.values()) {
            if (other != a && other.regId.equals(a.regId)) {
                // The app now runs as a: pushes for the account signed in before stop.
                other.regId = "";
            }
        }
        if (a.token.isEmpty()) {
            a.token = UUID.randomUUID().toString();
        }
        return GameServer.obj("status", 200, "id", a.id, "token", a.token, "nickname", a.nickname,
                "fb_id", a.fbId, "email", a.email, "qb_id", String.valueOf(a.qbId()), "qb_pass", "qb" + a.id,
                "balance", a.balance, "count", count);
    }

    JSONObject login(Map<String, String> f) {
        Account a;
        if (f.containsKey("email")) {
            a = byEmail(text(f, "email"));
            if (a == null || !a.password.equals(f.get("password"))) {
                return GameServer.status(404);
            }
        } else {
            a = devices.get(text(f, "device"));
            if (a == null) {
                return GameServer.status(404);
            }
        }
        return session(a, f, bonus(a));
    }

    JSONObject guestLogin(Map<String, String> f) {
        Account a = devices.get(text(f, "device"));
        if (a != null && a.guest) {
            return session(a, f, bonus(a));
        }
        a = create("Guest", false);
        a.nickname = "Guest" + a.id;
        a.guest = true;
        a.balance = START_CHIPS;
        return session(a, f, 0);
    }

    JSONObject register(Map<String, String> f) {
        if (byEmail(text(f, "email")) != null) {
            return GameServer.status(2);
        }
        Account a = create(text(f, "user_name"), false);
        a.email = text(f, "email");
        a.password = f.containsKey("password") ? f.get("password") : "";
        a.balance = START_CHIPS;
        return session(a, f, 0);
    }

    JSONObject guestRegister(Map<String, String> f) {
        Account a = devices.get(text(f, "device"));
        if (a == null || !a.guest) {
            return GameServer.status(404);
        }
        Account owner = byEmail(text(f, "email"));
        if (owner != null && owner != a) {
            return GameServer.status(2);
        }
        a.nickname = text(f, "user_name");
        a.email = text(f, "email");
        a.password = f.containsKey("password") ? f.get("password") : "";
        a.guest = false;
        return session(a, f, 0);
    }

    JSONObject checkEmail(Map<String, String> f) {
        return GameServer.status(byEmail(text(f, "email")) != null ? 200 : 404);
    }

    JSONObject forgotPass(Map<String, String> f) {
        return GameServer.status(byEmail(text(f, "email")) != null ? 200 : 404);
    }

    /** 200 linked already, 100 the e-mail has an account to link (bonus), 404 unknown. */
    JSONObject checkFb(Map<String, String> f) {
        if (byFb(text(f, "fb_id")) != null) {
            return GameServer.status(200);
        }
        return GameServer.status(byEmail(text(f, "email")) != null ? 100 : 404);
    }

    JSONObject fbLogin(Map<String, String> f) {
        String fbId = text(f, "fb_id");
        if (fbId.isEmpty()) {
            return GameServer.status(404);
        }
        Account a = byFb(fbId);
        int count = 0;
        if (a != null) {
            count = bonus(a);
        } else {
            a = byEmail(text(f, "email"));
            Account device = devices.get(text(f, "device"));
            if (a == null && device != null && device.guest) {
                // A guest signing up with Facebook keeps the guest account and its chips.
                a = device;
                a.nickname = text(f, "user_name");
                a.email = text(f, "email");
            } else if (a == null) {
                a = create(text(f, "user_name"), false);
                a.email = text(f, "email");
                a.balance = START_CHIPS;
            }
            a.fbId = fbId;
            a.guest = false;
            a.balance += FB_BONUS;
        }
        fbFriends(a, text(f, "friends"));
        return session(a, f, count);
    }

    /** Accounts whose Facebook ids are listed become friends of {@code a}. */
    private void fbFriends(Account a, String list) {
        for (String fb : list.split(",")) {
            Account o = byFb(fb.trim());
            if (o != null && o != a && !a.friends.contains(o.id)) {
                befriend(a, o);
                tell(o, a, "fb_friend", 0, "");
            }
        }
    }

    JSONObject updateFb(Account u, Map<String, String> f) {
        String fbId = text(f, "fb_id");
        Account other = byFb(fbId);
        if (fbId.isEmpty() || (other != null && other != u)) {
            return GameServer.status(404);
        }
        if (u.fbId.equals("-1")) {
            u.balance += FB_BONUS;
        }
        u.fbId = fbId;
        if (u.email.isEmpty()) {
            u.email = text(f, "email");
        }
        fbFriends(u, text(f, "friends"));
        return GameServer.status(200);
    }

    JSONObject logout(Account u) {
        leave(u);
        Iterator<Account> it = devices.values().iterator();
        while (it.hasNext()) {
            if (it.next() == u) {
                it.remove();
            }
        }
        u.token = "";
        u.regId = "";
        return GameServer.status(200);
    }

    private boolean shareAllowed(Account u) {
        return today() - u.lastShareDay >= SHARE_DAYS;
    }

    JSONObject appStart(Account u) {
        JSONArray list = new JSONArray();
        List<Room> open = new ArrayList<Room>();
        for (Room r : rooms.values()) {
            if (r.open && r.guest == u) {
                open.add(r);
            }
        }
        Collections.sort(open, new Comparator<Room>() {
            public int compare(Room a, Room b) {
                return b.id - a.id;
            }
        });
        for (Room r : open) {
            list.put(GameServer.obj("room_id", r.id, "nickname", r.host.nickname));
        }
        int share = !u.fbId.equals("-1") && shareAllowed(u) ? 1 : 0;
        return GameServer.obj("status", 200, "share", share, "rooms", list);
    }

    JSONObject checkOnline(Account u) {
        Table t = u.table;
        if (t != null && t.botLeft && !t.leftTold) {
            t.leftTold = true;
            t.forfeitByOpponent();
            u.table = null;
            return GameServer.status(404);
        }
        return GameServer.status(200);
    }

    // ---- profile, social, history, ratings, shop, support

    private JSONObject stats(Account a) {
        a.maxBalance = Math.max(a.maxBalance, a.balance);
        return GameServer.obj("status", 200, "img", img(a), "nickname", a.nickname,
                "balance", a.balance, "games_count", a.games, "wins_count", a.wins, "max_win", a.maxWin,
                "max_balance", a.maxBalance, "level", a.level(), "progress", a.progress(),
                "is_guest", a.guest ? 1 : 0);
    }

    JSONObject getStat(Account u) {
        JSONObject o = stats(u);
        for (int i = u.notifs.size() - 1; i >= 0; i--) {
            Account.Notif n = u.notifs.get(i);
            if (n.action.equals("invite_room") && n.active) {
                GameServer.put(o, "last_room", notifJson(n));
                break;
            }
        }
        return o;
    }

    JSONObject getInfo(Account u, Map<String, String> f) {
        Account a = accounts.get(num(text(f, "us_id"), -1));
        if (a == null) {
            return GameServer.status(404);
        }
        JSONObject o = stats(a);
        GameServer.put(o, "is_friend", isFriend(u, a));
        GameServer.put(o, "is_block", isBlock(u, a));
        return o;
    }

    /** 1 friends, 2 request sent and waiting, 0 none. */
    private int isFriend(Account u, Account a) {
        return u.friends.contains(a.id) ? 1 : a.requests.contains(u.id) ? 2 : 0;
    }

    /** 1 {@code u} blocked {@code a}, -1 {@code a} blocked {@code u}, 0 none. */
    private int isBlock(Account u, Account a) {
        return u.blocked.contains(a.id) ? 1 : a.blocked.contains(u.id) ? -1 : 0;
    }

    JSONObject getFriends(Account u) {
        JSONArray list = new JSONArray();
        for (int id : u.friends) {
            Account a = accounts.get(id);
            list.put(GameServer.obj("us_id", a.id, "nickname", a.nickname, "img", img(a)));
        }
        return GameServer.obj("status", 200, "friends", list);
    }

    void befriend(Account a, Account b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
        a.requests.remove(b.id);
        b.requests.remove(a.id);
        deactivate(a, b, "add_friend", 0);
        deactivate(b, a, "add_friend", 0);
    }

    /** Sends {@code from}'s friend request to {@code to}; a computer player answers yes 2 s later. */
    void request(final Account from, final Account to) {
        if (from.friends.contains(to.id) || to.requests.contains(from.id)) {
            return;
        }
        if (from.requests.contains(to.id)) {
            befriend(from, to);
            tell(to, from, "accept_friend", 0, "");
            return;
        }
        to.requests.add(from.id);
        tell(to, from, "add_friend", 0, "");
        if (to.bot) {
            server.later(2000, new Runnable() {
                public void run() {
                    if (to.requests.contains(from.id)) {
                        befriend(from, to);
                        tell(from, to, "accept_friend", 0, "");
                    }
                }
            });
        }
    }

    JSONObject addFriends(Account u, Map<String, String> f) {
        for (String s : text(f, "friends").split(",")) {
            Account a = accounts.get(num(s, -1));
            if (a == null || a == u) {
                continue;
            }
            if (isBlock(u, a) != 0) {
                return GameServer.status(100);
            }
            request(u, a);
        }
        return GameServer.status(200);
    }

    JSONObject confirmFriend(Account u, Map<String, String> f) {
        Account a = accounts.get(num(text(f, "friend_id"), -1));
        if (a == null || !u.requests.contains(a.id)) {
            return GameServer.status(404);
        }
        befriend(u, a);
        tell(a, u, "accept_friend", 0, "");
        return GameServer.status(200);
    }

    JSONObject declineFriend(Account u, Map<String, String> f) {
        Account a = accounts.get(num(text(f, "friend_id"), -1));
        if (a == null || !u.requests.remove(a.id)) {
            return GameServer.status(404);
        }
        deactivate(u, a, "add_friend", 0);
        return GameServer.status(200);
    }

    JSONObject deleteFriend(Account u, Map<String, String> f) {
        Account a = accounts.get(num(text(f, "friend_id"), -1));
        if (a == null) {
            return GameServer.status(404);
        }
        if (unfriend(u, a)) {
            tell(a, u, "delete_friend", 0, "");
        }
        return GameServer.status(200);
    }

    /** Ends the friendship (and {@code u}'s request to {@code a}); true when they were friends. */
    boolean unfriend(Account u, Account a) {
        boolean was = u.friends.remove(a.id);
        a.friends.remove(u.id);
        if (a.requests.remove(u.id)) {
            deactivate(a, u, "add_friend", 0);
        }
        return was;
    }

    JSONObject blockUser(Account u, Map<String, String> f) {
        Account a = accounts.get(num(text(f, "block_id"), -1));
        if (a == null || a == u) {
            return GameServer.status(404);
        }
        if (block(u, a)) {
            tell(a, u, "block_user", 0, "");
        }
        return GameServer.status(200);
    }

    /** {@code u} blocks {@code a}: no friendship or request stays between them; true when newly blocked. */
    boolean block(Account u, Account a) {
        if (!u.blocked.add(a.id)) {
            return false;
        }
        u.friends.remove(a.id);
        a.friends.remove(u.id);
        u.requests.remove(a.id);
        a.requests.remove(u.id);
        return true;
    }

    JSONObject deleteBlock(Account u, Map<String, String> f) {
        Account a = accounts.get(num(text(f, "block_id"), -1));
        if (a == null || !u.blocked.remove(a.id)) {
            return GameServer.status(404);
        }
        tell(a, u, "delete_block", 0, "");
        return GameServer.status(200);
    }

    /** One page of a list, newest first; a page after the last answers 404, which stops the paging. */
    private JSONObject page(Map<String, String> f, List<JSONObject> all, String key) {
        int page = Math.max(0, num(text(f, "page"), 0));
        Collections.reverse(all);
        if (page > 0 && page * PAGE >= all.size()) {
            return GameServer.status(404);
        }
        JSONArray list = new JSONArray();
        for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) {
            list.put(all.get(i));
        }
        return GameServer.obj("status", 200, "page", page, key, list);
    }

    JSONObject oldGames(Account u, Map<String, String> f) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (Account.Played p : u.history) {
            all.add(GameServer.obj("us_id", p.opponent.id, "nickname", p.opponent.nickname,
                    "img", img(p.opponent), "is_friend", isFriend(u, p.opponent), "is_block", isBlock(u, p.opponent),
                    "date", format.format(new Date(p.time)), "pot", p.pot));
        }
        return page(f, all, "games");
    }

    JSONObject getNotifs(Account u, Map<String, String> f) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (Account.Notif n : u.notifs) {
            // an answered friend request is no longer listed
            if (n.active || !n.action.equals("add_friend")) {
                all.add(notifJson(n));
            }
        }
        return page(f, all, "notifs");
    }

    JSONObject viewNotifs(Account u, Map<String, String> f) {
        for (String s : text(f, "notifs").split(",")) {
            int id = num(s, -1);
            for (Account.Notif n : u.notifs) {
                if (n.id == id) {
                    n.viewed = 2;
                }
            }
        }
        return GameServer.status(200);
    }

    private JSONObject ratingItem(Account a) {
        return GameServer.obj("id", a.id, "name", a.nickname, "img", img(a), "rating", a.rating, "level", a.level());
    }

    JSONObject getRating(Account u) {
        List<Account> all = new ArrayList<Account>(accounts.values());
        Collections.sort(all, new Comparator<Account>() {
            public int compare(Account a, Account b) {
                return b.rating != a.rating ? b.rating - a.rating : a.id - b.id;
            }
        });
        JSONArray overall = new JSONArray();
        JSONArray friends = new JSONArray();
        for (Account a : all) {
            if (overall.length() < 20) {
                overall.put(ratingItem(a));
            }
            if (a == u || u.friends.contains(a.id)) {
                friends.put(ratingItem(a));
            }
        }
        JSONObject mine = GameServer.obj("position", all.indexOf(u) + 1, "rating", u.rating,
                "level", u.level(), "progress", u.progress());
        return GameServer.obj("status", 200, "rating", overall, "friends_rating", friends, "my_rating", mine);
    }

    JSONObject buyChips(Account u, Map<String, String> f) {
        int chips = num(text(f, "chips"), 0);
        if (chips <= 0) {
            return GameServer.status(404);
        }
        u.balance += chips;
        return GameServer.obj("status", 200, "balance", u.balance);
    }

    /** Chips for a Facebook share once every SHARE_DAYS days; 100 and the days left before that. */
    JSONObject share(Account u) {
        if (!shareAllowed(u)) {
            return GameServer.obj("status", 100, "day_left", SHARE_DAYS - (today() - u.lastShareDay));
        }
        u.lastShareDay = today();
        u.balance += SHARE_CHIPS;
        return GameServer.obj("status", 200, "balance", u.balance);
    }

    JSONObject getMessages(Account u) {
        JSONArray list = new JSONArray();
        for (Account.Message m : u.messages) {
            list.put(GameServer.obj("message", m.text, "to_user", m.toUser, "image", m.image));
        }
        return GameServer.obj("status", 200, "messages", list);
    }

    /** Keeps the message; the support team answers 2 s later with a message and a push. */
    JSONObject newMessage(final Account u, Map<String, String> f, byte[] photo) {
        String text = f.containsKey("message") ? f.get("message").trim() : "";
        if (text.isEmpty() && photo == null) {
            return GameServer.status(404);
        }
        String url = photo == null ? "" : server.store(photo);
        u.messages.add(new Account.Message(text, 0, url));
        final String answer = "Thank you, " + u.nickname + ". We have your "
                + (photo != null ? "photo" : "message of " + text.length() + " characters") + " and will look into it.";
        server.later(2000, new Runnable() {
            public void run() {
                u.messages.add(new Account.Message(answer, 1, ""));
                tell(u, null, "new_message", 0, answer);
            }
        });
        return GameServer.obj("status", 200, "img", url);
    }

    JSONObject setImage(Account u, byte[] photo) {
        if (photo == null) {
            return GameServer.status(404);
        }
        u.img = server.store(photo);
        return GameServer.obj("status", 200, "img", u.img);
    }

    JSONObject push(Account u) {
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        tell(u, null, "push", 0, "Hello " + u.nickname + ", this is a test message sent at " + time + ".");
        return GameServer.status(200);
    }

    // ---- rooms and games

    Room openRoom(Account host, Account guest) {
        Room r = new Room(nextRoom++, host, guest);
        rooms.put(r.id, r);
        tell(guest, host, "invite_room", r.id, "");
        return r;
    }

    JSONObject inviteRoom(Account u, Map<String, String> f) {
        Account a = accounts.get(num(text(f, "friends").split(",")[0], -1));
        if (a == null || a == u || isBlock(u, a) != 0) {
            return GameServer.status(404);
        }
        Room r = openRoom(u, a);
        return GameServer.obj("status", 200, "room_id", r.id, "nickname", a.nickname);
    }

    private Room room(Account u, Map<String, String> f) {
        Room r = rooms.get(num(text(f, "room_id"), -1));
        return r != null && r.open && (r.host == u || r.guest == u) ? r : null;
    }

    JSONObject goRoom(Account u, Map<String, String> f) {
        Room r = room(u, f);
        if (r == null) {
            return GameServer.status(404);
        }
        deactivate(u, r.other(u), "invite_room", r.id);
        return GameServer.status(200);
    }

    JSONObject inviteGame(Account u) {
        for (int id : u.friends) {
            tell(accounts.get(id), u, "invite_game", 0, "");
        }
        return GameServer.status(200);
    }

    JSONObject sessionBalance(Account u, Map<String, String> f) {
        u.stake = Math.max(Table.BB, Math.min(num(text(f, "balance"), 3000), u.balance));
        if (u.table != null && u.table.humanStack() < Table.BB) {
            u.table.rebuy(u.stake);
        }
        return GameServer.status(200);
    }

    /** The app leaves its table: a hand still open is lost. */
    void leave(Account u) {
        Table t = u.table;
        if (t == null) {
            return;
        }
        t.forfeit();
        u.table = null;
        if (t.room != null) {
            t.room.open = false;
            deactivate(t.room.guest, t.room.host, "invite_room", t.room.id);
        }
    }

    JSONObject newGame(Account u, Map<String, String> f) {
        if (!text(f, "room_id").isEmpty()) {
            Room r = room(u, f);
            if (r == null) {
                return GameServer.status(404);
            }
            Account other = r.other(u);
            if (!r.otherIn && other == r.guest) {
                // The invited friend shows on the waiting card once and joins for the next try.
                r.otherIn = true;
                return GameServer.obj("status", 100, "set_balance", 0, "nickname", other.nickname,
                        "img", img(other), "balance", String.valueOf(other.balance), "online", 1);
            }
            if (u.table == null || u.table.room != r) {
                leave(u);
                int chips = Math.min(u.stake, u.balance);
                u.table = new Table(u, other, r, chips, chips);
            }
            return GameServer.obj("status", 200, "game_id", "g" + nextGame, "opp_id", String.valueOf(other.id));
        }
        leave(u);
        if (u.balance < 3000) {
            return GameServer.status(22);
        }
        int old = num(text(f, "old_opp"), -1);
        Account pick = null;
        for (int i = 0; i < bots.size() && pick == null; i++) {
            Account b = bots.get(nextBot++ % bots.size());
            if (b.id != old && isBlock(u, b) == 0) {
                pick = b;
            }
        }
        if (pick == null) {
            return GameServer.obj("status", 100, "set_balance", 0, "games_ct", 0);
        }
        int chips = Math.min(u.stake, u.balance);
        u.table = new Table(u, pick, null, chips, chips);
        return GameServer.obj("status", 200, "game_id", "g" + nextGame, "opp_id", String.valueOf(pick.id));
    }

    JSONObject startGame(Account u) {
        Table t = u.table;
        if (t == null) {
            return GameServer.status(404);
        }
        if (!t.live) {
            t.deal("g" + nextGame++);
        }
        return GameServer.obj("status", 200, "game_id", t.gameId, "me", t.me());
    }

    /** start_online, next_game and start_room_game: the hand on, or a new one. */
    JSONObject nextHand(Account u, boolean roomGame) {
        Table t = u.table;
        if (t == null || (roomGame && (t.room == null || !t.room.open))) {
            return GameServer.status(404);
        }
        if (!t.live) {
            if (t.botLeft || t.botStack() < Table.BB) {
                leave(u);
                return GameServer.status(404);
            }
            if (t.humanStack() < Table.BB) {
                return GameServer.obj("status", 100, "set_balance", 1, "balance", u.balance);
            }
            t.deal("g" + nextGame++);
        }
        return t.payload();
    }

    /** Makes the computer opponent at {@code u}'s table leave; the app hears it by check_online. */
    void opponentLeaves(Account u) {
        if (u.table != null) {
            u.table.botLeft = true;
        }
    }
}
