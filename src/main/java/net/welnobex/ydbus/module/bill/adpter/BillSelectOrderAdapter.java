/*
 * Binds BillOrderBean trips into selectable RecyclerView rows built from the
 * bill_select_item_travel_ui layout. convert logs each item and shows a top line only for items
 * flagged isTop. It fills the same type, amount, passenger and stop texts as the plain trip list,
 * but takes the time from ticketTime. It then swaps the check icon between the selected and
 * unselected images according to isSelected. The adapter keeps no selection state of its own, so a
 * changed flag only appears once the row is bound again.
 */
package net.welnobex.ydbus.module.bill.adpter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.bill.bean.BillOrderBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class BillSelectOrderAdapter extends BaseRecyclerViewAdapter<BillOrderBean> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public BillSelectOrderAdapter(@NonNull List<BillOrderBean> data) {
        super(R.layout.bill_select_item_travel_ui, data);
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(),
                R.color.window_background, App.Instance().getTheme());
    }

    private String biztypeDesc(int biztype) {
        String biz_title = "";
        switch (biztype) {
            case 1:
                biz_title = "定制巴士";
                break;
            case 2:
                biz_title = "商务包车";
                break;
            case 3:
                biz_title = "动态公交";
                break;
            case 4:
                biz_title = "机场拼车";
                break;
            case 6:
                biz_title = "查公交";
                break;
            case 7:
                biz_title = "假日线";
                break;
            case 8:
                biz_title = "长途线";
                break;
            case 9:
                biz_title = "包车";
                break;
            case 12:
                biz_title = "香港行";
                break;
            case 18:
                biz_title = "长途线";
                break;
            case 19:
                biz_title = "预约公交";
                break;
            case 21:
                biz_title = "接驳巴士";
                break;
            case 22:
                biz_title = "公园线";
                break;
            case 23:
                biz_title = "城际拼车";
                break;
            case 0x316:
                biz_title = "通学线";
                break;
        }
        return biz_title;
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
    protected void convert(BaseViewHolder helper, BillOrderBean item) {
        // Logs the item's toString on every bind, which runs for each row shown or reused while
        // scrolling.
        LogUtils.d("BillSelectOrderAdapter",item.toString());
        // Both branches set visibility so that a recycled row never keeps the top line from an
        // earlier item.
        if (item.isTop) {
            helper.setVisible(R.id.item_top_line, true);
        } else {
            helper.setVisible(R.id.item_top_line, false);
        }
        helper.setText(R.id.tv_buss_type, item.bizTypeDesc);
        helper.setText(R.id.tv_order_prices, "" + item.money);
        // The time here comes from ticketTime, not ctime as in the plain trip list. Passenger
        // count is appended after four spaces in the same way.
        helper.setText(R.id.tv_ticket_time, TimeUtil.getFormatTimeYMDHM2(item.ticketTime) + "    " + item.passengerNum + "人乘坐");
        helper.setText(R.id.bill_onstation, item.beginStopName);
        helper.setText(R.id.bill_offstation, item.endStopName);

        ImageView item_travel_select = (ImageView) helper.getView(R.id.item_travel_select);
        // Both states set an image explicitly, so a reused view never shows the previous item's
        // selection icon.
        if (item.isSelected) {
            item_travel_select.setImageResource(R.drawable.icon_coupon_seleed);
        } else {
            item_travel_select.setImageResource(R.drawable.icon_coupon_unseleed);
        }
    }
}
