/*
 * Pages banner images built from a list of issued events. Each page is a full-size ImageView that
 * RecyclingPagerAdapter can reuse, and Glide fills it from the event's imgUrlV2. Tapping a page
 * sets the event's content type to 12, hands the event to IssueEventUtils, and records two
 * analytics events. setData replaces the list contents in place and refreshes the pager.
 */
package net.welnobex.ydbus.module.commute;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.Analysis;
import net.welnobex.ydbus.utils.IssueEventUtils;

public class BannerAdapter extends RecyclingPagerAdapter {
    private List<IssuedEvent> mBanners = new ArrayList<>();

    private class ViewHolder {
        private ImageView imageView;
    }

    private Context mContext;

    public BannerAdapter(Context context, List<IssuedEvent> banners) {
        // The list is stored by reference, so setData's clear and addAll also change the list the
        // caller passed in.
        mBanners = banners;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;

        if (view == null) {
            view = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view;
            // The holder is stored as a tag keyed by the view's id. It is read back with the same
            // key when the view is recycled.
            view.setTag(holder.imageView.getId(), holder);
        } else {
            holder = (ViewHolder) view.getTag(view.getId());
        }

        final IssuedEvent banner = mBanners.get(position);
        // The default banner drawable shows until the bitmap arrives.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_banner_default).centerCrop();
        // Loading through the application instance ties the request to the application's lifetime
        // rather than to a particular screen.
        Glide.with(App.Instance())
                .asBitmap()
                .load(banner.imgUrlV2)
                .apply(requestOptions)
                .into(holder.imageView);
        // The listener is set again on every bind, so a recycled view reports the banner at its
        // current position and not an earlier one.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This changes the shared event object itself, so the new contentType stays on the
                // item in mBanners after the click.
                banner.contentType = 12;
                IssueEventUtils.processEventClick(banner, mContext);
                //埋点代码
                Analysis.onEvent(mContext, "click_count", "首页banner点击次数");
                // Sends a value event with an empty attribute map and a value of 0.
                Analysis.onEventValue(mContext, "time_banner_click", new HashMap<String, String>(), 0);
            }
        });
        return view;
    }

    public void setData(List<IssuedEvent> data) {
        mBanners.clear();
        mBanners.addAll(data);
        notifyDataSetChanged();
    }

}
