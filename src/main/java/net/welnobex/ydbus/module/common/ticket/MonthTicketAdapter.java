/*
 * Binds monthly ticket plans to rows of one layout, each showing the plan name, its ticket count
 * and a selection mark. It also gives a DrawableDivider the same drawable and a 10 dp gap for
 * every position.
 */
package net.welnobex.ydbus.module.common.ticket;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.base.App;

public class MonthTicketAdapter extends BaseRecyclerViewAdapter<QueryTicketResponse.LineMonthPlan> implements DrawableDivider.DrawableProvider {
    private final Drawable mDivider;

    public MonthTicketAdapter(@NonNull List<QueryTicketResponse.LineMonthPlan> data) {
        super(R.layout.list_item_buy_ticket_month, data);
        // The divider is resolved once from the window background colour and shared by all
        // positions.
        mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }


    private void setMonthView(BaseViewHolder view, QueryTicketResponse.LineMonthPlan monthPlan) {
        // The count goes on a second line under the name, followed by 张.
        view.setText(R.id.ticket_info, monthPlan.monthTicketName + "\n" + monthPlan.lineplanSize + "张");

        // Visibility is set in both branches because a recycled row could still show a previous
        // item's mark.
        if (monthPlan.isSelected)
            view.setVisible(R.id.ticket_selected, true);
        else
            view.setVisible(R.id.ticket_selected, false);
    }


    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(App.Instance(), 10.0F);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryTicketResponse.LineMonthPlan item) {
        setMonthView(helper, item);
    }
}
