/*
 * Lists unhandled orders, one row per SZTOrder with its time, line and status. Every row,
 * including the first, gets a 10dp gap. The status text and its colour both come from SZTOrder's
 * static helpers, keyed on the order's status.
 */
package net.welnobex.ydbus.module.user.szt.manager;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.SZTOrder;

public class UndealOrderAdapter extends BaseRecyclerViewAdapter<SZTOrder>
        implements DrawableDivider.DrawableProvider{

    public UndealOrderAdapter(@NonNull List<SZTOrder> data) {
        super(R.layout.module_szt_item_list_undeal_order, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is supplied, so each divider is blank space whose height comes from
        // dividerSize.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Unlike the card list, the first position also gets the gap, which spaces the top row
        // away from the list's edge.
        return AndroidUtils.dp2px(mContext, 10f);
    }

    @Override
    protected void convert(BaseViewHolder helper, SZTOrder item) {
        helper.setText(R.id.date, item.ticketTime);
        // Prefixes the line number with a "line taken:" label.
        helper.setText(R.id.line, "所乘线路：" + item.lineNo);
        // The description and the colour are looked up from the same status value so that they
        // stay consistent with each other.
        helper.setText(R.id.status, SZTOrder.getStatusDesc(item.status));
        helper.setTextColor(R.id.status, SZTOrder.getStatusColor(item.status));
    }
}
