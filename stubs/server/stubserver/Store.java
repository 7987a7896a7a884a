/*
 * Part of the backend stand-in (README): the store of accounts, their balances and records,
 * seeded from stubs/data and kept in memory while the stand-in runs.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static class Account {
        String username;
        String name;
        String password;
        String email;
        String status;
        double credit;
        String notice = "";
        String sipPassword;
        String token;
        String device;
        String deviceId;
        double giftCredit;
        boolean subscribed;
        /** The verification code last sent by SMS, the wrong tries at it and the resends left. */
        String code;
        int wrongTries;
        int resendsLeft = 2;
        List<String> mail = new ArrayList<>();
        List<String> sms = new ArrayList<>();
        /** Call records, credit purchases and top-ups, oldest first, in the fields the app reads. */
        List<Map<String, String>> calls = new ArrayList<>();
        List<Map<String, String>> transactions = new ArrayList<>();
        List<Map<String, String>> topups = new ArrayList<>();
        List<Map<String, String>> schedules = new ArrayList<>();
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Set<String> creditedOrders = new HashSet<>();
    /** Whether the store confirms the purchases it is asked about; only test code sets it. */
    volatile boolean storeSold;
    final java.util.Random random = new java.util.Random();

    static class Rate {
        String prefix;
        String destination;
        String rate;
    }

    final List<Map<String, String>> news;
    final List<Rate> rates;
    /** The top-up providers and their plans, by country calling code. */
    final JsonObject topupTable;

    Store(String dataDir) throws IOException {
        List<Account> seeded = read(dataDir + "/accounts.json", new TypeToken<List<Account>>() { });
        for (Account account : seeded) {
            add(account);
        }
        news = read(dataDir + "/news.json", new TypeToken<List<Map<String, String>>>() { });
        rates = read(dataDir + "/rates.json", new TypeToken<List<Rate>>() { });
        topupTable = read(dataDir + "/topup.json", new TypeToken<JsonObject>() { });
    }

    private static <T> T read(String file, TypeToken<T> type) throws IOException {
        try (Reader in = new FileReader(file)) {
            return new Gson().fromJson(in, type.getType());
        }
    }

    /** The rate whose prefix is the longest that starts the number, or null. */
    Rate rateFor(String digits) {
        Rate best = null;
        for (Rate rate : rates) {
            if (digits.startsWith(rate.prefix) && (best == null || rate.prefix.length() > best.prefix.length())) {
                best = rate;
            }
        }
        return best;
    }

    synchronized void add(Account account) {
        if (account.notice == null) {
            account.notice = "";
        }
        if (account.sipPassword == null) {
            account.sipPassword = "sip" + Math.abs((account.username + account.name).hashCode());
        }
        accounts.put(account.username, account);
    }

    /** Sends a new verification code to the account by SMS. */
    synchronized void sendCode(Account account) {
        account.code = String.format("%05d", random.nextInt(100000));
        account.wrongTries = 0;
        account.sms.add("Your Vaani verification code is " + account.code);
    }

    synchronized Account get(String username) {
        return accounts.get(username);
    }
}
