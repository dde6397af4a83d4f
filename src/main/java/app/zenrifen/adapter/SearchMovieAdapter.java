/*
 * Lists searchable movies with a thumbnail and title, and narrows them by a text query through
 * Android's Filterable contract. allMovies keeps the full list given at construction, while movies
 * is what getItemCount and onBindViewHolder read. ItemFilter matches titles against allMovies,
 * ignoring case, in performFiltering, and publishResults swaps movies and refreshes the list.
 * Tapping a row opens MovieDetailsActivity with that movie's id.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.activity.MovieDetailsActivity;
import app.zenrifen.common.SessionManager;
import app.zenrifen.model.SearchMovie;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchMovieAdapter extends RecyclerView.Adapter<SearchMovieAdapter.SearchMovieViewHolder> implements Filterable {
    public ItemFilter filter;
    public Context context;
    /**
     * Both lists start as the same object; filtering never changes allMovies, it only points
     * movies at a new list or back at allMovies.
     */
    public List<SearchMovie> allMovies;
    public List<SearchMovie> movies;
    public SessionManager sessionManager;
    public SearchMovieAdapter(Context context, List<SearchMovie> movies)
    {
        this.context = context;
        this.movies = movies;
        this.allMovies = movies;
        sessionManager = new SessionManager(context);
    }
    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so every query goes through the same Filter
        // instance.
        if(filter == null)
        {
            filter = new ItemFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchMovieViewHolder holder, int position) {
        final SearchMovie movie = movies.get(position);
        Picasso.get().load(movie.getMobileImage()).into(holder.thumbnail);
        holder.title.setText(movie.getMovie_title());
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sessionManager.getLoginStatus();
                Intent intent = new Intent(context, MovieDetailsActivity.class);
                intent.putExtra("MOVIE_ID",movie.getMovie_id());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public SearchMovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_movie_search_row_item,parent,false);
        return new SearchMovieViewHolder(view);
    }

    public class SearchMovieViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail;
        public TextView title;
        public RelativeLayout row;
        public SearchMovieViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_movie_thumbnail);
            title = itemView.findViewById(R.id.tv_movie_title);
            row = itemView.findViewById(R.id.rel_row);
        }
    }
    public class ItemFilter extends Filter{

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query skips the scan and returns allMovies itself as the result.
            if(constraint != null && constraint.length() > 0)
            {
                ArrayList<SearchMovie> filteredMovies = new ArrayList<SearchMovie>();
                for(int i=0;i<allMovies.size();i++)
                {
                    // Title and query are both lower-cased, so the query "aven" matches a title
                    // "Avengers".
                    if(allMovies.get(i).getMovie_title().toLowerCase().contains(constraint.toString().toLowerCase()))
                    {
                        filteredMovies.add(allMovies.get(i));
                    }
                }
                results.count = filteredMovies.size();
                results.values = filteredMovies;
            }
            else
            {
                results.count = allMovies.size();
                results.values = allMovies;
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. movies now points at the filtered list
            // or back at allMovies, and notifyDataSetChanged redraws every row because no per-item
            // changes are computed.
            movies = (ArrayList<SearchMovie>)results.values;
            notifyDataSetChanged();
        }
    }
}
