/*
 * Binds bill history records into RecyclerView rows, each built from the bill_item_history_ui
 * layout. The constructor hands the data list to the base adapter, and convert fills one row from
 * one OrderHistory item. The item's status sets the status text colour and the arrow's visibility,
 * while the type, amount, time and status text come from the item's fields. The class is also a
 * DrawableDivider.DrawableProvider, returning the same cached drawable and a size of 0 for every
 * position.
 */
package net.welnobex.ydbus.module.bill.adpter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.bill.bean.BillHistoryBean;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class BillHistoryAdapter extends BaseRecyclerViewAdapter<BillHistoryBean.OrderHistory> implements DrawableDivider.DrawableProvider {

    /**
     * Loaded once in the constructor from the window_background colour resource and returned for
     * every divider request.
     */
    private final Drawable mDividerDrawable;

    public BillHistoryAdapter(@NonNull List<BillHistoryBean.OrderHistory> data) {
        super(R.layout.bill_item_history_ui,data);

        // The application instance supplies the resources and theme, so building the adapter needs
        // no Activity context.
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
    protected void convert(BaseViewHolder helper, BillHistoryBean.OrderHistory item) {
        TextView tv_bill_status = helper.getView(R.id.tv_bill_status);
        // Status 3 gets an opaque orange-red ARGB colour, and every other status falls back to
        // opaque grey. Both branches set a colour because a recycled row would otherwise keep the
        // colour left by its previous item.
        if(item.status==3) {
            tv_bill_status.setTextColor(0xFFFF5C32);
        } else {
            tv_bill_status.setTextColor(0xFF999999);
        }
        ImageView iv_arrow = helper.getView(R.id.iv_arrow);
        // Status 4 hides the arrow with INVISIBLE rather than GONE, so the row keeps its layout.
        // Any other status shows the arrow again on recycled views.
        if(item.status==4){
            iv_arrow.setVisibility(View.INVISIBLE);
        } else{
            iv_arrow.setVisibility(View.VISIBLE);
        }
        // A null or empty description is shown as "--" instead of a blank or stale value. The
        // amount and status text use the same rule.
        helper.setText(R.id.tv_bill_type, TextUtils.isEmpty(item.bizTypeDesc) ? "--" : item.bizTypeDesc);
        TextView tv_bill_prices = helper.getView(R.id.tv_bill_prices);
        // Fake bold is applied to the view's paint on each bind, which thickens the price text
        // without needing a bold typeface.
        tv_bill_prices.getPaint().setFakeBoldText(true);
        tv_bill_prices.setText(TextUtils.isEmpty(item.money) ? "--" : item.money);
        // Unlike the other text fields, ctime has no "--" fallback and is passed straight to the
        // formatter.
        helper.setText(R.id.tv_bill_time, TimeUtil.getFormatTimeYMDHm(item.ctime));
        tv_bill_status.setText(TextUtils.isEmpty(item.statusDesc) ? "--" : item.statusDesc);
    }
}
