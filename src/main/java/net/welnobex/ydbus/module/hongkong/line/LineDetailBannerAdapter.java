/*
 * Pages banner images by URL, with one recycled ImageView per page, and loads each image through
 * Glide behind a default placeholder. The adapter copies the given URLs into its own list, so
 * later changes to the caller's list have no effect until setData replaces the contents and
 * notifies the pager.
 */
package net.welnobex.ydbus.module.hongkong.line;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class LineDetailBannerAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    /**
     * Never null; a null list given to the constructor or to setData leaves it empty and the count
     * at zero.
     */
    private List<String> mBanners = new ArrayList<>();

    public LineDetailBannerAdapter(Context mContext, List<String> banners) {
        this.mContext = mContext;
        if (banners != null) {
            this.mBanners.addAll(banners);
        }
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = new ImageView(mContext);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);

            viewHolder.imageView = (ImageView) convertView;
            // The holder is stored under the view's own id as the key and read back with that same
            // key when the view is reused.
            convertView.setTag(viewHolder.imageView.getId(), viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(convertView.getId());
        }

        String url = mBanners.get(position);
        // The view's scale type is FIT_XY, but Glide center-crops the bitmap before it is shown.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_banner_default)
                .centerCrop()
                .transform(new CenterCrop());
        Glide.with(App.Instance()).asBitmap()
                .load(url).apply(requestOptions).into(viewHolder.imageView);
        return convertView;
    }

    public void setData(List<String> banners) {
        mBanners.clear();
        if (banners != null) {
            mBanners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView imageView;
    }
}
