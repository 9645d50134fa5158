/*
 * Abstract RecyclerView adapter base whose only job is to keep the hosting Activity for its
 * subclasses.
 */
package app.adapters;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    Activity activity;

    public BaseRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }
}
