/*
 * Hosts the marketplace screens in the fl_container frame and keeps the state those screens share:
 * the market access token, the last search results, the cart badge count and the stored cart
 * token. On creation it requests a token; when the "MARKET_TOKEN_TAG" response arrives it stores
 * the AuthToken and shows ShopFragment as the root, not added to the back stack. Search
 * submissions, the cart icon and the orders button each go through replaceFragment, which ignores
 * a request for the fragment class already on screen. Fragments reach the shared state through the
 * public getters and updateCartCount, so a search or a cart request only works after the token has
 * arrived.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.dashboard.DashboardModule;
import app.market.MarketResponseParser;
import app.model2.AuthToken;
import productmodel.ProductResponse;
import app.model2.ProductList;
import app.service.response.ServiceResult;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity;
import com.solsavo.scm_mobile.myaccount.controller.MyAccount_Add_Payment_Method_Fragment_New;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

import shop.ShopService;

import java.util.List;

import org.json.JSONException;

public class MarketPlaceActivity extends BaseActivity implements View.OnClickListener,
        ResponseListener {
    /**
     * Badge over the cart icon; shown only while the count is above zero.
     */
    private TextView cartCountText;
    /**
     * Null until the token response is parsed; search submission and the cart request both read
     * it.
     */
    private AuthToken tokenData;
    private TextView searchText;
    private TextView cancelSearchText;
    private TextView myOrdersButton;
    private LinearLayout searchLayout;
    TextView backText;
    /**
     * Shared with the search screen through getProducts(); after the first search the same list
     * object is cleared and refilled, so a holder of that reference sees the new results.
     */
    List<ProductResponse> products;
    private SearchView searchView;
    public String searchQuery = "";
    public String userEmail = "user@mail.example";
    /**
     * Mirrors the badge: the last positive count, or 0 while the badge is hidden.
     */
    private int cartCount = 0;

    public TextView cartIcon;

    /**
     * Picking a module in the menu starts EnergyEfficiencyActivity with that module's span height.
     */
    private ModuleMenuBuilder.ModuleSelectListener energyEventListener = new ModuleMenuBuilder.ModuleSelectListener() {
        @Override
        public void onModuleSelected(DashboardModule module) {
            EnergyEfficiencyActivity.startModule(MarketPlaceActivity.this, false, module.getSpanHeight());
        }
    };

    /**
     * Added to the back stack so back returns here; a second tap while a CartFragment is showing
     * is ignored by replaceFragment.
     */
    private void openCart() {
            Fragment fragment = new CartFragment();
            replaceFragment(fragment, true);
    }
    private void openOrders() {
        Fragment fragment = new OrderListFragment();
        replaceFragment(fragment, true);
    }
    public List<ProductResponse> getProducts() {
        return products;
    }

    /**
     * The Boolean arguments are unboxed by putBoolean, so a null one throws; the catch prints it
     * and no fragment is shown.
     */
    public void openPaymentMethods(int selectedMethod, Boolean isBank, Boolean isCard) {
        try {
            Fragment fragment = new MyAccount_Add_Payment_Method_Fragment_New();
            Bundle args = new Bundle();
            args.putBoolean("Bank", isBank);
            args.putBoolean("Card", isCard);
            fragment.setArguments(args);
            replaceFragment(fragment, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the no-internet fallback message shows the network error; other failures just close the
     * dialog.
     */
    @Override
    public void onCodeResult(String errorMessage,
                             String requestTag, int errorCode) {
        ProgressDialogManager.dismissLoading();
        if (errorMessage.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
            showNetworkErrorAsync(this);

    }

    /**
     * Example: with a CartFragment in the container, replaceFragment(new CartFragment(), true)
     * returns before any replace, so repeated taps don't stack copies; a different class replaces
     * it.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack)
            throws NullPointerException {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass()))
            return;
        // The tag is the class's toString(), e.g. "class
        // com.solsavo.scm_mobile.marketplace.controller.CartFragment". onResponseParsed finds
        // fragments again by this tag.
        transaction.replace(R.id.fl_container, fragment, fragment.getClass()
                .toString());
        // The back stack entry has no name, so it can only be removed by plain pops or by popping
        // everything.
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Example: 3 stores 3 and shows "3"; 0 or a negative count stores 0 and hides the badge.
     */
    public void updateCartCount(int count) {
        if (count > 0){
            cartCount=count;
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText(""+cartCount);
        }else{
            cartCount=0;
            cartCountText.setVisibility(View.GONE);
        }
    }
    @Override
    public void onJsonError(JSONException invalidJson, String identifierTag) {
        ProgressDialogManager.dismissLoading();

    }

    @Override
    public void onMessage(String message, String identifierTag) {
        ProgressDialogManager.dismissLoading();

    }

    @Override
    public void onResponseParsed(ServiceResult serviceResult, String requestIdentifier) throws JSONException {
        ProgressDialogManager.dismissLoading();
        // Failed or untagged results only close the dialog.
        if (serviceResult != null && requestIdentifier != null && serviceResult.isSucceeded()) {
            if (requestIdentifier.equals("MARKET_SEARCH_PRODUCT")) {
                ProductList productList = (ProductList) serviceResult.getData();
                // The first search keeps the parsed list itself as products; later ones copy into
                // it.
                if(products==null) {
                    products = productList.getProducts();
                }else{
                    products.clear();
                    products.addAll(productList.getProducts());
                }
                // The fragment in the container is looked up again by its tag. An existing
                // ProductSearchFragment for which isVisible() holds is refreshed in place; otherwise a
                // new one is pushed.
                final String tag = getSupportFragmentManager().findFragmentById(R.id.fl_container).getTag();
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if(fragment!=null && fragment instanceof ProductSearchFragment && fragment.isVisible()){
                    ((ProductSearchFragment) fragment).refreshAdapter();
                }else{
                    replaceFragment(new ProductSearchFragment(), true);
                }

            }else if(requestIdentifier.equals("MARKET_TOKEN_TAG")){
                // ShopFragment is shown without a back stack entry, so it stays the root that the
                // bill step 3 back handling returns to.
                tokenData = (AuthToken) serviceResult.getData();
                //Load Home Page Toke after API call
                replaceFragment(new ShopFragment(), false);

            }

        }
    }

    /**
     * Kept in app preferences under "CART_TOKEN", which getCartToken reads on each call, so it
     * outlasts this activity.
     */
    public void saveCartToken(String cartToken) {
        AppPreferences.getInstance(this).putString("CART_TOKEN", cartToken);
    }

    @Override
    public void onBackPressed() {
        // The search bar is hidden on every back press, before the fragment checks.
        searchLayout.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // When bill step 3 is showing, back pops every back stack entry instead of the default
        // back handling.
        if (fragment != null
                && fragment.getClass().equals(MarketPlace_bill_step3Fragment.class))
        {
            // Popping inclusively from the oldest entry clears the whole back stack, leaving the
            // root ShopFragment.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        else
        {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch catches its own exceptions, so a failed navigation only prints a stack
        // trace.
        switch (v.getId()) {

            case R.id.tv_back:
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_ecart:
                try {
                    openCart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_my_orders:
                try {
                    openOrders();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_place);

        // Every view must be found before the listeners below are attached to it.
        backText = findViewById(R.id.tv_back);
        searchText = findViewById(R.id.tv_search_mp);
        cancelSearchText = findViewById(R.id.txt_cancle);
        cartIcon = findViewById(R.id.tv_ecart);
        myOrdersButton = findViewById(R.id.btn_my_orders);
        searchLayout = findViewById(R.id.ll_searchviewlayout);
        searchView = findViewById(R.id.searchView);
        cartCountText = findViewById(R.id.tv_cart_count);

        /*cart icon */
        cartIcon.setText(R.string.scm_cross_icon_ecart);
        cartIcon.setVisibility(View.VISIBLE);
        cartIcon.setOnClickListener(this);
        myOrdersButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        searchText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        });
        cancelSearchText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchLayout.setVisibility(View.GONE);
                // Clears the text without submitting it, so no search request is sent.
                searchView.setQuery("", false);
            }
        });


        // Set a listener for query text changes
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            // Returns false on both paths, leaving SearchView its default handling. Without a
            // token nothing is sent and no dialog is shown; otherwise the query is trimmed and the
            // response arrives in onResponseParsed under "MARKET_SEARCH_PRODUCT".
            public boolean onQueryTextSubmit(String query) {
                // Handle the search query submission here
                if (getMarketToken() == null)
                    return false;
                ProgressDialogManager.showLoading(MarketPlaceActivity.this);
                ShopService searchRequest = new ShopService(new MarketResponseParser(), MarketPlaceActivity.this);
                searchRequest.searchProducts(
                        "MARKET_SEARCH_PRODUCT", query.toString().trim(), getMarketToken().getAccessToken());
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        initModuleMenu(23, true, energyEventListener, 7);


        // The dialog stays up until a callback for the token request dismisses it; ShopFragment
        // appears only after a successful token response.
        ProgressDialogManager.showLoading(MarketPlaceActivity.this);
        ShopService tokenRequest = new ShopService(new MarketResponseParser(), MarketPlaceActivity.this);
        tokenRequest.requestToken(
                "MARKET_TOKEN_TAG");



    }
    /**
     * The product goes to the detail screen under "PRODUCT", and the search bar is closed first.
     */
    public void openProductDetail(ProductResponse product,String pageID){
        searchLayout.setVisibility(View.GONE);
        Fragment fragment = (new ProductDetailFragment());
        Bundle args = new Bundle();
        args.putSerializable("PRODUCT",product);
        fragment.setArguments(args);
        replaceFragment(fragment, true);
    }
    public int getCartCount(){
        return cartCount;
    }
    public String getCartToken() {
        return AppPreferences.getInstance(this).getString("CART_TOKEN");
    }
    /**
     * Null until the token response has been parsed.
     */
    public AuthToken getMarketToken(){
        return tokenData;
    }
}
