/*
 * Supplies home banner pages to a ViewPager, inflating one slide per position and sizing it to the
 * screen width at a 2:1 ratio. The inflated view itself serves as the page key: instantiateItem
 * adds and returns it, isViewFromObject matches it by identity, and destroyItem removes it. These
 * pages only show the image and set no click handling.
 */
package app.zenrifen.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.zenrifen.R;
import app.zenrifen.model.HomeBanner;

import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeBannerSliderPagerAdapter extends PagerAdapter {

    public Context context;

    /**
     * Obtained once from the constructor's context and reused for every page.
     */
    public LayoutInflater inflter;
    public List<HomeBanner> banners;

    public HomeBannerSliderPagerAdapter(Context context, List<HomeBanner> banners) {
        this.context = context;
        this.banners = banners;
        inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the layout's root to be a LinearLayout, and any other root type would
        // throw here.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {


        View itemView = inflter.inflate(R.layout.custom_home_slider_image_item, container, false);
        final HomeBanner banner = banners.get(position);
        ImageView bannerImage = itemView.findViewById(R.id.iv_banner);
        LinearLayout sliderContainer = itemView.findViewById(R.id.slider_container);

        // Size the slider to the screen width with a 2:1 aspect ratio
        int width = 0;
        int height = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        ViewGroup.LayoutParams params = sliderContainer.getLayoutParams();
        params.width = width;
        // A 720-pixel-wide screen gives a 720 by 360 page. The screen height read above plays no
        // part in the size.
        params.height = width / 2;

        sliderContainer.setLayoutParams(params);


        // No placeholder is given here, so the image view shows only what the layout supplies
        // until the download completes.
        Picasso.get().load(banner.getMobileImage()).into(bannerImage);


        // The page is added to the pager's container before being returned, as PagerAdapter
        // requires of instantiateItem.
        container.addView(itemView, 0);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == (LinearLayout) object;
    }

}
