/*
 * Binds each ticket row and supplies the sticky group headers for the ticket list. No dividers are
 * drawn, since the size is 0 and the drawable is null. getHeaderId maps item type 1, 2 and 3 to
 * header ids 0, 1 and 2, and anything else to -1; UserRouteHeaderViewHolder.bindId turns those ids
 * into titles or hides the header.
 */
package net.welnobex.ydbus.module.appoint;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketListBean;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class AppointTicketAdapter extends BaseRecyclerViewAdapter<AppointTicketListBean> implements
        DrawableDivider.DrawableProvider, StickyHeaderAdapter<AppointTicketAdapter.UserRouteHeaderViewHolder> {
    public AppointTicketAdapter(@NonNull List<AppointTicketListBean> data) {
        // Every row uses the same ticket layout; there is no per-type row view.
        super(R.layout.appoint_list_item_ticket, data);
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions past the data, such as a load-more footer or empty-view row, belong to no
        // group.
        if (position >= mData.size()) {
            return -1;
        } else {
            long id = -1;
            // For example, an item of type 2 gives id 1, which bindId titles as the future-trips
            // header. Types other than 1 to 3 keep id -1.
            if (mData.get(position).getItemType() == 1) {
                id = 0;
            }
            if (mData.get(position).getItemType() == 2) {
                id = 1;
            }
            if (mData.get(position).getItemType() == 3) {
                id = 2;
            }
            return id;
        }
    }

    @Override
    public UserRouteHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UserRouteHeaderViewHolder(mLayoutInflater.inflate(R.layout.module_shuttle_list_item_header_ticket, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(UserRouteHeaderViewHolder holder, int position) {
        holder.bindId(getHeaderId(position));
    }

    @Override
    protected void convert(BaseViewHolder holder, AppointTicketListBean item) {
        holder.setText(R.id.ticket_line_no, item.lineNo);
        holder.setText(R.id.ticket_start_station, item.onStopName);
        holder.setText(R.id.ticket_end_station, item.offStopName);
        // The text reads as the formatted date, a space, the time, three spaces, then the
        // passenger count followed by the riders suffix.
        holder.setText(R.id.tv_ticket_time, TimeUtil.getTimeYYYYMMdd(item.date) + " " + item.time + "   " + item.passengerNum + "人乘坐");
        holder.setVisible(R.id.layout_normal_ticket, true);
        // Statuses 0 through 3 are drawn in blue; every other status is drawn in grey.
        if (item.status == 0 || item.status == 1 || item.status == 2 || item.status == 3) {
            holder.setTextColor(R.id.tv_ticket_status, Color.parseColor("#FF1B6FFF"));
        } else {
            holder.setTextColor(R.id.tv_ticket_status, Color.parseColor("#FF999999"));
        }
        holder.setText(R.id.tv_ticket_status, item.statusDesc);

        // Registers the buy-again button so its click reaches the activity's onItemChildClick with
        // this row's position.
        holder.setOnItemChildClickListener(R.id.tv_buy_ticket_again, new BaseRecyclerViewAdapter.OnItemChildClickListener());
        // Rows without a bus number hide that label. A recycled row shows it again once a number
        // is present.
        if (TextUtils.isEmpty(item.busNo)) {
            holder.setVisible(R.id.tv_bus_no, false);
        } else {
            holder.setVisible(R.id.tv_bus_no, true);
            holder.setText(R.id.tv_bus_no, item.busNo);
        }


    }

    public class UserRouteHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.icon)
        ImageView mIconView;

        public UserRouteHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindId(long id) {
            // An id of -1 hides both the whole header view and its title.
            if (id == -1) {
                itemView.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
            }

            // The icon is hidden for every group; only the title text changes.
            mIconView.setVisibility(View.GONE);
            if (id == 0) {
                mTitle.setText("今日出行");
            }
            if (id == 1) {
                mTitle.setText("未来出行");
            }
            if (id == 2) {
                mTitle.setText("已完成");
            }
        }
    }
}
