/*
 * Fills each adapter_ticket_shuttle_order row from a ShuttleTicket and gives every divider a 12dp
 * gap. Package tickets show a start and an end date side by side; other tickets show only the
 * start half.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;

public class ShuttleOrderTicketAdapter extends BaseRecyclerViewAdapter<ShuttleTicket> implements DrawableDivider.DrawableProvider {
    private boolean isMakeUp = false;

    public ShuttleOrderTicketAdapter(List<ShuttleTicket> data) {
        super(R.layout.adapter_ticket_shuttle_order, data);

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is supplied; the divider's room comes from dividerSize.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // 12dp converted for the screen density, for example 36 pixels at density 3.
        return AndroidUtils.dp2px(App.Instance(), 12);
    }

    public void setMakeUp(boolean isMakeup) {
        this.isMakeUp = isMakeup;
    }


    @Override
    protected void convert(BaseViewHolder helper, ShuttleTicket item) {
        if (item.isPackage) {
            // The separator and right half are shown for package tickets, which carry an end date.
            helper.setVisible(R.id.line, true);
            helper.setVisible(R.id.layout_right, true);

            helper.setText(R.id.tv_ticket_info_year_left, item.getTicketYear());
            helper.setText(R.id.tv_ticket_info_year_right, item.getTicketEndYear());
            helper.setText(R.id.tv_ticket_year_of_day_left, item.getTicketDay());
            helper.setText(R.id.tv_ticket_year_of_day_right, item.getTicketEndDay());
        } else {
            // Rows are recycled, so the right half must be hidden again here, or a row that last
            // showed a package ticket would keep its end date visible.
            helper.setVisible(R.id.line, false);
            helper.setVisible(R.id.layout_right, false);
            helper.setText(R.id.tv_ticket_info_year_left, item.getTicketYear());
            helper.setText(R.id.tv_ticket_year_of_day_left, item.getTicketDay());
        }

    }
}
