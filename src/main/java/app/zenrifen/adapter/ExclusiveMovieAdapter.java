/*
 * Shows one category's movies as image tiles and picks portrait or landscape artwork from a mode
 * string given at construction. Each row holds both image views but shows only the one for the
 * current mode. Tapping either view opens the exclusive detail screen for that movie, with the
 * exclusive flag set to "yes". The caller's list is read by index on each bind.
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
import app.zenrifen.activity.ExclusiveMovieDetailsActivity;
import app.zenrifen.common.SessionManager;
import app.zenrifen.model.Movie;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ExclusiveMovieAdapter extends RecyclerView.Adapter<ExclusiveMovieAdapter.MovieViewHolder> {

    public List<Movie> movies;
    public Context context;
    /**
     * Any value other than "portrait" (compared without case) selects landscape. The constructor
     * argument replaces this default and must be non-null, because each bind calls
     * equalsIgnoreCase on it.
     */
    public String imageDimensionMode = "landscape";

    public ExclusiveMovieAdapter(Context context, List<Movie> movies, String imageDimensionMode) {
        this.movies = movies;
        this.context = context;
        new SessionManager(context);
        this.imageDimensionMode = imageDimensionMode;
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(context).inflate(R.layout.custom_movie_row_item, parent, false);
        return new MovieViewHolder(listItem);

    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, int position) {

        final Movie movie = movies.get(position);

        // Both visibilities are set on every bind because a recycled holder may still show the
        // other view from an earlier bind. For example, mode "Portrait" hides the landscape view
        // and loads getMobilePortraitImage into the portrait one.
        if (imageDimensionMode.equalsIgnoreCase("portrait")) {
            holder.thumbnail.setVisibility(View.GONE);
            holder.portraitThumbnail.setVisibility(View.VISIBLE);
            Picasso.get().load(movie.getMobilePortraitImage()).placeholder(R.drawable.ic_watermark).into(holder.portraitThumbnail);

        } else {
            holder.portraitThumbnail.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            Picasso.get().load(movie.getMobileImage()).placeholder(R.drawable.ic_watermark).into(holder.thumbnail);
        }

        // Both image views get the same handler, so a tap opens the movie whichever view is
        // visible. The flag is sent as the string "yes", not as a boolean.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, ExclusiveMovieDetailsActivity.class);
                i.putExtra("MOVIE_ID", movie.getMovieId());
                i.putExtra("IS_MOVIE_EXCLUSIVE", "yes");
                context.startActivity(i);

            }
        });
        holder.portraitThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, ExclusiveMovieDetailsActivity.class);
                i.putExtra("MOVIE_ID", movie.getMovieId());
                i.putExtra("IS_MOVIE_EXCLUSIVE", "yes");
                context.startActivity(i);

            }
        });


    }

    public class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail,portraitThumbnail;


        public MovieViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_movie_thumbnail);
            portraitThumbnail = view.findViewById(R.id.iv_movie_thumbnail_portrait);

        }
    }

}
