// Stand-in for the auto image slider library's SliderView: a ViewPager showing the slides of a
// SliderViewAdapter (swiped by hand; no auto-cycling).
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * This extends ViewPager directly with no page indicator, whereas the library's SliderView is a
 * FrameLayout holding its own pager and indicator.
 */
public class SliderView extends ViewPager {

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        setAdapter(adapter == null ? null : wrap(adapter));
    }

    private static <VH extends SliderViewAdapter.ViewHolder> PagerAdapter wrap(final SliderViewAdapter<VH> adapter) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                VH holder = adapter.onCreateViewHolder(container);
                adapter.onBindViewHolder(holder, position);
                container.addView(holder.itemView);
                return holder;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(((SliderViewAdapter.ViewHolder) object).itemView);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == ((SliderViewAdapter.ViewHolder) object).itemView;
            }
        };
    }
}
