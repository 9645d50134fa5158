// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Service requests and complaints: topics, the smart forms' templates and saved
// forms, submitting (kept, given a number and filed in the inbox) and tracking them, city and CNG
// station lists, extra-point and temporary-disconnection charges, and DCQ revisions (history,
// the agreement's current DCQ and notice periods, a reduction submitted, changed or cancelled)
// (the app's ServiceRequestApi,
// ServiceRequests and the smart forms' WebServiceTask calls), in the shapes CityParser,
// ServiceTrackingParser and GarvaVioFragment read. Charges are paid through the gateway, which
// answers declined (PaymentApi).
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Ledger.Owner;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class ServiceApi {
    private static final Pattern RESPONSE = Pattern.compile("<TCollectionID>(.*?)</TCollectionID>\\s*<TCollectionValue>(.*?)</TCollectionValue>", Pattern.DOTALL);
    private final StubServer server;
    private final Store store;
    private final Ledger ledger;

    ServiceApi(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.ledger = new Ledger(store);
    }

    void register() {
        server.route("Service/ServiceTopics", this::serviceTopics);
        server.route("ContactUs/GetAllTopics", this::connectMeTopics);
        server.route("Service/GetSavedForms", this::savedForms);
        server.route("Service/DeleteSavedForms", this::deleteSavedForm);
        server.route("Dynamic/GetControlDetailsByTemplate", this::template);
        server.route("AboutMyHome/GetSavedTemplateResponse", this::savedResponses);
        server.route("AboutMyHome/GetTemplateResponse", this::aboutMyHomeResponses);
        server.route("TemplateCreator/GetOptionListDataMob", this::optionList);
        server.route("ContactUs/SetConnectMeRequest", this::connectMe);
        server.route("ContactUs/SaveInboxConnectMe", this::saveForm);
        server.route("Service/SaveServiceRequest", this::saveForm);
        server.route("service/SubmitServiceRequest", this::submitServiceForm);
        server.route("AboutMyHome/SubmitAboutMyHomeOrBusiness", this::aboutMyHome);
        server.route("Complaint", this::complaints);
        server.route("Service", this::services);
        server.route("Complaint/GetCityList", this::cities);
        server.route("Service/GetPNGCityList", this::pngCities);
        server.route("Complaint/GetCNGList", this::cngStations);
        server.route("Service/GetExtraPointRequest", this::extraPointCharges);
        server.route("Service/SbmitExtraPoint", this::submitExtraPoint);
        server.route("Service/GetTdRequest", this::tdCharges);
        server.route("Service/SbmitTdRequest", this::submitTd);
        server.route("ContactUs/SendEmailSMSService", this::sendEmailSms);
        server.route("Service/InsertUpdateSapPostingData", this::postingData);
        server.route("Service/GetCountPaymentsuccessServiceRequest", this::paidRequestCount);
        server.route("Service/GetDCQHistory", this::dcqHistory);
        server.route("Service/GetDCQDetails", this::dcqDetails);
        server.route("Service/SubmitDCQRequet", this::submitDcq);
    }

    private String text(Request request, String key) {
        return store.text(request.language(), key);
    }

    private static Reply sap(String name, Object value) {
        return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "", "data", Json.obj(name, value)));
    }

    private static Reply sapError(int code, String message) {
        return Reply.raw(Json.obj("status", "Error", "statusCode", code, "message", message, "data", Json.obj()));
    }

    private static Map<String, Object> entry(Map<String, Object> properties) {
        return Json.obj("content", Json.obj("properties", properties));
    }

    // ---- topics, templates, saved forms ------------------------------------------------------------

    /** SERVICE_TOPIC_TAG: {"Table2": [ReasonId, ReasonName, ImageUrl, TemplateTypeId, TemplateID, ReasonDesc], "Table3": [{CityName, CityID}]}. */
    private Reply serviceTopics(Request request) {
        List<Object> topics = new ArrayList<>();
        for (Map<String, Object> t : store.list("serviceTopics")) {
            Map<String, Object> row = Json.obj();
            row.putAll(t);
            row.put("ImageUrl", request.baseUrl + Json.str(t.get("ImageUrl")));
            topics.add(row);
        }
        List<Object> cities = new ArrayList<>();
        for (Map<String, Object> c : store.list("pngCities")) cities.add(Json.obj("CityName", c.get("cityName"), "CityID", c.get("cityCode")));
        return Reply.ok(Json.obj("Table2", topics, "Table3", cities));
    }

    /**
     * ALL_CONNECT_ME_TOPICS_TAG: [TopicID, TopicName, ImageUrl, TemplateTypeId, TemplateId, ReasonDesc, isPrelogin];
     * an outage report's (TopicType 2), efficiency programme's (3) or rebate's (4) form gets its own topics (topicsByType).
     */
    private Reply connectMeTopics(Request request) {
        List<Object> topics = new ArrayList<>();
        Map<String, Object> typed = store.object("topicsByType");
        for (Map<String, Object> t : typed.containsKey(request.field("TopicType")) ? Store.list(typed, request.field("TopicType")) : store.list("connectMeTopics")) {
            Map<String, Object> row = Json.obj();
            row.putAll(t);
            row.put("ImageUrl", request.baseUrl + Json.str(t.get("ImageUrl")));
            topics.add(row);
        }
        return Reply.ok(topics);
    }

    private String topicName(String id) {
        for (Map<String, Object> t : store.list("serviceTopics")) if (Json.str(t.get("ReasonId")).equals(id)) return Json.str(t.get("ReasonName"));
        for (Map<String, Object> t : store.list("connectMeTopics")) if (Json.str(t.get("TopicID")).equals(id)) return Json.str(t.get("TopicName"));
        return "";
    }

    /** The form responses of a smart form's ResponseXML: [{TCollectionID, TCollectionValue}]. */
    private static List<Map<String, Object>> responses(String xml) {
        List<Map<String, Object>> found = new ArrayList<>();
        Matcher m = RESPONSE.matcher(xml);
        while (m.find()) found.add(Json.obj("TCollectionID", m.group(1).trim(), "TCollectionValue", m.group(2).trim()));
        return found;
    }

    private static String responseXml(Request request) {
        String xml = request.field("ResponseXML");
        try {
            return xml.contains("%3C") ? java.net.URLDecoder.decode(xml, "UTF-8") : xml;
        } catch (Exception e) {
            return xml;
        }
    }

    /** The answer of the template's field labelled like the name (Subject, Comments ...), "" when none. */
    private String answer(String templateTypeId, List<Map<String, Object>> responses, String labelPart) {
        for (Map<String, Object> f : Store.list(store.object("formTemplates"), templateTypeId)) {
            if (!Json.str(f.get("Field")).toLowerCase().contains("<label>" + labelPart.toLowerCase())) continue;
            for (Map<String, Object> r : responses) if (Json.str(r.get("TCollectionID")).equals(Json.str(f.get("TCollectionId")))) return Json.str(r.get("TCollectionValue"));
        }
        return "";
    }

    /** SERVICE_GET_SAVED_FORM_TAG: [SavedID, TemplateTypeID, RequestTypeId, Type, ReasonName, SavedDate, EncSavedID, TrasactionID, Subject, Status]. */
    private Reply savedForms(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> f : Store.list(c, "savedForms")) {
            if (!request.field("RequestTypeId").isEmpty() && !Json.str(f.get("requestTypeId")).equals(request.field("RequestTypeId"))) continue;
            rows.add(Json.obj("SavedID", f.get("id"), "TemplateTypeID", f.get("templateTypeId"), "RequestTypeId", f.get("requestTypeId"),
                    "Type", "1".equals(f.get("requestTypeId")) ? "Service" : "Connect Me", "ReasonName", f.get("reasonName"),
                    "SavedDate", BillingApi.shown(Json.str(f.get("savedDate"))), "EncSavedID", f.get("encId"),
                    "TrasactionID", "", "Subject", f.get("subject"), "Status", text(request, "formSaved")));
        }
        return Reply.ok(rows);
    }

    private Map<String, Object> savedForm(Map<String, Object> customer, String id) {
        for (Map<String, Object> f : Store.list(customer, "savedForms")) {
            if (Json.str(f.get("encId")).equals(id) || Json.str(f.get("id")).equals(id)) return f;
        }
        return null;
    }

    /** DELETE_SAVED_FORM_TAG: the saved form (SaveID, its encoded ID) is deleted; the message is the answer. */
    private Reply deleteSavedForm(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        synchronized (store) {
            Map<String, Object> f = savedForm(c, request.field("SaveID"));
            if (f == null) return Reply.fail(text(request, "unknownForm"));
            Store.list(c, "savedForms").remove(f);
        }
        return Reply.done(text(request, "formDeleted"));
    }

    /** Dynamic/GetControlDetailsByTemplate: {"Table1": [the template's fields: ControlId, Field (XML), TCollectionId ...]}. */
    private Reply template(Request request) {
        List<Map<String, Object>> fields = Store.list(store.object("formTemplates"), request.field("TemplateTypeId"));
        if (fields.isEmpty()) return Reply.fail(text(request, "unknownForm"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> f : fields) {
            Map<String, Object> row = Json.obj("TemplateTypeId", Integer.parseInt(request.field("TemplateTypeId").trim()), "ModuleId", 0,
                    "IsFixed", false, "CollectionId", f.get("TCollectionId"), "ColumnNo", 1, "IsRegistrationField", false);
            row.putAll(f);
            rows.add(row);
        }
        return Reply.ok(Json.obj("Table1", rows));
    }

    /** AboutMyHome/GetSavedTemplateResponse: {"Table1": [{TCollectionID, TCollectionValue}]} of a saved form (EncSaveID). */
    private Reply savedResponses(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        Map<String, Object> f = savedForm(c, request.field("EncSaveID"));
        if (f == null) f = Store.object(ledger.find(request).account, "aboutMyHome");
        return Reply.ok(Json.obj("Table1", Store.list(f, "responses")));
    }

    /** AboutMyHome/GetTemplateResponse: {"Table1": [{TCollectionID, TCollectionValue}]}, the About My Home or Business answers of the account. */
    private Reply aboutMyHomeResponses(Request request) {
        Owner o = ledger.find(request);
        if (o == null) return Reply.fail(text(request, "unknownUser"));
        return Reply.ok(Json.obj("Table1", Store.list(Store.object(o.account, "aboutMyHome"), "responses")));
    }

    /** TemplateCreator/GetOptionListDataMob: {"Table": [{Name}]} of the option list asked for. */
    private Reply optionList(Request request) {
        for (String key : new String[]{"OptionListId", "ListName", "TableName", "ColumnName"}) {
            List<Map<String, Object>> options = Store.list(store.object("optionLists"), request.field(key));
            if (!options.isEmpty()) return Reply.ok(Json.obj("Table", options));
        }
        return Reply.ok(Json.obj("Table", new ArrayList<>()));
    }

    // ---- submitting forms -------------------------------------------------------------------------------

    /**
     * Billing_Queries and the Connect Me form: the request is kept (type ConnectMe), filed in the
     * inbox's Sent folder and answered with {"Table": [{Status, Message, EncSaveID, TopicName}]}; one
     * naming an efficiency programme (PromotionId) enrols the account in it.
     */
    private Reply connectMe(Request request) {
        Owner o = ledger.find(request);
        if (o == null) return Reply.fail(text(request, "unknownUser"));
        List<Map<String, Object>> answers = responses(responseXml(request));
        String template = request.field("TemplateTypeId");
        String subject = request.field("Subject").isEmpty() ? answer(template, answers, "Subject") : request.field("Subject");
        String body = request.field("MessageBody").isEmpty() ? answer(template, answers, "Comment") : request.field("MessageBody");
        if (subject.trim().isEmpty() || body.trim().isEmpty()) return Reply.fail(text(request, "blankField"));
        String topic = request.field("Reason").isEmpty() ? topicName(request.field("TopicId")) : request.field("Reason");
        Map<String, Object> r = filed(o, request.field("SAPNotificationID"));
        if (r == null) r = newRequest(o, "ConnectMe", "TR", subject.trim(), body.trim(), topic);
        r.put("topic", topic);
        new EfficiencyApi(server).enrol(request);
        if (!request.field("AttachmentName").isEmpty()) r.put("attachment", request.field("AttachmentName"));
        String message = text(request, "requestReceivedNo").replace("{no}", Json.str(r.get("notificationNo")));
        return Reply.ok(Json.obj("Table", List.of(Json.obj("Status", "1", "Message", message, "EncSaveID", "", "TopicName", topic))));
    }

    /** Save for later (service or Connect Me form): {"Table": [{Status, Message, EncSaveID}]}. */
    private Reply saveForm(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        List<Map<String, Object>> answers = responses(responseXml(request));
        String template = request.field("TemplateTypeId");
        Map<String, Object> f;
        synchronized (store) {
            f = savedForm(c, request.field("SaveId"));
            if (f == null) {
                String id = String.valueOf(store.nextId("savedForm"));
                f = Json.obj("id", id, "encId", "SF" + id, "requestTypeId", request.path.startsWith("Service") ? "1" : "2");
                Store.listOf(c, "savedForms").add(f);
            }
            f.put("templateTypeId", template);
            f.put("reasonName", topicName(request.field("ReasonId").isEmpty() ? request.field("TopicId") : request.field("ReasonId")));
            f.put("subject", answer(template, answers, "Subject"));
            f.put("savedDate", Dates.basic(LocalDate.now()));
            f.put("responses", answers);
        }
        return Reply.ok(Json.obj("Table", List.of(Json.obj("Status", "1", "Message", text(request, "formSavedMessage"), "EncSaveID", f.get("encId")))));
    }

    /** service/SubmitServiceRequest (a form without charges): kept, tracked and answered {"Table": [{Status, Message}]}. */
    private Reply submitServiceForm(Request request) {
        Owner o = ledger.find(request);
        if (o == null) return Reply.fail(text(request, "unknownUser"));
        List<Map<String, Object>> answers = responses(responseXml(request));
        String template = request.field("TemplateTypeId");
        String reason = request.field("ReasonId");
        String subject = answer(template, answers, "Subject");
        Map<String, Object> r = filed(o, request.field("Trackingid"));
        if (r == null) r = newRequest(o, "Service", shortCode(reason), subject.isEmpty() ? topicName(reason) : subject,
                answer(template, answers, "Comment"), topicName(reason));
        synchronized (store) {
            r.putAll(Json.obj("topic", topicName(reason), "compCategory", shortCode(reason), "shortText", subject.isEmpty() ? topicName(reason) : subject));
            Map<String, Object> saved = savedForm(o.customer, request.field("SaveId"));
            if (saved != null) Store.list(o.customer, "savedForms").remove(saved);
        }
        return Reply.ok(Json.obj("Table", List.of(Json.obj("Status", "1", "Message",
                text(request, "requestReceivedNo").replace("{no}", Json.str(r.get("notificationNo")))))));
    }

    /** About my home / business: the account's answers are kept and read back by GetTemplateResponse; {"Table": [{Status, Message}]}. */
    private Reply aboutMyHome(Request request) {
        Owner o = ledger.find(request);
        if (o == null) return Reply.fail(text(request, "unknownUser"));
        synchronized (store) {
            Map<String, Object> home = Store.objectOf(o.account, "aboutMyHome");
            home.put("responses", responses(responseXml(request)));
            home.put("complete", request.field("HomeInfoStatus").equalsIgnoreCase("true"));
        }
        return Reply.ok(Json.obj("Table", List.of(Json.obj("Status", "1", "Message", text(request, "homeInfoSaved")))));
    }

    // ---- SAP-style complaints and service requests --------------------------------------------------------

    private String shortCode(String reasonId) {
        for (Map<String, Object> t : store.list("serviceTopics")) if (Json.str(t.get("ReasonId")).equals(reasonId)) return Json.str(t.get("ShortCode"));
        for (Map<String, Object> t : store.list("connectMeTopics")) if (Json.str(t.get("TopicID")).equals(reasonId)) return Json.str(t.get("ShortCode"));
        return reasonId;
    }

    /** Keeps a new request (Complaint, Service or ConnectMe) and files its acknowledgement in the inbox. */
    private Map<String, Object> newRequest(Owner o, String type, String category, String subject, String message, String topic) {
        String no = String.valueOf(store.nextId("notification"));
        Map<String, Object> r = Json.obj("notificationNo", no, "type", type, "contractAccount", o.utilityAccountNumber(),
                "businessPartner", o.customer.get("customerNo"), "creationDate", Dates.basic(LocalDate.now()), "closureDate", "",
                "status", "Open", "shortText", subject, "longText", message, "compCategory", category,
                "name", o.customer.get("name"), "mobileNumber", o.customer.get("mobile"), "cityName", o.account.get("cityName"),
                "cityCode", o.account.get("cityCode"), "postalCode", o.account.get("zipCode"), "topic", topic);
        synchronized (store) {
            store.table("serviceRequests").add(r);
        }
        String folder = type.equals("Complaint") ? "ConnectMe" : type.equals("Service") ? "Service" : "ConnectMe";
        InboxApi.addMessage(store, o.customer, folder, subject + " (" + no + ")", message, Json.str(o.customer.get("name")), no, o.utilityAccountNumber(), true);
        InboxApi.addMessage(store, o.customer, folder, (topic.isEmpty() ? subject : topic) + " - " + no,
                store.text("EN", "requestAcknowledged").replace("{no}", no), "Customer Care", no, o.utilityAccountNumber(), false);
        return r;
    }

    /** The account's request that the form's first call (Complaint, Service) kept under that number, which the second completes; null for none. */
    private Map<String, Object> filed(Owner o, String no) {
        synchronized (store) {
            for (Map<String, Object> r : store.table("serviceRequests")) {
                if (!no.isEmpty() && no.equals(Json.str(r.get("notificationNo"))) && o.utilityAccountNumber().equals(Json.str(r.get("contractAccount")))) return r;
            }
        }
        return null;
    }

    private static Map<String, Object> requestProperties(Map<String, Object> r, String categoryName) {
        return Json.obj("notificationNo", r.get("notificationNo"), "contractAccount", r.get("contractAccount"),
                "creationDate", r.get("creationDate"), "closureDate", r.get("closureDate"), "name", r.get("name"),
                "message", r.get("longText"), "longText", r.get("longText"), "subject", r.get("shortText"), "shortText", r.get("shortText"),
                "cityCode", r.get("cityCode"), "cityName", r.get("cityName"), "postalCode", r.get("postalCode"), "society", Json.str(r.get("society")),
                "mobileNumber", r.get("mobileNumber"), "compCategory", r.get("compCategory"), "notificationType", r.get("type"),
                "flag", r.get("type"), "status", r.get("status"), "complainCategory", categoryName,
                "paymentRef", Json.str(r.get("paymentRef")), "paymentDate", Json.str(r.get("paymentDate")), "paymentAmount", Ledger.num(r.get("paymentAmount")));
    }

    /**
     * GET_SAP_COMPLAINTS: data.(complainHistoryData|serviceHistoryData).entry[] of the requests of
     * the account (ContractAccount) or customer (BPNumber), or the one NotificationNo; POST
     * (POST_SAP_COMPLAINTS): a new complaint, data.submitComplaintResponse.
     */
    private Reply complaints(Request request) {
        return request.method.equalsIgnoreCase("POST") ? submit(request, "Complaint", "submitComplaintResponse") : history(request, "Complaint", "complainHistoryData");
    }

    private Reply services(Request request) {
        return request.method.equalsIgnoreCase("POST") ? submit(request, "Service", "submitServiceResponse") : history(request, "Service", "serviceHistoryData");
    }

    private Reply history(Request request, String type, String name) {
        String account = request.field("ContractAccount"), partner = request.field("BPNumber"), number = request.field("NotificationNo");
        if (account.isEmpty() && partner.isEmpty() && number.isEmpty()) return sapError(400, text(request, "blankAccount"));
        List<Object> entries = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> r : store.table("serviceRequests")) {
                boolean sameType = type.equals(Json.str(r.get("type"))) || (type.equals("Complaint") && "ConnectMe".equals(r.get("type")));
                if (!sameType) continue;
                boolean mine = number.isEmpty()
                        ? account.equals(Json.str(r.get("contractAccount"))) || partner.equals(Json.str(r.get("businessPartner")))
                        : number.equals(Json.str(r.get("notificationNo")));
                if (mine) entries.add(0, entry(requestProperties(r, Json.str(r.get("topic")))));
            }
        }
        return sap(name, Json.obj("entry", entries));
    }

    private Reply submit(Request request, String type, String name) {
        Owner o = ledger.find(request);
        if (o == null) return sapError(404, text(request, "unknownAccount"));
        if (type.equals("Complaint") && (request.field("shortText").trim().isEmpty() || request.field("longText").trim().isEmpty())) {
            return sapError(400, text(request, "blankField"));
        }
        String category = type.equals("Complaint") ? request.field("compCategory") : request.field("serviceType");
        String subject = type.equals("Complaint") ? request.field("shortText").trim() : text(request, "serviceRequestSubject").replace("{type}", category);
        Map<String, Object> r = newRequest(o, type, category, subject, request.field("longText").trim(), "");
        synchronized (store) {
            for (String f : new String[]{"society", "cngStation", "vehicleNo"}) if (!request.field(f).isEmpty()) r.put(f, request.field(f));
            paid(request, r);
        }
        Map<String, Object> p = requestProperties(r, "");
        p.put("message", text(request, "requestReceivedNo").replace("{no}", Json.str(r.get("notificationNo"))));
        return sap(name, entry(p));
    }

    /** A paid request keeps its payment's reference, date and amount. */
    private static void paid(Request request, Map<String, Object> r) {
        if (!request.field("pmtRefno").isEmpty()) {
            r.put("paymentRef", request.field("pmtRefno"));
            r.put("paymentDate", request.field("pmtDate"));
            r.put("paymentAmount", request.field("pmtAmount"));
        }
    }

    /** DCQ_REVISION_HISTORY: data.dcqHistoryEntry.entry[] of the customer's (BusinessPartner) DCQ revision requests. */
    private Reply dcqHistory(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return sapError(404, text(request, "unknownAccount"));
        List<Object> entries = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> r : store.table("dcqRequests")) {
                if (Json.str(c.get("customerNo")).equals(Json.str(r.get("businessPartner")))) entries.add(0, entry(r));
            }
        }
        return sap("dcqHistoryEntry", Json.obj("entry", entries));
    }

    /**
     * DCQ_REVISION_ELIGIBILITY: data.dcqDetails[] (DCQR, one per account of the customer whose
     * agreement has a DCQ: its current DCQ and dates) and data.noticePeriodDays[] (30, 60, 90).
     */
    private Reply dcqDetails(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return sapError(404, text(request, "unknownAccount"));
        List<Object> details = new ArrayList<>();
        for (Map<String, Object> a : Store.list(c, "accounts")) {
            Map<String, Object> g = Store.object(a, "agreement");
            String dcq = Json.str(g.get("dcqUnit")).replaceAll("[^0-9.]", "");
            if (dcq.isEmpty()) continue;
            details.add(entry(Json.obj("contractAccount", a.get("utilityAccountNumber"), "gsaFrom", g.get("gsaValidFrom"), "gsaTo", g.get("gsaValidTo"),
                    "mgoFrom", g.get("mgoValidFrom"), "mgoTo", g.get("mgoValidTo"), "dcqFrom", g.get("dcqValidFrom"), "dcqscm", dcq,
                    "mdcqFrom", g.get("mdcqValidFrom"), "mdcqscm", Json.str(g.get("mdcqUnit")).replaceAll("[^0-9.]", ""),
                    "cityCode", a.get("cityCode"), "accDetID", a.get("accountNumber"), "serviceType", "DCQR")));
        }
        List<Object> periods = new ArrayList<>();
        for (String days : new String[]{"030", "060", "090"}) periods.add(entry(Json.obj("dcqDays", days)));
        return Reply.raw(Json.obj("status", "Success", "statusCode", 200, "message", "", "data", Json.obj("dcqDetails", details, "noticePeriodDays", periods)));
    }

    /**
     * SUBMIT_DCQ_REVISION: a DCQ reduction (newDCQ below oldDCQ) kept as a new request, or the
     * request notificationno changed, or cancelled (cancelFlag X); data.submitDCQRequest.
     */
    private Reply submitDcq(Request request) {
        Map<String, Object> c = ledger.customer(request);
        if (c == null) return sapError(404, text(request, "unknownAccount"));
        double oldDcq = Ledger.num(request.json.get("oldDCQ")), newDcq = Ledger.num(request.json.get("newDCQ"));
        boolean cancel = "X".equals(request.field("cancelFlag"));
        if (!cancel && (newDcq <= 0 || newDcq >= oldDcq)) return sapError(400, text(request, "dcqNotReduced"));
        Map<String, Object> r = null;
        synchronized (store) {
            for (Map<String, Object> x : store.table("dcqRequests")) {
                if (!request.field("notificationno").isEmpty() && request.field("notificationno").equals(Json.str(x.get("reqId")))) r = x;
            }
            if (r == null) {
                if (cancel) return sapError(404, text(request, "unknownForm"));
                r = Json.obj("reqId", String.valueOf(store.nextId("notification")), "businessPartner", c.get("customerNo"), "reqType", "R");
                store.table("dcqRequests").add(r);
            }
            r.put("status", cancel ? "Cancelled" : "Pending");
            if (!cancel) {
                r.put("reqDcq", request.field("newDCQ"));
                r.put("reqEffectiveDate", request.field("validFrom"));
                r.put("noticeStartDate", Dates.basic(LocalDate.now()));
                r.put("noticePeriodDays", (int) Ledger.num(request.json.get("days")));
            }
        }
        Map<String, Object> p = Json.obj("businessPartner", c.get("customerNo"), "cityCode", request.field("cityCode"), "effect", "M",
                "dcqType", "R", "oldDCQ", request.field("oldDCQ"), "newDCQ", request.field("newDCQ"), "inNotifNo", request.field("inNotifNo"),
                "days", request.field("days"), "cancelFlag", cancel ? "X" : "", "notificationno", r.get("reqId"), "message", "");
        return sap("submitDCQRequest", entry(p));
    }

    /** GET_ALL_CITY: data.cityList.entry[] {cityCode, cityName}. */
    private Reply cities(Request request) {
        return cityList("cityList", store.list("cities"));
    }

    /** GET_ALL_SERVICED_CITY: data.pngCityList.entry[] {cityCode, cityName}. */
    private Reply pngCities(Request request) {
        return cityList("pngCityList", store.list("pngCities"));
    }

    private Reply cityList(String name, List<Map<String, Object>> cities) {
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> c : cities) entries.add(entry(Json.obj("cityCode", c.get("cityCode"), "cityName", c.get("cityName"))));
        return sap(name, Json.obj("entry", entries));
    }

    /** GET_CNG_STATIONS: data.cngList.entry[] {cngStation, stationName} of the city (CityName: its code or name). */
    private Reply cngStations(Request request) {
        String city = request.field("CityName");
        List<Object> entries = new ArrayList<>();
        for (Map<String, Object> s : store.list("cngStations")) {
            if (city.isEmpty() || city.equalsIgnoreCase(Json.str(s.get("cityCode"))) || city.equalsIgnoreCase(Json.str(s.get("cityName")))) {
                entries.add(entry(Json.obj("cngStation", s.get("cngStation"), "stationName", s.get("stationName"))));
            }
        }
        return sap("cngList", Json.obj("entry", entries));
    }

    /** GET_EXTRA_POINT_CHARGE_DATA: data.ePrequestData {price, accDeterminationID, contractAccount, customerCity, serviceType} from the charges table. */
    private Reply extraPointCharges(Request request) {
        String type = request.field("ServiceType");
        Map<String, Object> charge = Store.object(store.object("extraPointCharges"), type);
        if (charge.isEmpty()) return sapError(404, text(request, "serviceNotOffered"));
        return sap("ePrequestData", entry(Json.obj("price", charge.get("price"), "accDeterminationID", charge.get("accDeterminationID"),
                "contractAccount", request.field("ContractAccount"), "customerCity", request.field("CustomerCity"), "serviceType", type)));
    }

    /** POST_EXTRA_POINT_REQUEST: kept as a service request; data.epSubmitData {notificationNo, price ...}. */
    private Reply submitExtraPoint(Request request) {
        Owner o = ledger.find(request);
        if (o == null) return sapError(404, text(request, "unknownAccount"));
        String type = request.field("serviceType");
        Map<String, Object> charge = Store.object(store.object("extraPointCharges"), type);
        if (charge.isEmpty()) return sapError(404, text(request, "serviceNotOffered"));
        Map<String, Object> r = newRequest(o, "Service", type, topicFor(type, request), "", topicFor(type, request));
        synchronized (store) {
            paid(request, r);
        }
        return sap("epSubmitData", entry(Json.obj("price", charge.get("price"), "contractAccount", o.utilityAccountNumber(),
                "customerCity", request.field("customerCity"), "accDeterminationID", charge.get("accDeterminationID"), "serviceType", type,
                "notificationNo", r.get("notificationNo"), "docId", "")));
    }

    /**
     * GET_TD_REQUEST_DATA: data.tDrequestData, the charges of a temporary disconnection for
     * UptoDays days: the account's outstanding balance, the disconnection charge and GST, the rent
     * of the days, and the total to pay first; tDdate and its message only for an account already
     * disconnected (its tdDate), which the app then offers a renewal.
     */
    private Reply tdCharges(Request request) {
        Owner o = ledger.find(request);
        if (o == null) return sapError(404, text(request, "unknownAccount"));
        String daysText = request.field("UptoDays").replaceAll("\\D", "");
        if (daysText.isEmpty()) return sapError(400, text(request, "invalidDays"));
        int days = Integer.parseInt(daysText);
        Map<String, Object> td = store.object("tdCharges");
        double outstanding = Math.max(0, ledger.balance(o.account));
        double charge = Ledger.num(td.get("charge"));
        double rent = Ledger.round(days * Ledger.num(td.get("rentPerDay")));
        double gst = Ledger.round((charge + rent) * Ledger.num(td.get("gstPercent")) / 100);
        String tdDate = Json.str(o.account.get("tdDate"));
        return sap("tDrequestData", entry(Json.obj("uptoDays", String.valueOf(days), "gstAmount", Ledger.money(gst),
                "outstandingAmount", Ledger.money(outstanding), "installmentAmount", "0.00", "tdCharges", Ledger.money(charge),
                "rentalCharges", Ledger.money(rent), "interimbill", "0.00", "totalPayment", Ledger.money(outstanding + charge + rent + gst),
                "accDeterminationID", td.get("accDeterminationID"), "contractAccount", o.utilityAccountNumber(),
                "tDdate", tdDate, "message", tdDate.isEmpty() ? "" : text(request, "tdActive").replace("{date}",
                        Dates.parse(tdDate).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))))));
    }

    /**
     * POST_TD_REQUEST: a paid temporary disconnection, kept as a service request; data.tdSubmitData
     * {orderNumber, uptoDays ...}. A paid one disconnects the account (its tdDate) for uptoDays from
     * the filing date.
     */
    private Reply submitTd(Request request) {
        Owner o = ledger.find(request);
        if (o == null) return sapError(404, text(request, "unknownAccount"));
        String type = request.field("serviceType");
        Map<String, Object> r = newRequest(o, "Service", type, topicFor(type, request), "", topicFor(type, request));
        synchronized (store) {
            paid(request, r);
            String days = request.field("uptoDays").replaceAll("\\D", "");
            if (!request.field("pmtRefno").isEmpty() && !days.isEmpty())
                o.account.put("tdDate", Dates.basic(LocalDate.now().plusDays(Integer.parseInt(days))));
        }
        return sap("tdSubmitData", entry(Json.obj("orderNumber", r.get("notificationNo"), "uptoDays", request.field("uptoDays"),
                "totalPayment", request.field("pmtAmount"), "contractAccount", o.utilityAccountNumber(), "orderType", type, "orderCode", "")));
    }

    /** The service topic's name of a short code (EGP, TD ...), as the stored requests name theirs. */
    private String topicFor(String shortCode, Request request) {
        for (Map<String, Object> t : store.list("serviceTopics")) if (Json.str(t.get("ShortCode")).equals(shortCode)) return Json.str(t.get("ReasonName"));
        return text(request, "serviceRequestSubject").replace("{type}", shortCode);
    }

    /** SERVICE_NOTIFICATION: the e-mail and SMS about a request are "sent" (printed); {Status, Message}. */
    private Reply sendEmailSms(Request request) {
        String to = request.field("EmailID").isEmpty() ? request.field("Mobilenumber") : request.field("EmailID");
        if (to.isEmpty()) return Reply.ok(Json.obj("Status", "0", "Message", text(request, "blankField")));
        System.out.println("[stand-in] e-mail/SMS to " + to + " about request " + request.field("SAPNotificationID"));
        return Reply.ok(Json.obj("Status", "1", "Message", text(request, "notificationSent")));
    }

    /** UPDATE_SAP_POSTING_DATA_TAG: the posting of a paid request is kept; {Status, Message}. */
    private Reply postingData(Request request) {
        synchronized (store) {
            store.table("sapPostings").add(Json.obj("contractAccount", request.field("ContractAccount"), "guid", request.field("GUID"),
                    "serviceType", request.field("ServiceType"), "orderNumber", request.field("OrderNumber"), "status", request.field("PostingStatus")));
        }
        return Reply.ok(Json.obj("Status", "1", "Message", ""));
    }

    /** Service/GetCountPaymentsuccessServiceRequest: [{Count}] of the account's paid requests of a type. */
    private Reply paidRequestCount(Request request) {
        int count = 0;
        synchronized (store) {
            for (Map<String, Object> r : store.table("serviceRequests")) {
                if (Json.str(r.get("contractAccount")).equals(request.field("UtilityAccountNumber")) && !Json.str(r.get("paymentRef")).isEmpty()
                        && Json.str(r.get("compCategory")).equals(shortCode(request.field("RequestTypeId")))) count++;
            }
        }
        return Reply.ok(List.of(Json.obj("Count", String.valueOf(count))));
    }
}
