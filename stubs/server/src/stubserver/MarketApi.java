// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. The marketplace (the app's ShopService): a bearer token, categories, products
// (list, sort, search, detail, reviews), the customer's cart, shipping addresses, saved cards and
// orders, in the shapes MarketResponseParser reads. Paying for an order is Billing/SetPaymentInfo
// (PaymentApi), which answers declined unless a test allowed the payment; an order placed without
// a payment's transaction waits for it.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class MarketApi {
    private final StubServer server;
    private final Store store;

    MarketApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("token", this::token);
        server.route("api/Product/GetCategories", this::categories);
        server.route("api/Product/GetProductList", this::productList);
        server.route("api/Product/SearchProduct", this::search);
        server.route("api/Product/GetSingleProduct", this::product);
        server.route("api/Product/PostProductReview", this::review);
        server.route("api/ShoppingCart/CreateShoppingCart", this::createCart);
        server.route("api/ShoppingCart/AddProductShoppingCart", this::addToCart);
        server.route("api/ShoppingCart/GetShoppingCart", this::cart);
        server.route("api/ShoppingCart/UpdateCartItemsQty", this::updateQuantity);
        server.route("api/ShoppingCart/DeleteCart", this::deleteEntry);
        server.route("api/ShoppingCart/UpdateCartInfo", this::updateCartInfo);
        server.route("api/Address/GetShippingAddressList", this::addresses);
        server.route("api/Address/AddShippingAddress", this::addAddress);
        server.route("api/Payment/GetPaymentMethodList", this::paymentMethods);
        server.route("api/Order/ProcessOrder", this::processOrder);
        server.route("api/Order/GetOrdersList", this::orders);
    }

    private String text(Request request, String key) {
        return store.text(request.language(), key);
    }

    /**
     * The shopper: the UserName sent (user ID, e-mail or account number), else the user of the
     * bearer token or of the request's token, else the owner of the cart (CartId) sent.
     */
    private Map<String, Object> shopper(Request request) {
        Map<String, Object> c = store.customer(request.field("UserName"));
        if (c == null) c = store.customerOfAccount(request.field("UserName"));
        if (c == null) {
            String bearer = request.header("Authorization").replaceFirst("(?i)^Bearer\\s+", "");
            c = store.customer(Json.str(store.object("marketTokens").get(bearer)));
        }
        if (c == null) c = store.customer(request.tokenUser);
        if (c == null && !request.field("CartId").isEmpty()) {
            for (Map<String, Object> x : store.list("customers")) if (cartOf(x, request.field("CartId")) != null) c = x;
        }
        return c;
    }

    private static Map<String, Object> price(double value) {
        return Json.obj("currencyIso", "INR", "formattedValue", "\u20B9" + Ledger.money(value), "priceType", "BUY", "value", value);
    }

    private Map<String, Object> productRow(Request request, Map<String, Object> p) {
        return Json.obj("code", p.get("code"), "name", p.get("name"), "description", p.get("description"), "summary", p.get("summary"),
                "imgUrl", request.baseUrl + Json.str(p.get("image")), "manufacturer", p.get("manufacturer"),
                "url", "portal/Shop/" + Json.str(p.get("code")), "availableForPickup", false, "multidimensional", false,
                "price", price(Ledger.num(p.get("price"))));
    }

    private Map<String, Object> productOf(String code) {
        for (Map<String, Object> p : store.list("products")) {
            if (Json.str(p.get("code")).equals(code) || Json.str(p.get("name")).equalsIgnoreCase(code)) return p;
        }
        return null;
    }

    // ---- token and catalogue --------------------------------------------------------------------

    /** MARKET_TOKEN_TAG: {access_token, token_type, expires_in, username} for the request's user. */
    private Reply token(Request request) {
        String bearer = UUID.randomUUID().toString().replace("-", "");
        synchronized (store) {
            Store.objectOf(storeData(), "marketTokens").put(bearer, request.tokenUser == null ? "" : request.tokenUser);
        }
        return Reply.raw(Json.obj("access_token", bearer, "token_type", "bearer", "expires_in", "3599", "username", request.tokenUser == null ? "" : request.tokenUser));
    }

    private Map<String, Object> storeData() {
        return store.root();
    }

    /** MARKET_CATEGORIES_TAG: [{type, categories: [{subcategories: [{id, name, url}]}]}]. */
    private Reply categories(Request request) {
        List<Object> subcategories = new ArrayList<>();
        for (Map<String, Object> c : store.list("productCategories")) {
            subcategories.add(Json.obj("id", c.get("id"), "name", c.get("name"), "url", request.baseUrl + Json.str(c.get("image"))));
        }
        return Reply.ok(List.of(Json.obj("type", "Shop", "categories", List.of(Json.obj("subcategories", subcategories)))));
    }

    /** MARKET_PRODUCT_LIST_TAG: [{type, products}] of a category (CategortId), sorted (SortBy: price-asc, price-desc, name). */
    private Reply productList(Request request) {
        String category = request.field("CategortId").isEmpty() ? request.field("CategoryId") : request.field("CategortId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : store.list("products")) if (category.isEmpty() || Json.str(p.get("category")).equals(category)) found.add(p);
        String sort = request.field("SortBy").toLowerCase(Locale.ROOT);
        Comparator<Map<String, Object>> order = sort.contains("price")
                ? Comparator.comparingDouble(p -> Ledger.num(p.get("price")))
                : Comparator.comparing(p -> Json.str(p.get("name")));
        if (sort.contains("desc")) order = order.reversed();
        found.sort(order);
        List<Object> products = new ArrayList<>();
        for (Map<String, Object> p : found) products.add(productRow(request, p));
        String title = category;
        for (Map<String, Object> c : store.list("productCategories")) if (Json.str(c.get("id")).equals(category)) title = Json.str(c.get("name"));
        return Reply.ok(List.of(Json.obj("type", title, "products", products)));
    }

    /** MARKET_SEARCH_PRODUCT: [products whose name, maker or description hold the value]. */
    private Reply search(Request request) {
        String value = request.field("value").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> p : store.list("products")) {
            String text = (p.get("name") + " " + p.get("manufacturer") + " " + p.get("description")).toLowerCase(Locale.ROOT);
            if (!value.isEmpty() && text.contains(value)) found.add(productRow(request, p));
        }
        return Reply.ok(found);
    }

    /** MARKET_SINGLE_PRODUCT_TAG: [the product with price, stock, pictures, categories and reviews]. */
    private Reply product(Request request) {
        Map<String, Object> p = productOf(request.field("ProductName"));
        if (p == null) return Reply.fail(text(request, "unknownProduct"));
        Map<String, Object> row = productRow(request, p);
        List<Map<String, Object>> reviews = Store.list(p, "reviews");
        int stock = (int) Ledger.num(p.get("stock"));
        row.put("numberOfReviews", reviews.size());
        row.put("purchasable", stock > 0);
        row.put("reviewList", Json.write(reviews));
        row.put("categories", List.of(Json.obj("code", p.get("category"))));
        row.put("stock", Json.obj("stockLevelStatus", stock > 5 ? "inStock" : stock > 0 ? "lowStock" : "outOfStock", "stockLevel", stock));
        row.put("imgUrls", List.of(Json.obj("altText", p.get("name"), "format", "product", "galleryIndex", "0",
                "url", request.baseUrl + Json.str(p.get("image")), "imageType", "PRIMARY")));
        return Reply.ok(List.of(row));
    }

    /** MARKET_POST_PRODUCT_REVIEW: the review (productname, reviewdata {rating, headline, comment, alias}) is kept; [reviews]. */
    private Reply review(Request request) {
        Map<String, Object> p = productOf(request.field("productname"));
        if (p == null) return Reply.fail(text(request, "unknownProduct"));
        @SuppressWarnings("unchecked") Map<String, Object> data = request.json.get("reviewdata") instanceof Map ? (Map<String, Object>) request.json.get("reviewdata") : Json.obj();
        double rating = Ledger.num(data.get("rating"));
        if (rating < 1 || rating > 5 || Json.str(data.get("comment")).trim().isEmpty()) return Reply.fail(text(request, "invalidReview"));
        synchronized (store) {
            Store.listOf(p, "reviews").add(Json.obj("alias", data.get("alias"), "headline", data.get("headline"), "comment", data.get("comment"),
                    "rating", rating, "date", Dates.basic(LocalDate.now())));
            return Reply.ok(Store.list(p, "reviews"));
        }
    }

    // ---- cart ------------------------------------------------------------------------------------------

    /** The shopper's open cart of that code (any open one when none is given); an ordered cart is gone. */
    private Map<String, Object> cartOf(Map<String, Object> customer, String id) {
        for (Map<String, Object> c : Store.list(customer, "carts")) if ((Json.str(c.get("code")).equals(id) || id.isEmpty()) && !Boolean.TRUE.equals(c.get("ordered"))) return c;
        return null;
    }

    /** MARKET_CREATE_TOKEN_SHOPPING_CART: a new empty cart: [{code, type}]. */
    private Reply createCart(Request request) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        Map<String, Object> cart = Json.obj("code", String.valueOf(store.nextId("cart")), "type", "cartWsDTO", "guid", UUID.randomUUID().toString(),
                "entries", new ArrayList<>(), "ordered", false);
        synchronized (store) {
            Store.listOf(c, "carts").add(cart);
        }
        return Reply.ok(List.of(Json.obj("code", cart.get("code"), "type", cart.get("type"))));
    }

    /** MARKET_ADD_CART: one more of the product (CartItem.product.code) in the cart (CartId); [{statusCode}]. */
    private Reply addToCart(Request request) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        @SuppressWarnings("unchecked") Map<String, Object> item = request.json.get("CartItem") instanceof Map ? (Map<String, Object>) request.json.get("CartItem") : Json.obj();
        Map<String, Object> product = productOf(Json.str(Store.object(item, "product").get("code")));
        if (product == null) return Reply.fail(text(request, "unknownProduct"));
        synchronized (store) {
            Map<String, Object> cart = cartOf(c, request.field("CartId"));
            if (cart == null) return Reply.fail(text(request, "unknownCart"));
            List<Map<String, Object>> entries = Store.listOf(cart, "entries");
            Map<String, Object> entry = null;
            for (Map<String, Object> e : entries) if (Json.str(e.get("code")).equals(Json.str(product.get("code")))) entry = e;
            int quantity = entry == null ? 1 : (int) Ledger.num(entry.get("quantity")) + 1;
            if (quantity > Ledger.num(product.get("stock"))) return Reply.ok(List.of(Json.obj("statusCode", "noStock", "message", text(request, "outOfStock"))));
            if (entry == null) entries.add(Json.obj("entryNumber", entries.size(), "code", product.get("code"), "quantity", quantity));
            else entry.put("quantity", quantity);
        }
        return Reply.ok(List.of(Json.obj("statusCode", "success")));
    }

    private double cartTotal(Map<String, Object> cart) {
        double total = 0;
        for (Map<String, Object> e : Store.list(cart, "entries")) {
            Map<String, Object> p = productOf(Json.str(e.get("code")));
            if (p != null) total += Ledger.num(p.get("price")) * Ledger.num(e.get("quantity"));
        }
        return Ledger.round(total);
    }

    /** MARKET_GET_CART_DATA: [{code, type, guid, totalItems, totalPrice, entries: [{entryNumber, quantity, totalPrice, product}]}]. */
    private Reply cart(Request request) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        Map<String, Object> cart = cartOf(c, request.field("CartId"));
        if (cart == null) return Reply.fail(text(request, "unknownCart"));
        List<Object> entries = new ArrayList<>();
        int items = 0;
        for (Map<String, Object> e : Store.list(cart, "entries")) {
            Map<String, Object> p = productOf(Json.str(e.get("code")));
            if (p == null) continue;
            int quantity = (int) Ledger.num(e.get("quantity"));
            items += quantity;
            entries.add(Json.obj("entryNumber", e.get("entryNumber"), "quantity", quantity, "totalPrice", price(Ledger.num(p.get("price")) * quantity),
                    "product", Json.obj("availableForPickup", false, "code", p.get("code"), "name", p.get("name"), "purchasable", true,
                            "url", "portal/Shop/" + Json.str(p.get("code")), "imgUrl", request.baseUrl + Json.str(p.get("image")))));
        }
        double total = cartTotal(cart);
        return Reply.ok(List.of(Json.obj("code", cart.get("code"), "type", cart.get("type"), "guid", cart.get("guid"), "totalItems", items,
                "totalPrice", price(total), "totalPriceWithTax", price(total), "entries", entries)));
    }

    /** MARKET_UPDATE_CART_ITEM_COUNT: each of Cartitems' entries (EntryId) gets UpdateCart.quantity (0 removes it). */
    private Reply updateQuantity(Request request) {
        return changeEntry(request, false);
    }

    /** MARKET_DELETE_CART_ITEM: the entry (EntryId) leaves the cart, whatever its quantity. */
    private Reply deleteEntry(Request request) {
        return changeEntry(request, true);
    }

    private Reply changeEntry(Request request, boolean delete) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        // A delete names its entry at the top (EntryId, updatecart); a quantity change in Cartitems.
        List<Map<String, Object>> changes = delete ? List.of(Json.obj("EntryId", request.field("EntryId"), "UpdateCart", Json.obj("quantity", 0)))
                : Store.list(request.json, "Cartitems");
        synchronized (store) {
            Map<String, Object> cart = cartOf(c, request.field("CartId"));
            if (cart == null) return Reply.fail(text(request, "unknownCart"));
            List<Map<String, Object>> entries = Store.listOf(cart, "entries");
            for (Map<String, Object> change : changes) {
                Map<String, Object> entry = null;
                for (Map<String, Object> e : entries) if (Json.str(e.get("entryNumber")).equals(Json.str(change.get("EntryId")))) entry = e;
                if (entry == null) return Reply.fail(text(request, "unknownCartEntry"));
                int quantity = (int) Ledger.num(Store.object(change, "UpdateCart").get("quantity"));
                if (quantity <= 0) {
                    entries.remove(entry);
                    for (int i = 0; i < entries.size(); i++) entries.get(i).put("entryNumber", i);
                } else {
                    Map<String, Object> p = productOf(Json.str(entry.get("code")));
                    if (p != null && quantity > Ledger.num(p.get("stock"))) return Reply.fail(text(request, "outOfStock"));
                    entry.put("quantity", quantity);
                }
            }
        }
        return Reply.ok(List.of(Json.obj("statusCode", "success")));
    }

    /** MARKET_UPDATE_CART_INFO_TAG: the cart's delivery address, card and delivery mode ({AddressId: {addressId}, PaymentId: {paymentDetailsId}, DeliveryMode: {deliveryModeId}}) are kept. */
    private Reply updateCartInfo(Request request) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        String[][] fields = {{"AddressId", "addressId"}, {"PaymentId", "paymentDetailsId"}, {"DeliveryMode", "deliveryModeId"}};
        synchronized (store) {
            Map<String, Object> cart = cartOf(c, request.field("CartId"));
            if (cart == null) return Reply.fail(text(request, "unknownCart"));
            for (String[] f : fields) {
                String value = Json.str(Store.object(request.json, f[0]).get(f[1]));
                if (!value.isEmpty()) cart.put(f[0], value);
            }
        }
        return Reply.ok(List.of(Json.obj("statusCode", "success")));
    }

    // ---- addresses, cards, orders ----------------------------------------------------------------------

    private static Map<String, Object> addressRow(Map<String, Object> a) {
        return Json.obj("id", a.get("id"), "firstName", a.get("firstName"), "lastName", a.get("lastName"), "line1", a.get("line1"),
                "line2", a.get("line2"), "town", a.get("town"), "postalCode", a.get("postalCode"), "phone", a.get("phone"),
                "defaultAddress", Boolean.TRUE.equals(a.get("defaultAddress")));
    }

    /** ADDRESS_LIST_TAG: [{addresses: [...]}] of the shopper (one, when AddressId is given). */
    private Reply addresses(Request request) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : Store.list(c, "shippingAddresses")) {
            if (request.field("AddressId").isEmpty() || Json.str(a.get("id")).equals(request.field("AddressId"))) rows.add(addressRow(a));
        }
        return Reply.ok(List.of(Json.obj("addresses", rows)));
    }

    /** ADDRESS_ADD_TAG: the address (objAddressCartProxy) becomes the shopper's default; [the address saved]. */
    private Reply addAddress(Request request) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        @SuppressWarnings("unchecked") Map<String, Object> a = request.json.get("objAddressCartProxy") instanceof Map ? (Map<String, Object>) request.json.get("objAddressCartProxy") : Json.obj();
        if (Json.str(a.get("line1")).trim().isEmpty() || Json.str(a.get("postalCode")).trim().isEmpty() || Json.str(a.get("town")).trim().isEmpty()) {
            return Reply.fail(text(request, "blankField"));
        }
        synchronized (store) {
            List<Map<String, Object>> list = Store.listOf(c, "shippingAddresses");
            for (Map<String, Object> old : list) old.put("defaultAddress", false);
            Map<String, Object> saved = Json.obj("id", String.valueOf(store.nextId("shippingAddress")), "firstName", a.get("firstName"), "lastName", a.get("lastName"),
                    "line1", a.get("line1"), "line2", Json.str(a.get("line2")), "town", a.get("town"), "postalCode", a.get("postalCode"),
                    "phone", Json.str(a.get("phone")), "defaultAddress", true);
            list.add(saved);
            return Reply.ok(List.of(addressRow(saved)));
        }
    }

    /** MARKET_PLACE_GETMODE: [{payments: [the shopper's saved cards]}]. */
    private Reply paymentMethods(Request request) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> m : Store.list(c, "paymentMethods")) {
            if (!"card".equals(m.get("kind"))) continue;
            cards.add(Json.obj("id", m.get("id"), "accountHolderName", m.get("name"), "cardNumber", m.get("number"),
                    "defaultPayment", String.valueOf(Boolean.TRUE.equals(m.get("primary"))), "expiryMonth", m.get("expiryMonth"),
                    "expiryYear", m.get("expiryYear"), "cardType", Json.obj("name", m.get("cardType")), "saved", "true"));
        }
        return Reply.ok(List.of(Json.obj("payments", cards)));
    }

    /**
     * MARKET_PROCESS_ORDER_TAG: the cart (objProcessOrder.cartId) becomes an order, placed when it
     * carries the transaction of a payment taken (securityCode), else awaiting payment; [{code}].
     */
    private Reply processOrder(Request request) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        @SuppressWarnings("unchecked") Map<String, Object> order = request.json.get("objProcessOrder") instanceof Map ? (Map<String, Object>) request.json.get("objProcessOrder") : Json.obj();
        synchronized (store) {
            Map<String, Object> cart = cartOf(c, Json.str(order.get("cartId")));
            if (cart == null || Boolean.TRUE.equals(cart.get("ordered"))) return Reply.fail(text(request, "unknownCart"));
            if (Store.list(cart, "entries").isEmpty()) return Reply.fail(text(request, "emptyCart"));
            if (Json.str(cart.get("AddressId")).isEmpty()) return Reply.fail(text(request, "noShippingAddress"));
            cart.put("ordered", true);
            String code = "ORD" + store.nextId("order");
            String status = Json.str(order.get("securityCode")).isEmpty() ? "awaitingPayment" : "placed";
            // A placed order's total is the payment taken (the cart's items and their delivery)
            double total = cartTotal(cart);
            for (Map<String, Object> a : status.equals("placed") ? Store.list(c, "accounts") : List.<Map<String, Object>>of()) {
                for (Map<String, Object> p : Store.list(a, "payments")) if (Json.str(p.get("transactionId")).equals(Json.str(order.get("securityCode")))) total = Ledger.num(p.get("amount"));
            }
            Store.listOf(c, "orders").add(0, Json.obj("code", code, "placedDate", Dates.basic(LocalDate.now()), "status", status,
                    "total", total, "cart", cart.get("code")));
            return Reply.ok(List.of(Json.obj("code", code)));
        }
    }

    /** MARKET_MY_ORDER_LIST: [{orders: [{code, placed, statusDisplay, total}]}] (one, when OrderId is given). */
    private Reply orders(Request request) {
        Map<String, Object> c = shopper(request);
        if (c == null) return Reply.fail(text(request, "unknownUser"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : Store.list(c, "orders")) {
            if (!request.field("OrderId").isEmpty() && !Json.str(o.get("code")).equals(request.field("OrderId"))) continue;
            rows.add(Json.obj("code", o.get("code"), "placed", Dates.us(Dates.parse(Json.str(o.get("placedDate")))),
                    "statusDisplay", text(request, "order_" + Json.str(o.get("status"))), "total", price(Ledger.num(o.get("total")))));
        }
        return Reply.ok(List.of(Json.obj("orders", rows)));
    }
}
