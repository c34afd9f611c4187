/*
 * Pages a goods detail's image URLs in a recycling pager, one full-size ImageView per URL. Pages
 * are reused through a tagged holder, and each bind loads the URL with Glide. Tapping a page opens
 * ModuleShuttleActivityPictureEnlargeActivity with the whole URL list and the tapped position.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.RecyclingPagerAdapter;

import java.util.ArrayList;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.ModuleShuttleActivityPictureEnlargeActivity;

public class ShopDetailBannelAdapter extends RecyclingPagerAdapter {
    /**
     * Holds the caller's list by reference. getCount, getView and the click handler all read it
     * directly, so they always see the same contents as the caller.
     */
    private ArrayList<String> mBanners;
    private Context mContext;


    public ShopDetailBannelAdapter(Context context, ArrayList<String> banners) {
        this.mBanners = banners;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        final ViewHolder holder;
        View result;
        // A new page fills its container (-1 is MATCH_PARENT) and stretches its bitmap with
        // FIT_XY. The holder is tagged under the view's id and read back with that key on reuse.
        if (convertView == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            ImageView imageView = new ImageView(mContext);
            result = imageView;
            result.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            holder.setImageView(imageView);
            result.setTag(holder.getImageView().getId(), holder);
        } else {
            holder = (ViewHolder) convertView.getTag(convertView.getId());
            result = convertView;
        }

        // The listener is replaced on every bind so a reused page passes its current position. For
        // example, the view from page 0 reused for page 2 opens the viewer at index 2.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleShuttleActivityPictureEnlargeActivity.launch(mContext, mBanners, position);
            }
        });

        String str = mBanners.get(position);
        // The car drawable shows until the bitmap arrives, and centerCrop applies to the loaded
        // image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_car)
                .centerCrop();
        Glide.with(App.Instance())
                .asBitmap()
                .load(str)
                .apply(options)
                .into(holder.getImageView());
        return result;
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
