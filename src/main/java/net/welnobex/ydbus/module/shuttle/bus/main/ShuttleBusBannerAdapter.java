/*
 * Shows banner images in a recycling pager: getView builds or reuses an ImageView, loads the
 * banner's image with Glide and sets a click that passes the banner's title, url, content and
 * image url to SystemUtil.processLaunchOuterEvent. setData replaces the list contents and redraws
 * the pager.
 */
package net.welnobex.ydbus.module.shuttle.bus.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBannerInfo;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.module.common.picture.GlideCircleTransform;
import net.welnobex.ydbus.utils.SystemUtil;

/**
 * 轮播图片适配器
 */
public class ShuttleBusBannerAdapter extends RecyclingPagerAdapter {
    /**
     * Refers to the same list object passed to the constructor, so setData's clear and addAll also
     * change the caller's list.
     */
    private List<ShuttleBannerInfo> mBanners = new ArrayList<>();
    private Context mContext;


    public ShuttleBusBannerAdapter(Context context, List<ShuttleBannerInfo> banners) {
        mBanners = banners;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        View view;
        // A new page is a full-size ImageView stretched with FIT_XY. The view is the image view
        // itself, so the tag key used to store the holder is the same one used to read it back.
        if (convertView == null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(mContext);
            view = imageView;
            view.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            holder.imageView = imageView;
            view.setTag(holder.imageView.getId(), holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag(view.getId());
        }
        ShuttleBannerInfo banner = mBanners.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_banner_default)
                .centerCrop().transform(new GlideCircleTransform(6));

        // Uses the application context, so the load is not tied to the fragment's lifecycle. The
        // placeholder shows until the bitmap arrives.
        Glide.with(App.Instance()).asBitmap()
                .load(banner.imgUrl)
                .apply(options)
                .into(holder.imageView);
        // The listener is set again on every call, so a recycled view opens its current banner and
        // not an earlier one.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent share = new ShareContent();
                share.title = banner.title;
                share.url = banner.url;
                share.content = banner.content;
                share.imageUrl = banner.imgUrl;
                SystemUtil.processLaunchOuterEvent(mContext, share);
            }
        });
        return view;
    }

    /**
     * With an empty list, getCount drops to zero and the pager shows no pages.
     */
    public void setData(List<ShuttleBannerInfo> banners) {
        mBanners.clear();
        mBanners.addAll(banners);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView imageView;
    }
}
