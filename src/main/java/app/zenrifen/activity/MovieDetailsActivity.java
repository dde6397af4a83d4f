/*
 * Reads the movie id from the intent, requests the details once in onCreate, and on success stores
 * the movie and fills the title, banner and two horizontal lists. The stored movie is the state
 * everything else depends on: watch does nothing until it is set, then chooses registration, plans
 * or playback. Tapping an episode or a similar movie opens another instance of this screen with
 * that id, stacked on this one.
 */
package app.zenrifen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.zenrifen.R;
import app.zenrifen.adapter.EpisodeAdapter;
import app.zenrifen.adapter.MoreLikeAdapter;
import app.zenrifen.apiresponse.MovieDetailsResponse;
import app.zenrifen.common.ApiClient;
import app.zenrifen.common.ApiInterface;
import app.zenrifen.common.InternetDetector;
import app.zenrifen.common.SessionManager;
import app.zenrifen.common.Utils;
import app.zenrifen.model.Movie;
import app.zenrifen.model.SimilarMovies;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One movie ("MOVIE_ID") with its episodes and similar movies. Watch sends a guest to register,
 * a user without access to the plans, and hands the video address of a watchable movie to the
 * system.
 */
public class MovieDetailsActivity extends AppCompatActivity {

    public Activity activity;
    public Context context;
    public Utils utils = new Utils();
    public SessionManager sessionManager;
    public ApiInterface apiService;
    /**
     * Taken from the MOVIE_ID extra and passed unchanged to the register and plans screens.
     */
    public String movieId;
    /** Null until the details reply has landed. */
    public Movie movie;

    public LinearLayout rootLayout;
    public ImageView bannerImage;
    public TextView titleText, descriptionText, episodesLabel, moreLikeLabel;
    public Button watchButton;
    public RecyclerView episodesRecycler, moreLikeRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);

        activity = this;
        context = this;
        sessionManager = new SessionManager(context);
        apiService = ApiClient.getClient(context).create(ApiInterface.class);
        // A missing extra leaves movieId null, and it is sent to the server that way.
        movieId = getIntent().getStringExtra("MOVIE_ID");

        rootLayout = findViewById(R.id.details_root);
        bannerImage = findViewById(R.id.iv_movie_banner);
        titleText = findViewById(R.id.tv_movie_title);
        descriptionText = findViewById(R.id.tv_movie_description);
        watchButton = findViewById(R.id.btn_watch);
        episodesLabel = findViewById(R.id.tv_episodes_label);
        episodesRecycler = findViewById(R.id.rv_episodes);
        moreLikeLabel = findViewById(R.id.tv_more_like_label);
        moreLikeRecycler = findViewById(R.id.rv_more_like);
        // Both lists scroll sideways; their layout managers are set before any adapter arrives.
        episodesRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        moreLikeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The button is live before the reply lands, but watch returns early until movie is set.
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watch();
            }
        });

        // Details are requested only here; when offline the screen stays empty and the snackbar's
        // CLOSE does not retry.
        if (InternetDetector.getInstance(context).isConnected()) {
            utils.showProgressDialog(activity);
            apiService.getMovieDetails(sessionManager.getSessionToken(), movieId, "android").enqueue(new Callback<MovieDetailsResponse>() {
                @Override
                public void onResponse(Call<MovieDetailsResponse> call, Response<MovieDetailsResponse> response) {
                    // The dialog closes on every reply; a reply that is not successful or has no
                    // body shows nothing else.
                    utils.dismissDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        MovieDetailsResponse body = response.body();
                        // Maintenance mode is checked before success and opens the error screen
                        // over this one.
                        if (body.isMaintainanceMode()) {
                            Utils.showToast(activity, body.getMessage());
                            Intent intent = new Intent(context, HttpResponseErrorActivity.class);
                            intent.putExtra("ERROR_MSG", body.getMessage());
                            startActivity(intent);
                        } else if (body.isSuccess()) {
                            // movie is assigned only on this path, so after any error watch stays
                            // inactive.
                            showMovie(body.getData());
                        } else {
                            Utils.showToast(activity, body.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<MovieDetailsResponse> call, Throwable t) {
                    utils.dismissDialog();
                    Utils.showToast(activity, t.getMessage());
                }
            });
        } else {
            showNoInternetSnackbar();
        }
    }

    public void showMovie(Movie loaded) {
        // Stored first because watch reads it.
        movie = loaded;
        titleText.setText(movie.getMovieTitle());
        descriptionText.setText(movie.getDescription());
        if (getSupportActionBar() != null) {
            // The action bar title becomes the movie title once it is known.
            getSupportActionBar().setTitle(movie.getMovieTitle());
        }
        // The watermark banner shows while the image loads or if it cannot be loaded.
        Picasso.get().load(movie.getMobileImage()).placeholder(R.drawable.ic_watermark_banner).into(bannerImage);

        List<SimilarMovies> episodes = movie.getEpisodes();
        // A null list and an empty list are treated alike: label and list are both hidden, so no
        // heading appears over an empty row.
        boolean hasEpisodes = episodes != null && !episodes.isEmpty();
        episodesLabel.setVisibility(hasEpisodes ? View.VISIBLE : View.GONE);
        episodesRecycler.setVisibility(hasEpisodes ? View.VISIBLE : View.GONE);
        if (hasEpisodes) {
            episodesRecycler.setAdapter(new EpisodeAdapter(context, episodes, new EpisodeAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int pos, SimilarMovies item) {
                    // Each episode opens as its own details screen.
                    openDetails(item.getMovieId());
                }
            }));
        }

        List<SimilarMovies> similar = movie.getSimilarMovies();
        boolean hasSimilar = similar != null && !similar.isEmpty();
        moreLikeLabel.setVisibility(hasSimilar ? View.VISIBLE : View.GONE);
        moreLikeRecycler.setVisibility(hasSimilar ? View.VISIBLE : View.GONE);
        if (hasSimilar) {
            moreLikeRecycler.setAdapter(new MoreLikeAdapter(context, similar, new MoreLikeAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int pos, SimilarMovies item) {
                    openDetails(item.getMovieId());
                }
            }));
        }
    }

    /**
     * Starts a new instance rather than reloading this one, so back returns to the previous movie.
     */
    public void openDetails(String id) {
        Intent intent = new Intent(context, MovieDetailsActivity.class);
        intent.putExtra("MOVIE_ID", id);
        startActivity(intent);
    }

    public void watch() {
        // Covers taps before the details arrive and after a failed request.
        if (movie == null) {
            return;
        }
        // The login check comes first, so a guest goes to register even when the movie is
        // watchable.
        if (!sessionManager.getLoginStatus()) {
            Intent intent = new Intent(context, RegisterActivity.class);
            intent.putExtra("MOVIE_ID", movieId);
            // The movie id and REDIRECT_TO travel with the intent for the register screen to use.
            intent.putExtra("REDIRECT_TO", "MOVIE_DETAILS");
            startActivity(intent);
        } else if (!movie.isCanWatch()) {
            // A logged-in user whose movie reports no access is sent to the plans with this
            // movie's id.
            Intent intent = new Intent(context, SubscriptionActivity.class);
            intent.putExtra("MOVIE_ID", movieId);
            startActivity(intent);
        } else {
            // The video address goes to whichever app handles ACTION_VIEW for it; nothing plays
            // inside this screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(movie.getVideoUrl())));
        }
    }

    public final void showNoInternetSnackbar() {
        // Anchored to the details root; CLOSE only dismisses it.
        final Snackbar snackbar = Snackbar.make(rootLayout, "No Internet", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.SnackBarError));
        snackbar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        }).setActionTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
