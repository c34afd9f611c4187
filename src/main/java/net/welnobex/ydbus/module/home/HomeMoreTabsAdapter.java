/*
 * Shows each `ShuttleTab` as a row with its alias name as the label and a car image loaded by
 * Glide from the tab's image URL.
 */
package net.welnobex.ydbus.module.home;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class HomeMoreTabsAdapter extends BaseRecyclerViewAdapter<ShuttleTab> {

    /**
     * Rows are inflated from `list_item_more_tab`; the list passed in becomes the adapter's data.
     */
    public HomeMoreTabsAdapter(@NonNull List<ShuttleTab> data) {
        super(R.layout.list_item_more_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleTab item) {
        helper.setText(R.id.tv_tab_name, item.aliasName);
        ImageView carView = helper.getView(R.id.iv_car);
        RequestOptions options = new RequestOptions();
        // The placeholder car icon shows in the view until the bitmap loads.
        options.placeholder(R.drawable.icon_temp_car);
        LogUtils.d("HomeMoreTabsAdapter","------"+item.tabImgUrl);
        // `Glide.with(carView)` ties the request to the view's lifecycle, and `into(carView)`
        // replaces any earlier request on a recycled view, so a row never ends up with the
        // previous tab's image.
        Glide.with(carView).asBitmap().load(item.tabImgUrl).apply(options).into(carView);
    }
}
