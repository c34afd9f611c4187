/*
 * Supplies a recycling pager with one rounded, full-size image per IssuedEvent banner, loading
 * each banner's imgUrlV2 over a default drawable. getView builds a RoundedImageView the first time
 * and reuses recycled views through a holder kept in the view's tag. A tap on a page sets the
 * banner's contentType, hands the banner to IssueEventUtils.processEventClick and records two
 * analytics events. setData replaces the list contents and refreshes the pager.
 */
package net.welnobex.ydbus.module.home.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.Analysis;
import net.welnobex.ydbus.utils.IssueEventUtils;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class AdAdapter extends RecyclingPagerAdapter {
    /**
     * The constructor replaces this list with its argument, so the adapter holds the caller's own
     * list, and setData clears and refills that same list.
     */
    private List<IssuedEvent> mBanners = new ArrayList<>();
    private Context mContext;

    public AdAdapter(Context context, List<IssuedEvent> banners) {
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
        View itemView;
        if (view == null) {
            itemView = new RoundedImageView(mContext);
            ViewGroup.LayoutParams layoutParams
                    = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RoundedImageView) itemView).setCornerRadius(AndroidUtils.dp2px(mContext, 3.0F));
            itemView.setLayoutParams(layoutParams);
            ((RoundedImageView) itemView).setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            holder.imageView = (ImageView) itemView;
            // The holder is stored under the view's own id as the key, and the recycled branch
            // reads it back with the same key from view.getId().
            itemView.setTag(holder.imageView.getId(), holder);
        } else {
            itemView = view;
            holder = (ViewHolder) view.getTag(view.getId());
        }
        IssuedEvent banner = mBanners.get(position);
        ImageLoader.loadImage(holder.imageView, R.drawable.ic_default_menu_ad, banner.imgUrlV2);
        // Each bind sets a new listener over the old one, so a recycled view opens the banner at
        // its current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                banner.contentType = 10;
                IssueEventUtils.processEventClick(banner, mContext);

                Analysis.onEvent(mContext, "click_count", "侧边栏广告打开次数");
                Analysis.onEventValue(mContext, "time_drawer_ad_click", new HashMap<>(), 0);
            }
        });
        return itemView;
    }

    private class ViewHolder {
        private ImageView imageView;
    }

    public void setData(List<IssuedEvent> data) {
        mBanners.clear();
        mBanners.addAll(data);
        notifyDataSetChanged();
    }
}
