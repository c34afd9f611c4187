/*
 * Binds each refund record to a row of the refund list: line, boarding and alighting stops and
 * times, application time, review status and ticket count. The adapter is also its own divider
 * provider and hands the same drawable to every row. Only rows still under review show the cancel
 * button, and that button's clicks go to the adapter's item-child click callback for the screen to
 * handle.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.RefundBean;
import net.welnobex.ydbus.utils.DateTimeUtils;

public class RefundAdapter extends BaseRecyclerViewAdapter<RefundBean> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public RefundAdapter(@NonNull List<RefundBean> data) {
        super(R.layout.refund_list_item_ui, data);
        // Loading a color resource as a drawable gives a plain color fill. It is built once here
        // from the application context and shared by every row.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(),
                R.color.window_background, App.Instance().getTheme());
    }

    /**
     * Returns the same drawable for every position; dividerSize below reports zero for all rows.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, RefundBean item) {
        // Only a row whose data carries isFirst shows the top section; the row's position plays no
        // part.
        holder.setVisible(R.id.item_top, item.isFirst);
        holder.setOnItemChildClickListener(R.id.btn_cancel_refund, new OnItemChildClickListener());
        holder.setText(R.id.tv_line_name, item.lineName);
        holder.setText(R.id.tv_on_stop_time, item.onStopTime);
        holder.setText(R.id.tv_on_stop_name, item.onStopName);
        holder.setText(R.id.tv_off_stop_time, item.offStopTime);
        holder.setText(R.id.tv_off_stop_name, item.offStopName);

        // The creation time is formatted with the dotted date-and-time pattern and prefixed with
        // the application-time label.
        String time = "申请退票时间: " + DateTimeUtils.format(DateTimeUtils.format_YYYYMMDD_POINT__DD_HH_MM_SS, item.createTime);
        holder.setText(R.id.tv_create_time, time);

        //0.审核中 1.已退票 2.已撤销
        int handleStatus = item.handleStatus;

        // Status 0 is the only case that shows the cancel button. Statuses 1 and 2 and any other
        // value hide it, and an unknown value also blanks the status text.
        if (handleStatus == 0) {
            holder.setText(R.id.tv_handle_status, "审核中");
            holder.setTextColor(R.id.tv_handle_status, Color.parseColor("#1B6FFF"));
            holder.setVisible(R.id.btn_cancel_refund, true);
        } else if (handleStatus == 1) {
            holder.setText(R.id.tv_handle_status, "已退票");
            holder.setTextColor(R.id.tv_handle_status, Color.parseColor("#999999"));
            holder.setVisible(R.id.btn_cancel_refund, false);
        } else if (handleStatus == 2) {
            holder.setText(R.id.tv_handle_status, "已撤销");
            holder.setTextColor(R.id.tv_handle_status, Color.parseColor("#999999"));
            holder.setVisible(R.id.btn_cancel_refund, false);
        } else {
            holder.setText(R.id.tv_handle_status, "");
            holder.setVisible(R.id.btn_cancel_refund, false);
        }

        // A count of 3 shows as 3 followed by the ticket unit; zero or a negative count leaves the
        // field empty.
        if (item.ticketCnt > 0) {
            holder.setText(R.id.tv_ticket_cnt, item.ticketCnt + "张票");
        } else {
            holder.setText(R.id.tv_ticket_cnt, "");
        }
    }
}
