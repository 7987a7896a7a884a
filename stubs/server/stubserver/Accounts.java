/*
 * Part of the backend stand-in (README): logging in, password reset, push tokens and credit.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

class Accounts {

    static void register(Backend backend) {
        Store store = backend.store;

        // Login: status "1" logged in, "6" wrong password, "5" unknown user; otherwise the
        // account's own status ("0", "2", "3" not verified, "4" blocked).
        Backend.Route login = (form, exchange) -> {
            JsonObject reply = new JsonObject();
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            String password = Backend.password(form.get("unit"));
            String status;
            if (account == null) {
                status = "5";
            } else if (!account.password.equals(password)) {
                status = "6";
            } else {
                status = account.status;
                if (form.get("token") != null && !form.get("token").isEmpty()) {
                    account.token = form.get("token");
                }
            }
            boolean in = "1".equals(status);
            reply.addProperty("status", status);
            reply.addProperty("mesg", in ? account.notice : "");
            reply.addProperty("credit", in ? String.format("%.2f", account.credit) : "0.00");
            reply.addProperty("unit", in ? Backend.xorEncode(account.sipPassword) : "");
            return reply.toString();
        };
        backend.routes.put("/mobile/decryptandroidv4.php", login);
        // The balance and notice of the older screens (Tab1).
        backend.routes.put("/mobile/decrypt.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            JsonObject reply = new JsonObject();
            reply.addProperty("credit", account == null ? "0.00" : String.format("%.2f", account.credit));
            reply.addProperty("mesg", account == null ? "Username does not exists with Vaani." : account.notice);
            return reply.toString();
        });
        backend.routes.put("/mobile/decryptandroidv1.php", login);

        // Password reset: the new password is the salt the app sent; it is mailed to the account.
        backend.routes.put("/mobile/forgotv1.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            String salt = Backend.password(form.get("unit"));
            if (account == null || salt == null) {
                return "Username does not exists with Vaani.";
            }
            account.password = salt;
            account.mail.add("Your new Vaani password is " + salt);
            return "Your new password has been sent to " + account.email + ".";
        });

        // The push token of the home page, recorded against the account.
        backend.routes.put("/voip", (form, exchange) -> {
            Store.Account account = store.get(form.getOrDefault("name", ""));
            if (account == null) {
                return "Username does not exists with Vaani.";
            }
            account.token = form.get("token");
            account.device = form.get("device");
            return "Token saved";
        });

        // What the phone and the operator can see of an account: its status, balance, push token,
        // the device it joined from and the newest SMS and mail sent to it.
        backend.routes.put("/stub/account", (form, exchange) -> {
            Store.Account account = store.get(form.getOrDefault("name", ""));
            JsonObject reply = new JsonObject();
            if (account != null) {
                reply.addProperty("status", account.status);
                reply.addProperty("credit", String.format("%.2f", account.credit));
                reply.addProperty("token", account.token);
                reply.addProperty("device", account.device);
                reply.addProperty("deviceId", account.deviceId);
                reply.addProperty("subscribed", account.subscribed);
                reply.addProperty("sms", account.sms.isEmpty() ? "" : account.sms.get(account.sms.size() - 1));
                reply.addProperty("mail", account.mail.isEmpty() ? "" : account.mail.get(account.mail.size() - 1));
            }
            return reply.toString();
        });

        backend.routes.put("/mobile/updatefirebasetoken.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            if (account == null) {
                return "Username does not exists with Vaani.";
            }
            account.token = form.get("token");
            return "Token updated";
        });

        // The store's answer to the server's check of a purchase. The store can't be reached from
        // here, so it confirms none unless test code says it sold them ("?sold=yes"), as test code
        // alone sets the billing stand-ins paid; "?sold=no" ends that.
        backend.routes.put("/stub/store", (form, exchange) -> {
            store.storeSold = "yes".equals(form.get("sold"));
            return store.storeSold ? "The store confirms purchases" : "The store confirms no purchase";
        });

        // A purchase of product "vaani_credit_<amount>" that the store confirms adds that amount,
        // once per order.
        backend.routes.put("/mobile/updateandroidcredit.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            JsonObject purchase;
            try {
                purchase = JsonParser.parseString(form.getOrDefault("transaction", "")).getAsJsonObject();
            } catch (RuntimeException e) {
                return "Transaction is not valid.";
            }
            String order = purchase.has("orderId") ? purchase.get("orderId").getAsString() : "";
            String product = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
            if (!store.storeSold || account == null || form.getOrDefault("signature", "").isEmpty() || order.isEmpty()
                    || !product.startsWith("vaani_credit_")) {
                return "Transaction is not valid.";
            }
            synchronized (store) {
                if (!store.creditedOrders.add(order)) {
                    return "Transaction already credited.";
                }
                String amount = product.substring("vaani_credit_".length());
                account.credit += Double.parseDouble(amount);
                Map<String, String> transaction = new LinkedHashMap<>();
                transaction.put("amount", String.format("%.2f", Double.parseDouble(amount)));
                transaction.put("purchase_date", String.valueOf(System.currentTimeMillis()));
                account.transactions.add(transaction);
            }
            JsonObject row = new JsonObject();
            row.addProperty("credit", String.format("%.2f", account.credit));
            row.addProperty("transaction", order);
            JsonArray reply = new JsonArray();
            reply.add(row);
            return reply.toString();
        });
    }
}
