/*
 * Supplies full-size image pages for a swipeable banner pager from its own copy of a BannerInfo
 * list. Each page is an ImageView built in code and reused when the pager hands it back, and Glide
 * loads its picture from the banner's image URL. Tapping a page packs the banner's title, link,
 * text and image into a ShareContent and passes it to SystemUtil.processLaunchOuterEvent. setData
 * replaces the copied list and tells the pager to redraw.
 */
package net.welnobex.ydbus.module.shantou.day.adapter;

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
import net.welnobex.ydbus.bean.apibean.shantou.BannerInfo;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.utils.SystemUtil;

public class RentBannerAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    /**
     * The adapter's own copy of the banners, so later changes to the caller's list do not reach
     * it. It is never reassigned, so getCount works before any data arrives.
     */
    private List<BannerInfo> mBanners = new ArrayList<>();

    public RentBannerAdapter(Context context, List<BannerInfo> banners) {
        mContext = context;
        // A null list leaves the pager empty instead of failing.
        if (banners != null) {
            mBanners.addAll(banners);
        }
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // With no recycled page, build an ImageView that fills the pager and stretches to its
        // bounds, and store its holder as a tag.
        if (convertView == null) {
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(mContext);
            convertView = imageView;
            convertView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            holder.imageView = imageView;
            // The tag key is the ImageView's own id. convertView is that same ImageView, so the
            // lookup in the else branch reads back with the same key.
            convertView.setTag(holder.imageView.getId(), holder);
        } else {
            holder = (ViewHolder) convertView.getTag(convertView.getId());
        }

        final BannerInfo banner = mBanners.get(position);
        // The placeholder shows until the bitmap arrives, and centerCrop trims the bitmap to the
        // view's proportions.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_banner_default).centerCrop();
        Glide.with(App.Instance())
                .asBitmap()
                .load(banner.imgUrl)
                .apply(options)
                .into(holder.imageView);

        // The listener is set again on every bind, so a recycled page opens the banner now at this
        // position rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareContent shareContent = new ShareContent();
                shareContent.title = banner.title;
                shareContent.url = banner.url;
                shareContent.content = banner.content;
                shareContent.imageUrl = banner.imgUrl;
                SystemUtil.processLaunchOuterEvent(mContext, shareContent);
            }
        });
        return convertView;
    }

    public void setData(List<BannerInfo> banners) {
        mBanners.clear();
        if (banners != null) {
            mBanners.addAll(banners);
        }
        // Without this call the pager keeps its old page count.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView imageView;
    }

}
