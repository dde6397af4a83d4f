/*
 * Feeds home banners to an auto image slider, sizing each slide to the full screen width at a 2:1
 * ratio and loading its image with Picasso. Tapping a slide opens either the exclusive or the
 * regular movie detail screen, chosen by the banner's exclusive flag, and passes both the movie id
 * and that flag along. Screen metrics are read again on every bind rather than cached.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.zenrifen.R;
import app.zenrifen.activity.ExclusiveMovieDetailsActivity;
import app.zenrifen.activity.MovieDetailsActivity;
import app.zenrifen.model.HomeBanner;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExclusiveSliderAdapter extends SliderViewAdapter<ExclusiveSliderAdapter.BannerViewHolder> {

    public Context context;
    public List<HomeBanner> banners;

    public ExclusiveSliderAdapter(Context context, List<HomeBanner> banners) {
        this.context = context;
        this.banners = banners;

    }


    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public void onBindViewHolder(BannerViewHolder viewHolder, int position) {

        final HomeBanner banner = banners.get(position);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // If the window manager is unavailable, the metrics keep their zero defaults and the slide
        // is sized 0 by 0.
        int width = 0;
        WindowManager windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        width = displayMetrics.widthPixels;

        ViewGroup.LayoutParams params = viewHolder.container.getLayoutParams();
        params.width = width;
        // Height is half the width, so a 1080-pixel-wide screen gives a 1080 by 540 slide. Integer
        // division drops the half pixel when the width is odd.
        params.height = width / 2;

        viewHolder.container.setLayoutParams(params);


        Picasso.get().load(banner.getMobileImage()).placeholder(R.drawable.ic_watermark_banner).into(viewHolder.bannerImage);

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag must be non-null. "yes" in any letter case selects the exclusive
                // screen, and every other value, such as "no", goes to the regular screen.
                if (banner.getIsMovieExclusive().equalsIgnoreCase("yes")) {
                    Intent i = new Intent(context, ExclusiveMovieDetailsActivity.class);
                    i.putExtra("MOVIE_ID", banner.getMovie_id());
                    i.putExtra("IS_MOVIE_EXCLUSIVE", banner.getIsMovieExclusive());
                    context.startActivity(i);
                }else{
                    Intent i = new Intent(context, MovieDetailsActivity.class);
                    i.putExtra("MOVIE_ID", banner.getMovie_id());
                    i.putExtra("IS_MOVIE_EXCLUSIVE", banner.getIsMovieExclusive());
                    context.startActivity(i);
                }


            }
        });


    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent) {

        // Inflated without a parent, so the root's XML layout attributes are not applied here; the
        // container's size is set in code on each bind.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_slider_image_item, null);

        return new BannerViewHolder(inflate);

    }


    public class BannerViewHolder extends SliderViewAdapter.ViewHolder {

        public ImageView bannerImage;
        public LinearLayout container;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.iv_banner);
            container = itemView.findViewById(R.id.slider_container);

        }


    }
}
