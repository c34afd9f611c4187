/*
 * Pages through banner image URLs, one ImageView per page stretched with FIT_XY, each loaded as a
 * bitmap through Glide with a banner placeholder. getView reuses a recycled view through the
 * holder kept in its tag. setData copies the new URLs into the existing list and refreshes the
 * pager.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm;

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

/**
 * 相对滑动控件，图片设置
 */
public class ImageAdapter extends RecyclingPagerAdapter {

    private List<String> mBanners = new ArrayList<>();
    private Context mContext;

    public ImageAdapter(Context context, List<String> data){
        // The caller's list is kept itself, so later setData calls clear and refill that same
        // list.
        mBanners = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view = new ImageView(mContext);
            view.setLayoutParams(params);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view;
            // The holder is keyed by the ImageView's id, the same key the reuse branch reads back.
            view.setTag(holder.imageView.getId(), holder);
        } else {
            holder = (ViewHolder) view.getTag(view.getId());
        }
        String url = mBanners.get(position);
        // Unlike EnlargeImageAdapter, every URL goes to Glide without an empty check.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_banner_default).centerCrop();
        Glide.with(App.Instance())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(holder.imageView);
        return view;
    }

    private class ViewHolder {
        private ImageView imageView;
    }

    public void setData(List<String> data) {
        // The copy keeps setData correct even when data is the adapter's own list, which clear
        // would otherwise empty.
        List<String> copy = new ArrayList<>(data);
        mBanners.clear();
        mBanners.addAll(copy);
        notifyDataSetChanged();
    }
}
