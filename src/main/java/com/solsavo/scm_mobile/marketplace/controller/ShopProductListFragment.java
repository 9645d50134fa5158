/*
 * Shows a category's products in a two-column grid and lets the user re-sort them through the
 * server or filter them locally by price. Creating the view requests the product list. The shared
 * requestCallback then stores the parsed ProductList in products and puts a new ShopProductAdapter
 * on the recycler. The filter sheet takes its slider range from products, keeps the chosen range
 * in minPriceText and maxPriceText between openings, and on Apply swaps in an adapter over the
 * matching subset. The sort sheet re-requests the list with a sort key, and tapping a product
 * opens its detail screen.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.config.ErrorMessages;
import app.callback.ResponseListener;
import productmodel.ProductResponse;
import app.model2.ProductList;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.market.MarketResponseParser;
import shop.ShopService;

import com.ggl.gujaratgas.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.customviews.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopProductListFragment extends BaseFragment implements View.OnClickListener, ShopProductAdapter.ProductClickListener {
    private LinearLayout filterLayout, shortByLayout, showAllLayout,bottomSheetShortLayout;
    private RelativeLayout filterBarLayout;
    /**
     * Replaced on each request, so only the latest instance is kept.
     */
    private ShopService shopService;
    private RecyclerView productRecycler;
    /**
     * The last list returned by the server, or null before the first response; in that case the
     * filter sheet opens with none of its controls wired.
     */
    private ProductList products;
    private String categoryId;
    private ShopProductAdapter productAdapter;
    final int debounceMillis = 5000;
    /**
     * Slider bounds. Nothing in this class changes minPrice from 0, and maxPrice only grows
     * through trackMaxPrice until resetPriceFilter sets it back to 0.
     */
    long minPrice=0, maxPrice=0;
    /**
     * The current slider selection as text, written by the slider listener; empty means no
     * selection. Both fields are always written or cleared together, and they outlive the dialog,
     * so reopening the sheet restores the last range.
     */
    private String minPriceText="", maxPriceText="";
    /**
     * Keeps a running maximum. With prices 120, 450 and 300 it ends at 450, and a later, cheaper
     * list leaves it at 450 until a reset.
     */
    private void trackMaxPrice(long price){
        if(price>maxPrice){
            this.maxPrice = price;
        }
    }
    /**
     * Builds a new bottom sheet on each call and looks its views up through the dialog after
     * setContentView. Apply filters productList, the list captured when the sheet opened, not
     * whatever products holds later.
     */
    private void showFilterSheet(ProductList products){
         View modalbottomsheet = getLayoutInflater().inflate(R.layout.bottomsheet_filter,null);
         final BottomSheetDialog dialog  = new BottomSheetDialog(getActivity());
        dialog.setContentView(modalbottomsheet);
        List<ProductResponse> productList = products != null ? products.getProducts() : null;
        // With no products the sheet still opens, but none of its controls are wired.
        if(productList!=null && productList.size()>0) {
            // the highest product price becomes the upper end of the slider
            for (int index = 0; index < productList.size(); index++) {
                trackMaxPrice(productList.get(index).getPrice().getValue());
            }
            TextView tvCross = dialog.findViewById(R.id.tv_cross_bs);
            TextView tvResetPrice = dialog.findViewById(R.id.tv_reset_price);
            TextView tvApply = dialog.findViewById(R.id.tv_apply_bs);
            TextView txtMinValue = dialog.findViewById(R.id.txt_min_value);
            TextView txtMaxValue = dialog.findViewById(R.id.txt_max_value);
            RangeSeekBar rangeSeekBar = dialog.findViewById(R.id.range_seek_bar);
            tvCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            tvResetPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the stored range and the slider's selection but keeps the dialog
                    // open. maxPrice becomes 0 and is recomputed from the list the next time the
                    // sheet opens.
                    resetPriceFilter(rangeSeekBar);
                }
            });
            tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // an untouched slider leaves the texts empty, which means no bound on that side
                    Integer min = minPriceText.isEmpty() ? Integer.valueOf((int) minPrice) : new Integer(minPriceText);
                    Log.d("min:", String.valueOf(min));
                    // new Integer parses the text and throws NumberFormatException if it is not a
                    // whole number.
                    Integer max = maxPriceText.isEmpty() ? Integer.valueOf(Integer.MAX_VALUE) : new Integer(maxPriceText);
                    Log.d("max:", String.valueOf(max));
                    List<ProductResponse> filteredList = new ArrayList<>();
                    // The dialog is closed before filtering, and the recycler update below still
                    // runs.
                    dialog.cancel();
                    for(int index=0;index<productList.size();index++){
                        Integer price = productList.get(index).getPrice().getValue();
                        // Both bounds are inclusive. With 100 and 400 selected, prices 120 and 300
                        // stay and 450 is dropped; with the slider untouched the range is 0 to
                        // Integer.MAX_VALUE, so every product passes.
                        if(price>=min && price<=max){
                            filteredList.add(productList.get(index));
                        }
                    }
                    // A new adapter over the subset replaces the grid while products keeps the
                    // full list, so applying a wider range later brings items back.
                    productAdapter = new ShopProductAdapter(filteredList,getActivity(),ShopProductListFragment.this);
                    productRecycler.setAdapter(productAdapter);
                }
            });
            String dollarSign = getResources().getString(R.string.dollar_sign);
            // The slider spans minPrice to the highest price seen so far.
            rangeSeekBar.setRangeValues(minPrice, getMaxPrice());

            txtMinValue.setText(dollarSign + " " + String.valueOf(minPrice));
            txtMaxValue.setText(dollarSign + " " + String.valueOf(getMaxPrice()));
            rangeSeekBar.setSelected(true);
            rangeSeekBar.setTextAboveThumbsColorResource(android.R.color.holo_blue_bright);
            rangeSeekBar.setNotifyWhileDragging(true);
            // The slider listener sets both texts together and reset clears both, so whenever this
            // condition is true both hold numbers, which are put back on the slider and its
            // labels.
            if (!minPriceText.equals("") || !minPriceText.isEmpty() || !maxPriceText.equals("") || !maxPriceText.isEmpty()) {
                Integer minVal = Integer.parseInt(minPriceText);
                Integer maxVal = Integer.parseInt(maxPriceText);
                rangeSeekBar.setSelectedMinValue(minVal);
                rangeSeekBar.setSelectedMaxValue(maxVal);
                txtMinValue.setText(dollarSign + " " + minPriceText);
                txtMaxValue.setText(dollarSign + " " + maxPriceText);
            }
            rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Number minValue, Number maxValue) {
                    // Stores the selection as text for Apply and for restoring the slider when the
                    // sheet is reopened.
                    minPriceText = minValue.toString();
                    maxPriceText = maxValue.toString();
                    txtMinValue.setText(dollarSign + " " + minValue);
                    txtMaxValue.setText(dollarSign + " " + maxValue);
                }
            });
        }
        dialog.show();
    }
    /**
     * Each sort option closes the sheet and re-requests the category with its own sort key. Reset
     * requests with an empty key, and Apply only closes the sheet, because the options act as soon
     * as they are tapped.
     */
    private void showShortSheet(){
        View modalbottomsheet = getLayoutInflater().inflate(R.layout.bottomsheet_short,null);
        final BottomSheetDialog dialog  = new BottomSheetDialog(getActivity());
        dialog.setContentView(modalbottomsheet);
        TextView tvCross  = dialog.findViewById(R.id.tv_cross_bs);
        TextView tvApply  = dialog.findViewById(R.id.tv_apply_bs);
        TextView tvReset  = dialog.findViewById(R.id.tv_reset);
        RelativeLayout rlHighToLow  = dialog.findViewById(R.id.rl_short_rbt_h_to_l);
        RelativeLayout rlLowToHigh  = dialog.findViewById(R.id.rl_short_rbt_l_to_h);
        RelativeLayout rlAtoZ  = dialog.findViewById(R.id.rl_short_name_a_to_z);
        RelativeLayout rlZtoA  = dialog.findViewById(R.id.rl_short_name_z_to_a);
        RelativeLayout rlPopular  = dialog.findViewById(R.id.rl_short_popular);
        tvCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                requestProducts(categoryId,"");
            }
        });
        rlHighToLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The fresh list replaces any price-filtered grid, while minPriceText and
                // maxPriceText keep the last range for the next filter sheet.
                requestProducts(categoryId,"price-desc");
            }
        });
        rlLowToHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                requestProducts(categoryId,"price-asc");
            }
        });
        rlAtoZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                requestProducts(categoryId,"name-asc");
            }
        });
        rlZtoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                requestProducts(categoryId,"name-desc");
            }
        });
        rlPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                requestProducts(categoryId,"topRated");
            }
        });
        dialog.show();
    }
    /**
     * Shows the loading dialog and asks for the category's products; requestCallback closes the
     * dialog and installs the result.
     */
    private void requestProducts(String categoryId, String sortBy){
        ProgressDialogManager.showLoading(getActivity());
        // Each request gets a new ShopService, and all of them report to the same requestCallback.
        shopService = new ShopService(new MarketResponseParser(), requestCallback);
        shopService.getProductList("MARKET_PRODUCT_LIST_TAG", categoryId,sortBy);

    }
    private long getMaxPrice(){
        return this.maxPrice;
    }
    /**
     * Shared by every product request from this fragment.
     */
    private ResponseListener requestCallback = new ResponseListener() {
        @Override
        public void onCodeResult(String errorMessage, String errorCode, int statusCode) {
            ProgressDialogManager.dismissLoading();
            // errorMessage must not be null. The no-internet fallback shows the activity's network
            // error, which needs a BaseActivity host; any other message is shown as an alert.
            if (errorMessage.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), errorMessage);
            }
        }

        @Override
        public void onJsonError(JSONException je, String requestTag) {
            // JSON errors and plain messages only close the dialog and leave the current grid in
            // place.
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String message, String requestTag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onResponseParsed(ServiceResult result, String requestTag) throws JSONException {
            ProgressDialogManager.dismissLoading();
            // Assigned before the tag check, so products always holds the last parsed data. The
            // cast assumes a ProductList, and result must not be null.
            products = (ProductList) result.getData();

            if (requestTag.equalsIgnoreCase("MARKET_PRODUCT_LIST_TAG")) {
                // productRecycler must already have been set by bindViews when the response
                // arrives.
                productAdapter = new ShopProductAdapter(products.getProducts(), getActivity(),ShopProductListFragment.this);
                productRecycler.setAdapter(productAdapter);
            }
        }
    };
    private void setupRecycler(View view){
        productRecycler = view.findViewById(R.id.rcv_product_list);
        // GridLayoutManager extends LinearLayoutManager, so it fits the declared type; the grid
        // has two columns and scrolls vertically.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(),2);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        productRecycler.setLayoutManager(linearLayoutManager);
    }
    private void bindViews(View view){
        filterLayout = view.findViewById(R.id.ll_filter);
        shortByLayout = view.findViewById(R.id.ll_short_by);
        bottomSheetShortLayout = view.findViewById(R.id.ll_bottom_sheet_short);
        showAllLayout = view.findViewById(R.id.ll_show_all);
        filterBarLayout = view.findViewById(R.id.rl_filter_bar);
        setupRecycler(view);
        filterLayout.setOnClickListener(this);
        shortByLayout.setOnClickListener(this);
        showAllLayout.setOnClickListener(this);
    }
    private void resetPriceFilter(RangeSeekBar rangeSeekBar){
        // Clearing both texts together keeps them in step, which the restore check in
        // showFilterSheet depends on.
        this.maxPrice = 0;
        this.minPriceText = "";
        this.maxPriceText = "";
        if(rangeSeekBar!=null){
            rangeSeekBar.resetSelectedValues();
        }
    }
    @Override
    public void onProductSelected(ProductResponse product) {
        Fragment fragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        // The product reaches the detail screen as a Serializable argument under "PRODUCT".
        bundle.putSerializable("PRODUCT", product);
        fragment.setArguments(bundle);
        ((MarketPlaceActivity)getActivity()).replaceFragment(fragment, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter:
                // Passes the last fetched list, which may still be null if no response has
                // arrived.
                showFilterSheet(this.products);
                break;
            case R.id.ll_short_by:
                showShortSheet();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // getArguments() must not be null. The category id comes from "CategortId" and the first
        // sort order from "SortBy".
        final Bundle bundle = getArguments();
        categoryId = bundle.getString("CategortId");
        String brand = bundle.getString("SortBy");
        // The request is sent before the view is inflated, and its callback writes to
        // productRecycler, which bindViews sets just below.
        requestProducts(categoryId,brand);
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        bindViews(view);
        return view;
    }
}
