/*
 * Binds a list of notification records to RecyclerView rows, one row per record, each showing a
 * plain-text title and an HTML-rendered description. The caller owns the list, and the adapter
 * reads it by index on every bind, so changes show only after the caller notifies the adapter.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.apiresponse.AllNotificationResponse;

import java.util.List;

public class AllNotificationAdapter extends RecyclerView.Adapter<AllNotificationAdapter.ViewHolder> {

    /**
     * Read directly for both the count and each bind, so it must be non-null; an empty list simply
     * produces no rows.
     */
    public List<AllNotificationResponse.Datum> notifications;
    public Context context;

    public AllNotificationAdapter(Context context, List<AllNotificationResponse.Datum> notifications) {
        this.context = context;
        this.notifications = notifications;

    }

    @Override
    public AllNotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_notification_list, parent, false);
        return new AllNotificationAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AllNotificationAdapter.ViewHolder holder, int position) {

        // Only the description goes through HTML parsing, while the title is set exactly as
        // received.
        AllNotificationResponse.Datum data = notifications.get(position);
        holder.title.setText(data.getTitle());
        // Decoded twice: the first pass turns escaped entities into markup and the second renders
        // that markup, so "&lt;b&gt;Hi&lt;/b&gt;" ends up as a bold "Hi".
        holder.description.setText(Html.fromHtml(Html.fromHtml(data.getDescription()).toString()));


    }

    /**
     * Caches the two text views, looked up once per inflated row, so rebinding a recycled row
     * skips repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title,description;


        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_notification_title);
            description = view.findViewById(R.id.tv_notification_description);

        }
    }
}
