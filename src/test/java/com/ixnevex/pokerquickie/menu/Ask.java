package com.ixnevex.pokerquickie.menu;

import com.ixnevex.pokerquickie.utils.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/** Asks the game server stand-in what it holds, as the signed-in player (token and id from the app's prefs) or as another client. */
public final class Ask {
    private Ask() {
    }

    /** Posts the action with the player's token and id and the given name/value pairs; the JSON answer. */
    public static JSONObject server(String action, String... pairs) throws Exception {
        String[] all = new String[pairs.length + 6];
        all[0] = "action";
        all[1] = action;
        all[2] = "token";
        all[3] = PrefUtils.prefs().getString("token", "");
        all[4] = "id";
        all[5] = PrefUtils.prefs().getString("id", "");
        System.arraycopy(pairs, 0, all, 6, pairs.length);
        return post(all);
    }

    /** Posts the name/value pairs as another client would; the JSON answer. */
    public static JSONObject post(String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("poker.server.url") + "/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }
}
