/*
 * Builds a vertical list of categories, each row showing a title above a horizontal RecyclerView
 * of that category's movies. That inner list is driven by a MovieAdapter, which is given the
 * category's movie list and image dimension mode. One RecycledViewPool is shared by all inner
 * lists, so movie views can move between category rows instead of being inflated again.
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

public class HomeCategorisedMoviesAdapter extends RecyclerView.Adapter<HomeCategorisedMoviesAdapter.ViewHolder> {

    public List<MovieCategory> categories;
    public Context context;
    /**
     * Overwritten on each bind, so it holds only the inner adapter made for the category bound
     * last.
     */
    public MovieAdapter movieAdapter;
    public RecyclerView.RecycledViewPool recycledViewPool;

    public HomeCategorisedMoviesAdapter(Context context, List<MovieCategory> categories) {
        this.context = context;
        this.categories = categories;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public HomeCategorisedMoviesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_categorised_movies, parent, false);
        return new HomeCategorisedMoviesAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeCategorisedMoviesAdapter.ViewHolder holder, int position) {

        //Show the category title and hand its moviesList to a nested adapter
        final MovieCategory category = categories.get(position);
        String title = category.getCategoryTitle();
        holder.title.setText(title);

        String imageDimensionMode = category.getImageDimensionMode();

        // Rebuilt on each bind because a recycled row may be reused for a different category; the
        // previous inner adapter is simply dropped.
        movieAdapter = new MovieAdapter(context, category.getMoviesList(), imageDimensionMode);

        holder.recyclerView.setAdapter(movieAdapter);

        // Attaching the same pool to every inner list lets an item view recycled in one category
        // be reused in another instead of being inflated again.
        holder.recyclerView.setRecycledViewPool(recycledViewPool);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        /**
         * Created per holder because one LayoutManager can serve only one RecyclerView; it is
         * horizontal and not reversed.
         */
        public LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        public RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerview_movies_scroller);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            title = view.findViewById(R.id.tv_category_title);
            TextView viewAll = view.findViewById(R.id.tv_view_all);
        }
    }
}
