/*
 * Part of the backend stand-in (README): mobile top-ups. The providers and plans of each
 * country (by calling code) come from stubs/data/topup.json; a top-up sent is paid from the
 * account's balance and kept as a receipt.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

class Topups {

    /** The providers of the country whose calling code starts the number, or none. */
    static JsonArray providers(JsonObject table, String digits) {
        String best = null;
        for (String code : table.keySet()) {
            if (digits != null && digits.startsWith(code) && (best == null || code.length() > best.length())) {
                best = code;
            }
        }
        return best == null ? new JsonArray() : table.getAsJsonArray(best);
    }

    static void register(Backend backend) {
        Store store = backend.store;
        JsonObject table = store.topupTable;

        backend.routes.put("/mobile/dingconnect/getProviders.php", (form, exchange) -> {
            JsonArray reply = new JsonArray();
            for (JsonElement provider : providers(table, Backend.decrypt(form.getOrDefault("destination", "")))) {
                JsonObject row = new JsonObject();
                row.add("name", provider.getAsJsonObject().get("name"));
                row.add("code", provider.getAsJsonObject().get("code"));
                reply.add(row);
            }
            return reply.toString();
        });

        // The provider's plans, each with the account's balance as "credit" ("12.50 USD").
        backend.routes.put("/mobile/dingconnect/getProductsv2.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            String code = Backend.decrypt(form.getOrDefault("code", ""));
            JsonArray reply = new JsonArray();
            for (JsonElement provider : providers(table, Backend.decrypt(form.getOrDefault("destination", "")))) {
                if (account != null && provider.getAsJsonObject().get("code").getAsString().equals(code)) {
                    for (JsonElement plan : provider.getAsJsonObject().getAsJsonArray("plans")) {
                        JsonObject row = plan.getAsJsonObject().deepCopy();
                        row.addProperty("credit", String.format("%.2f USD", account.credit));
                        reply.add(row);
                    }
                }
            }
            return reply.toString();
        });

        backend.routes.put("/mobile/dingconnect/sendTopupAndroidv2.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            JsonObject reply = new JsonObject();
            synchronized (store) {
                double price = Double.parseDouble(Backend.decrypt(form.getOrDefault("sendvalue", "")));
                if (account == null || price > account.credit) {
                    reply.addProperty("status", "failed");
                    reply.addProperty("message", "Insufficient balance");
                } else {
                    account.credit -= price;
                    String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                    Map<String, String> topup = new LinkedHashMap<>();
                    topup.put("transaction_id", "TU" + System.nanoTime());
                    topup.put("destination", Backend.decrypt(form.get("destination")));
                    topup.put("destinationname", Backend.decrypt(form.get("destinationname")));
                    topup.put("operator", Backend.decrypt(form.get("operator")));
                    topup.put("recvvalue", Backend.decrypt(form.get("recvvalue")));
                    topup.put("sendvalue", String.format("%.2f USD", price));
                    topup.put("plan", Backend.decrypt(form.get("planname")));
                    topup.put("status", "success");
                    topup.put("purchase_date", date);
                    account.topups.add(topup);
                    reply.addProperty("status", "success");
                    reply.addProperty("date", date);
                    reply.addProperty("transaction_id", topup.get("transaction_id"));
                }
            }
            JsonArray array = new JsonArray();
            array.add(reply);
            return new Gson().toJson(array);
        });
    }
}
