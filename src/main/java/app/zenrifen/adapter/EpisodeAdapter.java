/*
 * Lists episode entries as rows with a title and a thumbnail, and reports taps back to the owning
 * screen through an onItemClickListener instead of navigating itself. The screen passes in both
 * the list and the listener. Each bind rewires the row's click handler so that it reports that
 * row's position and record.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.model.SimilarMovies;

import com.squareup.picasso.Picasso;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {

    public List<SimilarMovies> movies;
    public Context context;
    /**
     * Must be non-null, because every row click calls it without a check.
     */
    public onItemClickListener itemClickListener;
    public interface onItemClickListener{
        void onItemClick(int pos, SimilarMovies movie);
    }

    public EpisodeAdapter(Context context, List<SimilarMovies> movies, onItemClickListener itemClickListener) {
        this.context = context;
        this.movies = movies;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public EpisodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_episodes_item, parent, false);
        return new EpisodeAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeAdapter.ViewHolder holder, int position) {

        // The listener captures this record and the bind-time position. The callback therefore
        // gets the values the holder was last bound with, and if rows move without a rebind, the
        // reported position is the earlier one.
        final SimilarMovies movie = movies.get(position);

        holder.title.setText(movie.getMovieTitle());

        Picasso.get().load(movie.getMobilePlayerThumbnail()).placeholder(R.drawable.ic_watermark_banner).into(holder.thumbnail);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(position,movie);


            }
        });

    }

    /**
     * Holds the row's title, image and clickable container, looked up once for each inflated view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        public RelativeLayout rowLayout;


        public ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_movie_thumbnail);
            title = view.findViewById(R.id.tv_movie_title);
            rowLayout = view.findViewById(R.id.rel_row);
        }
    }
}
