/*
 * Lists NavigationMenu entries as order rows in a RecyclerView and reports the entry of a tapped
 * row to an OrderClickListener. Each holder stores the entry it last bound, so its click handler
 * passes the current one. The adapter also implements ResponseListener: every callback closes the
 * loading dialog, a no-internet message triggers the activity's network error, and a successful
 * "MARKET_ADD_CART" result shows an alert chosen from its String data.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.model2.NavigationMenu;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import java.util.List;

import org.json.JSONException;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> implements ResponseListener {
    Context context;

    /**
     * Null disables row clicks.
     */
    protected OrderClickListener listener;
    /**
     * Raw list whose elements are cast to NavigationMenu on bind.
     */
    List items;

    public OrderListAdapter (List items, Context context,OrderClickListener listener){
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public interface OrderClickListener {
        void onOrderClick(NavigationMenu order);
    }



    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching, so RecyclerView attaches the row while the parent still
        // supplies the layout params.
        View view  = LayoutInflater.from(context).inflate(R.layout.order_list_item, viewGroup,false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder cartItem,final int position) {
        cartItem.bind((NavigationMenu)items.get(position));
    }
    @Override
    public int getItemCount() {
        return items.size();
    }


    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView orderCodeView, orderDateView, orderStatusView, orderPriceView;
        NavigationMenu navigationMenu;

        public OrderViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            orderCodeView = itemView.findViewById(R.id.tv_order_code);
            orderDateView = itemView.findViewById(R.id.tv_order_date);
            orderPriceView = itemView.findViewById(R.id.tv_order_price);
            orderStatusView = itemView.findViewById(R.id.tv_order_status);
        }
        /**
         * Maps menu fields onto order views: label to code, url to date, the sub item's title to
         * price, and icon name to status. getSubItem() must not be null.
         */
        public void bind(NavigationMenu navigationMenu) {
            this.navigationMenu = navigationMenu;
            orderCodeView.setText(navigationMenu.getLabel());
            orderDateView.setText(navigationMenu.getUrl());
            orderPriceView.setText(navigationMenu.getSubItem().getTitle());
            orderStatusView.setText(navigationMenu.getIconName());
        }
        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.onOrderClick(navigationMenu);
            }

        }
    }

    @Override
    public void onCodeResult(String message, String requestTag, int errorCode) {
        ProgressDialogManager.dismissLoading();
        // Case-insensitive match against the fallback text. The message must not be null, and the
        // context must be a BaseActivity for the network error to show.
        if(message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)){
            ((BaseActivity)context).showNetworkErrorAsync(context);
        }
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

        // Failed results and other tags only close the dialog.
        if(result!=null && tag!=null){
            if(result.isSucceeded()){
                if(tag.equals("MARKET_ADD_CART")){
                    // The data is expected to be a String for this tag. Any value other than
                    // "success" (ignoring case) shows the not-added alert, and a null value throws
                    // NullPointerException.
                    String addResult = (String) result.getData();
                    if(addResult.equalsIgnoreCase("success"))
                    {AppUtils.showAlertWithUpdate(context,"Item Added Successfully to Cart!");}
                    else
                    {AppUtils.showAlertWithUpdate(context,"Item Not Added!");}

                }
            }
        }
    }
}
