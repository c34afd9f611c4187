/*
 * A RecyclerView adapter that shows carpool tickets, with in-progress trips first and finished
 * trips after them. It puts a sticky section header over each group and a 10 dp divider between
 * rows. The caller sets runningCount to the number of leading in-progress rows before resetting
 * the data. getHeaderId derives the section from that count, and onBindHeaderViewHolder turns the
 * id into a title or hides the header. convert fills each row with a status colour, the stops and
 * a time window.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.utils.DateTimeUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class CitypoolHistorysAdapter extends BaseRecyclerViewAdapter<CitypoolTicket>
        implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<CitypoolHistorysAdapter.UserRouteHeaderViewHolder> {
    public CitypoolHistorysAdapter(@NonNull List<CitypoolTicket> data) {
        // Each row is inflated from the route item layout; the list passed in is the adapter's
        // backing data.
        super(R.layout.module_carpool_list_me_route_item, data);
    }

    /**
     * Stored by setItemClickInter for callers that want a ticket-level click callback.
     */
    ItemClickInter itemClickInter;

    /**
     * Number of rows at the head of the data that are in-progress trips. Header ids depend on it,
     * so it must be updated together with the data.
     */
    public int runningCount;

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // Gives every divider a height of 10 dp, converted to pixels for the current screen
        // density.
        return AndroidUtils.dp2px(mContext, 10f);
    }

    @Override
    public long getHeaderId(int i) {
        // Worked example: with 5 rows and runningCount 2, positions 0 and 1 get id 1 (in progress)
        // and positions 2 to 4 get id 2 (finished). With runningCount 0, every row gets 2. An
        // empty list gets 0.
        if (mData.size() == 0) {
            return 0;
        }
        if (runningCount <= 0) {
            return 2;
        }
        if (runningCount > 0 && i < runningCount) {
            return 1;
        }
        return 2;
    }

    @Override
    public CitypoolHistorysAdapter.UserRouteHeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new CitypoolHistorysAdapter.UserRouteHeaderViewHolder(mLayoutInflater.inflate(R.layout.module_carpool_list_item_header_order, viewGroup, false));
    }

    @Override
    public boolean isSkip(int i) {
        return false;
    }

    public void setItemClickInter(ItemClickInter itemClickInter) {
        this.itemClickInter = itemClickInter;
    }

    @Override
    protected void convert(BaseViewHolder holder, CitypoolTicket mentryEntity) {
        // The bus-name slot always shows the fixed carpool label, whatever the ticket holds.
        holder.setText(R.id.tv_bus_name, "拼车");
        // statuses 0-3 are still in progress
        if (mentryEntity.status == 0
                || mentryEntity.status == 1
                || mentryEntity.status == 2
                || mentryEntity.status == 3
        ) {
            holder.setTextColor(R.id.tv_route_status, App.Instance().getResources().getColor(R.color.main_color));
        } else {
            holder.setTextColor(R.id.tv_route_status, App.Instance().getResources().getColor(R.color.text_gray));
        }
        // The status text comes from the server's description; only its colour is derived from the
        // numeric status above.
        holder.setText(R.id.tv_route_status, mentryEntity.statusDesc);
        //路线
        holder.setText(R.id.tv_route_on, mentryEntity.onPointRes.pointCompleteName);
        holder.setText(R.id.tv_route_off, mentryEntity.offPointRes.pointCompleteName);
        //日期
        ImageView image = holder.getView(R.id.iv_next);
        image.setVisibility(View.VISIBLE);
        // Both ends of the chosen pickup window are parsed from their date-time strings into
        // timestamps, then formatted as one line: the date of the earliest time, then the earliest
        // and latest clock times joined by a dash.
        long time1 = DateTimeUtils.formatyyyyMMddHHmm2Time(mentryEntity.chooseEarliestTime);
        long time2 = DateTimeUtils.formatyyyyMMddHHmm2Time(mentryEntity.chooseLatestTime);
        holder.setText(R.id.tv_route_date, TimeUtil.getFormatDate(time1) + " " + TimeUtil.getFormatTimeHHmm(time1) + "-" + TimeUtil.getFormatTimeHHmm(time2));
    }

    @Override
    public void onBindHeaderViewHolder(CitypoolHistorysAdapter.UserRouteHeaderViewHolder UserRouteHeaderViewHolder, int i) {
        long headerId = getHeaderId(i);
        // Id 0 occurs only for an empty list, so the header title is hidden instead of set to
        // text.
        if (headerId == 0) {
            UserRouteHeaderViewHolder.mTitle.setVisibility(View.GONE);
        } else {
            UserRouteHeaderViewHolder.bindId(headerId);
        }
    }

    public class UserRouteHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;

        public UserRouteHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Maps header ids to section titles: 1 is trips in progress, 2 is finished trips and 0 is
         * blank text.
         */
        public void bindId(long headerId) {
            if (headerId == 0) {
                mTitle.setText("");
            }
            if (headerId == 1) {
                mTitle.setText("进行中的行程");
            }
            if (headerId == 2) {
                mTitle.setText("已结束的行程");
            }
        }
    }

    interface ItemClickInter {
        void ItemClick(CitypoolTicket mentryEntity);
    }
}
