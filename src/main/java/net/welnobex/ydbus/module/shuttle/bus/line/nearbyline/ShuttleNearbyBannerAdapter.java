/*
 * Pager adapter that shows a list of image URLs as full-size ImageViews, loaded with Glide using a
 * placeholder, center crop and a GlideCircleTransform. Each tap is reported with its page position
 * to one optional listener. Views are recycled: getView creates an ImageView only when convertView
 * is null, and keeps its holder as a keyed tag. setData refills the same list the adapter was
 * built with, so callers holding that list see the change.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.nearbyline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.RecyclingPagerAdapter;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.common.picture.GlideCircleTransform;

public class ShuttleNearbyBannerAdapter extends RecyclingPagerAdapter {


    private List<String> mBanners;
    private Context mContext;
    /**
     * Optional; taps are ignored while it is null.
     */
    onItemClickListener mOnClickListener;


    public ShuttleNearbyBannerAdapter(Context mContext, List<String> mBanners) {
        this.mBanners = mBanners;
        this.mContext = mContext;
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects later setData calls.
     */
    public List<String> getmBanners() {
        return mBanners;
    }

    public void OnItemClickListener(onItemClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public int getCount() {
        // The page count is the list size, so the list given to the constructor must not be null.
        return mBanners.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(param);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            holder.setImageView(imageView);
            // The holder is stored under the view's id as the tag key; the reuse branch reads it
            // back with the same key.
            imageView.setTag(holder.getImageView().getId(), holder);
            convertView = imageView;

        } else {
            holder = (ViewHolder) convertView.getTag(convertView.getId());
        }

        //点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClicks(position);
                }
            }
        });

        String photoUrl = mBanners.get(position);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_banner_default).centerCrop()
                .transform(new GlideCircleTransform(8));


        Glide.with(App.Instance()).asBitmap().load(photoUrl)
                .apply(options)
                .into(holder.getImageView());

        return convertView;
    }

    public void setData(List<String> data) {
        // Clears and refills the list in place instead of replacing the reference. The list first
        // passed in, such as the caller's URL list, is therefore changed too.
        mBanners.clear();
        mBanners.addAll(data);
        notifyDataSetChanged();
    }


    //定义一个接口
    public interface onItemClickListener {
        void onItemClicks(int position);
    }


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
