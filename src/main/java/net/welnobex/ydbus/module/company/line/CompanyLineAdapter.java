/*
 * Binds each ShuttleLine to a list row: name, endpoints, price, an optional recommended boarding
 * stop with distance, and a nested horizontal list of schedules. The buy button is registered as a
 * child click, which the activity handles as a purchase request by position. Taps inside the
 * nested schedule list are forwarded to the item-click listener kept in
 * mOnRecyclerViewItemClickListener, so they act like tapping the whole row.
 */
package net.welnobex.ydbus.module.company.line;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.hongkong.line.ClassAdapter;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;

public class CompanyLineAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {


    /**
     * Resolved once from a color resource and returned for every position.
     */
    private final Drawable mDividerDrawable;

    public CompanyLineAdapter(@NonNull List<ShuttleLine> data) {
        super(R.layout.list_item_company_line, data);
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());

    }

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        super.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);

    }

    @Override
    protected void convert(final BaseViewHolder holder, ShuttleLine line){
        holder.setText(R.id.line_no, line.lineName);
        holder.setText(R.id.tv_start_station, line.startStationName);
        holder.setText(R.id.tv_end_station, line.endStationName);
        // Price is divided by 100 as a double, e.g. 1250 becomes 12.5 before formatDouble1 formats
        // it.
        holder.setText(R.id.tv_group_price, NumberUtils.formatDouble1(line.price * 1.0 / 100));
        // Registers the buy button for child clicks so the activity's child listener receives this
        // row's position.
        holder.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());

        // With no recommended stop, the distance is hidden and the recommended stop text is
        // cleared in this bind.
        if (line.recommendOnStop != null) {
            // 如果为0，就不显示
            if (line.recommendOnStop.toDistance == 0) {
                holder.setVisible(R.id.tv_distance, false);
            } else {
                holder.setVisible(R.id.tv_distance, true);
                holder.setText(R.id.tv_distance, DistanceUitl.getDistanceKM(line.recommendOnStop.toDistance));
            }
            // The time is appended in parentheses only when present, e.g. stop "A" with time
            // "07:30" shows "A(07:30)".
            if (TextUtils.isEmpty(line.recommendOnStop.time)) {
                holder.setText(R.id.recommend_start_stop, line.recommendOnStop.stopName);
            } else {
                holder.setText(R.id.recommend_start_stop, line.recommendOnStop.stopName + "(" + line.recommendOnStop.time + ")");
            }
        } else {
            holder.setVisible(R.id.tv_distance, false);
            holder.setText(R.id.recommend_start_stop, "");
        }


        // The nested list belongs to a recycled row, so its layout manager and adapter are
        // replaced on every bind.
        RecyclerView recyclerView = holder.getView(R.id.classes_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        manager.setAutoMeasureEnabled(true);

        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);

        ClassAdapter classAdapter = new ClassAdapter(line.scheduleList);
        classAdapter.setSelectedEnable(false);
        // A recycled view keeps decorations from earlier binds, so the divider is added only once
        // instead of stacking another on each bind.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new DrawableDivider(classAdapter));
        }


        recyclerView.setAdapter(classAdapter);
        classAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // Position is read at tap time, so it matches the row's current place in the list
                // rather than the one it had when bound.
                if (mOnRecyclerViewItemClickListener != null) {
                    mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                }

            }
        });
    }
}
