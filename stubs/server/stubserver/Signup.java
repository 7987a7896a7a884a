/*
 * Part of the backend stand-in (README): joining Vaani and verifying the account, by SMS code or
 * by a verification call.
 */
package stubserver;

class Signup {

    static void register(Backend backend) {
        Store store = backend.store;

        backend.routes.put("/mobile/addandroidv5.php", (form, exchange) -> {
            String phone = Backend.decrypt(form.getOrDefault("comm", ""));
            String password = Backend.password(form.get("unit"));
            if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
                return "Invalid sign up details.";
            }
            synchronized (store) {
                if (store.get(phone) != null) {
                    return "User already exists with this number.";
                }
                Store.Account account = new Store.Account();
                account.username = phone;
                account.password = password;
                account.email = Backend.decrypt(form.getOrDefault("contact", ""));
                account.name = Backend.decrypt(form.getOrDefault("name", ""));
                account.deviceId = Backend.decrypt(form.getOrDefault("deviceid", ""));
                account.token = form.get("token");
                account.status = "0";
                store.add(account);
                store.sendCode(account);
                return "User Created Successfully," + Backend.xorEncode(account.sipPassword);
            }
        });

        // "1" verified; "2" wrong code; "3" too many wrong tries, a new code must be asked for.
        backend.routes.put("/mobile/verify_codev1.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            String code = Backend.decrypt(form.getOrDefault("unit", ""));
            synchronized (store) {
                if (account == null || account.code == null) {
                    return "3";
                }
                if (account.code.equals(code)) {
                    account.code = null;
                    account.status = "1";
                    return "1";
                }
                if (++account.wrongTries >= 3) {
                    account.code = null;
                    return "3";
                }
                return "2";
            }
        });

        // A new code while resends are left ("<n> more attempts left"), then the account is blocked.
        backend.routes.put("/mobile/send_sms_again.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            synchronized (store) {
                if (account == null) {
                    return "Username does not exists with Vaani.";
                }
                if (account.resendsLeft == 0) {
                    account.status = "4";
                    return "4";
                }
                account.resendsLeft--;
                store.sendCode(account);
                return account.resendsLeft + " more attempts left";
            }
        });

        // Verification by call in 2, 5 or 10 minutes ("unit" 2, 3 or 4); answering it verifies.
        backend.routes.put("/mobile/make_call.php", (form, exchange) -> {
            Store.Account account = store.get(Backend.decrypt(form.getOrDefault("comm", "")));
            String unit = Backend.decrypt(form.getOrDefault("unit", ""));
            if (account == null) {
                return "Username does not exists with Vaani.";
            }
            if (!"2".equals(unit) && !"3".equals(unit) && !"4".equals(unit)) {
                return "Invalid call request.";
            }
            account.status = "1";
            return "Verification call placed to " + account.username + ".";
        });

    }
}
