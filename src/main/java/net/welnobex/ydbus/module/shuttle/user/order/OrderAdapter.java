/*
 * Turns each OrderBean into one row of the order list item layout. It also supplies the divider
 * drawable and size that the list's DrawableDivider asks for. convert sets the header's visibility
 * from isFirst and the add-ticket label's from uplusSubOrder, then fills the text fields,
 * including the paid amount formatted by NumberUtils.formatDouble2.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import android.graphics.drawable.Drawable;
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
import net.welnobex.ydbus.bean.apibean.shuttle.OrderBean;
import net.welnobex.ydbus.utils.NumberUtils;

public class OrderAdapter extends BaseRecyclerViewAdapter<OrderBean> implements DrawableDivider.DrawableProvider {
    //分隔线
    private final Drawable mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());


    public OrderAdapter(@NonNull final List<OrderBean> data) {
        super(R.layout.order_list_item_ui, data);
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // A divider size of 0 is reported for every position, whatever the drawable.
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderBean item) {

        // The header is visible only on rows the activity flagged with isFirst, which is the first
        // row of a fresh load.
        holder.setVisible(R.id.item_top, item.isFirst);
        holder.setVisible(R.id.tv_addticket_lable, item.uplusSubOrder);

        holder.setText(R.id.tv_buss_name, item.bizTypeDesc);

        TextView tv_order_type = holder.getView(R.id.tv_order_type);
        // Fake bold is set on the view's Paint, so it also applies to any text later set on this
        // view.
        tv_order_type.getPaint().setFakeBoldText(true);
        tv_order_type.setText(item.goodsName);

        holder.setText(R.id.tv_order_time, "下单时间:" + item.orderTimeStr);
        holder.setText(R.id.tv_order_status, item.statusDesc);
        holder.setText(R.id.tv_order_prices, NumberUtils.formatDouble2(item.actualPaid));

    }


}
