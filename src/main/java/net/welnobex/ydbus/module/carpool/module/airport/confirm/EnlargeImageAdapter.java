/*
 * Pages through a list of image URLs, one full-size ImageView per page, centered and loaded as a
 * bitmap through Glide. The default car image serves as the placeholder and replaces empty URLs.
 * getView reuses a recycled view by reading its holder back from the view tag. setData replaces
 * the list's contents and refreshes the pager.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm;

import android.content.Context;
import android.text.TextUtils;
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

public class EnlargeImageAdapter extends RecyclingPagerAdapter {

    /**
     * The constructor keeps the caller's list object rather than a copy, so setData later clears
     * and refills that same list; passing an unmodifiable list makes setData throw.
     */
    private List<String> mBanners = new ArrayList<>();
    private Context mContext;

    public EnlargeImageAdapter(Context context, List<String> data) {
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
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view;
            // The holder is stored under the ImageView's own id, and the reuse branch reads it
            // back with the same id, so the two keys always match.
            view.setTag(holder.imageView.getId(), holder);
        } else {
            holder = (ViewHolder) view.getTag(view.getId());
        }
        String url = mBanners.get(position);
        // A null or empty URL skips Glide and sets the default image directly, so a reused view
        // never keeps a previous page's picture.
        if (!TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_car).centerCrop();
            // Requests are tied to the application instance rather than mContext, so their
            // lifetime does not follow this adapter's context.
            Glide.with(App.Instance())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_default_car);
        }
        return view;
    }

    private class ViewHolder {
        private ImageView imageView;
    }

    public void setData(List<String> data) {
        // Copying first keeps setData working when passed the adapter's own list: clear would
        // otherwise empty data before addAll reads it.
        List<String> copy = new ArrayList<>(data);
        mBanners.clear();
        mBanners.addAll(copy);
        notifyDataSetChanged();
    }
}
