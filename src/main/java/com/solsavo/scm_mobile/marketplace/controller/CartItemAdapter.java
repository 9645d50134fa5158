/*
 * Shows cart entries as rows in a RecyclerView and turns the buttons on each row into cart
 * requests. Each row holder keeps the CartEntry it last bound. The minus and plus buttons change
 * that entry's quantity in place, redraw the list and send a quantity update, and the remove
 * button sends a delete. The adapter receives every request result and closes the loading dialog
 * each time; after a successful delete it also lowers the activity's cart count and re-attaches
 * the cart screen. The context must be a MarketPlaceActivity, because both requests and results
 * cast it to one.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.BasePrice;
import app.cart.CartEntry;
import app.cart.CartProduct;
import app.callback.ResponseListener;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.market.MarketResponseParser;
import shop.ShopService;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import java.util.List;

import org.json.JSONException;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> implements ResponseListener{
    private Context context;

    /**
     * May be null, in which case row taps are ignored.
     */
    private CartItemClickListener listener;
    /**
     * Raw list whose elements are cast to CartEntry when bound, so an element of any other type
     * throws ClassCastException at its position.
     */
    private List items;

    public CartItemAdapter (List items, Context context,CartItemClickListener listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Receives the entry of a tapped row. The minus, plus and remove views have their own click
     * listeners, so only taps elsewhere on the row reach this listener.
     */
    public interface CartItemClickListener {
        void onItemClick(CartEntry cartEntry);
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so RecyclerView can attach the row itself; the parent
        // is still passed so the layout params from the row XML apply.
        View view  = LayoutInflater.from(context).inflate(R.layout.rcv_cart_adapter, viewGroup,false);
        return new CartItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CartItemViewHolder cartItem,final int position) {
        // Rebinding replaces the holder's cartEntry, and the button handlers read that field at
        // click time, so a recycled holder acts on the entry it now shows.
        cartItem.bind((CartEntry)items.get(position));
    }
    @Override
    public int getItemCount() {
        return items.size();
    }


    public class CartItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView nameView, attrTitleView, attrValueView, priceLabelView, priceValueView, minusView, quantityView, plusView, removeView;
        /**
         * Set only by bind and null until the first bind.
         */
        CartEntry cartEntry;


        public CartItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.iv_cart_item_image);
            removeView = itemView.findViewById(R.id.tv_remove_from_cart);
            nameView = itemView.findViewById(R.id.tv_cart_item_name);
            attrTitleView = itemView.findViewById(R.id.tv_cart_item_attr_title);
            attrValueView = itemView.findViewById(R.id.tv_cart_item_attr_value);
            priceLabelView = itemView.findViewById(R.id.tv_cart_item_price);
            priceValueView = itemView.findViewById(R.id.tv_cart_item_price_value);
            quantityView = itemView.findViewById(R.id.tv_item_quentity);



            minusView = itemView.findViewById(R.id.tv_minus);
            minusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Quantity never drops below 1 here. At 2 a tap gives 1 and sends an update;
                    // at 1 the tap does nothing, so removing an item goes through the remove
                    // button.
                    if (cartEntry.getQuantity()>1){
                       cartEntry.setQuantity(cartEntry.getQuantity()-1);
                        quantityView.setText(String.valueOf(cartEntry.getQuantity()));
                        // Rebinds every row, not just this one; bind rereads the quantity and
                        // total price from each entry.
                        notifyDataSetChanged();
                       // Sent after the local change, with the already updated entry. If the
                       // request fails, the result callbacks only close the dialog, and the new
                       // quantity stays on screen.
                       updateCartItemCount();
                    }
                }

            });
            plusView = itemView.findViewById(R.id.tv_plus);
            plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // No upper limit is checked. Each tap adds one and sends its own update
                    // request.
                    cartEntry.setQuantity(cartEntry.getQuantity()+1);
                    quantityView.setText(String.valueOf(cartEntry.getQuantity()));
                    notifyDataSetChanged();
                    updateCartItemCount();
                }

            });

            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is closed by whichever ResponseListener callback the adapter
                    // receives for this request.
                    ProgressDialogManager.showLoading(context);
                    deleteCartItem();

                }

            });

        }
        /**
         * Sends a delete for this holder's entry, tagged so onResponseParsed can tell it apart
         * from quantity updates. It reads the stored JSON from preferences and the cart and access
         * tokens from the activity, passing the cart token before the entry and the access token
         * last.
         */
        private void deleteCartItem() {

            String storedJson = AppPreferences.getInstance(context).getString(AppConstants.keys.getStoredDataKey());
            ShopService deleteCartService = new ShopService(new MarketResponseParser(), CartItemAdapter.this);
            deleteCartService.deleteCartEntry("MARKET_DELETE_CART_ITEM", storedJson, ((MarketPlaceActivity) context).getCartToken(),cartEntry , ((MarketPlaceActivity) context).getMarketToken().getAccessToken());
        }
        /**
         * Shows the loading dialog itself, which is why the minus and plus handlers do not. It
         * sends the entry whose quantity was just changed, passing the access token before the
         * cart token, the reverse of the order used in deleteCartItem.
         */
        private void updateCartItemCount() {

            ProgressDialogManager.showLoading(context);
            String storedJson = AppPreferences.getInstance(context).getString(AppConstants.keys.getStoredDataKey());
            ShopService shopService = new ShopService(new MarketResponseParser(),CartItemAdapter.this );
            shopService.updateCartItemQuantities("MARKET_UPDATE_CART_ITEM_COUNT", storedJson,cartEntry, ((MarketPlaceActivity)context).getMarketToken().getAccessToken(),((MarketPlaceActivity)context).getCartToken());
        }
        /**
         * Stores the entry for the click handlers, fills in the name, the total price prefixed
         * with the currency format and the quantity, and loads the product image into the row.
         */
        public void bind(CartEntry cartEntry) {
            this.cartEntry = cartEntry;
            CartProduct product = cartEntry.getProduct();
            BasePrice price = cartEntry.getTotalPrice();
            nameView.setText(product.getName());
            priceValueView.setText(AppUtils.getCurrencyFormat() + price.getValue());
            // Concatenating with an empty string turns the numeric quantity into text, matching
            // String.valueOf in the button handlers.
            quantityView.setText("" + cartEntry.getQuantity());
            AppUtils.loadImageWithProgress(context,product.getImageUrl(), null ,imageView);
        }



        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.onItemClick(cartEntry);
            }

        }
    }
    /**
     * This callback, onJsonError and onMessage only close the loading dialog; no message is shown,
     * and any local quantity change stays.
     */
    @Override
    public void onCodeResult(String message, String requestTag, int errorCode) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onJsonError(JSONException je,final String tag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onMessage(String message,final String tag ) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onResponseParsed(ServiceResult result, final  String tag) throws JSONException {

        ProgressDialogManager.dismissLoading();
     // Only a successful delete does more than close the dialog; results of quantity updates fall
     // through here.
     if (result != null && tag != null) {
            if (result.isSucceeded()) {
                if (tag.equals("MARKET_DELETE_CART_ITEM")) {
                    int cartCount = ((MarketPlaceActivity) context).getCartCount();
                    // The count never goes negative: 3 becomes 2, and 0 stays 0.
                    if(cartCount>0){
                        ((MarketPlaceActivity) context).updateCartCount(cartCount-1);
                    }
                    // re-attach the cart screen so it shows the updated cart (AndroidX's fragments
                    // keep the view of a fragment detached and attached in one transaction)
                    if (((MarketPlaceActivity) context).getSupportFragmentManager() != null) {
                        // Assumes the fragment in fl_container is a CartFragment. The items list
                        // is not edited here; the updated cart is shown by re-attaching that
                        // screen.
                        CartFragment cartScreen = (CartFragment) ((MarketPlaceActivity) context).getSupportFragmentManager().findFragmentById(R.id.fl_container);
                        ((MarketPlaceActivity) context).getSupportFragmentManager().beginTransaction().detach(cartScreen).commitNow();
                        ((MarketPlaceActivity) context).getSupportFragmentManager().beginTransaction().attach(cartScreen).commit();
                    }
                }
            }
        }
    }
}
