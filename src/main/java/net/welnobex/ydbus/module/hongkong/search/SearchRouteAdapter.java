/*
 * Renders each found line as a card showing its name, end stations, walking distances, price and a
 * horizontal strip of schedules, with a 10dp gap between cards. Binding a card marks a default
 * schedule as selected on the model itself. Tapping a schedule in the strip moves that flag,
 * rebinds all cards and forwards the tap as an item click for the card. The isSelected flags are
 * the state shared with SearchLineActivity, whose buy and item click handlers look up the flagged
 * schedule.
 */
package net.welnobex.ydbus.module.hongkong.search;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.hongkong.line.ClassAdapter;
import net.welnobex.ydbus.utils.StringUtils;

public class SearchRouteAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {

    /**
     * Kept here because the schedule strip's click handler forwards to it.
     */
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    private final Drawable mDivider;

    public SearchRouteAdapter(@NonNull List<ShuttleLine> data) {
        super(R.layout.list_item_search_route, data);
        mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // No gap is drawn above the first card; every other card gets 10dp.
        if (position == 0) {
            return 0;
        }
        return AndroidUtils.dp2px(mContext, 10.0F);
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {

        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        super.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleLine item) {

        // Position within the data list rather than the adapter, since any headers come first;
        // this is the position passed on to the item click listener.
        final int currentPosition = holder.getLayoutPosition() - getHeaderViewsCount();

        holder.setText(R.id.line_no,item.lineName);
        holder.setText(R.id.start_station_name,item.startStationName);
        holder.setText(R.id.end_station_name,item.endStationName);

        holder.setText(R.id.on_station_name,item.startStationName);
        holder.setText(R.id.off_station_name,item.endStationName);

        ShuttleSchedule selected = null;
        for (ShuttleSchedule sch : item.scheduleList) {
            if (sch.isSelected){
                selected = sch;
                break;
            }
        }

        // When no schedule is flagged, the first one is flagged on the model, so the activity's
        // handlers always find one. scheduleList must hold at least one schedule, or get(0)
        // throws.
        if(selected == null){
            ShuttleSchedule firstSchedule = item.scheduleList.get(0);
            firstSchedule.isSelected = true;
            selected = firstSchedule;
        }

        // The schedule strip is hidden when there is nothing to choose between.
        if(item.scheduleList.size() <= 1){
            holder.setVisible(R.id.rl_class,false);
        }else{
            holder.setVisible(R.id.rl_class,true);
        }

        holder.setText(R.id.on_station_walk_distance,"\u6b65\u884c"+ StringUtils.getDistaceQianMi(selected.onStop.distance));
        // The total walk is the distance to the boarding stop plus the distance from the alighting
        // stop.
        holder.setText(R.id.tv_total_walk,"\u6b65\u884c"+StringUtils.getDistaceQianMi(selected.onStop.distance + selected.offStop.distance));

        holder.setText(R.id.buy_ticket,"\u00a5"+item.getPrice()+" \u8d2d\u7968");
        holder.setOnItemChildClickListener(R.id.buy_ticket,new OnItemChildClickListener());

        holder.setText(R.id.on_station_time,selected.onStop.time);
        holder.setText(R.id.off_station_time,selected.offStop.time);

        holder.setOnItemChildClickListener(R.id.buy_ticket,new OnItemChildClickListener());

        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        llm.setAutoMeasureEnabled(true);
        llm.setSmoothScrollbarEnabled(true);
        RecyclerView mClassesRecyclerView = holder.getView(R.id.classes_recyclerView);
        mClassesRecyclerView.setLayoutManager(llm);

        mClassesRecyclerView.setNestedScrollingEnabled(false);

        final ClassAdapter mClassesAdapter = new ClassAdapter(item.scheduleList);
        mClassesAdapter.setSelectedEnable(false);
        mClassesRecyclerView.setAdapter(mClassesAdapter);

        // Views are recycled, so the divider is added only once per strip instead of on each bind.
        if (mClassesRecyclerView.getItemDecorationCount() <= 0) {
            mClassesRecyclerView.addItemDecoration(new DrawableDivider(mClassesAdapter));
        }

        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // Only one schedule stays flagged. notifyDataSetChanged then rebinds the outer
                // cards so times and distances follow the new choice, and the click is forwarded
                // with the card's data position.
                for (ShuttleSchedule classes : mClassesAdapter.getData()) {
                    classes.isSelected = false;
                }
                mClassesAdapter.getData().get(position).isSelected = true;
                notifyDataSetChanged();
                if (mOnRecyclerViewItemClickListener != null) {
                    mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), currentPosition);
                }
            }
        });
    }
}
