/*
 * Binds BillOrderBean trips into RecyclerView rows built from the bill_item_travel_ui layout.
 * convert copies each item's type text, amount, creation time, passenger count and start and end
 * stop names into the row's text views, with no fallback for empty values. Like the history
 * adapter, it provides a divider drawable loaded once from window_background and reports a divider
 * size of 0 for every position.
 */
package net.welnobex.ydbus.module.bill.adpter;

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
import net.welnobex.ydbus.module.bill.bean.BillOrderBean;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class BillOrderAdapter extends BaseRecyclerViewAdapter<BillOrderBean> implements DrawableDivider.DrawableProvider {

    /**
     * Created once per adapter and returned by dividerDrawable for every row.
     */
    private final Drawable mDividerDrawable;

    public BillOrderAdapter(@NonNull List<BillOrderBean> data) {
        super(R.layout.bill_item_travel_ui, data);
        // The drawable comes from the application instance's resources and theme rather than from
        // a view context.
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
        helper.setText(R.id.tv_buss_type, item.bizTypeDesc);
        // Concatenating with an empty string turns money into text, whatever the field's type,
        // before it reaches setText.
        helper.setText(R.id.tv_order_prices, "" + item.money);
        // Time and passenger count share one text view, separated by four spaces. For example,
        // when passengerNum is 2 the text is the formatted ctime followed by "    2人乘坐".
        helper.setText(R.id.tv_ticket_time, TimeUtil.getFormatTimeYMDHM2(item.ctime) + "    " + item.passengerNum + "人乘坐");
        // Stop names are set as given, so an empty name leaves the view blank rather than showing
        // a placeholder.
        helper.setText(R.id.bill_onstation, item.beginStopName);
        helper.setText(R.id.bill_offstation, item.endStopName);
    }
}
