/*
 * Shows each Movie as one thumbnail image, and opens MovieDetailsActivity with that movie's id
 * when the thumbnail is tapped. onCreateViewHolder inflates a row that holds both a landscape and
 * a portrait image view. onBindViewHolder picks one of them from the orientation string given at
 * construction, hides the other, and loads the matching image URL through Picasso. The adapter
 * reads the movies list it was handed directly, so changes to that list appear only after the
 * caller notifies the adapter.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.activity.MovieDetailsActivity;
import app.zenrifen.common.SessionManager;
import app.zenrifen.model.Movie;

import com.squareup.picasso.Picasso;

import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MovieViewHolder> {
    public List<Movie> movies;
    public Context context;
    /**
     * Any value other than "portrait" (compared ignoring case) selects the landscape thumbnail;
     * the constructor replaces this default with its argument.
     */
    public String orientation = "landscape";
    public MovieAdapter(Context context,List<Movie> movies,String orientation)
    {
        this.movies = movies;
        this.context = context;
        new SessionManager(context);
        this.orientation = orientation;
    }
    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, final int position) {
        final Movie movie = movies.get(position);
        // Both visibilities are set on every bind, which decides which of the two image views in
        // the row is shown; the watermark drawable stays visible until Picasso finishes loading
        // the image.
        if(orientation.equalsIgnoreCase("portrait"))
        {
            holder.landscapeThumbnail.setVisibility(View.GONE);
            holder.portraitThumbnail.setVisibility(View.VISIBLE);
            Picasso.get().load(movie.getMobilePortraitImage()).placeholder(R.drawable.ic_watermark).into(holder.portraitThumbnail);
        }
        else
        {
            holder.portraitThumbnail.setVisibility(View.GONE);
            holder.landscapeThumbnail.setVisibility(View.VISIBLE);
            Picasso.get().load(movie.getMobileImage()).placeholder(R.drawable.ic_watermark).into(holder.landscapeThumbnail);
        }

        // Listeners go on both image views, so a tap works whichever one is visible; each listener
        // captures this bind's movie and sends its id under the "MOVIE_ID" extra.
        holder.landscapeThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MovieDetailsActivity.class);
                intent.putExtra("MOVIE_ID",movie.getMovieId());
                context.startActivity(intent);
            }
        });
        holder.portraitThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MovieDetailsActivity.class);
                intent.putExtra("MOVIE_ID",movie.getMovieId());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_movie_row_item,parent,false);
        return new MovieViewHolder(view);
    }

    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView landscapeThumbnail;
        public ImageView portraitThumbnail;
        public MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            landscapeThumbnail = itemView.findViewById(R.id.iv_movie_thumbnail);
            portraitThumbnail = itemView.findViewById(R.id.iv_movie_thumbnail_portrait);
        }
    }
}
