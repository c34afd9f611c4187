/*
 * Renders a trip list that mixes group-header rows and trip rows, choosing each row's layout and
 * binding from the item's type value. Type 0 items show only a group name. Type 1 items fill
 * status, service kind, time and station texts through initData, and pass row clicks to the
 * listener set with setOnClickListener. The layout lookup and binding are hooks called by the
 * XRecyclerViewAdapter superclass for each position.
 */
package net.welnobex.ydbus.module.user.myroute;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.taxi.bean.UserTripBean;
import net.welnobex.ydbus.module.taxi.logic.StringUtil;
import net.welnobex.ydbus.utils.StringUtils;

public class MultiTypeAdapter extends XRecyclerViewAdapter<UserTripBean> {

    /**
     * Used only to resolve color resources for the status label.
     */
    Context context;
    public MultiTypeAdapter(@NonNull RecyclerView mRecyclerView, Context context) {
        super(mRecyclerView);
        this.context = context;
    }

    ClickListener clickListener;

    /**
     * Maps showStatus to the headline label and its color: 1 is red, 2 is gray, 4 is primary blue,
     * and every other value falls through to the gray completed label. Only status 4 shows the
     * secondary state text, which is chosen by ticketPrintStatus: 6 or 7 give the cancelled text,
     * and any other value gives the completed text. For example, showStatus 4 with
     * ticketPrintStatus 7 shows a blue pending-payment label plus a cancelled state.
     */
    private void initData(TextView tv_route_type, TextView tv_trip_end_time, TextView tv_off_station, TextView tv_on_station, TextView tv_state, TextView tv_targetBiz, UserTripBean data) {
        if (data.getShowStatus() == 1) {
            tv_route_type.setText("进行中");
            tv_route_type.setTextColor(context.getResources().getColor(R.color.text_red));
            tv_state.setVisibility(View.GONE);
        } else if (data.getShowStatus() == 2) {
            tv_route_type.setText("已取消");
            tv_route_type.setTextColor(Color.GRAY);
            tv_state.setVisibility(View.GONE);
        } else if (data.getShowStatus() == 4) {
            tv_route_type.setText("待支付");
            tv_route_type.setTextColor(context.getResources().getColor(R.color.new_primary_blue));
            tv_state.setVisibility(View.VISIBLE);
            if (data.getTicketPrintStatus() == 6 || data.getTicketPrintStatus() == 7) {
                tv_state.setText("已取消");
            } else {
                tv_state.setText("已完成");
            }
        } else {
            tv_route_type.setText("已完成");
            tv_route_type.setTextColor(Color.GRAY);
            tv_state.setVisibility(View.GONE);
        }
        // targetBizType 1 picks the metered taxi text; any other value, including 0, picks the
        // carpool text.
        if (data.getTargetBizType() == 1) {
            tv_targetBiz.setText("出租车（打表）");
        } else {
            tv_targetBiz.setText("出租车（拼车）");
        }
        // This view shows the creation timestamp.
        tv_trip_end_time.setText(StringUtils.formatTimeStampToStandard(data.getCreateTime()));
        tv_on_station.setText(StringUtil.getNoNullContent(data.getStartName()));
        tv_off_station.setText(StringUtil.getNoNullContent(data.getEndName()));
    }

    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemLayoutResId(UserTripBean data, int position) {
        // Type 0 uses the group header layout and type 1 the trip item layout; any other type
        // yields -1.
        switch (data.getType()) {
            case 0:
                return R.layout.dome_item_group;
            case 1:
                return R.layout.dome_item;
        }
        return -1;
    }

    @Override
    public void bindData(BaseViewHolder holder, UserTripBean data, int position) {
        switch (data.getType()) {
            case 0:
                TextView tv_head = (TextView) holder.getConvertView().findViewById(R.id.tv_head);
                tv_head.setText(data.groupName);
                break;
            case 1:
                TextView tv_route_type = (TextView) holder.getConvertView().findViewById(R.id.tv_route_type);
                TextView tv_trip_end_time = (TextView) holder.getConvertView().findViewById(R.id.tv_trip_end_time);
                TextView tv_off_station = (TextView) holder.getConvertView().findViewById(R.id.tv_off_station);
                TextView tv_on_station = (TextView) holder.getConvertView().findViewById(R.id.tv_on_station);
                TextView tv_state = (TextView) holder.getConvertView().findViewById(R.id.tv_state);
                LinearLayout child_layout = (LinearLayout) holder.getView(R.id.child_layout);
                TextView tv_targetBiz = (TextView) holder.getView(R.id.tv_targetBiz);
                initData(tv_route_type, tv_trip_end_time, tv_off_station, tv_on_station, tv_state,tv_targetBiz, data);
                child_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onSimpleClick(data);
                    }
                });
                break;
        }

    }

    /**
     * Receives the trip item of the tapped row.
     */
    public interface ClickListener {
        void onSimpleClick(UserTripBean data);
    }

}
