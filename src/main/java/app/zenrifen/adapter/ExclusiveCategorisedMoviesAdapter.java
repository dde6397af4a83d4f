/*
 * Builds a vertical list of movie categories, and each row holds a title plus its own horizontal
 * RecyclerView of movies driven by an ExclusiveMovieAdapter. All inner lists share one
 * RecycledViewPool, so movie item views scrolled off in one category can be reused by another.
 * Each category also supplies an image dimension mode, which the inner adapter uses to choose
 * portrait or landscape artwork.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.model.MovieCategory;

import java.util.List;

public class ExclusiveCategorisedMoviesAdapter extends RecyclerView.Adapter<ExclusiveCategorisedMoviesAdapter.ViewHolder> {

    public List<MovieCategory> categories;
    public Context context;
    /**
     * Reassigned on every bind, so it only refers to the inner adapter of the category bound most
     * recently.
     */
    public ExclusiveMovieAdapter movieAdapter;
    /**
     * Created once per outer adapter and attached to every inner RecyclerView, which is what lets
     * those lists trade item views.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;

    public ExclusiveCategorisedMoviesAdapter(Context context, List<MovieCategory> categories) {
        this.context = context;
        this.categories = categories;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public ExclusiveCategorisedMoviesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_categorised_movies, parent, false);
        return new ExclusiveCategorisedMoviesAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ExclusiveCategorisedMoviesAdapter.ViewHolder holder, int position) {

        //Show the category title and hand its moviesList to a nested adapter
        final MovieCategory category = categories.get(position);
        String title = category.getCategoryTitle();
        holder.title.setText(title);

        String imageDimensionMode = category.getImageDimensionMode();

        // A new inner adapter is built on each bind because a recycled row may now be showing a
        // different category's movies.
        movieAdapter = new ExclusiveMovieAdapter(context, category.getMoviesList(), imageDimensionMode);

        holder.recyclerView.setAdapter(movieAdapter);

        holder.recyclerView.setRecycledViewPool(recycledViewPool);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        /**
         * Each holder gets its own horizontal manager, since one LayoutManager can be attached to
         * only one RecyclerView.
         */
        public LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        public RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerview_movies_scroller);
            // A fixed size lets adapter updates skip relaying out the inner list itself. Disabling
            // nested scrolling keeps horizontal swipes from being forwarded to an enclosing
            // scrolling parent.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            title = view.findViewById(R.id.tv_category_title);
            TextView viewAll = view.findViewById(R.id.tv_view_all);
        }
    }
}
