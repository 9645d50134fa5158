/*
 * Lists the host MarketPlaceActivity's products in a vertical RecyclerView through
 * ProductSearchAdapter. The activity supplies the list when the view is created, and
 * refreshAdapter redraws the rows after that list changes.
 */
package com.solsavo.scm_mobile.marketplace.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ProductSearchAdapter;
import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import productmodel.ProductResponse;

import java.util.List;

public class ProductSearchFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    /**
     * The host must be a MarketPlaceActivity, since getProducts is read through a cast.
     */
    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.search_recycle_view);
        List<ProductResponse> listData = ((MarketPlaceActivity) getActivity()).getProducts();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        adapter = new ProductSearchAdapter(listData, getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Valid only after onCreateView, because adapter stays null until initRecyclerView runs.
     * notifyDataSetChanged rebinds every visible row.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_search, container, false);
        initRecyclerView(view);
        return view;
    }

}
