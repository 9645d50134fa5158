/*
 * Builds requests for product, cart, address, order and payment endpoints and sends them through
 * the inherited ApiClient calls. A method either fills a flat HashMap of fields, or assembles a
 * nested org.json body and places it in the map under the single key from getJsonBodyKey. The
 * request then goes to the marketplace base URL plus a fixed path. setPaymentInfo alone targets
 * the service base URL, and getCategories alone uses a GET. Where an access token is passed,
 * addHeaders registers the Bearer header before the request call. Each call forwards the caller's
 * tag, null and two false flags unchanged.
 */
package shop;

import app.model2.Address;
import productmodel.ProductResponse;

import com.solsavo.scm_mobile.utilities.AppConstants;

import java.util.HashMap;

import app.request2.ApiClient;

import app.callback.ResponseListener;
import app.cart.CartEntry;
import jsonparse.JsonParser2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the marketplace and billing endpoints. Most of them set a Bearer header with addHeaders
 * before sending, since the header is stored on the client rather than passed with each call.
 */
public class ShopService extends ApiClient {

    public ShopService(JsonParser2 jsonParser, ResponseListener listener) {
        super(jsonParser, listener);
    }

    /**
     * Posts a review as a nested body. productname sits at the top, and reviewdata holds alias,
     * comment, headline, rating and principalId under the key id. Inside reviewdata, a principal
     * object carries name and uid. The date field is always sent as an empty string.
     */
    public void postProductReview(String tag, String productName,
                                  String alias,
                                  String headline,
                                  float rating,
                                  String comment,
                                  String principalName,
                                  String principalId,
                                  String principalUid,
                                  String accessToken) {

        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();

        JSONObject rootObject = new JSONObject();
        JSONObject reviewData = new JSONObject();
        JSONObject principal = new JSONObject();

        try {
            // Top-level object
            rootObject.put("productname", productName);

            // Review data object
            reviewData.put("alias", alias);
            reviewData.put("comment", comment);
            reviewData.put("date", "");
            reviewData.put("headline", headline);
            reviewData.put("id", principalId);
            reviewData.put("rating", rating);

            // Principal object
            principal.put("name", principalName);
            principal.put("uid", principalUid);

            reviewData.put("principal", principal);
            rootObject.put("reviewdata", reviewData);

        } catch (JSONException e) {
            // On a JSONException the trace is printed and the partly filled rootObject is still
            // posted below.
            e.printStackTrace();
        }

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Product/PostProductReview";
        params.put(AppConstants.constants.getJsonBodyKey(), rootObject);

        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);

        postJson(tag, null, url, params, false, false);
    }

    /**
     * Adds a shipping address for userName. Name, address lines, town, postal code and phone come
     * from address. titleCode, country, region and defaultAddress are fixed values, so every
     * address goes out with the same country and region codes.
     */
    public void addShippingAddress(String tag, Address address, String userName, String accessToken) {
        // The header is registered before the body is built, so it stays on the client even if
        // building fails. Any exception in this block is caught and ignored, including a
        // NullPointerException from a null address or one thrown by postJson, and this method
        // reports nothing.
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + accessToken);
            addHeaders(headers);

            // Parameters
            HashMap<String, Object> params = new HashMap<>();

            // Build JSON body
            JSONObject body = new JSONObject();
            JSONObject addressCartProxy = new JSONObject();
            addressCartProxy.put("firstName", address.getFirstName());
            addressCartProxy.put("lastName", address.getLastName());
            addressCartProxy.put("titleCode", "mr");
            addressCartProxy.put("line1", address.getLine1());
            addressCartProxy.put("line2", address.getLine2());
            addressCartProxy.put("town", address.getTown());
            addressCartProxy.put("postalCode", address.getPostalCode());
            addressCartProxy.put("phone", address.getPhone());
            addressCartProxy.put("defaultAddress", true);

            JSONObject country = new JSONObject();
            country.put("isocode", "US");
            addressCartProxy.put("country", country);

            JSONObject region = new JSONObject();
            region.put("isocode", "US-CA");
            addressCartProxy.put("region", region);

            body.put("objAddressCartProxy", addressCartProxy);
            body.put("UserName", userName);

            params.put(AppConstants.constants.getJsonBodyKey(), body);

            // URL
            String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Address/AddShippingAddress";
            postJson(tag, null, url, params, false, false);

        } catch (Exception e) {

        }
    }

    /**
     * Adds one unit of product to cartId: quantity is always 1 and purchasable always true. The
     * product object holds availableForPickup, code, name and url from the ProductResponse, and
     * its stock key ends up holding an empty object.
     */
    public void addProductToCart(String tag, ProductResponse product,
                                 String accessToken,
                                 String cartId,
                                 String userName) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        // Build JSON body
        JSONObject body = new JSONObject();
        JSONObject cartItem = new JSONObject();
        JSONObject json = new JSONObject();
        JSONObject stock = new JSONObject();
        JSONObject price = new JSONObject();

        try {
            body.put("UserName", userName);
            body.put("CartId", cartId);
            cartItem.put("quantity", 1);

            json.put("availableForPickup", product.isAvailableForPickup());
            json.put("code", product.getCode());
            json.put("name", product.getName());
            json.put("purchasable", true);
            json.put("url", product.getUrl());

            product.getPriceRange();
            json.put("stock", (Object) null);
            json.put("stock", stock);
            // getPrice() must not return null, because the resulting NullPointerException is not a
            // JSONException and escapes before the request is sent.
            price.put("currencyIso", product.getPrice().getCurrencyIso());
            price.put("value", product.getPrice().getValue());

            cartItem.put("product", json);
            body.put("CartItem", cartItem);
        } catch (JSONException e) {
            // A JSON failure only prints a trace, and the partial body is still posted.
            e.printStackTrace();
        }

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/ShoppingCart/AddProductShoppingCart";
        params.put(AppConstants.constants.getJsonBodyKey(), body);

        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);

        postJson(tag, null, url, params, false, false);
    }

    /**
     * Creates a cart whose type is code for userName. The body is a template: one entry at index 0
     * with entryNumber 0, quantity as the string "0" and blank product fields, plus blank totals.
     * The same totalPrice object is placed under both the cart and the entry, so both carry
     * identical blank totals.
     */
    public void createCart(String tag, String code, String accessToken,
                           String userName) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        // Build JSON body
        JSONObject body = new JSONObject();
        JSONObject shoppingCart = new JSONObject();
        JSONObject entry = new JSONObject();
        JSONObject product = new JSONObject();
        JSONObject stock = new JSONObject();
        JSONObject totalPrice = new JSONObject();
        JSONObject totalPriceWithTax = new JSONObject();
        JSONArray entriesArray = new JSONArray();

        try {
            body.put("UserName", userName);
            entry.put("guid", "");
            entry.put("totalItems", 0);

            shoppingCart.put("type", code);
            shoppingCart.put("code", "");

            entry.put("entryNumber", 0);
            entry.put("quantity", "0");
            product.put("availableForPickup", 1);
            product.put("code", "");
            product.put("name", "");
            product.put("purchasable", 1);
            product.put("url", "");

            totalPrice.put("currencyIso", "");
            totalPrice.put("value", "");
            totalPriceWithTax.put("currencyIso", "");
            totalPriceWithTax.put("value", "");
            shoppingCart.put("totalPrice", totalPrice);
            shoppingCart.put("totalPriceWithTax", totalPriceWithTax);

            // Product
            entry.put("product", product);
            entry.put("totalPrice", totalPrice);
            entriesArray.put(0, entry);

            product.put("stock", stock);
            shoppingCart.put("entries", entriesArray);
            body.put("ShoppingCart", shoppingCart);

            // params receives the body only inside the try. After a JSONException, the request is
            // still posted with the header but with an empty params map.
            params.put(AppConstants.constants.getJsonBodyKey(), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/ShoppingCart/CreateShoppingCart";
        postJson(tag, null, url, params, false, false);
    }
    /**
     * Removes one entry from cartId. EntryId is the entry number from cartEntry, and the entry's
     * current quantity is also sent inside updatecart.
     */
    public void deleteCartEntry(String tag, String userName,
                                String cartId,
                                CartEntry cartEntry,
                                String accessToken) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        // Build JSON body
        JSONObject body = new JSONObject();
        JSONObject updateCart = new JSONObject();

        try {
            body.put("UserName", userName);
            body.put("CartId", cartId);
            body.put("EntryId", cartEntry.getEntryNumber());
            updateCart.put("quantity", cartEntry.getQuantity());
            body.put("updatecart", updateCart);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/ShoppingCart/DeleteCart";
        params.put(AppConstants.constants.getJsonBodyKey(), body);

        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);

        postJson(tag, null, url, params, false, false);
    }
    /**
     * UserName and AddressId go straight into params as flat fields rather than under the JSON
     * body key.
     */
    public void getShippingAddresses(String tag,
                                     String userName,
                                     String addressId,
                                     String accessToken) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);

        HashMap<String, Object> params = new HashMap<>();
        params.put("UserName", userName);
        params.put("AddressId", addressId);

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Address/GetShippingAddressList";
        postJson(tag, null, url, params, false, false);
    }
    /**
     * No Authorization header is set here, so a header left from an earlier call on this client
     * may still be sent.
     */
    public void getOrders(String tag,
                                     String orderId,
                                     String userName) {

        // OrderId and UserName are sent as flat fields, not wrapped under the JSON body key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("OrderId", orderId);
        params.put("UserName", userName);

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Order/GetOrdersList";
        postJson(tag, null, url, params, false, false);
    }

    /**
     * Looks up payment methods with a single flat field, UserName, after registering the bearer
     * header.
     */
    public void getPaymentMethods(String tag, String userName, String accessToken) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);

        HashMap<String, Object> params = new HashMap<>();
        params.put("UserName", userName);
        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Payment/GetPaymentMethodList";

        postJson(tag, null, url, params, false, false);
    }

    /**
     * Sends category and sort order as flat fields, with the category under the key CategortId.
     * This method registers no Authorization header of its own.
     */
    public void getProductList(String tag, String categoryId, String sortBy) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("CategortId", categoryId);
        params.put("SortBy", sortBy);

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Product/GetProductList";
        postJson(tag, null, url, params, false, false);
    }

    /**
     * Sends payment details to the Billing path on the service base URL, not the marketplace.
     * BillingId and PayID are 0, PaymentTypeId is 1, PaymentMode is 2 and CCNumber is empty.
     * marketPlacePaymentToken fills both MarketPlacePaymentToken and UserProfileId. totalPayment
     * and scheduledPaymentDate are forwarded exactly as the caller formatted them.
     */
    public void setPaymentInfo(String tag, String accountNumber,
                               String utilityAccountNumber,
                               String totalPayment,
                               String scheduledPaymentDate,
                               String marketPlacePaymentToken,
                               String name,
                               String emailId,
                               String userId,
                               String languageCode,
                               String accessToken) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);

        HashMap<String, Object> params = new HashMap<>();
        params.put("BillingId", 0);
        params.put("AccountNumber", accountNumber);
        params.put("UtilityAccountNumber", utilityAccountNumber);
        params.put("PayID", 0);
        params.put("PaymentTypeId", 1);
        params.put("TotalPayment", totalPayment);
        params.put("ScheduledPaymentDate", scheduledPaymentDate);
        params.put("PaymentMode", 2);
        params.put("MarketPlacePaymentToken", marketPlacePaymentToken);
        params.put("UserProfileId", marketPlacePaymentToken);
        params.put("CCNumber", "");
        params.put("Name", name);
        params.put("EmailID", emailId);
        params.put("UserID", userId);
        params.put("LanguageCode", languageCode);

        String url = AppConstants.constants.getServiceBaseUrl() + "Billing/SetPaymentInfo";
        postJson(tag, null, url, params, false, false);
    }

    /**
     * Fetches cart cartId for userName as two flat fields, with the bearer header registered
     * first.
     */
    public void getShoppingCart(String tag, String userName, String cartId,
                                String accessToken) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        params.put("UserName", userName);
        params.put("CartId", cartId);

        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/ShoppingCart/GetShoppingCart";
        postJson(tag, null, url, params, false, false);
    }


    /**
     * ProductName and Fields are passed through as given, and no Authorization header is set here.
     */
    public void getSingleProduct(String tag, String productName, String fields) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ProductName", productName);
        params.put("Fields", fields);

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Product/GetSingleProduct";
        postJson(tag, null, url, params, false, false);
    }

    /**
     * Posts to the token path at the marketplace root, outside api/, with one parameter under the
     * key from getTokenParamKey and no header set by this method.
     */
    public void requestToken(String tag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(AppConstants.constants.getTokenParamKey(), "");

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "token";
        postJson(tag, null, url, params, false, false);
    }

    /**
     * Places the order for cartId. The body carries UserName, an Interaction object with contactId
     * and bpNumber, and objProcessOrder with cartId and securityCode. Any exception inside the try
     * is caught and dropped, whether from JSON building or from postJson, so a failure before
     * postJson sends nothing and this method reports nothing.
     */
    public void processOrder(String tag,
                             String userName,
                             String cartId,
                             String securityCode,
                             String contactId,
                             String bpNumber,
                             String accessToken) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);
        // Build JSON body
        try {
            JSONObject body = new JSONObject();
            body.put("UserName", userName);

            JSONObject interaction = new JSONObject();
            interaction.put("ContactId", contactId);
            interaction.put("BPNumber", bpNumber);
            body.put("Interaction", interaction);

            JSONObject objProcessOrder = new JSONObject();
            objProcessOrder.put("cartId", cartId);
            objProcessOrder.put("securityCode", securityCode);
            body.put("objProcessOrder", objProcessOrder);
            params.put(AppConstants.constants.getJsonBodyKey(), body);

            String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Order/ProcessOrder";
            postJson(tag, null, url, params, false, false);

        } catch (Exception e) {

        }
       }

    /**
     * The search text goes in the flat field value. Unlike getProductList, this call registers the
     * bearer header first.
     */
    public void searchProducts(String tag, String value, String accessToken) {

        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);

        params.put("value", value);
        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Product/SearchProduct";
        postJson(tag, null, url, params, false, false);
    }

    /**
     * The only GET in this class, with no parameters, no body and no header of its own.
     */
    public void getCategories(String tag) {

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/Product/GetCategories";
        get3(tag, null, url, false, false);
    }

    /**
     * Sets address, payment details and delivery mode on cartId. Each id is wrapped in its own
     * one-field object, under AddressId, PaymentId and DeliveryMode. As in processOrder, every
     * exception in the block is swallowed, so a failure before postJson means no request and no
     * report from here.
     */
    public void updateCartInfo(String tag,
                               String userName,
                               String cartId,
                               String addressId,
                               String paymentDetailsId,
                               String deliveryModeId,
                               String accessToken
    ) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + accessToken);
            addHeaders(headers);
            // Build JSON body
            JSONObject body = new JSONObject();
            body.put("UserName", userName);
            body.put("CartId", cartId);

            JSONObject address = new JSONObject();
            address.put("addressId", addressId);
            body.put("AddressId", address);

            JSONObject paymentdetails = new JSONObject();
            paymentdetails.put("paymentDetailsId", paymentDetailsId);
            body.put("PaymentId", paymentdetails);

            JSONObject deliveryMode = new JSONObject();
            deliveryMode.put("deliveryModeId", deliveryModeId);
            body.put("DeliveryMode", deliveryMode);
            params.put(AppConstants.constants.getJsonBodyKey(), body);

            String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/ShoppingCart/UpdateCartInfo";
            postJson(tag, null, url, params, false, false);
        } catch (Exception e) {

        }

    }

    /**
     * Changes the quantity of a single entry. Cartitems is an array with exactly one element at
     * index 0, holding EntryId and an UpdateCart object with the new quantity from cartEntry.
     */
    public void updateCartItemQuantities(String tag,
                          String userName,
                          CartEntry cartEntry,
                          String accessToken,
                          String cartId
    ) {

        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        // Build JSON body
        JSONObject body = new JSONObject();
        JSONArray items = new JSONArray();
        JSONObject jsonCartItem = new JSONObject();
        JSONObject jsonUpdateCartItem = new JSONObject();

        try {
            body.put("UserName", userName);
            body.put("CartId", cartId);

            jsonCartItem.put("EntryId", cartEntry.getEntryNumber());
            jsonUpdateCartItem.put("quantity", cartEntry.getQuantity());
            jsonCartItem.put("UpdateCart", jsonUpdateCartItem);
            items.put(0, jsonCartItem);
            body.put("Cartitems", items);
        } catch (JSONException e) {
            // A JSONException only prints a trace. The header is still registered and the partial
            // body posted.
            e.printStackTrace();
        }

        String url = AppConstants.constants.getMarketplaceBaseUrl() + "api/ShoppingCart/UpdateCartItemsQty";
        params.put(AppConstants.constants.getJsonBodyKey(), body);

        headers.put("Authorization", "Bearer " + accessToken);
        addHeaders(headers);


        postJson(tag, null, url, params, false, false);
    }
}
