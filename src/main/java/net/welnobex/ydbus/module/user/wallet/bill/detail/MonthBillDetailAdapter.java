/*
 * Renders each MonthBillDetail as one row and supplies the list's dividers. convert builds the
 * route from the line's start and end stations, formats the amount, maps line mode and payment
 * type to label strings, and colors refund entries red. The divider methods give a gray line inset
 * 10dp from the start and not inset at the end. Position 0 gets a divider of size 0.
 */
package net.welnobex.ydbus.module.user.wallet.bill.detail;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.FlexibleDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.MonthBillDetail;
import net.welnobex.ydbus.R;

public class MonthBillDetailAdapter extends BaseRecyclerViewAdapter<MonthBillDetail> implements
        DrawableDivider.DrawableProvider, FlexibleDivider.MarginProvider {

    public MonthBillDetailAdapter(@NonNull List<MonthBillDetail> data) {
        super(R.layout.item_list_month_bill_detail, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // A color resource loaded as a drawable, which gives a solid gray divider.
        return mContext.getResources().getDrawable(R.color.new_divider_gray);
    }

    @Override
    public int dividerEndMargin(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets size 0, so its divider does not show; every other row gets a divider of
        // size 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int dividerStartMargin(int position, RecyclerView parent) {
        // 10dp converted to pixels for the current density, for example 20 pixels at a 2x density.
        return AndroidUtils.dp2px(mContext, 10.0F);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthBillDetail monthBillDetail) {

        StringBuilder stationRouteBuilder = new StringBuilder();

        // With no line the route text is empty rather than a lone dash.
        if (monthBillDetail.line != null) {

            stationRouteBuilder.append(monthBillDetail.line.startStationName);
            stationRouteBuilder.append("-");
            stationRouteBuilder.append(monthBillDetail.line.endStationName);
        }

        helper.setText(R.id.bill_detail_adapter_tv_station, stationRouteBuilder.toString());

        helper.setText(R.id.bill_detail_adapter_tv_monty, mContext.getString(R.string.money_append_yuan, monthBillDetail.amount));

        // 线路模式
        if (monthBillDetail.line != null) {

            if ("quality".equals(monthBillDetail.line.lineMode)) {
                helper.setText(R.id.bill_detail_adapter_tv_line_model, mContext.getString(R.string.label_one_people_one_seat));
            } else if ("express".equals(monthBillDetail.line.lineMode)) {
                helper.setText(R.id.bill_detail_adapter_tv_line_model, mContext.getString(R.string.label_express_bus));
            } else if ("shuttle".equals(monthBillDetail.line.lineMode)) {
                helper.setText(R.id.bill_detail_adapter_tv_line_model, mContext.getString(R.string.label_shuttle));
            }
        }


        helper.setText(R.id.bill_detail_adapter_tv_handle_time, monthBillDetail.getHandlerTime());

        helper.setText(R.id.bill_detail_adapter_tv_type, monthBillDetail.getBillType());


        // Refund entries get red type text; every other type uses the primary black.
        if ("refund".equals(monthBillDetail.type)) {

            helper.setTextColor(R.id.bill_detail_adapter_tv_type, mContext.getResources().getColor(R.color.text_red));
        } else {

            helper.setTextColor(R.id.bill_detail_adapter_tv_type, mContext.getResources().getColor(R.color.new_text_primary_black));
        }


        // The "none" payment type shows the same WeChat label, and any other value leaves the
        // view's text as it was.
        if ("alipay".equals(monthBillDetail.paymentType)) {
            helper.setText(R.id.bill_detail_adapter_tv_paytype, mContext.getString(R.string.payment_type_alipay));
        } else if ("wechat".equals(monthBillDetail.paymentType)) {
            helper.setText(R.id.bill_detail_adapter_tv_paytype, mContext.getString(R.string.payment_type_wechat));
        } else if ("none".equals(monthBillDetail.paymentType)) {
            helper.setText(R.id.bill_detail_adapter_tv_paytype, mContext.getString(R.string.payment_type_wechat));
        }

    }
}
