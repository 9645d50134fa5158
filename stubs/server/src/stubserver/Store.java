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
        Dates.rollForward(data);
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

    /** The customer whose user ID (or e-mail, or customer number) matches, ignoring case; null when there is none. */
    synchronized Map<String, Object> customer(String userId) {
        if (userId == null || userId.trim().isEmpty()) return null;
        for (Map<String, Object> c : list("customers")) {
            if (Json.str(c.get("userId")).equalsIgnoreCase(userId.trim())
                    || Json.str(c.get("email")).equalsIgnoreCase(userId.trim())
                    || Json.str(c.get("customerNo")).equalsIgnoreCase(userId.trim())
                    || userNumber(c).equals(userId.trim())) return c;
        }
        return null;
    }

    /** The user's numeric id (the login's UserID; UserName is the login name): its customer number's digits. */
    static String userNumber(Map<String, Object> c) {
        return Json.str(c.get("customerNo")).replaceAll("\\D", "");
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

    /** The list under the key, made (and kept) when the owner has none yet. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> listOf(Map<String, Object> owner, String key) {
        Object value = owner.get(key);
        if (!(value instanceof List)) {
            value = new ArrayList<>();
            owner.put(key, value);
        }
        return (List<Map<String, Object>>) value;
    }

    /** The object under the key, made (and kept) when the owner has none yet. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> objectOf(Map<String, Object> owner, String key) {
        Object value = owner.get(key);
        if (!(value instanceof Map)) {
            value = new java.util.LinkedHashMap<String, Object>();
            owner.put(key, value);
        }
        return (Map<String, Object>) value;
    }

    /** The whole data, for the few parts that keep a map of their own at the top (tokens ...). */
    synchronized Map<String, Object> root() {
        return data;
    }

    /** The top-level list of the data (made when missing), e.g. the stored service requests. */
    synchronized List<Map<String, Object>> table(String name) {
        return listOf(data, name);
    }

    /** A new number for a stored record of the given kind: the kind's counter, kept in the data. */
    synchronized long nextId(String kind) {
        Map<String, Object> counters = objectOf(data, "counters");
        long next = (counters.get(kind) == null ? 1000 : Long.parseLong(Json.str(counters.get(kind)))) + 1;
        counters.put(kind, next);
        return next;
    }

    /** A text of the messages table in the request's language (English when it has none). */
    synchronized String text(String language, String key) {
        String text = Json.str(object(object("messages"), language).get(key));
        return text.isEmpty() ? Json.str(object(object("messages"), "EN").get(key)) : text;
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
