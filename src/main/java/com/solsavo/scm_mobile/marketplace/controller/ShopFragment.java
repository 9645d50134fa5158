/*
 * Builds the marketplace home screen and sets up its shopping cart. onCreateView fills an image
 * slider from five fixed categories and starts a category request. The reply fills a two-column
 * grid, then either creates a cart or, when the activity already holds a cart token, fetches that
 * cart. The cart reply updates the activity's item count, token and searchQuery, and falls back to
 * creating a cart when the cart has no code or cannot be read. All requests share
 * responseListener, and the categories field, empty until the server list arrives, supplies the
 * cart name.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.cart.Cart;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.squareup.picasso.Picasso;
import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import app.config.ErrorMessages;
import app.market.MarketResponseParser;
import app.market.TitledServiceResult;
import app.model2.CategoryItem;
import app.service.response.ServiceResult;
import shop.ShopService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopFragment extends MarketPlaceBaseFragment implements ShopCategoryAdapter.CategoryClickListener {

    private RecyclerView recyclerView;
    private ShopCategoryAdapter categoryAdapter;
    /**
     * Holds only the server's categories. The fixed slider list lives in a local variable of
     * setupViews, so this stays empty until MARKET_CATEGORIES_TAG succeeds.
     */
    private List<CategoryItem> categories = new ArrayList<>();
    /**
     * Replaced by each request method; the cart fetch reuses the instance made by the last
     * request.
     */
    private ShopService apiRequest;
    private SliderLayout sliderLayout;
    private Cart cart;

    /**
     * Handles every request of this fragment, routed by tag. Each callback first closes the
     * loading dialog. The two callbacks that use the activity return early once the fragment has
     * none, because the casts to MarketPlaceActivity and BaseActivity would fail.
     */
    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onCodeResult(String message, String requestTag, int errorCode) {
            ProgressDialogManager.dismissLoading();
            if (getActivity() == null)
                return;
            // requestTag must not be null here, because switching on a null String throws. A
            // failed cart fetch is treated like a missing cart and starts a new one.
            switch (requestTag) {
                case "MARKET_CREATE_TOKEN_SHOPPING_CART":
                    break;
                case "MARKET_GET_CART_DATA":
                    Log.e("MARKET_GET_CART_DATA", "MARKET_GET_CART_DATA");
                    createShoppingCartToken();
                    break;
                case "MARKET_CATEGORIES_TAG":
                    break;
            }
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        }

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
            if (getActivity() == null)
                return;
            if (serviceResult != null && requestTag != null) {
                if (serviceResult.isSucceeded()) {
                    switch (requestTag) {
                        case "MARKET_CATEGORIES_TAG":
                            // The server list replaces categories. createShoppingCartToken reads
                            // its first item and does nothing while this list is empty.
                            categories = (List<CategoryItem>) serviceResult.getData();
                            categoryAdapter = new ShopCategoryAdapter(categories, getActivity(), ShopFragment.this);
                            recyclerView.setAdapter(categoryAdapter);
                            // A null or blank token means there is no cart yet; otherwise the
                            // existing cart is loaded for the stored customer id.
                            String cartToken = ((MarketPlaceActivity) getActivity()).getCartToken();
                            if (cartToken == null || cartToken.equalsIgnoreCase(""))
                                createShoppingCartToken();
                            else
                                apiRequest.getShoppingCart("MARKET_GET_CART_DATA", AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.getCustomerIdKey()), cartToken, ((MarketPlaceActivity) getActivity()).getLanguageCode());
                            break;
                        case "MARKET_CREATE_TOKEN_SHOPPING_CART":
                            // The create-cart reply carries the new token as its title and the
                            // value for searchQuery as its subtitle.
                            TitledServiceResult titledServiceResult = (TitledServiceResult) serviceResult.getData();
                            ((MarketPlaceActivity) getActivity()).saveCartToken(titledServiceResult.getTitle());
                            ((MarketPlaceActivity) getActivity()).searchQuery = titledServiceResult.getSubtitle();
                            break;
                        case "MARKET_GET_CART_DATA":
                            try {
                                cart = (Cart) serviceResult.getData();
                                String receivedCartToken = cart.getCode();
                                ((MarketPlaceActivity) getActivity()).updateCartCount(cart.getTotalItems());
                                if (receivedCartToken == null || receivedCartToken.equalsIgnoreCase("")) {
                                    createShoppingCartToken();
                                } else {
                                    ((MarketPlaceActivity) getActivity()).saveCartToken(receivedCartToken);
                                    ((MarketPlaceActivity) getActivity()).searchQuery = cart.getType();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                createShoppingCartToken();
                                ((MarketPlaceActivity) getActivity()).updateCartCount(0);
                            }

                            break;

                    }
                }
            }
        }
    };


    /**
     * Adds one slide per category, captioned with its name and drawn with Fit scaling, then sizes
     * the slider to the screen width at a 2:1 ratio.
     */
    private void addSliderItems(List<CategoryItem> categories) {
        for (int i = 0; i < categories.size(); i++) {
            CategoryItem category = categories.get(i);
            // All whitespace is removed from this path before it is appended to the marketplace
            // base URL; for example, "a b.png" becomes "ab.png".
            String imagePath = category.getTitle();
            String categoryName = category.getUrl();
            BaseSliderView textSliderView = new TextSliderView(getActivity());
            // The slider library was built on Picasso 2.5 (Picasso.with); it is handed the app's
            // Picasso (2.71828, Picasso.get) so that it does not call that method.
            textSliderView.setPicasso(Picasso.get());
            // A category keeps its name in url and its picture's address in title (CategoryItem).
            // The fixed slides' addresses have lost their site (they start at ".com/..."): they are
            // taken on the marketplace's site, so that the slider's pictures load (a failed one
            // reaches the slider's Picasso 2.5 callback, which lacks onError(Exception)).
            textSliderView.description(categoryName)
                    .image(AppConstants.constants.getMarketplaceBaseUrl() + imagePath.replaceAll("\\s+", ""))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            String cat_id = slider.getBundle().getString("id");
                        }
                    });
            // Each slide gets its own new bundle carrying id "1", which the click listener reads
            // back.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("id", "1");
            sliderLayout.addSlider(textSliderView);

            // Width is the display width and height is half of it; for example, 1080 wide gives
            // 540 high. The same values are set again on every pass of the loop.
            final ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
            params.width = getDisplaySize().x;
            params.height = params.width / 2;
            sliderLayout.setLayoutParams(params);
        }
    }

    /**
     * The reply arrives as MARKET_CATEGORIES_TAG in responseListener, and that handler starts the
     * cart steps.
     */
    private void requestCategories() {
        ProgressDialogManager.showLoading(getActivity());
        apiRequest = new ShopService(new MarketResponseParser(), responseListener);
        apiRequest.getCategories("MARKET_CATEGORIES_TAG");
    }

    /**
     * Does nothing while categories is empty, since an empty list makes get(0) throw.
     * The first category's subtitle is used as the cart name.
     */
    private void createShoppingCartToken() {
        if (categories.isEmpty())
            return;
        ProgressDialogManager.showLoading(getActivity());
        apiRequest = new ShopService(new MarketResponseParser(), responseListener);
        String cartName = categories.get(0).getSubtitle();
        apiRequest.createCart("MARKET_CREATE_TOKEN_SHOPPING_CART", cartName, ((MarketPlaceActivity) getActivity()).getLanguageCode(), AppPreferences.getInstance(getActivity()).getString(AppConstants.keys.getCustomerIdKey()));
    }

    /**
     * Two columns scrolling vertically. The adapter is set only when the server categories arrive.
     */
    private void setupRecyclerView(View parentView) {
        recyclerView = parentView.findViewById(R.id.recycler_view_shop);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

    }

    private void setupSlider(View parentView, List<CategoryItem> categories) {
        sliderLayout = parentView.findViewById(R.id.slider_layout);
        PagerIndicator indicator = parentView.findViewById(R.id.page_indicator);
        sliderLayout.setCustomIndicator(indicator);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 2000 ms before the next one appears.
        sliderLayout.setDuration(2000);
        addSliderItems(categories);
    }


    /**
     * The fixed categories feed only the slider. This local variable shadows the field, which is
     * left untouched.
     */
    private void setupViews(View parentView) {
        List<CategoryItem> categories = createCategories();
        setupRecyclerView(parentView);
        setupSlider(parentView, categories);
    }

    /**
     * The tapped category's description is passed as the category id, together with an empty sort
     * order, to a new ShopProductListFragment that the activity puts in place.
     */
    private void openProductList(CategoryItem item) {
        Fragment fragment = new ShopProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CategortId", item.getDescription());
        bundle.putString("SortBy", "");
        fragment.setArguments(bundle);
        ((MarketPlaceActivity) getActivity()).replaceFragment(fragment, true);
    }

    @Override
    public void onCategoryClick(CategoryItem item) {
        openProductList(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        setupViews(view);
        // The slider is filled from fixed data before this request is sent, so it shows without
        // waiting for the server.
        requestCategories();
        return view;
    }

    /**
     * Returns five categories, indexed 0 to 4. Description holds the code "10" to "50", url holds
     * the display name and title holds the image path, and all share the same drawable icon; index
     * 4 takes the final else branch. It calls getResources, so the fragment must be attached.
     */
    public List<CategoryItem> createCategories() {
        List<CategoryItem> categories = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            CategoryItem item = new CategoryItem();
            if (i == 0) {
                item.setDescription("10");
                item.setUrl("Electric");
                item.setTitle(".com/icons/iconshock/alaska/256/Igloo-icon.png");
                item.setIcon(getResources().getDrawable(R.drawable.logo_scm));
            } else if (i == 1) {
                item.setDescription("20");
                item.setUrl("GAS");
                item.setTitle(".ca/wp-content/uploads/2008/06/hockey-night-in-canada.thumbnail.jpg");
                item.setIcon(getResources().getDrawable(R.drawable.logo_scm));
            } else if (i == 2) {
                item.setDescription("30");
                item.setUrl("Water");
                item.setTitle(".com/icons/iconshock/alaska/256/Igloo-icon.png");
                item.setIcon(getResources().getDrawable(R.drawable.logo_scm));
            } else if (i == 3) {
                item.setDescription("40");
                item.setUrl("Solar");
                item.setTitle(".uk/sys-images/Music/Pix/site_furniture/2007/04/19/avril_lavigne.jpg");
                item.setIcon(getResources().getDrawable(R.drawable.logo_scm));
            } else {
                item.setDescription("50");
                item.setUrl("My Orders");
                item.setTitle(".uk/sys-images/Music/Pix/site_furniture/2007/04/19/avril_lavigne.jpg");
                item.setIcon(getResources().getDrawable(R.drawable.logo_scm));
            }
            categories.add(item);
        }
        return categories;
    }
}
