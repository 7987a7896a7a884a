/*
 * Part of the backend stand-in (README): an account's pages (call records, transactions, top-up
 * receipts), password change, news and the calling rates.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Records {

    static String newestFirst(List<Map<String, String>> rows) {
        List<Map<String, String>> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return new Gson().toJson(copy);
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.routes.put("/mobile/callrecord.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            return account == null ? "[]" : newestFirst(account.calls);
        });

        backend.routes.put("/mobile/gettransactions.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            return account == null ? "[]" : newestFirst(account.transactions);
        });

        backend.routes.put("/mobile/dingconnect/getReceipts.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> topup : account == null ? List.<Map<String, String>>of() : account.topups) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("destinationname", topup.get("destinationname"));
                row.put("purchase_date", topup.get("purchase_date"));
                row.put("transaction_id", topup.get("transaction_id"));
                rows.add(row);
            }
            return newestFirst(rows);
        });

        backend.routes.put("/mobile/dingconnect/getReceipt.php", (form, exchange) -> {
            String refid = Backend.decrypt(form.getOrDefault("refid", ""));
            synchronized (store) {
                for (Store.Account account : store.accounts.values()) {
                    for (Map<String, String> topup : account.topups) {
                        if (topup.get("transaction_id").equals(refid)) {
                            return new Gson().toJson(List.of(topup));
                        }
                    }
                }
            }
            return "[]";
        });

        backend.routes.put("/mobile/changev1.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            String password = Backend.password(form.get("unit"));
            if (account == null || password == null || password.isEmpty()) {
                return "Password could not be changed.";
            }
            account.password = password;
            return "Password Change Successfull";
        });

        // Scheduled calls: the call is placed at lcltime (HH:mm) with the recording played.
        backend.routes.put("/mobile/schedulecall.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            String time = Backend.decrypt(form.getOrDefault("lcltime", ""));
            if (account == null || time == null || !time.matches("\\d{2}:\\d{2}")) {
                return "Call could not be scheduled.";
            }
            Map<String, String> job = new LinkedHashMap<>();
            job.put("job_id", String.valueOf(account.schedules.size() + 1));
            job.put("destination", Backend.decrypt(form.get("destination")));
            job.put("filename", Backend.decrypt(form.get("filename")));
            job.put("lcltime", time);
            job.put("status", "scheduled");
            account.schedules.add(job);
            return "Call scheduled";
        });

        backend.routes.put("/mobile/getscheduledcalls.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            return account == null ? "[]" : new Gson().toJson(account.schedules);
        });

        backend.routes.put("/mobile/getnews.php", (form, exchange) -> newestFirst(store.news));

        // The rate of the destination whose prefix starts the number, or "Check Number".
        Backend.Route rate = (form, exchange) -> {
            String digits = Backend.decrypt(form.getOrDefault("comm", ""));
            Store.Rate found = digits == null ? null : store.rateFor(digits);
            if (found == null) {
                return "Check Number";
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("destination", found.destination);
            reply.addProperty("prefix", found.prefix);
            reply.addProperty("rate", found.rate);
            reply.addProperty("currency", "USD");
            return reply.toString();
        };
        backend.routes.put("/mobile/getratedestinationv3.php", rate);
        backend.routes.put("/mobile/getratedestinationv1.php", rate);
    }
}
