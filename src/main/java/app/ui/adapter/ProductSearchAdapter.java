/*
 * Shows product search results in a RecyclerView: each row displays a product's name, description,
 * formatted price and image. Tapping a row passes that product to the hosting MarketPlaceActivity.
 * The view fields sit on the adapter rather than on the holder: each new holder overwrites them,
 * and onBindViewHolder points them at the row being bound before it writes any data.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.marketplace.controller.MarketPlaceActivity;

import app.util.AppUtils;

import productmodel.ProductResponse;

import java.util.List;

public class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ProductViewHolder> {
    /**
     * Only priceLabel is set solely by the holder constructor; the bind step reassigns the other
     * four for each row.
     */
    public ImageView productImage;
    public TextView productName, productDetail, priceLabel, priceValue;
    List<ProductResponse> products;
    Context context;

    @Override
    public void onBindViewHolder(ProductViewHolder productViewHolder, final int position) {
        // the view fields are shared by all holders, so point them at this holder's views first
        productImage = productViewHolder.itemView.findViewById(R.id.img_product);
        productName = productViewHolder.itemView.findViewById(R.id.tv_producrname);
        productDetail = productViewHolder.itemView.findViewById(R.id.tv_product_detsils);
        priceValue = productViewHolder.itemView.findViewById(R.id.price_value);
        productName.setText(products.get(position).getName());
        // Each product must have a non-null description and price, since both are dereferenced
        // while binding.
        productDetail.setText(products.get(position).getDescription().toString());
        priceValue.setText(products.get(position).getPrice().getFormattedValue());
        AppUtils.loadImageWithProgress(context,products.get(position).getImgUrl(),null,productImage);
        // The context must be a MarketPlaceActivity; the cast runs only when a row is tapped, so
        // any other context fails at click time rather than at bind time.
        productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MarketPlaceActivity) context).openProductDetail(products.get(position),"");
            }
        });
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the adapter's own context, not the parent's, so rows pick up that
        // context's theme.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_product_search_item, viewGroup, false);
        return new ProductViewHolder(view);
    }

    public ProductSearchAdapter(List<ProductResponse>  products, Context context) {
        this.products = products;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Being an inner class, the holder writes straight into the adapter's shared view fields
     * instead of keeping its own references.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public ProductViewHolder(View view) {
            super(view);
            productImage = view.findViewById(R.id.img_product);
            productName = view.findViewById(R.id.tv_producrname);
            productDetail = view.findViewById(R.id.tv_product_detsils);
            priceLabel = view.findViewById(R.id.tv_price);
            priceValue = view.findViewById(R.id.price_value);
        }
    }
}
