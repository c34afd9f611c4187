/*
 * Shows a list of image URL strings, one image per row, with each URL loaded by Glide as a
 * center-cropped bitmap into the row's ImageView.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class BusListAdapter extends BaseRecyclerViewAdapter<String> {
    public BusListAdapter(@NonNull List<String> data) {
        // Every row uses the same item layout, and the given list is the adapter's data source.
        super(R.layout.module_airport_bus_image_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String imageUrl) {
        ImageView iv = helper.getView(R.id.iv);
        // The options are rebuilt for each row as it is bound; AUTOMATIC lets Glide choose what to
        // keep on disk based on where the image came from.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Loads through the view, so the request is tied to the hosting
        // screen's lifecycle.
        Glide.with(iv)
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .into(iv);
    }
}
