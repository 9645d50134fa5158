/*
 * Turns JSON response strings from market, cart, address, order, token and payment calls into
 * ServiceResult objects, with parse choosing the private parser from the request tag. Each parser
 * reads fields with opt getters, so a missing key becomes an empty string, false or 0, builds
 * model objects from them and stores the outcome with setData. Many responses are JSON arrays
 * whose first element holds the payload, while the auth token is a single object. Most parsers
 * catch their own errors and return a result with no data. The category and product-list parsers
 * instead set a localized "service unavailable" message through the shared dbHelper.
 */
package app.market;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.model2.Address;
import app.model2.CategoryItem;
import app.model2.NavigationMenu;
import productmodel.Price;
import app.model2.ProductList;
import app.model2.AuthToken;

import app.service.response.ServiceResult;

import app.models.Preferences;

import app.cart.Cart;
import app.cart.CartEntry;
import app.cart.CartPrice;
import app.cart.CartProduct;

import java.util.ArrayList;
import java.util.List;

import jsonparse.JsonParser2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import productmodel.ProductResponse;

public class MarketResponseParser extends JsonParser2 {
    /**
     * Scratch slot used only by parseCategories: it gets a new CategoryItem for each subcategory,
     * and that item is then added to the list, so no earlier item is overwritten.
     */
    private CategoryItem category;
    /**
     * Resolved once per parser instance from the application context; the shown code uses it only
     * to look up localized failure text in parseCategories and parseProductList.
     */
    ScmDBHelper dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());

    public MarketResponseParser() {
    }

    @Override
    public ServiceResult parse(String response, String tag) throws JSONException {
        switch (tag) {
            case "MARKET_POST_PRODUCT_REVIEW":
                return parsePostReview(response);
            case "MARKET_PLACE_GETMODE":
                return parsePaymentCards(response);
            case "ADDRESS_ADD_TAG":
                return parseAddressList(response);
            case "MARKET_PROCESS_ORDER_TAG":
                return parseProcessOrder(response);
            case "MARKET_TOKEN_TAG":
                return parseAuthToken(response);
            case "MARKET_TOKEN_SHOPING_CART_LIST":
                return parseCartTokenInfo(response);
            case "MARKET_CREATE_TOKEN_SHOPPING_CART":
                return parseCartToken(response);
            case "MARKET_SINGLE_PRODUCT_TAG":
                return parseProductDetail(response);
            case "MARKET_PRODUCT_LIST_TAG":
                return parseProductList(response);
            case "MARKET_SEARCH_PRODUCT":
                return parseSearchProducts(response);
            case "ADDRESS_LIST_TAG":
                return parseNestedAddresses(response);
            case "MARKET_GET_CART_DATA":
                return parseCart(response);
            case "MARKET_CATEGORIES_TAG":
                return parseCategories(response);
            case "MARKET_PLACE_CHECKOUT_TAG":
                // The checkout response is not parsed: the raw response string itself becomes the
                // result data.
                ServiceResult result = new ServiceResult();
                result.setData(response);
                return result;
            case "MARKET_ADD_CART":
                return parseAddCart(response);
            case "MARKET_UPDATE_CART_INFO_TAG":
                // This tag and MARKET_UPDATE_CART_ITEM_COUNT both go to parseUpdateCartCount, so
                // they behave identically.
                return parseUpdateCartCount(response);
            case "MARKET_MY_ORDER_LIST":
                return parseOrders(response);
            case "MARKET_UPDATE_CART_ITEM_COUNT":
                return parseUpdateCartCount(response);
            case "MARKET_DELETE_CART_ITEM":
                return parseDeleteCartItem(response);
            default:
                return null;
        }
    }

    /**
     * Expects a top-level array of address objects. setData runs only after the loop, so any
     * failure leaves the result with no data rather than a partial list; the stack trace is
     * printed.
     */
    private ServiceResult parseAddressList(String response) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<Address> addresses = new ArrayList<Address>();
            JSONArray ja = new JSONArray(response);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                Address address = new Address();
                // A missing "defaultAddress" reads as false, and each missing text field below
                // reads as an empty string.
                address.setDefaultAddress(jo.optBoolean("defaultAddress"));
                address.setFirstName(jo.optString("firstName"));
                address.setLastName(jo.optString("lastName"));
                address.setLine2(jo.optString("line2"));
                address.setLine1(jo.optString("line1"));
                address.setPostalCode(jo.optString("postalCode"));
                address.setTown(jo.optString("town"));
                address.setId(jo.optString("id"));
                addresses.add(address);
            }
            serviceResult.setData(addresses);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceResult;
    }

    /**
     * Expects an array of wrapper objects, each with an "addresses" array, and flattens them in
     * order into one list; for example, wrappers holding 2 and 3 addresses yield 5 entries.
     * getJSONArray makes a wrapper without "addresses" throw, and the empty catch then drops the
     * whole result without any trace.
     */
    private ServiceResult parseNestedAddresses(String response) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            ArrayList<Address> addresses = new ArrayList<Address>();
            JSONArray wrapperArray= new JSONArray(response);

            for(int i =0; i < wrapperArray.length(); i++){
                JSONObject wrapperJson = wrapperArray.getJSONObject(i);
                JSONArray ja = wrapperJson.getJSONArray("addresses");
                for (int k = 0; k < ja.length(); k++) {
                    JSONObject jo = ja.getJSONObject(k);
                    Address address = new Address();
                    address.setDefaultAddress(jo.optBoolean("defaultAddress"));
                    address.setFirstName(jo.optString("firstName"));
                    address.setLastName(jo.optString("lastName"));
                    address.setLine2(jo.optString("line2"));
                    address.setLine1(jo.optString("line1"));
                    address.setPostalCode(jo.optString("postalCode"));
                    address.setTown(jo.optString("town"));
                    address.setId(jo.optString("id"));
                    addresses.add(address);
                }

            }
            serviceResult.setData(addresses);
        } catch (Exception e) {
        }
        return serviceResult;
    }

    /**
     * Builds one Cart from the first array element. There is no try block, so malformed JSON
     * reaches the caller of parse as a JSONException, and an empty array makes jObject null and
     * fails at the next line with a NullPointerException.
     */
    private ServiceResult parseCart(String response) throws JSONException {
        ServiceResult sr = new ServiceResult();
        List<CartEntry> cartEntries = new ArrayList<CartEntry>();
        Cart cart = new Cart();
        JSONArray jArray = new JSONArray(response);
        JSONObject jObject = jArray.optJSONObject(0);
        cart.setCode(jObject.optString("code"));
        cart.setType(jObject.optString("type"));
        cart.setTotalItems(jObject.optInt("totalItems"));
        cart.setGuid(jObject.optString("guid"));

        // If "totalPrice" is missing, this object is null and the next line throws.
        JSONObject totalPriceJson = jObject.optJSONObject("totalPrice");
        TotalPrice totalPrice = new TotalPrice();
        totalPrice.setCurrencyIso(totalPriceJson.optString("currencyIso"));
        // optDouble falls back to 0 when "value" is absent, and the cast keeps fractions: 12.5
        // stays 12.5f. Product prices elsewhere use optInt and lose them.
        totalPrice.setValue((float) totalPriceJson.optDouble("value", 0));
        cart.setTotalPrice(totalPrice);

        // The price with tax is read from its own "totalPriceWithTax" object.
        JSONObject priceSummaryJson = jObject.optJSONObject("totalPriceWithTax");
        CartPrice cartPrice = new CartPrice();
        cartPrice.setCurrencyIso(priceSummaryJson.optString("currencyIso"));
        cartPrice.setValue((float) priceSummaryJson.optDouble("value", 0));
        cart.setTotalPriceWithTax(cartPrice);

        // A cart with no entries (no "entries" key, or an empty one) holds an empty list.
        cart.setEntries(cartEntries);
        if (jObject.has("entries")) {
            JSONArray jArrayEntries = jObject.getJSONArray("entries");
            // getJSONArray never returns null, so this guard only skips the loop for an empty
            // array; a non-array "entries" value throws instead.
            if (jArrayEntries != null && jArrayEntries.length() > 0)
                for (int i = 0; i < jArrayEntries.length(); i++) {
                    CartEntry cEntry = new CartEntry();
                    JSONObject joEnt = jArrayEntries.optJSONObject(i);
                    cEntry.setEntryNumber(joEnt.optInt("entryNumber"));
                    cEntry.setQuantity(joEnt.optInt("quantity"));

                    // Each entry must carry both "totalPrice" and "product" objects; if either is
                    // absent, the opt call yields null and the setter calls below throw.
                    JSONObject joPrice = joEnt.optJSONObject("totalPrice");
                    TotalPrice entryTotalPrice = new TotalPrice();
                    entryTotalPrice.setCurrencyIso(joPrice.optString("currencyIso"));
                    entryTotalPrice.setValue((float) joPrice.optDouble("value", 0));
                    cEntry.setTotalPrice(entryTotalPrice);

                    JSONObject joProduct = joEnt.optJSONObject("product");
                    CartProduct cartProduct = new CartProduct();
                    cartProduct.setAvailableForPickup(joProduct.optBoolean("availableForPickup"));
                    cartProduct.setCode(joProduct.optString("code"));
                    cartProduct.setName(joProduct.optString("name"));
                    cartProduct.setPurchasable(joProduct.optBoolean("purchasable"));
                    cartProduct.setUrl(joProduct.optString("url"));
                    // The product image comes from the "imgUrl" key, which becomes an empty string
                    // when absent.
                    cartProduct.setImageUrl("" + joProduct.optString("imgUrl"));

                    cEntry.setProduct(cartProduct);
                    cartEntries.add(cEntry);
                }
        }
        sr.setData(cart);
        return sr;
    }


    /**
     * Walks every top-level element and uses its "type" as the subtitle of each item built from
     * its subcategories. The mapping crosses field names: "id" goes to description, "name" to url
     * and "url" to title, each set only when non-empty. A missing "categories" or "subcategories"
     * array throws, and the catch below turns that into a failure message.
     */
    private ServiceResult parseCategories(String response) {
        ServiceResult sr = new ServiceResult();
        try {
            JSONArray jArray = new JSONArray(response);
            ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
            if (jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject1 = jArray.optJSONObject(i);
                    String title = jObject1.optString("type");
                    JSONObject jobjcategory = jObject1.optJSONArray("categories").optJSONObject(i);
                    JSONArray subcategoryArray = jobjcategory.optJSONArray("subcategories");

                    for (int k = 0; k < subcategoryArray.length(); k++) {
                        category = new CategoryItem();
                        category.setSubtitle(title);
                        JSONObject jObject = subcategoryArray.getJSONObject(k);
                        if (!jObject.optString("id").toString().equals(""))
                            category.setDescription(subcategoryArray.getJSONObject(k).optString("id"));
                        if (!jObject.optString("name").toString().equals(""))
                            category.setUrl(subcategoryArray.getJSONObject(k).optString("name"));
                        if (!jObject.optString("url").toString().equals(""))
                            category.setTitle(subcategoryArray.getJSONObject(k).optString("url"));

                        // The icon is chosen from the subcategory name (held in url), ignoring
                        // case, and the string resource id is stored in count. For example, "gas"
                        // gives scm_icon_gas and "Water" falls to scm_icon_other.
                        if(category.getUrl().equalsIgnoreCase("Electricity")) {
                            category.setCount(R.string.scm_icon_electriccity);
                        }else if(category.getUrl().equalsIgnoreCase("Gas")){
                            category.setCount(R.string.scm_icon_gas);
                        }else if(category.getUrl().equalsIgnoreCase("Home Services")){
                            category.setCount(R.string.scm_icon_homeservice);
                        }else {
                            category.setCount(R.string.scm_icon_other);
                        }
                        categoryItems.add(category);
                    }
                }
                // Data is set only for a non-empty array; an empty array returns a result with
                // neither data nor a failure message.
                sr.setData(categoryItems);
            }
        } catch (Exception e) {
            // Any exception, including a NullPointerException from a missing array, ends here. The
            // message key is the text of the Common_Service_Unavailable resource, and the language
            // is the value saved under the app's language-key preference.
            sr.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext())
                            .getString(AppConstants.instance.getLanguageKey())));
            e.printStackTrace();
        }
        return sr;
    }

    /**
     * Returns the first element's "code" as title and "type" as subtitle. Only JSONException is
     * caught, so an empty array's null element raises a NullPointerException to the caller.
     */
    private ServiceResult parseCartToken(String response) {
        ServiceResult sr = new ServiceResult();
        try {
            JSONArray jArray = new JSONArray(response);
            JSONObject jObject = jArray.optJSONObject(0);
            TitledServiceResult cart = new TitledServiceResult();
            cart.setTitle(jObject.optString("code"));
            cart.setSubtitle(jObject.optString("type"));
            sr.setData(cart);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sr;
    }

    /**
     * Reads the first element's "payments" array into Preferences objects by reusing that model's
     * fields. Locale holds the account holder name, units the card number, pageSize the id,
     * dateFormat the card type name, language the "saved" flag, and currency is fixed at "1".
     * getString and getJSONObject make those keys required, and a missing one empties the whole
     * list through the silent catch.
     */
    private ServiceResult parsePaymentCards(String response) {
        ServiceResult sr = new ServiceResult();
        try {
            List<Preferences> paymentDetailsCards = new ArrayList<Preferences>();
            JSONArray jArray = new JSONArray(response);
            JSONObject jo = jArray.getJSONObject(0);
            JSONArray ja = jo.getJSONArray("payments");
            for (int i = 0; i < ja.length(); i++) {
                Preferences paymentDetail = new Preferences();
                JSONObject jObj = ja.getJSONObject(i);
                paymentDetail.setCurrency("1");
                paymentDetail.setLocale(jObj.getString("accountHolderName"));
                paymentDetail.setUnits(jObj.getString("cardNumber"));
                // Only a "defaultPayment" that reads "true" ignoring case maps to "1"; "TRUE"
                // gives "1", while "false", a missing key or an empty string gives "0".
                if (! SCMUtils.isEmptyString(jObj.optString("defaultPayment")) && jObj.optString("defaultPayment").equalsIgnoreCase("true")) {
                    paymentDetail.setDefaultPayment("1");
                } else {
                    paymentDetail.setDefaultPayment("0");
                }
                // Region joins month and year with a slash, so if both keys are absent it becomes
                // "/".
                paymentDetail.setRegion(jObj.optString("expiryMonth").toString() + "/" + jObj.optString("expiryYear").toString());
                paymentDetail.setPageSize(jObj.optString("id"));
                JSONObject jot = jObj.getJSONObject("cardType");
                paymentDetail.setDateFormat(jot.getString("name"));
                paymentDetail.setLanguage(jObj.optString("saved"));
                // only saved payment cards are listed
                if(paymentDetail.getLanguage().equalsIgnoreCase("true"))
                    paymentDetailsCards.add(paymentDetail);
            }
            sr.setData(paymentDetailsCards);
        } catch (Exception e) {

        }
        return sr;
    }

    /**
     * Uses only the first array element. Its "type" is copied into each product's stock field. A
     * missing "products" causes a NullPointerException, which is not a JSONException and so
     * leaves this method. A product without "price" is kept with an empty price (value 0).
     */
    private ServiceResult parseProductList(String response) {
        // The catch below handles JSONException only, for example a response that is not an array;
        // null-related errors are not caught here.
        ServiceResult sr = new ServiceResult();
        try {
            JSONArray jArray = new JSONArray(response);
            JSONObject jObject1 = jArray.optJSONObject(0);
            String title = jObject1.optString("type");
            JSONArray productArray = jObject1.optJSONArray("products");

            ProductList productList = new ProductList();
            List<ProductResponse> products = new ArrayList<ProductResponse>();
            for (int i = 0; i < productArray.length(); i++) {
                ProductResponse product = new ProductResponse();
                JSONObject jObject = productArray.optJSONObject(i);
                product.setStock(title);
                product.setAvailableForPickup(jObject.optBoolean("availableForPickup"));
                product.setCode(jObject.optString("code"));
                product.setDescription(jObject.optString("description"));
                product.setImgUrl("" + jObject.optString("imgUrl"));
                product.setManufacturer(jObject.optString("manufacturer"));
                product.setUrl(jObject.optString("url"));
                product.setMultidimensional(jObject.optBoolean("multidimensional"));
                product.setName(jObject.optString("name"));

                JSONObject priceObj = jObject.optJSONObject("price");
                if (priceObj == null)
                    priceObj = new JSONObject();
                Price price = new Price();
                price.setCurrencyIso(priceObj.optString("currencyIso"));
                price.setFormattedValue(priceObj.optString("formattedValue"));
                price.setPriceType(priceObj.optString("priceType"));
                // optInt truncates a decimal value: 19.99 becomes 19, and a missing value becomes
                // 0.
                price.setValue(priceObj.optInt("value"));
                product.setPrice(price);
                product.setSummary(jObject.optString("summary"));

                products.add(product);
            }
            productList.setProducts(products);
            sr.setData(productList);
        } catch (JSONException e) {
            e.printStackTrace();
            // The failure message is looked up exactly as in parseCategories, from the
            // Common_Service_Unavailable resource text and the saved language preference.
            sr.failWithMessage(dbHelper.getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Service_Unavailable),
                    AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext())
                            .getString(AppConstants.instance.getLanguageKey())));
            e.printStackTrace();
        }
        return sr;
    }

    /**
     * Has the same logic as parseCartToken: the first element's "code" becomes the title and
     * "type" the subtitle, and an empty array throws a NullPointerException to the caller.
     */
    private ServiceResult parseCartTokenInfo(String response) {
        ServiceResult sr = new ServiceResult();
        try {
            JSONArray jArray = new JSONArray(response);
            JSONObject jObject = jArray.optJSONObject(0);
            TitledServiceResult cart = new TitledServiceResult();
            cart.setTitle(jObject.optString("code"));
            cart.setSubtitle(jObject.optString("type"));
            sr.setData(cart);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sr;
    }

    /**
     * Builds one ProductResponse from the first element, with categories, price, stock status and
     * image list. "categories", "price", "stock" and "imgUrls" must all be present: a missing one
     * yields null, the catch-all swallows the resulting exception, and the result has no data.
     */
    private ServiceResult parseProductDetail(String response) {
        ServiceResult sr = new ServiceResult();

        try {
            JSONArray jArray = new JSONArray(response);
            JSONObject jObject = jArray.optJSONObject(0);

            ProductResponse product = new ProductResponse();
            productmodel.Price price = new productmodel.Price();

            product.setAvailableForPickup(jObject.optBoolean("availableForPickup"));
            product.setCode(jObject.optString("code"));
            product.setDescription(jObject.optString("description"));
            product.setManufacturer(jObject.optString("manufacturer"));
            product.setName(jObject.optString("name"));
            // A missing review count reads as 0, and "reviewList" below is kept as its raw string
            // form.
            product.setNumberOfReviews(jObject.optInt("numberOfReviews"));
            product.setPurchasable(jObject.optBoolean("purchasable"));
            product.setSummary(jObject.optString("summary"));
            product.setUrl(jObject.optString("url"));
            product.setReviewList(jObject.optString("reviewList"));

            JSONArray jcategory = jObject.optJSONArray("categories");
            List<productmodel.Category> categories = new ArrayList<productmodel.Category>();
            List<productmodel.ImageUrl> imgUrls = new ArrayList<productmodel.ImageUrl>();
            for(int i = 0 ; i < jcategory.length(); i++){
                productmodel.Category category = new productmodel.Category();
                jcategory.optJSONObject(i);
                category.setCode("code");
                categories.add(category);
            }
            product.setCategories(categories);

            JSONObject jprice = jObject.optJSONObject("price");
            price.setCurrencyIso(jprice.optString("currencyIso"));
            price.setFormattedValue(jprice.optString("formattedValue"));
            price.setPriceType(jprice.optString("priceType"));
            // Decimal prices are truncated by optInt here in the same way, for example 19.99
            // becomes 19.
            price.setValue(jprice.optInt("value"));
            product.setPrice(price);

            JSONObject jstock = jObject.optJSONObject("stock");
            productmodel.Stock stok = new productmodel.Stock();
            stok.setStockLevelStatus(jstock.optString("stockLevelStatus"));
            product.setStock(stok);
            JSONArray imgUrlArray = jObject.optJSONArray("imgUrls");
            for(int j = 0; j <imgUrlArray.length() ; j++) {
                JSONObject jimg = imgUrlArray.optJSONObject(j);
                productmodel.ImageUrl imgUrl = new productmodel.ImageUrl();
                imgUrl.setAltText(jimg.optString("altText"));
                imgUrl.setFormat(jimg.optString("format"));
                // The gallery index is stored as a string, so a numeric 2 becomes "2".
                imgUrl.setGalleryIndex(jimg.optString("galleryIndex"));
                imgUrl.setUrl("" + jimg.optString("url"));
                imgUrl.setImageType(jimg.optString("imageType"));
                imgUrls.add(imgUrl);
            }
           product.setImgUrls(imgUrls);
            sr.setData(product);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sr;
    }

    /**
     * The token response is a single JSON object, not an array, with the snake_case OAuth 2 token
     * fields. "expires_in" is kept as a string, so 3600 becomes "3600". Any failure leaves the
     * result with no data and no message.
     */
    private ServiceResult parseAuthToken(String response) {
        ServiceResult sr = new ServiceResult();
        try {
            AuthToken authToken = new AuthToken();
            JSONObject jo = new JSONObject(response);
            authToken.setAccessToken(jo.optString("access_token"));
            authToken.setTokenType(jo.optString("token_type"));
            authToken.setExpiresIn(jo.optString("expires_in"));
            authToken.setUsername(jo.optString("username"));
            sr.setData(authToken);
        } catch (Exception e) {

        }
        return sr;
    }

    /**
     * Only the first element's "statusCode" is returned. The data is set even when parsing fails,
     * and it then holds the empty string assigned before the try.
     */
    private ServiceResult parseAddCart(String response) {
        ServiceResult sr = new ServiceResult();
        String statusCode = "";
        try {
            JSONArray jArray = new JSONArray(response);
            JSONObject jObject = jArray.getJSONObject(0);
            statusCode = jObject.optString("statusCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sr.setData(statusCode);
        return sr;
    }

    /**
     * Does not read the response; the caller always receives a new ServiceResult with no data.
     */
    private ServiceResult parseDeleteCartItem(String response) {
        return new ServiceResult();
    }

    /**
     * Maps each order to a NavigationMenu: code to label, placed to url and statusDisplay to
     * iconName. The "total" object fills a SubItem with currencyIso, formattedValue, priceType and
     * value. The list is stored after the catch, so a JSONException partway keeps the orders
     * already read; if the third order fails, the result holds the first two.
     */
    private ServiceResult parseOrders(String response) {
        List<NavigationMenu> orders = new ArrayList<NavigationMenu>();
        try {
            JSONArray jArray = new JSONArray(response);
            JSONObject jObject = jArray.getJSONObject(0);
            // A missing "orders" array, or a missing "total" in any order, causes a
            // NullPointerException, which this method does not catch.
            JSONArray orderArray = jObject.optJSONArray("orders");

            for (int i = 0; i < orderArray.length(); i++) {
                JSONObject orderJson = orderArray.getJSONObject(i);
                JSONObject totalJson = orderJson.optJSONObject("total");
                NavigationMenu navigationMenu = new NavigationMenu();
                navigationMenu.setLabel(orderJson.optString("code"));
                navigationMenu.setUrl(orderJson.optString("placed"));
                navigationMenu.setIconName(orderJson.optString("statusDisplay"));
                // SubItem is an inner class, so it is created through this order's NavigationMenu
                // instance.
                NavigationMenu.SubItem subItem = navigationMenu.new SubItem();
                subItem.setType(totalJson.optString("currencyIso"));
                subItem.setTitle(totalJson.optString("formattedValue"));
                subItem.setImage(totalJson.optString("priceType"));
                subItem.setSummary(totalJson.optString("value"));
                navigationMenu.setSubItem(subItem);

                orders.add(navigationMenu);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServiceResult serviceResult = new ServiceResult();
        serviceResult.setData(orders);
        return serviceResult;
    }

    /**
     * Only checks that the response parses as an array; the returned result never carries data.
     */
    private ServiceResult parsePostReview(String response) {
        ServiceResult sr = new ServiceResult();
        try {
            JSONArray jArray = new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sr;
    }

    /**
     * Works like parseProductList, except that the response itself is the product array and no
     * stock value is set.
     */
    private ServiceResult parseSearchProducts(String response) {
        ServiceResult serviceResult = new ServiceResult();
        try {
            JSONArray jArray = new JSONArray(response);

            ProductList productList = new ProductList();
            List<ProductResponse> products = new ArrayList<ProductResponse>();
            for (int i = 0; i < jArray.length(); i++) {
                ProductResponse product = new ProductResponse();
                JSONObject jObject = jArray.optJSONObject(i);
                product.setAvailableForPickup(jObject.optBoolean("availableForPickup"));
                product.setCode(jObject.optString("code"));
                product.setDescription(jObject.optString("description"));
                product.setImgUrl("" + jObject.optString("imgUrl"));
                product.setManufacturer(jObject.optString("manufacturer"));
                product.setUrl(jObject.optString("url"));
                product.setMultidimensional(jObject.optBoolean("multidimensional"));
                product.setName(jObject.optString("name"));

                // Here "price" is required: a product without it throws, and the catch-all
                // discards the entire list, not just that product.
                JSONObject priceObj = jObject.optJSONObject("price");
                Price price = new Price();
                price.setCurrencyIso(priceObj.optString("currencyIso"));
                price.setFormattedValue(priceObj.optString("formattedValue"));
                price.setPriceType(priceObj.optString("priceType"));
                price.setValue(priceObj.optInt("value"));
                product.setPrice(price);
                product.setSummary(jObject.optString("summary"));

                products.add(product);
            }
            productList.setProducts(products);
            serviceResult.setData(productList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceResult;
    }

    /**
     * Does not read the response; both update-count tags get a ServiceResult with no data.
     */
    private ServiceResult parseUpdateCartCount(String response) {
        return new ServiceResult();
    }

    /**
     * The data is the first element's "code" string, which is empty if the key is absent. An empty
     * array or bad JSON is caught silently, so the data stays unset.
     */
    private ServiceResult parseProcessOrder(String response) {

        ServiceResult sr = new ServiceResult();
        try {
            JSONArray jArray = new JSONArray(response);
            JSONObject jObject = jArray.getJSONObject(0);
            sr.setData(jObject.optString("code"));
        } catch (Exception e) {

        }
        return sr;

    }

}
