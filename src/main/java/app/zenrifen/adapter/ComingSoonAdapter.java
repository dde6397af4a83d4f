/*
 * Shows upcoming titles as a RecyclerView of thumbnails, and tapping a row opens the detail screen
 * for that row's movie. Picasso loads the images asynchronously with a banner placeholder. Each
 * bind replaces the row's click handler with one that captures the record just bound, so a tapped
 * row launches the movie it is currently showing.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.activity.MovieDetailsActivity;
import app.zenrifen.apiresponse.ComingSoonResponse;
import app.zenrifen.common.SessionManager;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ComingSoonAdapter extends RecyclerView.Adapter<ComingSoonAdapter.ViewHolder> {

    public List<ComingSoonResponse.Datum> movies;
    public Context context;


    /**
     * Created from the adapter's context in the constructor and used only inside the row click
     * handler.
     */
    public SessionManager sessionManager;

    public ComingSoonAdapter(Context context, List<ComingSoonResponse.Datum> movies) {
        this.movies = movies;
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    @Override
    public ComingSoonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_coming_soon_item, parent, false);
        return new ComingSoonAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ComingSoonAdapter.ViewHolder holder, int position) {

        final ComingSoonResponse.Datum movie = movies.get(position);
        // The placeholder fills the image view while the download runs, and Picasso swaps it in
        // again when a recycled row gets a new request, so a reused row does not briefly show the
        // previous movie's thumbnail.
        Picasso.get().load(movie.getMobilePlayerThumbnail()).placeholder(R.drawable.ic_watermark_banner).into(holder.thumbnail);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sessionManager.getLoginStatus();
                // Only the movie id goes to the detail screen, under the key MOVIE_ID. The
                // adapter's context starts the activity, so that context must be able to launch
                // activities, as an Activity can.
                Intent i = new Intent(context, MovieDetailsActivity.class);
                i.putExtra("MOVIE_ID", movie.getMovie_id());
                context.startActivity(i);


            }
        });


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout rowLayout;

        public ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_movie_thumbnail);
            TextView title = view.findViewById(R.id.tv_movie_title);
            TextView description = view.findViewById(R.id.tv_movie_description);
            rowLayout = view.findViewById(R.id.rel_row);
        }
    }
}
