/*
 * Loads the customer's order list and shows it in a vertical RecyclerView, and offers a sort sheet
 * that reloads the list. Service responses go to the orderCallback field, not to the fragment,
 * which only handles view clicks and order clicks. The first request starts in onCreateView before
 * the layout is inflated; the RecyclerView the response writes into is assigned by bindViews later
 * in that same call. Each load shows the loading dialog, and every callback closes it.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.model2.NavigationMenu;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import shop.ShopService;

import app.market.MarketResponseParser;

import java.util.List;

import org.json.JSONException;

public class OrderListFragment extends BaseFragment implements View.OnClickListener, OrderListAdapter.OrderClickListener {

    private RecyclerView orderRecyclerView;
    private LinearLayout filterButton;
    private LinearLayout shortByButton;
    private LinearLayout shortBottomSheet;

    private LinearLayout showAllButton;
    private OrderListAdapter orderAdapter;
    /**
     * Replaced by a new ShopService on each load.
     */
    private ShopService orderRequest;
    /**
     * Holds the data of the last parsed response, whatever its tag.
     */
    private List<NavigationMenu> orders;
    private RelativeLayout filterBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // An empty filter with the stored customer key requests all of the customer's orders.
        loadOrders(
                "",
                AppPreferences.getInstance(getActivity()).getString(AppConstants.Companion.getCustomerKey())
        );
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        bindViews(view);
        return view;

    }

    /**
     * Responses go to orderCallback, and its onResponseParsed matches the tag sent here.
     */
    private void loadOrders(String filter, String customerKey) {
        ProgressDialogManager.showLoading(getActivity());
        orderRequest = new ShopService(new MarketResponseParser(), this.orderCallback);
        orderRequest.getOrders(
                "MARKET_MY_ORDER_LIST",
                filter,
                customerKey
        );
    }
    /**
     * Kept as a separate listener so the fragment itself needs to implement only the click
     * interfaces.
     */
    private ResponseListener orderCallback = new ResponseListener() {
        @Override
        public void onJsonError(JSONException invalidJson, String identifierTag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String message, String identifierTag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onCodeResult(String errorMessage, String requestTag, int errorCode) {
            ProgressDialogManager.dismissLoading();
            // Errors other than the no-internet message are shown to the user as an alert with the
            // server's message.
            if (errorMessage.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            }else{
                AppUtils.showAlertWithUpdate(getActivity(), errorMessage);
            }
        }

        @Override
        public void onResponseParsed(ServiceResult serviceResult, String requestIdentifier) throws JSONException {
            ProgressDialogManager.dismissLoading();
            // The data is cast to a list of NavigationMenu without a check; each matching response
            // builds a new adapter, so the list shown is replaced, not appended to.
            orders = (List<NavigationMenu>) serviceResult.getData();
            if(requestIdentifier.equalsIgnoreCase("MARKET_MY_ORDER_LIST")){
                orderAdapter = new OrderListAdapter(orders, getActivity(), OrderListFragment.this);
                orderRecyclerView.setAdapter(orderAdapter);
            }

        }
    };

    private void setupRecyclerView(View rootView) {
        orderRecyclerView = rootView.findViewById(R.id.rcv_product_list);
         // Vertical orientation set explicitly, with items laid out from the top.
         LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderRecyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Filter, sort and show-all buttons all report to onClick, which acts only on the sort button.
     */
    private void bindViews(View rootView) {
        filterButton = rootView.findViewById(R.id.ll_filter);
        shortByButton = rootView.findViewById(R.id.ll_short_by);
        shortBottomSheet = rootView.findViewById(R.id.ll_bottom_sheet_short);
        showAllButton = rootView.findViewById(R.id.ll_show_all);
        filterBar = rootView.findViewById(R.id.rl_filter_bar);
        setupRecyclerView(rootView);

        filterButton.setOnClickListener(this);
        shortByButton.setOnClickListener(this);
        showAllButton.setOnClickListener(this);


    }

    long lastClickTime = 0;
    long lastLoadTime = 0;
    private String searchQuery = "";
    private String filterKey = "";

    /**
     * The cross and apply buttons only close the sheet. Every other option closes it and reloads
     * the orders with an empty filter and the stored customer key, as the first load does; the
     * order list request takes no sort value (its filter is an order id).
     */
    private void showSortSheet() {
        // Inflated with a null parent because the dialog, not a view group, hosts the sheet.
        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet_short, null);
        BottomSheetDialog bsd = new BottomSheetDialog(getActivity());
        bsd.setContentView(sheetView);

        // These lookups go through the dialog and work only after setContentView has given it the
        // sheet.
        TextView cross = bsd.findViewById(R.id.tv_cross_bs);
        TextView apply = bsd.findViewById(R.id.tv_apply_bs);
        TextView reset = bsd.findViewById(R.id.tv_reset);
        RelativeLayout hToL = bsd.findViewById(R.id.rl_short_rbt_h_to_l);
        RelativeLayout lToH = bsd.findViewById(R.id.rl_short_rbt_l_to_h);
        RelativeLayout aToZ = bsd.findViewById(R.id.rl_short_name_a_to_z);
        RelativeLayout zToA = bsd.findViewById(R.id.rl_short_name_z_to_a);
        RelativeLayout popular = bsd.findViewById(R.id.rl_short_popular);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsd.cancel();
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsd.cancel();
            }
        });
        // One listener shared by reset and all five sort options, so each behaves the same.
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsd.cancel();
                loadOrders("", AppPreferences.getInstance(getActivity()).getString(AppConstants.Companion.getCustomerKey()));
            }
        };
        reset.setOnClickListener(reload);
        hToL.setOnClickListener(reload);
        lToH.setOnClickListener(reload);
        aToZ.setOnClickListener(reload);
        zToA.setOnClickListener(reload);
        popular.setOnClickListener(reload);

        bsd.show();

    }

    @Override
    public void onClick(View v) {

        // Only ll_short_by has a case; clicks on the filter and show-all buttons match none and do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_short_by: {
                showSortSheet();
                break;
            }


        }

    }

    @Override
    public void onOrderClick(NavigationMenu orderData) {

    }
}
