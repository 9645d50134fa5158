/*
 * Loads the current shopping cart from ShopService when the view is built, lists its entries and
 * hands the loaded Cart to the first billing step. The fragment is its own ResponseListener, so
 * every service callback lands here and closes the loading dialog. A successful
 * "MARKET_GET_CART_DATA" response fills cartData, updates the host activity's cart badge and shows
 * either the entry list with its total or the empty-cart state. The request reads the cart token
 * and the market access token from MarketPlaceActivity, so the token response must already have
 * arrived.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.cart.Cart;
import app.cart.CartEntry;
import app.config.ErrorMessages;
import app.market.MarketResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import shop.ShopService;

import java.util.List;

import org.json.JSONException;

/**
 * Shows the shopping cart and passes the loaded Cart on to the checkout step. It must be hosted by
 * MarketPlaceActivity, because several calls cast getActivity() to that class and the cast throws
 * otherwise.
 */
public class CartFragment extends MarketPlaceBaseFragment implements ResponseListener, CartItemAdapter.CartItemClickListener {
    /**
     * Null until a successful cart response arrives; the checkout button serializes whatever this
     * holds at click time, so a click before loading passes null under "CART_DATA".
     */
    Cart cartData;
    Button backButton;
    Button checkoutButton;
    TextView totalAmount;
    TextView noItemText;
    RecyclerView cartRecyclerView;
    CartItemAdapter cartAdapter;

    /**
     * Shows the loading dialog before the request so that any of the four callbacks can dismiss
     * it. The tag sent here is the one onResponseParsed matches. getMarketToken() is null until
     * the activity's token response arrives, and getAccessToken() is called on it directly.
     */
    private void fetchCartData() {
        ProgressDialogManager.showLoading(getActivity());
        ShopService cartRequest = new ShopService(new MarketResponseParser(), this);
        if (getActivity() != null) {
            cartRequest.getShoppingCart(
                    "MARKET_GET_CART_DATA",
                    AppPreferences.getInstance(getActivity()).getString(AppConstants.Companion.getCustomerKey()),
                    ((MarketPlaceActivity) getActivity()).getCartToken(),
                    ((MarketPlaceActivity) getActivity()).getMarketToken().getAccessToken()
            );
        }
    }

    private void setupRecyclerView(View rootView) {
        cartRecyclerView = rootView.findViewById(R.id.recycler_view_cart);
        // Vertical, not reversed, so the first cart entry sits at the top.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.scrollToPosition(0);
        cartRecyclerView.setLayoutManager(layoutManager);
    }

    private void bindViews(View rootView) {
        backButton = rootView.findViewById(R.id.btn_back);
        checkoutButton = rootView.findViewById(R.id.btn_check_out);
        totalAmount = rootView.findViewById(R.id.tv_total_amount);
        noItemText = rootView.findViewById(R.id.tv_no_item);
        setupRecyclerView(rootView);

        // openCart adds the cart to the back stack, so popping it shows whatever fragment was
        // there before.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart goes to the next step under "CART_DATA" and is added to the back stack,
                // so back from billing returns here.
                Fragment checkoutFragment = (new MarketPlace_bill_step1Fragment());
                Bundle args = new Bundle();
                args.putSerializable("CART_DATA",cartData);
                checkoutFragment.setArguments(args);
                ((MarketPlaceActivity) getActivity()).replaceFragment(checkoutFragment, true);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        // Views are bound before the request starts because the response handler writes to the
        // list, the total and the empty-state text.
        bindViews(view);
        fetchCartData();
        return view;
    }


    @Override
    public void onCodeResult(String errorMessage,
                             String requestTag, int errorCode) {
        ProgressDialogManager.dismissLoading();
        // Only the no-internet fallback message produces a visible error; any other error code
        // just closes the dialog.
        if (errorMessage.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());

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
        // Failed or untagged results only close the dialog, and tags other than the cart tag are
        // ignored.
        if (serviceResult != null && requestIdentifier != null && serviceResult.isSucceeded()) {
            if (requestIdentifier.equals("MARKET_GET_CART_DATA")) {
                try {
                    // The badge is updated from getTotalItems() before the entries are read, so it
                    // changes even when the list step below throws.
                    cartData = (Cart) serviceResult.getData();
                    ((MarketPlaceActivity) getActivity()).updateCartCount(cartData.getTotalItems());
                    List<CartEntry> cartEntries = cartData.getEntries();
                    // Example: 3 entries show the list and the tax-inclusive total; 0 entries hide
                    // the list, show the no-item text, set the total to the currency prefix plus
                    // "0.00" and hide checkout, which no path in this class shows again.
                    if (cartEntries.size()>0) {
                        cartRecyclerView.setVisibility(View.VISIBLE);
                        noItemText.setVisibility(View.GONE);
                        // bind adapter to recycler view
                        if (cartEntries.size() > 0) {
                            cartAdapter = new CartItemAdapter(cartEntries, getActivity(), this);
                            cartRecyclerView.setAdapter(cartAdapter);
                        }
                        // The total is the currency prefix joined directly to the price value,
                        // with no space, e.g. prefix P and value 250.00 give "P250.00".
                        totalAmount.setText((AppUtils.getCurrencyFormat())+cartData.getTotalPriceWithTax().getValue());
                    }else{
                        cartRecyclerView.setVisibility(View.GONE);
                        noItemText.setVisibility(View.VISIBLE);
                        totalAmount.setText((AppUtils.getCurrencyFormat())+"0.00");
                        checkoutButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception while filling the views is printed; if the Cart was already
                    // cast, the badge is set again from it.
                    e.printStackTrace();
                    if (cartData != null)
                        ((MarketPlaceActivity) getActivity()).updateCartCount(cartData.getTotalItems());
                }
            }
        }
    }
    /**
     * Taps on a cart entry do nothing here.
     */
    @Override
    public void onItemClick(CartEntry cartItem) {
    }

}
