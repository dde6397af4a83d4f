/*
 * Acts as both the reply handler for the user's exclusive movies and the row-click listener for
 * the adapter it builds. The reply rows are kept in this object, and the adapter is created with
 * this as listener, so a tap reads the movie id from the same list. Maintenance opens the error
 * screen; refusals and network failures show a toast.
 */
package callback.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import app.zenrifen.activity.ExclusiveMovieDetailsActivity;
import app.zenrifen.activity.HttpResponseErrorActivity;
import app.zenrifen.activity.MyExclusiveMoviesActivity;
import app.zenrifen.adapter.MyExclusiveHistoryAdapter;
import app.zenrifen.apiresponse.MyExclusiveMoviesResponse;
import app.zenrifen.common.Utils;
import app.zenrifen.model.ExclusiveMoviesHistory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fills the user's exclusive movies, or shows "tv_no_data"; a row tap opens that movie. */
public class MyExclusiveMoviesCallback implements Callback<MyExclusiveMoviesResponse>, MyExclusiveHistoryAdapter.onItemClickListner {

    public MyExclusiveMoviesActivity activity;
    /**
     * Null until a success reply arrives. It is set even when the reply is empty, but then no
     * adapter is built, so no taps can reach it.
     */
    public List<ExclusiveMoviesHistory> rows;

    public MyExclusiveMoviesCallback(MyExclusiveMoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MyExclusiveMoviesResponse> call, Response<MyExclusiveMoviesResponse> response) {
        activity.utils.dismissDialog();
        if (response != null && response.isSuccessful() && response.body() != null) {
            MyExclusiveMoviesResponse body = response.body();
            if (body.isMaintainanceMode()) {
                Utils.showToast(activity, body.getMessage());
                Intent intent = new Intent(activity, HttpResponseErrorActivity.class);
                intent.putExtra("ERROR_MSG", body.getMessage());
                activity.startActivity(intent);
            } else if (body.isSuccess()) {
                rows = body.getData();
                // Null or empty data swaps the list for the no-data text; e.g. an empty array
                // hides movieRecycler.
                if (rows == null || rows.isEmpty()) {
                    // The layout's own text is kept.
                    activity.noDataText.setVisibility(View.VISIBLE);
                    activity.movieRecycler.setVisibility(View.GONE);
                } else {
                    activity.adapter = new MyExclusiveHistoryAdapter(activity.context, rows, this);
                    activity.movieRecycler.setAdapter(activity.adapter);
                    activity.movieRecycler.setVisibility(View.VISIBLE);
                    // Both visibilities are set on every reply, so a later non-empty reply undoes
                    // an earlier empty one.
                    activity.noDataText.setVisibility(View.GONE);
                }
            } else {
                Utils.showToast(activity, body.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<MyExclusiveMoviesResponse> call, Throwable t) {
        activity.utils.dismissDialog();
        Utils.showToast(activity, t.getMessage());
    }

    @Override
    public void onItemClick(int position, RelativeLayout rl_row) {
        Intent intent = new Intent(activity, ExclusiveMovieDetailsActivity.class);
        intent.putExtra("MOVIE_ID", rows.get(position).getMovieId());
        // Every row here is an exclusive movie, so the flag is fixed to "yes" instead of being
        // read from the row.
        intent.putExtra("IS_MOVIE_EXCLUSIVE", "yes");
        activity.startActivity(intent);
    }
}
