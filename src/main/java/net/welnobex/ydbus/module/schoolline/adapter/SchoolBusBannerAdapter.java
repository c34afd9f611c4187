/*
 * Supplies pager pages for a banner carousel, one full-size ImageView per banner, and reuses
 * recycled page views through a holder kept in the view's tags. Each bind loads the banner image
 * with Glide and sets a click listener. The listener packs the banner's title, link, text and
 * image into a ShareContent and passes it to SystemUtil.
 */
package net.welnobex.ydbus.module.schoolline.adapter;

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
import net.welnobex.ydbus.utils.SystemUtil;

public class SchoolBusBannerAdapter extends RecyclingPagerAdapter {
    private List<ShuttleBannerInfo> mBanners = new ArrayList<>();
    private Context mContext;

    public SchoolBusBannerAdapter(Context context, List<ShuttleBannerInfo> list) {

        // Keeps the caller's list reference, not a copy, so setData's clear and addAll also change
        // the caller's list.
        mBanners = list;
        mContext = context;
    }

    /**
     * Returns that same live list.
     */
    public List<ShuttleBannerInfo> getDatas(){
        return mBanners;
    }
    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (convertView == null) {
            // A new page view is an ImageView that fills the pager and is scaled with FIT_XY.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            convertView = new ImageView(mContext);
            convertView.setLayoutParams(params);
            ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView;
            // The holder is stored using the view's id as the tag key and is read back with the
            // same key when the view is reused.
            convertView.setTag(holder.imageView.getId(), holder);

        } else {
            holder = (ViewHolder) convertView.getTag(convertView.getId());
        }

        final ShuttleBannerInfo banner = mBanners.get(position);
        Log.d("ShuttleBannerInfo","imgUrl"+banner.imgUrl);
        // A placeholder shows while loading, and Glide's centerCrop is applied to the loaded
        // bitmap.
        RequestOptions mOptions = new RequestOptions()
                .placeholder(R.drawable.ic_banner_default)
                .centerCrop();
        Glide.with(App.Instance())
                .asBitmap()
                .load(banner.imgUrl)
                .apply(mOptions)
                .into(holder.imageView);

        // The listener is replaced on each bind, so a reused view opens the banner for its current
        // position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent shareContent = new ShareContent();
                shareContent.title = banner.title;
                shareContent.url=banner.url;
                shareContent.content=banner.content;
                shareContent.imageUrl=banner.imgUrl;
                SystemUtil.processLaunchOuterEvent(mContext, shareContent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView imageView;
    }

    public void setData(List<ShuttleBannerInfo> bannerItems) {
        // Replaces the contents of the shared list in place, then notifies the pager to rebuild
        // its pages.
        mBanners.clear();
        mBanners.addAll(bannerItems);
        notifyDataSetChanged();
    }
}
