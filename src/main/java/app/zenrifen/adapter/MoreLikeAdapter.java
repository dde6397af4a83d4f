/*
 * Lists similar titles as rows with a title and a thumbnail, reusing the episode row layout. Taps
 * are reported to the owning screen through its onItemClickListener rather than opening anything
 * here. The list and the listener both come from the constructor and are read on each bind and
 * click.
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

public class MoreLikeAdapter extends RecyclerView.Adapter<MoreLikeAdapter.ViewHolder> {

    public List<SimilarMovies> movies;
    public Context context;
    /**
     * Must be non-null, because the row click handler calls it with no check.
     */
    public onItemClickListener itemClickListener;
    public interface onItemClickListener{
        void onItemClick(int pos, SimilarMovies movie);
    }
    public MoreLikeAdapter(Context context, List<SimilarMovies> movies, onItemClickListener itemClickListener) {
        this.context = context;
        this.movies = movies;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MoreLikeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_episodes_item, parent, false);
        return new MoreLikeAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MoreLikeAdapter.ViewHolder holder, int position) {

        final SimilarMovies movie = movies.get(position);

        holder.title.setText(movie.getMovieTitle());

        // The banner placeholder covers the image view until Picasso finishes loading. It also
        // hides the previous image when a row is recycled.
        Picasso.get().load(movie.getMobilePlayerThumbnail()).placeholder(R.drawable.ic_watermark_banner).into(holder.thumbnail);

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, together with the record from that
                // same bind.
                itemClickListener.onItemClick(position,movie);

            }
        });


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        public RelativeLayout rowLayout;


        /**
         * Views are looked up once per inflated row, using the same ids as the episode layout.
         */
        public ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_movie_thumbnail);
            title = view.findViewById(R.id.tv_movie_title);
            rowLayout = view.findViewById(R.id.rel_row);
        }
    }
}
