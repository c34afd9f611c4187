/*
 * Supplies one image page per banner to a recycling pager on the custom-ticket home screen. Each
 * page is a single ImageView built in code and reused when the pager passes back a convertView.
 * Each bind loads the banner image with Glide and sets a click that copies the banner into a
 * ShareContent for SystemUtil.processLaunchOuterEvent. The banner list is shared with the caller
 * and refilled in place by setData.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.content.Context;
import android.util.Log;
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
 * 定制票 首页 广告栏
 */
public class HomeShuttleBusBannerAdapter extends RecyclingPagerAdapter {
    /**
     * The constructor replaces this empty list with the caller's own list reference, not a copy.
     */
    private List<ShuttleBannerInfo> mBanners = new ArrayList<>();
    private Context mContext;

    public HomeShuttleBusBannerAdapter(Context context, List<ShuttleBannerInfo> banners) {
        this.mBanners = banners;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    public List<ShuttleBannerInfo> getDatas() {
        return mBanners;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        View result;
        // A new page is an ImageView that fills its container (-1 is MATCH_PARENT in both
        // directions). Its holder is stored as a tag keyed by the view's own id, and the else
        // branch reads it back with that same key.
        if (convertView == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            ImageView imageView = new ImageView(mContext);
            result = imageView;
            result.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder = new ViewHolder();
            holder.setImageView(imageView);
            result.setTag(holder.getImageView().getId(), holder);
        } else {
            holder = (ViewHolder) convertView.getTag(convertView.getId());
            result = convertView;
        }

        final ShuttleBannerInfo banner = mBanners.get(position);
        Log.d("ShuttleBannerInfo", "imgUrl" + banner.imgUrl);
        // The placeholder shows until the bitmap arrives. centerCrop and GlideCircleTransform(6)
        // shape the loaded image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_banner_default)
                .centerCrop()
                .transform(new GlideCircleTransform(6));
        Glide.with(App.Instance()).asBitmap().load(banner.imgUrl).apply(options).into(holder.getImageView());

        // The listener is replaced on every bind so a reused view opens the banner now at its
        // position. The click copies title, url, content and image url into a new ShareContent.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareContent shareContent = new ShareContent();
                shareContent.title = banner.title;
                shareContent.url = banner.url;
                shareContent.content = banner.content;
                shareContent.imageUrl = banner.imgUrl;
                SystemUtil.processLaunchOuterEvent(mContext, shareContent);

            }
        });
        return result;
    }

    /**
     * Clears and refills the list object the constructor received, so the caller's list changes
     * too. It then asks the pager to refresh.
     */
    public void setData(List<ShuttleBannerInfo> date) {
        mBanners.clear();
        mBanners.addAll(date);
        notifyDataSetChanged();
    }


    /**
     * Keeps the page's ImageView so a reused convertView can be rebound without looking it up
     * again.
     */
    private class ViewHolder {

        private ImageView imageView;

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

    }
}
