/*
 * Part of the backend stand-in (README): gift credit, the reward for watched ads and the
 * subscription.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Rewards {
    static final double AD_REWARD = 1.00;

    static void register(Backend backend) {
        Store store = backend.store;

        backend.routes.put("/mobile/getgiftcredit.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            JsonObject row = new JsonObject();
            row.addProperty("amount", String.format("%.2f", account == null ? 0 : account.giftCredit));
            JsonArray reply = new JsonArray();
            reply.add(row);
            return reply.toString();
        });

        // Gift credit of 0.50 or more moves into the balance.
        backend.routes.put("/mobile/claimgiftcard.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            synchronized (store) {
                if (account == null || account.giftCredit < 0.5) {
                    return "No gift credit to claim.";
                }
                double gift = account.giftCredit;
                account.giftCredit = 0;
                account.credit += gift;
                return String.format("Gift credit of $%.2f added. Your balance is $%.2f.", gift, account.credit);
            }
        });

        backend.routes.put("/mobile/updatehundredadreward.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            if (account == null) {
                return "Username does not exists with Vaani.";
            }
            synchronized (store) {
                account.credit += AD_REWARD;
                return String.format("Success,%.2f", account.credit);
            }
        });

        // The app sends the subscriber's number as it is.
        backend.routes.put("/mobile/activatesubscription_android.php", (form, exchange) -> {
            Store.Account account = store.get(form.getOrDefault("comm", ""));
            if (account == null) {
                return "Username does not exists with Vaani.";
            }
            account.subscribed = true;
            return "Subscription activated";
        });
    }
}
