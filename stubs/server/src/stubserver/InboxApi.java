// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. The customer's inbox (the app's api.ApiRequest): folders, unread counts, a
// message with its thread, read / saved / trashed / deleted flags that stay as set, and replies,
// in the shapes MessageRequestHandler, InboxParser and MessageListParser read. The other parts
// (service requests, Connect Me) file their messages here through addMessage.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class InboxApi {
    /** The app's folder indexes (NotificationDetail_Fragment), with 330 for the service requests. */
    private static final String[] FOLDERS = {"Inbox", "Outage", "Billing", "Service", "ConnectMe", "Sent", "Saved", "Trash", "AllMail", "LeakAlert"};
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
    private final StubServer server;
    private final Store store;
    private final Ledger ledger;

    InboxApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.ledger = new Ledger(store);
    }

    void register() {
        server.route("Notification/GetInboxMessages", this::list);
        server.route("Notification/GetMessageBody", this::body);
        server.route("Notification/GetMessageBodyByReferenceId", this::bodyByReference);
        server.route("Notification/UpdateMessageDetailsMob", this::update);
        server.route("Notification/MsgReplyMob", this::reply);
        server.route("Notification/GetNotificationCount", this::counts);
    }

    private String text(Request request, String key) {
        return store.text(request.language(), key);
    }

    /** Files a message in a customer's inbox (folder Billing, Outage, Service, ConnectMe ...); returns it. */
    static Map<String, Object> addMessage(Store store, Map<String, Object> customer, String folder, String subject, String body,
                                          String from, String reference, String account, boolean sent) {
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> message = Json.obj("id", String.valueOf(store.nextId("message")), "folder", folder, "subject", subject,
                "body", body, "from", from, "to", sent ? "Customer Care" : Json.str(customer.get("name")),
                "date", Dates.basic(now.toLocalDate()), "time", now.toLocalTime().withNano(0).toString(),
                "read", sent, "saved", false, "trashed", false, "sent", sent, "reference", reference, "account", account);
        synchronized (store) {
            Store.listOf(customer, "messages").add(0, message);
        }
        return message;
    }

    private static boolean flag(Map<String, Object> message, String name) {
        return Boolean.TRUE.equals(message.get(name));
    }

    /** Whether a message is in the folder of an index (0 inbox ... 9 leak alerts; 330 service requests). */
    private static boolean inFolder(Map<String, Object> m, int index) {
        String folder = Json.str(m.get("folder"));
        boolean trashed = flag(m, "trashed"), sent = flag(m, "sent");
        if (index == 330) index = 3;
        if (index < 0 || index >= FOLDERS.length) return false;
        switch (FOLDERS[index]) {
            case "Inbox": return !trashed && !sent;
            case "Sent": return !trashed && sent;
            case "Saved": return !trashed && flag(m, "saved");
            case "Trash": return trashed;
            case "AllMail": return !trashed;
            default: return !trashed && FOLDERS[index].equals(folder);
        }
    }

    private static String shown(Map<String, Object> m) {
        LocalDateTime at = Dates.parse(Json.str(m.get("date"))).atTime(java.time.LocalTime.parse(Json.str(m.get("time")).isEmpty() ? "09:00" : Json.str(m.get("time"))));
        return at.format(SHOWN);
    }

    private static String dbDate(Map<String, Object> m) {
        LocalDateTime at = Dates.parse(Json.str(m.get("date"))).atTime(java.time.LocalTime.parse(Json.str(m.get("time")).isEmpty() ? "09:00" : Json.str(m.get("time"))));
        return at.format(Dates.ISO_TIME);
    }

    /** Unread messages per folder, as InboxParser's objGetMessageCount and the bottom bar read them. */
    private static Map<String, Integer> unread(Map<String, Object> customer) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String f : new String[]{"Inbox", "Outage", "DemandResponse", "Service", "Billing", "ConnectMe", "LoginIssues", "LeakAlert"}) counts.put(f, 0);
        for (Map<String, Object> m : Store.list(customer, "messages")) {
            if (flag(m, "read") || flag(m, "trashed") || flag(m, "sent")) continue;
            counts.merge("Inbox", 1, Integer::sum);
            counts.merge(Json.str(m.get("folder")), 1, Integer::sum);
        }
        return counts;
    }

    /** The number of unread messages of a customer (the dashboard's mail count). */
    static int unreadCount(Map<String, Object> customer) {
        return unread(customer).get("Inbox");
    }

    /**
     * GET_INBOXMESSAGES_TAG / GET_SERVICE_REQUEST_TAG: {"objMessageList": [the folder's (TypeId)
     * messages, newest first: MessageId, Reason, Subject, MessageBody, MailFrom, IsRead ...],
     * "objGetMessageCount": [{Inbox, Billing, ...: unread}]}.
     */
    private Reply list(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        int folder;
        try {
            folder = Integer.parseInt(request.field("TypeId").trim());
        } catch (NumberFormatException e) {
            folder = 0;
        }
        List<Object> rows = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> m : Store.list(c, "messages")) {
                if (!inFolder(m, folder)) continue;
                rows.add(Json.obj("MessageId", m.get("id"), "Reason", m.get("folder"), "Subject", m.get("subject"),
                        "MessageBody", m.get("body"), "MailFrom", m.get("from"), "PlaceHolderName", m.get("folder"),
                        "CreatedDate", shown(m), "CreatedDateDB", dbDate(m), "IsRead", flag(m, "read") ? "1" : "0",
                        "IsSaved", flag(m, "saved") ? "1" : "0", "IsTrashed", flag(m, "trashed") ? "1" : "0",
                        "IsReply", Store.list(m, "replies").isEmpty() ? "0" : "1", "Attachment", Json.str(m.get("attachment")),
                        "MessageCount", String.valueOf(1 + Store.list(m, "replies").size()),
                        "UtilityAccountNumber", m.get("account"), "ServiceID", Json.str(m.get("reference")),
                        "StatusDesc", Json.str(m.get("status"))));
            }
            return Reply.ok(Json.obj("objMessageList", rows, "objGetMessageCount", List.of(new LinkedHashMap<String, Object>(unread(c)))));
        }
    }

    private static Map<String, Object> detail(Map<String, Object> m, Map<String, Object> part) {
        return Json.obj("MessageId", m.get("id"), "Subject", part.get("subject"), "MessageBody", part.get("body"),
                "MailFrom", part.get("from"), "MailTo", part.get("to"), "CreatedDate", shown(part), "CreatedDateDB", dbDate(part),
                "IsRead", flag(m, "read") ? "1" : "0", "IsSaved", flag(m, "saved") ? "1" : "0", "IsTrashed", flag(m, "trashed") ? "1" : "0",
                "IsReply", part == m ? "false" : "true", "MessageDetailId", part.get("id"));
    }

    /** {"GetMessageDetail": "[the message and its replies]", "GetMessageAttachmentDetail": [...], "GetMessageTemplate": []}. */
    private Reply thread(Request request, List<Map<String, Object>> messages) {
        List<Object> details = new ArrayList<>(), attachments = new ArrayList<>();
        for (Map<String, Object> m : messages) {
            List<Map<String, Object>> parts = new ArrayList<>(List.of(m));
            parts.addAll(Store.list(m, "replies"));
            for (Map<String, Object> part : parts) {
                details.add(detail(m, part));
                // each part's attachment, tied to it by its detail id
                if (!Json.str(part.get("attachment")).isEmpty()) {
                    attachments.add(Json.obj("AttachmentPath", request.baseUrl + "portal/Attachments/" + Json.str(part.get("attachment")),
                            "AttachmentName", part.get("attachment"), "AttachmentType", "image", "MessageDetailId", part.get("id")));
                }
            }
        }
        return Reply.ok(Json.obj("GetMessageDetail", Json.write(details), "GetMessageAttachmentDetail", attachments, "GetMessageTemplate", new ArrayList<>()));
    }

    /** GET_MESSAGE_BODY_TAG (MessageId). */
    private Reply body(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        Map<String, Object> m = message(c, request.field("MessageId"));
        if (m == null) return Reply.fail(text(request, "unknownMessage"));
        return thread(request, List.of(m));
    }

    /** SERVICE_TRACKING_DETAILS_TAG / GET_MESSAGE_BODY_TAG (ReferenceId): the messages about a request. */
    private Reply bodyByReference(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String reference = request.field("ReferenceId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : Store.list(c, "messages")) if (!reference.isEmpty() && reference.equals(Json.str(m.get("reference")))) found.add(m);
        if (found.isEmpty()) return Reply.fail(text(request, "unknownMessage"));
        return thread(request, found);
    }

    private static Map<String, Object> message(Map<String, Object> customer, String id) {
        for (Map<String, Object> m : Store.list(customer, "messages")) if (Json.str(m.get("id")).equals(id)) return m;
        return null;
    }

    /**
     * UPDATE_MESSAGE_DETAILS_TAG: {"UpdateMessageDetailsMobResult": "[{Updated, Message}]"}. As the
     * app sends them: MarkAsDoneDate (any value) marks the message read, IsRead 1 / 0 moves it to
     * the trash and back, IsFav 1 / 0 saves and unsaves it, IsDelete 1 deletes it for good.
     */
    private Reply update(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String key;
        synchronized (store) {
            Map<String, Object> m = message(c, request.field("MessageId"));
            if (m == null) return Reply.fail(text(request, "unknownMessage"));
            key = "messageUpdated";
            if (!request.field("MarkAsDoneDate").isEmpty()) m.put("read", true);
            if (request.field("IsRead").equals("1")) { m.put("trashed", true); key = "messageTrashed"; }
            if (request.field("IsRead").equals("0")) { m.put("trashed", false); key = "messageRestored"; }
            if (request.field("IsFav").equals("1")) { m.put("saved", true); key = "messageSaved"; }
            if (request.field("IsFav").equals("0") && request.field("IsRead").isEmpty() && request.field("IsDelete").isEmpty()) { m.put("saved", false); key = "messageUnsaved"; }
            if (request.field("IsFav").equals("0")) m.put("saved", false);
            if (request.field("IsDelete").equals("1")) {
                for (Iterator<Map<String, Object>> it = Store.list(c, "messages").iterator(); it.hasNext(); ) if (it.next() == m) it.remove();
                key = "messageDeleted";
            }
        }
        return Reply.ok(Json.obj("UpdateMessageDetailsMobResult", Json.write(List.of(Json.obj("Updated", "1", "Message", text(request, key))))));
    }

    /**
     * MSG_REPLY_TAG: {"MsgReplyMobResult": "[{Updated, Message}]"}. The customer's message goes to
     * Sent (a reply also joins the thread it answers, by that message's id or its subject).
     */
    private Reply reply(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) c = store.customer(request.field("LoginId"));
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String subject = request.field("Subject").trim(), body = request.field("MessageBody").trim();
        if (subject.isEmpty() || body.isEmpty()) return Reply.fail(text(request, "blankField"));
        synchronized (store) {
            // The inbox's reply sends the id of the message it answers in place of a subject
            Map<String, Object> thread = message(c, subject);
            String base = subject.replaceFirst("(?i)^re:\\s*", "");
            if (thread != null) subject = "Re: " + thread.get("subject");
            else for (Map<String, Object> m : Store.list(c, "messages")) if (Json.str(m.get("subject")).equalsIgnoreCase(base)) thread = m;
            if (thread != null) {
                LocalDateTime now = LocalDateTime.now();
                Store.listOf(thread, "replies").add(Json.obj("id", String.valueOf(store.nextId("message")), "subject", subject, "body", body,
                        "from", c.get("name"), "to", thread.get("from"), "date", Dates.basic(now.toLocalDate()), "time", now.toLocalTime().withNano(0).toString(),
                        "attachment", request.field("AttachmentName")));
            }
            // Sent lists it, a reply too, as a message of its own in the thread's folder and account
            Map<String, Object> m = addMessage(store, c, thread != null ? Json.str(thread.get("folder")) : "ConnectMe", subject, body, Json.str(c.get("name")), "",
                    Json.str(thread != null ? thread.get("account") : Ledger.defaultAccount(c).get("utilityAccountNumber")), true);
            if (!request.field("AttachmentName").isEmpty()) m.put("attachment", request.field("AttachmentName"));
        }
        return Reply.ok(Json.obj("MsgReplyMobResult", Json.write(List.of(Json.obj("Updated", "1", "Message", text(request, "messageSent"))))));
    }

    /** GET_NOTIFICATION_COUNT_TAG(_FOR_BOTTOM_BAR): {"Table": [{NName, UnreadStatus}]}. */
    private Reply counts(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        Map<String, Integer> unread = unread(c);
        List<Object> rows = new ArrayList<>();
        String[][] names = {{"Inbox", "Inbox"}, {"Billing", "Billing"}, {"Outages", "Outage"}, {"Service", "Service"}, {"Connect Me", "ConnectMe"}, {"Leak Alert", "LeakAlert"}};
        for (String[] n : names) rows.add(Json.obj("NName", n[0], "UnreadStatus", String.valueOf(unread.get(n[1]))));
        return Reply.ok(Json.obj("Table", rows));
    }

    static String today() {
        return Dates.basic(LocalDate.now());
    }
}
