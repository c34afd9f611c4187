/*
 * Renders each Route of the search result as one row and tells the DrawableDivider attached by the
 * activity how much space to leave above rows. convert hands every row to setOperationLine, which
 * fills in the line number, terminal names, boarding and alighting stations, operating times and
 * price button. Because the view recycles rows, every optional field is either set or cleared. A
 * stale value from an earlier route can't stay behind.
 */
package net.welnobex.ydbus.module.longline.search;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;

public class LonglineSearchResultAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider{

    private LocationInfo mStartLocation;
    private LocationInfo mEndLocation;

    public LonglineSearchResultAdapter(@NonNull List<Route> data) {
        super(R.layout.module_long_line_search_item, data);
    }


    /**
     * No drawable is returned for any position; the spacing comes from dividerSize.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView recyclerView) {
        return null;
    }

    /**
     * Example with item types [21, 22, 22]: the first type 22 is at index 1, so position 0 gets
     * 10dp, position 1 gets 0 and position 2 gets 10dp. With no type 22 the search value stays 0,
     * but position 0 returns early, so every row gets 10dp. The list is scanned again on every
     * call.
     */
    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        if (position==0) {
            return AndroidUtils.dp2px(mContext,10);
        }

        // index of the first item of type 22, or 0 if there is none
        int minRecommendLineHasDivider = 0;
        for (int j = 0; j < mData.size(); j++) {
            if (mData.get(j).getItemType()==22) {
                minRecommendLineHasDivider = j;
                break;
            }
        }

        if (position==minRecommendLineHasDivider) {
            return 0;
        }
        return AndroidUtils.dp2px(mContext,10);

    }

    public void setLocation(LocationInfo startLocation, LocationInfo endLocation) {
        this.mStartLocation = startLocation;
        this.mEndLocation = endLocation;
    }

    public void setOperationLine(@NonNull BaseViewHolder holder, Route item) {
        holder.setText(R.id.start_station_name,item.startStationName);
        holder.setText(R.id.end_station_name,item.endStationName);
        holder.setText(R.id.line_no,item.lineNo);
        // Station names are written when the station is present, and cleared otherwise.
        if (item.onStation !=null) {
            holder.setText(R.id.on_station_name,item.onStation.stationName);
        } else {
            holder.setText(R.id.on_station_name,"");
        }
        if (item.offStation !=null) {
            holder.setText(R.id.off_station_name,item.offStation.stationName);
        } else {
            holder.setText(R.id.off_station_name,"");
        }
        // With both times the text is "start—end". With only one of them, that time is shown
        // alone, and with neither the view is hidden.
        if (!TextUtils.isEmpty(item.eventLineStartTime) && !TextUtils.isEmpty(item.eventLineEntTime)) {
            holder.setVisible(R.id.start_time,true);
            holder.setText(R.id.start_time,"营运时间 "+ item.eventLineStartTime+ "—"+item.eventLineEntTime);
        } else if (!TextUtils.isEmpty(item.eventLineStartTime)) {
            holder.setVisible(R.id.start_time,true);
            holder.setText(R.id.start_time,"营运时间 "+ item.eventLineStartTime);
        } else if (!TextUtils.isEmpty(item.eventLineEntTime)) {
            holder.setVisible(R.id.start_time,true);
            holder.setText(R.id.start_time,"营运时间 "+ item.eventLineEntTime);
        } else {
            holder.setVisible(R.id.start_time,false);
        }

        // The price text comes from getFinalPriceString. A tap on this button reaches the
        // activity's onItemChildClick under the buy_ticket id.
        holder.setText(R.id.buy_ticket,"¥"+item.getFinalPriceString()+" 购票");
        holder.setOnItemChildClickListener(R.id.buy_ticket,new OnItemChildClickListener());
    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder, Route item) {
        setOperationLine(holder,item);
    }

}
