/*
 * Binds a list of CityCarpoolOrder items to rows inflated from
 * module_carpool_list_item_route_order, where each row shows only the order's image.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.invite;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;

public class RouteOrderAdapter extends BaseRecyclerViewAdapter<CityCarpoolOrder> {

    public RouteOrderAdapter(@NonNull List<CityCarpoolOrder> data) {
        super(R.layout.module_carpool_list_item_route_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityCarpoolOrder item) {
        // Loads the order's imageUrl into iv_icon through ImageLoader, passing the login avatar
        // drawable as the resource argument.
        ImageLoader.loadImage((ImageView) helper.getView(R.id.iv_icon), R.drawable.ic_avatar_login, item.imageUrl);
    }
}
