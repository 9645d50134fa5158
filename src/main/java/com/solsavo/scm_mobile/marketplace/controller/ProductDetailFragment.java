/*
 * Shows one marketplace product. onCreateView reads the ProductResponse passed under "PRODUCT",
 * asks ShopService for that product's full record and binds the views. The parsed reply arrives in
 * onResponseParsed, which fills in the name, price, description, stock and image gallery. The
 * fragment is the ResponseListener for all three of its request tags (single product, add to cart,
 * post review), so every reply is routed by tag through the same callbacks. Each of those
 * callbacks first dismisses the loading dialog that the request showed. The product and
 * reviewDialog fields are shared between the methods that send requests and the reply handler.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.GalleryPagerAdapter;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import app.config.ErrorMessages;
import app.market.MarketResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import productmodel.ImageUrl;
import productmodel.ProductResponse;
import shop.ShopService;

import java.util.List;

import org.json.JSONException;

public class ProductDetailFragment extends MarketPlaceBaseFragment implements ResponseListener, View.OnClickListener {
    private EditText zipCodeEditText;
    private TextView deliveryTypeView, deliveryDaysView, availableView, nameView, priceView, descriptionView, addReviewView;
    private AppCompatRatingBar ratingBar;
    private Button changeAddressButton, addToFavButton, addToCartButton;
    /**
     * Set from the "PRODUCT" argument in onCreateView and stays null when no arguments were
     * passed. Its code is the key for the detail and review requests, and the whole object is sent
     * by the cart request.
     */
    private ProductResponse product;
    private ScrollView detailScrollView;
    private LinearLayout bottomLayout;
    /**
     * Created anew by each showReviewDialog call and kept here so the review reply handler can
     * dismiss it.
     */
    private Dialog reviewDialog;

    //Slider
    private ViewPager galleryPager;
    /**
     * Rebuilt each time product details are shown, over the image list from that reply.
     */
    private GalleryPagerAdapter pagerAdapter;
    private DotsIndicator indicator;

    /**
     * Shows the loading dialog, which the matching callback dismisses, then asks for the product
     * by code under MARKET_SINGLE_PRODUCT_TAG. The reply returns through this fragment's
     * ResponseListener methods. The last argument is sent as an empty string.
     */
    private void loadProduct() {
        String productCode = product.getCode();
        ProgressDialogManager.showLoading(getActivity());
        ShopService apiRequest = new ShopService(new MarketResponseParser(), this);
        apiRequest.getSingleProduct("MARKET_SINGLE_PRODUCT_TAG", productCode, "");
    }

    /**
     * Looks up the detail views and registers this fragment as the click listener of the four
     * clickable ones, so every click is routed through onClick by view id. It must run on the
     * inflated fragment_product_detail layout before any reply handler touches these fields.
     */
    private void bindViews(View view) {
        zipCodeEditText = view.findViewById(R.id.et_zip_code);
        availableView = view.findViewById(R.id.tv_available);
        changeAddressButton = view.findViewById(R.id.btn_change_address);
        deliveryDaysView = view.findViewById(R.id.tv_delivery_days);
        deliveryTypeView = view.findViewById(R.id.tv_delivery_type);
        ratingBar = view.findViewById(R.id.rating_bar_product_detail);
        addReviewView =  view.findViewById(R.id.tv_add_a_review);
        priceView = view.findViewById(R.id.tv_price);
        nameView = view.findViewById(R.id.tv_name);
        descriptionView = view.findViewById(R.id.tv_description);
        detailScrollView = view.findViewById(R.id.sv_detail);
        addToFavButton = view.findViewById(R.id.btn_add_to_fev);
        addToCartButton = view.findViewById(R.id.btn_add_to_cart);
        bottomLayout = view.findViewById(R.id.ll_bottom);
        changeAddressButton.setOnClickListener(this);
        addToFavButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        addReviewView.setOnClickListener(this);
    }

    /**
     * Needs galleryPager and indicator assigned first. The adapter is set before the indicator is
     * attached because DotsIndicator needs a pager that already has an adapter.
     */
    private void showProductDetails(ProductResponse product) {
        nameView.setText(product.getName());
        // The reply's getPrice() and getStock() must be non-null, since their values are read
        // directly.
        priceView.setText(product.getPrice().getFormattedValue());
        descriptionView.setText(product.getDescription());
        availableView.setText(product.getStock().getStockLevelStatus());
        List<ImageUrl> imageUrls = product.getImgUrls();
        pagerAdapter = new GalleryPagerAdapter(getActivity(), imageUrls);
        galleryPager.setAdapter(pagerAdapter);
        indicator.setViewPager(galleryPager);
    }

    /**
     * Sends the whole product along with the activity's language code, its cart token and the
     * stored customer id. The host must be a MarketPlaceActivity or the casts throw.
     */
    private void addToCart(ProductResponse product) {
        ProgressDialogManager.showLoading(getActivity());
        ShopService apiRequest = new ShopService(new MarketResponseParser(), this);
        apiRequest.addProductToCart("MARKET_ADD_CART", product, ((MarketPlaceActivity) getActivity()).getLanguageCode(), ((MarketPlaceActivity) getActivity()).getCartToken(), AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.getCustomerIdKey()));
    }

    /**
     * Dismisses the loading dialog for any tag. Only the no-internet fallback message gets a
     * visible reaction: the network error shown by the host BaseActivity.
     */
    @Override
    public void onCodeResult(String message, String requestTag, int errorCode) {
        ProgressDialogManager.dismissLoading();
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
    }

    /**
     * JSON errors and plain-message replies only close the loading dialog and leave the screen as
     * it was.
     */
    @Override
    public void onJsonError(JSONException e, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onMessage(String message, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onResponseParsed(ServiceResult serviceResult, String requestTag) throws JSONException {
        ProgressDialogManager.dismissLoading();
        // Replies that failed, or that lack a result or a tag, end here with only the dialog
        // dismissed.
        if (serviceResult != null && requestTag != null) {
            if (serviceResult.isSucceeded()) {
                switch (requestTag) {
                    case "MARKET_ADD_CART":
                        // The add-to-cart reply's data must be a String. A case-insensitive
                        // "success" counts as added.
                        if (((String) serviceResult.getData()).equalsIgnoreCase("success")) {
                            // The badge count is raised locally by one rather than read again from
                            // the server; for example, 3 becomes 4.
                            int cartCount = ((MarketPlaceActivity) getActivity()).getCartCount();
                            ((MarketPlaceActivity) getActivity()).updateCartCount(cartCount + 1);
                            AppUtils.showAlertWithUpdate(getActivity(), "Item Added Successfully to Cart!");
                        } else {
                            AppUtils.showAlertWithUpdate(getActivity(), "Item Not Added!");
                        }
                        break;
                    case "MARKET_SINGLE_PRODUCT_TAG":
                        // This local product is the server's full record. It is displayed but does
                        // not replace the product field.
                        ProductResponse product = (ProductResponse) serviceResult.getData();
                        showProductDetails(product);
                        break;
                    case "MARKET_POST_PRODUCT_REVIEW":
                        // reviewDialog is the dialog opened by the last showReviewDialog call; it
                        // stays open if the post does not succeed.
                        reviewDialog.dismiss();
                        AppUtils.showAlertWithUpdate(getActivity(), "Thanks for giving Review!");
                        break;
                }
            }
        }
    }

    /**
     * Builds a fresh dialog on each call, replacing reviewDialog. Submit validates the three text
     * fields and posts the review for the product field's code with the chosen rating. The reply
     * arrives under MARKET_POST_PRODUCT_REVIEW.
     */
    public void showReviewDialog() {
        reviewDialog = new Dialog(getActivity());
        reviewDialog.setContentView(R.layout.dialog_post_review);
        reviewDialog.setTitle("Post Review");
        Button submitButton = reviewDialog.findViewById(R.id.btn_Submit);
        Button cancelButton = reviewDialog.findViewById(R.id.btn_Cancel);
        final EditText titleInput = reviewDialog.findViewById(R.id.et_title);
        final EditText nameInput = reviewDialog.findViewById(R.id.et_name);
        final EditText reviewInput = reviewDialog.findViewById(R.id.et_review);
        final RatingBar ratingInput = reviewDialog.findViewById(R.id.rating);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = titleInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                String review = reviewInput.getText().toString().trim();
                float rating = ratingInput.getRating();
                // tester counts blank fields after trimming, so input made only of spaces counts
                // as blank.
                int tester = 0;
                if (title.equalsIgnoreCase(""))
                    tester++;
                if (name.equalsIgnoreCase(""))
                    tester++;
                if (review.equalsIgnoreCase(""))
                    tester++;
                // Two or three blanks give one general message, while exactly one blank names that
                // field. Example: a blank title with name and review filled gives tester 1, so the
                // title message shows.
                if (tester > 1) {
                    AppConstants.keys.showAlert(getActivity(), "Please enter all Mandatory Information");
                    return;
                } else if (title.equalsIgnoreCase("")) {
                    AppConstants.keys.showAlert(getActivity(), "Please enter Title.");
                    return;
                } else if (name.equalsIgnoreCase("")) {
                    AppConstants.keys.showAlert(getActivity(), "Please enter User Name.");
                    return;
                } else if (review.equalsIgnoreCase("")) {
                    AppConstants.keys.showAlert(getActivity(), "Please enter review.");
                    return;
                }
                ProgressDialogManager.showLoading(getActivity());
                // The outer fragment, not the anonymous click listener, receives the reply.
                ShopService apiRequest = new ShopService(new MarketResponseParser(), ProductDetailFragment.this);
                apiRequest.postProductReview("MARKET_POST_PRODUCT_REVIEW", product.getCode(), name, title, rating, review, AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.getCustomerIdKey()), "", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.getCustomerIdKey()), ((MarketPlaceActivity) getActivity()).getLanguageCode());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reviewDialog.dismiss();
            }
        });
        reviewDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the listeners registered in bindViews.
        switch (view.getId()) {
            case R.id.tv_add_a_review:
                showReviewDialog();
                break;
            case R.id.btn_change_address:
                break;
            case R.id.btn_add_to_fev:
                break;
            case R.id.btn_add_to_cart:
                // Uses the product taken from the arguments, not the record from the detail reply.
                addToCart(product);
                break;
            default:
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
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // The arguments must be read before loadProduct, which takes its code from product.
        Bundle data = this.getArguments();
        if (data != null) {
            product = (ProductResponse) data.getSerializable("PRODUCT");
        }
        loadProduct();
        // Assigned here, outside bindViews; showProductDetails needs both this and indicator.
        galleryPager = view.findViewById(R.id.vp_gallery);
        indicator = view.findViewById(R.id.indicator);
        bindViews(view);
        return view;
    }

}
