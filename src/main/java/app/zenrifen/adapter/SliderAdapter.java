/*
 * Feeds the home-screen image slider from a list of HomeBanner objects. Each slide shows the
 * banner's mobile image and opens MovieDetailsActivity with the banner's movie id when tapped. The
 * slider library calls getCount, onCreateViewHolder and onBindViewHolder, and every bind also
 * resizes the slide container to the screen width at a 2:1 ratio.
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
import app.zenrifen.activity.MovieDetailsActivity;
import app.zenrifen.model.HomeBanner;

import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {

    public Context context;
    public List<HomeBanner> banners;

    public SliderAdapter(Context context,List<HomeBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, int position) {
        final HomeBanner banner = banners.get(position);
        ViewGroup.LayoutParams params = holder.container.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen size is read from the window service on each bind; if the service is unavailable,
        // the metrics keep their default values and the width computed below is zero.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if(windowManager!=null){
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        int widthPixels = displayMetrics.widthPixels;
        params.width = widthPixels;
        // Height is half the width, so a screen 1080 pixels wide gives a slide of 1080 by 540.
        params.height = widthPixels/2;
        holder.container.setLayoutParams(params);
        Picasso.get().load(banner.getMobileImage()).placeholder(R.drawable.ic_watermark_banner).into(holder.bannerImage);
        // The listener sits on the container rather than the image, so a tap anywhere in the
        // resized slide opens the banner's movie.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, MovieDetailsActivity.class);
                intent.putExtra("MOVIE_ID",banner.getMovie_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_slider_image_item, null);
        return new SliderViewHolder(view);
    }
    public class SliderViewHolder extends SliderViewAdapter.ViewHolder{
        public ImageView bannerImage;
        public LinearLayout container;
        public SliderViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.iv_banner);
            container = itemView.findViewById(R.id.slider_container);
        }
    }
}
