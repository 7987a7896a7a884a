/*
 * Part of the backend stand-in (README): the store of accounts, their balances and records,
 * seeded from stubs/data and kept in memory while the stand-in runs.
 */
package stubserver;

import com.google.gson.Gson;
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
        /** The verification code last sent by SMS, the wrong tries at it and the resends left. */
        String code;
        int wrongTries;
        int resendsLeft = 2;
        List<String> mail = new ArrayList<>();
        List<String> sms = new ArrayList<>();
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Set<String> creditedOrders = new HashSet<>();
    final java.util.Random random = new java.util.Random();

    Store(String dataDir) throws IOException {
        try (Reader in = new FileReader(dataDir + "/accounts.json")) {
            List<Account> seeded = new Gson().fromJson(in, new TypeToken<List<Account>>() { }.getType());
            for (Account account : seeded) {
                add(account);
            }
        }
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
