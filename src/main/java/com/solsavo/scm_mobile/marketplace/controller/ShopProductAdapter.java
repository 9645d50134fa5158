/*
 * Shows a list of ProductResponse objects as RecyclerView rows and passes the product in a tapped
 * row to a ProductClickListener. Each holder looks up its name, price, description, image, rating
 * and compare views once. bind then fills them from the product and starts an image load through
 * AppUtils for the product's image URL. The product is stored in the holder so that the row's
 * click handler reports whichever item is bound at that moment.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;

import app.util.AppUtils;

import productmodel.ProductResponse;

import java.util.List;

public class ShopProductAdapter extends RecyclerView.Adapter<ShopProductAdapter.ProductViewHolder> {

    List items;
    Context context;

    protected ProductClickListener listener;

    public ShopProductAdapter(List items, Context context, ProductClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // items is a raw List, so every element must be a ProductResponse or this cast throws
        // ClassCastException when the row binds.
        ProductResponse product = (ProductResponse) items.get(position);
        holder.bind(product);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v;
        // The second argument is not used, so every row uses this one layout. attachToRoot is
        // false because RecyclerView attaches the row itself.
        v = LayoutInflater.from(context).inflate(R.layout.shop_product_list_adapter, viewGroup, false);
        return new ProductViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public CheckBox compareBox;
        public TextView descriptionView;
        ImageView productImage;
        public TextView priceView;
        RatingBar ratingBar;
        ProductResponse product;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // Taps anywhere on the row reach onClick, not just taps on one child view.
            itemView.setOnClickListener(this);

            nameView = itemView.findViewById(R.id.tv_name_product);
            compareBox = itemView.findViewById(R.id.cb_compare);
            priceView = itemView.findViewById(R.id.tv_price_item);
            productImage = itemView.findViewById(R.id.img_product);
            descriptionView = itemView.findViewById(R.id.tv_description);
            ratingBar = itemView.findViewById(R.id.rating_bar_product);
        }

        public void bind(ProductResponse product) {
            // Stored before the views are filled, so a tap reports the product this row now shows
            // even after the holder is reused.
            this.product = product;
            nameView.setText(product.getName());

            // getPrice must not return null, or binding this row throws.
            priceView.setText(product.getPrice().getFormattedValue());
            String desc = product.getDescription().toString();
            // A description equal to the text null, in any letter case, is shown as blank. Setting
            // empty text also clears what a reused row showed for an earlier product.
            if (desc != null && !desc.equalsIgnoreCase("null"))
                descriptionView.setText(desc);
            else
                descriptionView.setText("");

            ratingBar.setNumStars(0);
            String imgUrl = product.getImgUrl();
            Log.e("imgUrl ", "imgUrl = " + imgUrl);
            AppUtils.loadImageWithProgress(context, imgUrl, null, productImage);
        }

        @Override
        public void onClick(View view) {
            // Nothing happens on tap when no listener was given.
            if (listener != null)
                listener.onProductSelected(product);
        }
    }



    public interface ProductClickListener {
        void onProductSelected(ProductResponse product);
    }
}
