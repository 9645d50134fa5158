// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Its data: read from stubs/server/data.json at start and changed in memory by
// the requests that change things (a changed password logs in, a sent code can be checked ...).
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
    private final Map<String, Object> data;
    private final Map<String, String[]> otps = new HashMap<>();
    private final Set<String> payableAccounts = new HashSet<>();
    private final Random random = new Random();

    @SuppressWarnings("unchecked")
    Store(Path file) throws IOException {
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> object(String name) {
        Object value = data.get(name);
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    synchronized List<Map<String, Object>> list(String name) {
        Object value = data.get(name);
        return value instanceof List ? (List<Map<String, Object>>) value : Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> owner, String name) {
        Object value = owner.get(name);
        return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> object(Map<String, Object> owner, String name) {
        Object value = owner.get(name);
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }

    // ---- customers -------------------------------------------------------------------------

    /** The customer whose user ID (or e-mail) matches, ignoring case; null when there is none. */
    synchronized Map<String, Object> customer(String userId) {
        if (userId == null || userId.trim().isEmpty()) return null;
        for (Map<String, Object> c : list("customers")) {
            if (Json.str(c.get("userId")).equalsIgnoreCase(userId.trim())
                    || Json.str(c.get("email")).equalsIgnoreCase(userId.trim())) return c;
        }
        return null;
    }

    /** The customer holding an account (utility account number or account number). */
    synchronized Map<String, Object> customerOfAccount(String accountNumber) {
        for (Map<String, Object> c : list("customers")) {
            for (Map<String, Object> a : list(c, "accounts")) {
                if (Json.str(a.get("utilityAccountNumber")).equals(accountNumber)
                        || Json.str(a.get("accountNumber")).equals(accountNumber)) return c;
            }
        }
        return null;
    }

    synchronized void put(Map<String, Object> owner, String key, Object value) {
        owner.put(key, value);
    }

    // ---- one-time codes ----------------------------------------------------------------------

    /** Makes and keeps a six-digit code for the key, valid for the given minutes. */
    synchronized String newOtp(String key, int minutes) {
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(key.toLowerCase(), new String[]{code, Long.toString(System.currentTimeMillis() + minutes * 60_000L)});
        System.out.println("[stand-in] one-time code for " + key + ": " + code);
        return code;
    }

    /** "ok", "expired" or "wrong"; a good code can be used once. */
    synchronized String checkOtp(String key, String code) {
        String[] kept = otps.get(key.toLowerCase());
        if (kept == null || !kept[0].equals(code)) return "wrong";
        if (System.currentTimeMillis() > Long.parseLong(kept[1])) return "expired";
        otps.remove(key.toLowerCase());
        return "ok";
    }

    synchronized String lastOtp(String key) {
        String[] kept = otps.get(key.toLowerCase());
        return kept == null ? null : kept[0];
    }

    // ---- payments ------------------------------------------------------------------------------

    synchronized void allowPayment(String accountNumber) {
        payableAccounts.add(accountNumber);
    }

    /** Payments are declined unless a test allowed this account's payment; the allowance is used up. */
    synchronized boolean takePaymentAllowance(String accountNumber) {
        return payableAccounts.remove(accountNumber);
    }

    @SuppressWarnings("unchecked")
    synchronized void addPayment(Map<String, Object> payment) {
        Object list = data.get("payments");
        if (!(list instanceof List)) {
            list = new ArrayList<>();
            data.put("payments", list);
        }
        ((List<Object>) list).add(payment);
    }
}
