/*
 * Shows a list of CategoryItem objects as RecyclerView rows and reports the item in a tapped row
 * to a CategoryClickListener. onCreateViewHolder inflates a row, and its holder looks up the row's
 * views once. onBindViewHolder then casts the item at each position and hands it to bind, which
 * keeps the item so the row's click handler can pass it on.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;

import app.model2.CategoryItem;

import java.util.List;

public class ShopCategoryAdapter extends RecyclerView.Adapter<ShopCategoryAdapter.CategoryViewHolder> {

    /**
     * Raw list shared with the caller. Every element must be a CategoryItem because
     * onBindViewHolder casts it, and its size is the row count.
     */
    List items;
    Context context;

    protected CategoryClickListener listener;

    public ShopCategoryAdapter(List items, Context context, CategoryClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryItem category = (CategoryItem) items.get(position);
        holder.bind(category);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v;
        // The second argument is not used, so every row gets the same layout. attachToRoot is
        // false because RecyclerView adds the row to the parent itself.
        v = LayoutInflater.from(context).inflate(R.layout.rcv_shop_catagory_adapter, viewGroup, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView detailView;
        CategoryItem category;
        public RelativeLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // The whole row handles taps, not a single child view.
            itemView.setOnClickListener(this);

            nameView = itemView.findViewById(R.id.tv_shop_name);
            detailView = itemView.findViewById(R.id.iv_shop);
            container = itemView.findViewById(R.id.relative_layout_shop);
        }

        public void bind(CategoryItem category) {
            // Kept so that onClick reports the item bound now, since RecyclerView reuses holders
            // for other positions.
            this.category = category;
            nameView.setText(category.getUrl());
            detailView.setText(category.getCount());
        }

        @Override
        public void onClick(View view) {
            // With no listener, taps do nothing.
            if (listener != null)
                listener.onCategoryClick(category);
        }
    }

    public interface CategoryClickListener {
        void onCategoryClick(CategoryItem category);
    }
}
