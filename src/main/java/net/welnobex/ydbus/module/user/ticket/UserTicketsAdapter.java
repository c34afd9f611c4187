package net.welnobex.ydbus.module.user.ticket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.user.route.RouteUitl;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 我的车票: 今日(type 30)与待出行(type 31)两组, 每行可点"验票"
 */
public class UserTicketsAdapter extends BaseRecyclerViewAdapter<DayRouteTicketInfo>
        implements StickyHeaderAdapter<UserTicketsAdapter.HeaderHolder>, DrawableDivider.DrawableProvider {

    public UserTicketsAdapter(Context context, @NonNull List<DayRouteTicketInfo> data) {
        super(R.layout.list_item_user_tickets, data);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, DayRouteTicketInfo item) {
        helper.setText(R.id.user_route_tv_line_no, item.getLineNoStr());
        String lineType = item.getLineTypeStr();
        helper.setVisible(R.id.riding_line_tv_line_mode, !ValidateUtils.isEmptyText(lineType));
        if (!ValidateUtils.isEmptyText(lineType)) {
            TextView mode = helper.getView(R.id.riding_line_tv_line_mode);
            mode.setText(lineType);
            mode.setBackgroundDrawable(item.getLineTypeBg(mContext));
        }
        helper.setText(R.id.riding_line_tv_start_station, item.startStationName);
        helper.setText(R.id.riding_line_tv_end_station, item.endStationName);
        helper.setText(R.id.riding_line_tv_starttime, item.getFormattedArrivalTime());
        helper.setText(R.id.riding_line_tv_start_date, item.getFormatDate());
        helper.setText(R.id.riding_line_tv_bus_type, RouteUitl.getBusType(item.lineMode));
        helper.setText(R.id.riding_line_tv_ticket_state, RouteUitl.getTicketState(!item.hasNotSaleTicket()));
        helper.setOnItemChildClickListener(R.id.layout_check, new OnItemChildClickListener());
    }

    @Override
    public long getHeaderId(int position) {
        return mData.get(position).type;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_riding_line_title, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        holder.title.setText(getHeaderId(position) == 30 ? "今日出行" : "待出行");
    }

    @Override
    public boolean isSkip(int position) {
        return position >= mData.size();
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == 0 ? 0 : AndroidUtils.dp2px(mContext, 10.0F);
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView title;

        public HeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_riding_line_title_label);
        }
    }
}
