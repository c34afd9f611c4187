/*
 * Binds a list of shuttle routes to RecyclerView rows and picks one of two layouts from each
 * item's type. Type 1 is a plain route row with a buy button. Type 2 is a group-booking row with a
 * countdown, a progress bar and an action that depends on the group's status. convert sends each
 * item to the matching setter, and both setters fill the same route fields before adding their own
 * parts. Prices are stored as hundredths and divided by 100 for display, and the divider provider
 * gives a fixed 10dp gap between rows.
 */
package net.welnobex.ydbus.module.shuttle.user.group;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroup;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.TimeUtil;

@Deprecated
public class ShuttleGroupAdapter extends BaseRecyclerViewAdapter<ShuttleGroup> implements
        DrawableDivider.DrawableProvider {

    /**
     * type与layout的关系，其类型与ShuttleGroup的itemType对应
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(1, R.layout.module_didi_bus_list_item_route_ui);
        map.put(2, R.layout.module_shuttle_list_item_group_route_ui);
    }

    /**
     * The data list is passed straight to the base adapter together with the shared type-to-layout
     * table.
     */
    public ShuttleGroupAdapter(@NonNull List<ShuttleGroup> data) {
        super(map, data);
    }

    /**
     * Fills a type 2 row. Views are recycled, so each status-dependent widget is reset further
     * down before one status branch turns its parts back on.
     */
    private void setGroupLineView(BaseViewHolder helper, ShuttleGroup item) {
        helper.setVisible(R.id.tv_line_tag, false);
        helper.setVisible(R.id.icon_tag, false);
        helper.setText(R.id.ticket_line_no, item.lineName);
        helper.setText(R.id.tv_start_station, item.startStationName);
        helper.setText(R.id.tv_end_station, item.endStationName);
        helper.setText(R.id.tv_on_time, item.onStop.time);
        helper.setText(R.id.tv_ticket_on_station, item.onStop.stopName);
        helper.setText(R.id.tv_off_time, item.offStop.time);
        helper.setText(R.id.tv_ticket_off_station, item.offStop.stopName);
        // The price is held in hundredths, so 1250 becomes 12.5 before it is formatted.
        helper.setText(R.id.tv_group_price, "票价 ¥" + NumberUtils.formatDouble((double) item.price * 1.0 / 100));

        // Without assembly info, only the route and price fields are filled; the countdown,
        // progress and status widgets are not touched.
        if (item.lineAssembleInfo == null) {
            return;
        }

        TextView tvCountDown = helper.getView(R.id.tv_group_count_down);
        //倒计时不能为负数
        if (item.lineAssembleInfo.remainTime <= 0) {
            // The clamp writes back into the item, so later binds of the same row also see 0.
            item.lineAssembleInfo.remainTime = 0;
        }
        String countDown = TimeUtil.getGroupCountTime(item.lineAssembleInfo.remainTime);
        SpannableString spannableString = new SpannableString("剩余时间：" + countDown);
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.orange_FF7C00));
        // The span starts at index 5 because the prefix "剩余时间：" is five characters long, so only
        // the countdown text is coloured orange.
        spannableString.setSpan(foregroundColorSpan, 5, 5 + TimeUtil.getGroupCountTime(item.lineAssembleInfo.remainTime).length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCountDown.setText(spannableString);

        helper.setText(R.id.tv_group_passenger, "已拼" + item.lineAssembleInfo.joinedNum + "人 / " + item.lineAssembleInfo.successNum + "人");
        ProgressBar pbGroup = helper.getView(R.id.pb_group);
        TextView btnShareGroup = helper.getView(R.id.btn_share_group);
        TextView tvGroupPrice = helper.getView(R.id.tv_group_price);
        TextView tvGroupStatus = helper.getView(R.id.tv_group_status);

        // The maximum is the required head count and the progress is the joined count, so 3 joined
        // out of 5 fills the bar to 60%.
        pbGroup.setMax(item.lineAssembleInfo.successNum);
        pbGroup.setProgress(item.lineAssembleInfo.joinedNum);

        // These are the defaults before the status branches run: the countdown is shown, and the
        // button, price and status label are hidden.
        tvCountDown.setVisibility(View.VISIBLE);
        btnShareGroup.setVisibility(View.GONE);
        tvGroupPrice.setVisibility(View.GONE);
        tvGroupStatus.setVisibility(View.GONE);

        // Branch order matters here. The first two tests use <=, so each one depends on the
        // earlier branch having already taken the lower statuses. A status that matches no branch
        // keeps the defaults set above.
        if (item.lineAssembleInfo.actJoined <= GroupOrderStatusEnum.PREPARED.getStatus()) {
            //拼团状态为可拼团
            btnShareGroup.setVisibility(View.VISIBLE);
            btnShareGroup.setText("拼团");
            btnShareGroup.setBackgroundResource(R.drawable.bg_selector_solid_orange_corner_3);
            tvGroupPrice.setVisibility(View.VISIBLE);
            tvGroupPrice.setTextColor(App.Instance().getResources().getColor(R.color.orange_FF7C00));
            pbGroup.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));

        } else if (item.lineAssembleInfo.actJoined <= GroupOrderStatusEnum.CHECKING.getStatus()) {
            //拼团状态为可分享
            btnShareGroup.setVisibility(View.VISIBLE);
            btnShareGroup.setText("分享");
            btnShareGroup.setBackgroundResource(R.drawable.bg_selector_solid_blue_corner_3);
            tvGroupPrice.setVisibility(View.VISIBLE);
            tvGroupPrice.setTextColor(App.Instance().getResources().getColor(R.color.main_color_normal));
            pbGroup.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));

        } else if (item.lineAssembleInfo.actJoined == GroupOrderStatusEnum.SUCCESS.getStatus()) {
            //拼团成功
            tvGroupStatus.setVisibility(View.VISIBLE);
            tvGroupStatus.setText("拼团成功");
            tvGroupStatus.setTextColor(App.Instance().getResources().getColor(R.color.green_03B57E));
            pbGroup.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_success));
            // A finished group, whether it succeeded or failed, hides the countdown.
            tvCountDown.setVisibility(View.GONE);
        } else if (item.lineAssembleInfo.actJoined == GroupOrderStatusEnum.FAILED.getStatus()) {
            //拼团失败
            tvGroupStatus.setVisibility(View.VISIBLE);
            tvGroupStatus.setText("拼团失败");
            tvGroupStatus.setTextColor(App.Instance().getResources().getColor(R.color.orange_FF7C00));
            pbGroup.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_disable));
            tvCountDown.setVisibility(View.GONE);
        }

        // The listener is registered for every status, including those that leave the button
        // hidden.
        helper.setOnItemChildClickListener(R.id.btn_share_group, new OnItemChildClickListener());

        // A lineStatus of 0 gets the shadowed card background; any other value gets the flat one.
        if (item.lineAssembleInfo.lineStatus == 0) {
            helper.itemView.setBackgroundResource(R.drawable.bg_white_corner_shadow);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.bg_white_corner);
        }
    }

    /**
     * Fills a type 1 row. It reads lineAssembleInfo without a null check, so type 1 items need
     * that field set. The tag icon shows only when exclusiveStatus is 2.
     */
    private void setLineView(BaseViewHolder helper, ShuttleGroup item) {
        helper.setVisible(R.id.tv_line_tag, false);
        helper.setVisible(R.id.icon_tag, item.lineAssembleInfo.exclusiveStatus == 2);
        helper.setText(R.id.ticket_line_no, item.lineName);
        helper.setText(R.id.tv_start_station, item.startStationName);
        helper.setText(R.id.tv_end_station, item.endStationName);
        helper.setText(R.id.tv_on_time, item.onStop.time);
        helper.setText(R.id.tv_ticket_on_station, item.onStop.stopName);
        helper.setText(R.id.tv_off_time, item.offStop.time);
        helper.setText(R.id.tv_ticket_off_station, item.offStop.stopName);
        // Uses the same hundredths conversion as the group row: 1250 becomes 12.5, and the
        // formatted value is shown after ¥ and before 购票.
        helper.setText(R.id.btn_buy, "¥" + NumberUtils.formatDouble((double) item.price * 1.0 / 100) + " 购票");

        helper.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is supplied for any position; the gap comes from dividerSize.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // 10dp is converted to pixels for the device's density, and every position gets the same
        // value.
        return AndroidUtils.dp2px(App.Instance(), 10);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleGroup item) {
        // These are two independent checks, not an else-if chain. An item of any type other than 1
        // or 2 has nothing bound.
        if (item.getItemType() == 1) {
            setLineView(helper, item);
        }
        if (item.getItemType() == 2) {
            setGroupLineView(helper, item);
        }
    }
}
