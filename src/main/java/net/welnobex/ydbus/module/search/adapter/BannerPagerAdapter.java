package net.welnobex.ydbus.module.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;

/**
 * Banner events in an endless pager: page i shows event i % count.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final List<IssuedEvent> mEvents;
    private OnEventClickListener mListener;

    public interface OnEventClickListener {
        void onEventClick(IssuedEvent event);
    }

    public BannerPagerAdapter(List<IssuedEvent> events) {
        mEvents = events;
    }

    public void setOnEventClickListener(OnEventClickListener listener) {
        mListener = listener;
    }

    public int getRealCount() {
        return mEvents.size();
    }

    @Override
    public int getCount() {
        return mEvents.size() > 1 ? Integer.MAX_VALUE : mEvents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final IssuedEvent event = mEvents.get(position % mEvents.size());
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(container.getContext()).load(event.imgUrl).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEventClick(event);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
