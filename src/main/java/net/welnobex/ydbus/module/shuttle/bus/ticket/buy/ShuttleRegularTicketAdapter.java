/*
 * Binds each PeriodTicket to a list row that shows its name, a final price, a struck-through
 * original price and a corner badge. Colours are picked from the ticket's item type, its period
 * type and the adapter's mode. convert hands every row to setMonthView, which reads mode on each
 * bind, so setMode has to be called before rows are bound, or followed by a refresh, for the
 * colour choice to use it. The divider callbacks supply no drawable, only a 10dp gap between rows.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.SpanUtils;

public class ShuttleRegularTicketAdapter extends BaseRecyclerViewAdapter<PeriodTicket> implements DrawableDivider.DrawableProvider {

    /**
     * Compared against 9 when choosing blue or yellow styling; it stays 0 until setMode is called,
     * and 0 counts as not 9.
     */
    private int mode;

    public ShuttleRegularTicketAdapter(@NonNull List<PeriodTicket> data) {
        super(R.layout.list_item_seasonal_ticket, data);
    }

    //设置月票UI
    private void setMonthView(final BaseViewHolder holder, PeriodTicket periodTicket) {
        RelativeLayout content = holder.getView(R.id.relayout_item_content);
        TextView title = holder.getView(R.id.title);
        TextView tvTotalFinalPrice = holder.getView(R.id.tv_total_final_price);
        TextView tvTotalOriginPrice = holder.getView(R.id.tv_total_origin_price);
        ImageView ivCorner = holder.getView(R.id.iv_corner);
        TextView tvDiscount = holder.getView(R.id.tv_discount);

        title.setText(periodTicket.getName());
        // Prices are divided by 100 before formatting, so a discount price of 1500 becomes 15.0
        // before NumberUtils formats it and 元 is appended.
        tvTotalFinalPrice.setText("总价：" + NumberUtils.formatDouble2(periodTicket.getDiscountPrice() * 1.0 / 100) + "元");
        tvTotalOriginPrice.setText(new SpanUtils(mContext)
                .append(NumberUtils.formatDouble2(periodTicket.getOriginPrice() * 1.0 / 100))
                .setStrikethrough()
                .append("元")
                .create());
        // The original price is hidden when it offers no saving: equal prices such as 1500 and
        // 1500, or a discount price above the original, both give GONE.
        if (periodTicket.getDiscountPrice() >= periodTicket.getOriginPrice()) {
            tvTotalOriginPrice.setVisibility(View.GONE);
        } else {
            tvTotalOriginPrice.setVisibility(View.VISIBLE);
        }
        LogUtils.d("ShuttleRegularTicketAdapter","getPeriodType = " +periodTicket.getPeriodType() +"  mode = " + mode);

        // Only item types 2 (grey, not selectable) and 0 (selectable) are styled here; any other
        // value leaves the background, badge and selection mark as the switch finds them.
        switch (periodTicket.getItemType()) {
            //不可选状态，灰色
            case 2:
                content.setBackgroundResource(R.drawable.bg_gray_ticket_mult);
                ivCorner.setImageResource(R.drawable.icon_gray_status);
                // For an unselectable ticket both badges are shown, and the text reads 售罄 when
                // sale status is 2 and 已购 for any other sale status.
                holder.setVisible(R.id.iv_corner, true);//角标显示
                holder.setVisible(R.id.tv_discount, true);//折扣显示

                if (periodTicket.getSaleStatus() == 2) {
                    tvDiscount.setText("售罄");
                } else {
                    tvDiscount.setText("已购");
                }

                // A selected grey ticket still shows the selection triangle, but in grey.
                if (periodTicket.isSelected) {
                    holder.setVisible(R.id.iv_selected, true);
                    holder.setImageResource(R.id.iv_selected, R.drawable.icon_gray_trangle);
                } else {
                    holder.setVisible(R.id.iv_selected, false);
                }
                break;
            // 可选：黄色和蓝色，无折扣时不显示折扣
            case 0: //可选：黄色和蓝色
                // Blue needs both period type 0 and a mode other than 9; period type 0 with mode 9
                // still gets yellow. The same test is repeated for the triangle and the corner
                // icon so all three keep one colour.
                if (periodTicket.getPeriodType()==0 && mode!= 9){
                    content.setBackgroundResource(R.drawable.bg_blue_ticket_mult);
                }else {
                    content.setBackgroundResource(R.drawable.bg_yellow_ticket_mult);
                }

                if (periodTicket.isSelected) {
                    holder.setVisible(R.id.iv_selected, true);
                    if (periodTicket.getPeriodType()==0 && mode!= 9){
                        holder.setImageResource(R.id.iv_selected, R.drawable.icon_blue_trangle);
                    }else {
                        holder.setImageResource(R.id.iv_selected, R.drawable.icon_yellow_trangle);
                    }
                } else {
                    holder.setVisible(R.id.iv_selected, false);
                }
                //使用的原价
                if (periodTicket.getDiscount() == 0) {
                    // A discount of 0 means the original price is used, so the badge text and
                    // corner image are hidden; otherwise the text is the discount plus 折, so 8
                    // gives 8折.
                    holder.setVisible(R.id.tv_discount, false);
                    holder.setVisible(R.id.iv_corner, false);
                } else {
                    holder.setVisible(R.id.tv_discount, true);
                    holder.setVisible(R.id.iv_corner, true);
                    tvDiscount.setText(periodTicket.getDiscount() + "折");

                    if (periodTicket.getPeriodType()==0 && mode!= 9){
                        ivCorner.setImageResource(R.drawable.icon_yellow_status);
                    }else {
                        ivCorner.setImageResource(R.drawable.icon_yellow_dark_status);
                    }
                }
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, PeriodTicket item) {
        // Every row goes through the same month-ticket binding.
        setMonthView(holder, item);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is supplied, so the divider is only blank space of the size given below.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The gap between rows is 10dp, converted to pixels with the application instance.
        return AndroidUtils.dp2px(App.Instance(), 10.0F);
    }

    /**
     * Takes effect on the next bind of each row, not on rows already drawn.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
