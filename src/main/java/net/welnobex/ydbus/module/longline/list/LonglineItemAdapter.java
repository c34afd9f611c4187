/*
 * Binds each Route to one row of the long-line list: the line number, a service-time label built
 * from whichever of the start and end times are present, the boarding and alighting stations with
 * their cities, and a price button. It also serves as the DrawableProvider for a DrawableDivider,
 * returning one shared drawable and a size of 0 for every position.
 */
package net.welnobex.ydbus.module.longline.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class LonglineItemAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public LonglineItemAdapter(@NonNull List<Route> data) {
        super(R.layout.list_item_long_line, data);
        // The drawable is loaded once, from the window background colour with the app theme, and
        // the same instance is returned for every position.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, Route item) {
        holder.setText(R.id.line_no, item.lineNo);
        // There are four cases. With both times, "07:00" and "18:00" become "营运时间 07:00—18:00".
        // With only one time, that time is shown alone. With neither, the label is hidden. Each
        // branch sets visibility explicitly because rows are recycled, and a row hidden for one
        // route must be shown again for the next.
        if(!TextUtils.isEmpty(item.eventLineStartTime) && !TextUtils.isEmpty(item.eventLineEntTime)) {
            holder.setVisible(R.id.line_service_time, true);
            holder.setText(R.id.line_service_time, "营运时间 " + item.eventLineStartTime + "—" + item.eventLineEntTime);
        } else if(!TextUtils.isEmpty(item.eventLineStartTime)){
            holder.setVisible(R.id.line_service_time, true);
            holder.setText(R.id.line_service_time, "营运时间 " + item.eventLineStartTime);
        } else if(!TextUtils.isEmpty(item.eventLineEntTime)){
            holder.setVisible(R.id.line_service_time, true);
            holder.setText(R.id.line_service_time, "营运时间 " + item.eventLineEntTime);
        } else {
            holder.setVisible(R.id.line_service_time, false);
        }
        // This expects onStation and offStation to be non-null for every Route.
        holder.setText(R.id.line_on_station, item.onStation.stationName);
        holder.setText(R.id.line_on_area, item.startCity);

        holder.setText(R.id.line_off_station, item.offStation.stationName);
        holder.setText(R.id.line_off_area, item.endCity);

        holder.setText(R.id.buy_ticket_btn, "¥" + item.getFinalPriceStringWithoutDecimals() + " 购票");
        // Marks the price button as a child-click target, so that the fragment's child-click
        // listener can send taps on it to ticket purchase.
        holder.setOnItemChildClickListener(R.id.buy_ticket_btn, new OnItemChildClickListener());
    }
}
