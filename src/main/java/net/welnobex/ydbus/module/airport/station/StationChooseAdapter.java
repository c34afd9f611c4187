/*
 * Binds each station row: the name goes into its text view, and a tag is shown only for the
 * station marked as latest. As the divider's provider, it gives position 0 a divider size of 10 dp
 * and every other position zero.
 */
package net.welnobex.ydbus.module.airport.station;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.airport.Station;

public class StationChooseAdapter extends BaseRecyclerViewAdapter<Station.StationItem> implements DrawableDivider.DrawableProvider {

    public StationChooseAdapter(@NonNull List<Station.StationItem> data) {
        super(R.layout.item_list_airport_express_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Station.StationItem item) {
        helper.setText(R.id.item_airport_station_name, item.name);
        // Both branches set visibility because row views are recycled; without the GONE branch, a
        // reused row could keep the tag from an earlier latest station.
        if (item.isLatest) {
            helper.getView(R.id.item_airport_station_tag).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_airport_station_tag).setVisibility(View.GONE);
        }
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        // No drawable is supplied for any position.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        // dp2px converts to pixels for the screen density, so the size is 10 dp on every device.
        if (position == 0)
            return AndroidUtils.dp2px(mContext, 10);
        else
            return AndroidUtils.dp2px(mContext, 0);
    }
}
