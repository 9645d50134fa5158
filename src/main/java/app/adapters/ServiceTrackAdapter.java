/*
 * Shows a list of ProfileInfo entries in a RecyclerView, one row per entry with three text fields.
 * Every row tap goes to one listener supplied from outside. The caller passes the list, then calls
 * setClickListener, and onBindViewHolder stores each row's position as its view tag so the shared
 * listener can tell which entry was tapped.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;

import app.dashboard2.ProfileInfo;

import java.util.ArrayList;

/**
 * The service requests of ServiceTrackActivity, one row each as InboxParser reads them: the subject,
 * the created date and the status description. A row's tag holds its position for the click
 * listener.
 */
public class ServiceTrackAdapter extends RecyclerView.Adapter<ServiceTrackAdapter.TrackHolder> {
    private final Context context;
    /**
     * Held by reference: the caller's later changes to the list show only after a notify call or a
     * new adapter.
     */
    private final ArrayList<ProfileInfo> requests;
    private View.OnClickListener clickListener;

    public ServiceTrackAdapter(Context context, ArrayList<ProfileInfo> requests) {
        this.context = context;
        this.requests = requests;
    }

    /**
     * Rows get the listener only when they are bound, so set it before the adapter is attached;
     * rows bound earlier keep the old listener until they are bound again.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackHolder(LayoutInflater.from(context).inflate(R.layout.list_item_service_track, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackHolder holder, int position) {
        ProfileInfo request = requests.get(position);
        holder.subjectView.setText(request.getSubject());
        holder.dateView.setText(request.getCreatedDate());
        holder.statusView.setText(request.getStatusDesc());
        // Set again on every bind, so a recycled row's tag always matches the position it now
        // shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return requests == null ? 0 : requests.size();
    }

    static class TrackHolder extends RecyclerView.ViewHolder {
        final TextView subjectView;
        final TextView dateView;
        final TextView statusView;

        TrackHolder(View itemView) {
            super(itemView);
            subjectView = itemView.findViewById(R.id.tv_track_subject);
            dateView = itemView.findViewById(R.id.tv_track_date);
            statusView = itemView.findViewById(R.id.tv_track_status);
        }
    }
}
