// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Efficiency programs, rebates and saving tips (the app's EfficiencyApi), in
// the shapes ActionDispatcher and SavingTipsParser read. Likes, views, picked tips and enrolments
// are kept per account.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class EfficiencyApi {
    private static final int MAX_SAVED_TIPS = 5;
    private final StubServer server;
    private final Store store;

    EfficiencyApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("Efficiency/GetEnergyEfficiency", this::list);
        server.route("Efficiency/LikeSavingTip", this::like);
        server.route("Efficiency/ViewSavingTip", this::view);
        server.route("Efficiency/AddDeleteSavingTips", this::addOrDelete);
        server.route("DR/UnEnrollProgram", this::unenroll);
    }

    private Map<String, Object> item(String promotionId) {
        for (Map<String, Object> item : store.list("efficiency")) {
            if (Json.str(item.get("PromotionId")).equals(promotionId)) return item;
        }
        return null;
    }

    /** What one account did: {"liked": [ids], "saved": [ids], "enrolled": {id: status}}. */
    private Map<String, Object> account(String accountNumber) {
        Map<String, Object> accounts = store.object("efficiencyAccounts");
        synchronized (store) {
            Map<String, Object> account = Store.object(accounts, accountNumber);
            if (!accounts.containsKey(accountNumber)) {
                account.put("liked", new ArrayList<>());
                account.put("saved", new ArrayList<>());
                account.put("enrolled", Json.obj());
                accounts.put(accountNumber, account);
            }
            return account;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> ids(Map<String, Object> account, String name) {
        return (List<Object>) account.get(name);
    }

    private static String plus(Object count, int by) {
        String text = Json.str(count);
        int n = text.isEmpty() ? 0 : Integer.parseInt(text);
        return Integer.toString(Math.max(0, n + by));
    }

    /**
     * GetEnergyEfficiency: {"EfficiencyData": "[items]"} (the array as a string, as the service
     * sends it). CategoryId 1 programs, 2 saving tips, 3 educational tips, 4 rebates; with Mode 1
     * the account's own picks (its saved tips and enrolled programs).
     */
    private Reply list(Request request) {
        String category = request.field("CategoryId");
        boolean mine = request.field("Mode").equals("1");
        String accountNumber = request.field("AccountNumber");
        Map<String, Object> account = accountNumber.isEmpty() ? null : account(accountNumber);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : store.list("efficiency")) {
            String id = Json.str(item.get("PromotionId"));
            boolean picked = account != null && (ids(account, "saved").contains(id) || Store.object(account, "enrolled").containsKey(id));
            if (mine ? !picked : !Json.str(item.get("CategoryId")).equals(category)) continue;
            Map<String, Object> row = Json.obj();
            row.putAll(item);
            row.remove("CategoryId");
            row.put("AccountNumber", accountNumber);
            row.put("PromotionLike", account != null && ids(account, "liked").contains(id) ? "1" : "0");
            row.put("AddedCount", account != null && ids(account, "saved").contains(id) ? "1" : "0");
            if (account != null && Store.object(account, "enrolled").containsKey(id)) {
                row.put("program_status", Store.object(account, "enrolled").get(id));
            }
            String link = Json.str(item.get("ExternalLink"));
            if (!link.isEmpty() && !link.startsWith("http")) row.put("ExternalLink", request.baseUrl + link);
            items.add(row);
        }
        return Reply.ok(Json.obj("EfficiencyData", Json.write(items)));
    }

    /** LikeSavingTip: IsLike 1 likes, 0 takes the like back; {"Status", "LikeCount"}. */
    private Reply like(Request request) {
        Map<String, Object> item = item(request.field("PromotionId"));
        if (item == null) return Reply.fail("Unknown saving tip.");
        Map<String, Object> account = account(request.field("AccountNumber"));
        String id = request.field("PromotionId");
        synchronized (store) {
            boolean liked = ids(account, "liked").contains(id);
            boolean like = request.field("IsLike").equals("1");
            if (like && !liked) {
                ids(account, "liked").add(id);
                item.put("LikeCount", plus(item.get("LikeCount"), 1));
            } else if (!like && liked) {
                ids(account, "liked").remove(id);
                item.put("LikeCount", plus(item.get("LikeCount"), -1));
            }
        }
        return Reply.ok(Json.obj("Status", "1", "LikeCount", item.get("LikeCount")));
    }

    /** ViewSavingTip: counts a view; {"Status", "Views"}. */
    private Reply view(Request request) {
        Map<String, Object> item = item(request.field("PromotionId"));
        if (item == null) return Reply.fail("Unknown saving tip.");
        synchronized (store) {
            item.put("Views", plus(item.get("Views"), 1));
        }
        return Reply.ok(Json.obj("Status", "1", "Views", item.get("Views")));
    }

    /** AddDeleteSavingTips: IsDeleted 1 drops the tip from the account's picks, else adds it (five at most). */
    private Reply addOrDelete(Request request) {
        String id = request.field("PromotionId");
        if (item(id) == null) return Reply.fail("Unknown saving tip.");
        Map<String, Object> account = account(request.field("AccountNumber"));
        boolean delete = request.field("IsDeleted").equals("1") || request.field("IsDeleted").equalsIgnoreCase("true");
        synchronized (store) {
            List<Object> saved = ids(account, "saved");
            if (delete) {
                saved.remove(id);
            } else if (!saved.contains(id)) {
                if (saved.size() >= MAX_SAVED_TIPS) {
                    String text = Json.str(Store.object(store.object("messages"), "EN").get("savedTipsFull"));
                    return Reply.fail(text);
                }
                saved.add(id);
            }
            return Reply.ok(Json.obj("Status", "1", "AddedCount", Integer.toString(saved.size())));
        }
    }

    /** DR/UnEnrollProgram: the account leaves the program. */
    private Reply unenroll(Request request) {
        Map<String, Object> account = account(request.field("AccountNumber"));
        synchronized (store) {
            Store.object(account, "enrolled").remove(request.field("PromotionId"));
        }
        return Reply.ok(Json.obj("Status", "1"));
    }
}
