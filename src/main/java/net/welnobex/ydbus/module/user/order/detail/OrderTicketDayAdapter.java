/*
 * Renders each ticket day of an order as a row showing day, month and weekday text plus a state
 * label. The label's wording, the row background, the text color and the enabled flag all come
 * from the item's state string. convert picks the styling in one switch and passes the
 * count-and-label text to setNumAndState for most states. The confirming, confirm-failed and 已补票
 * states instead set a fixed label with no count. The adapter also acts as its list's divider
 * provider.
 */
package net.welnobex.ydbus.module.user.order.detail;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.TicketDayInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Each row is typed as TicketDayInfo, and the class serves as both the row binder and the divider
 * provider.
 */
public class OrderTicketDayAdapter extends BaseRecyclerViewAdapter<TicketDayInfo> implements DrawableDivider.DrawableProvider {

    /**
     * Rows inflate R.layout.adapter_ticket_day_info, and the list goes to the base adapter as
     * given.
     */
    public OrderTicketDayAdapter(List<TicketDayInfo> data) {
        super(R.layout.adapter_ticket_day_info, data);
    }

    /**
     * Runs for every bound row: state styling is applied first, then the three date texts.
     */
    @Override
    protected void convert(BaseViewHolder helper, TicketDayInfo item) {
        TextView tvDay = helper.getView(R.id.tv_ticket_day_info_day);//日
        TextView tvYear = helper.getView(R.id.tv_ticket_day_info_year) ;//年月
        TextView tvWeek = helper.getView(R.id.tv_ticket_day_info_week) ;//星期
        TextView tvState = helper.getView(R.id.tv_ticket_day_info_state); //状态
        ImageView ivAlterFlag = helper.getView(R.id.iv_ticket_alter_flag);
        // An empty or null state skips the switch, and so does an unknown state through default.
        // In that case the state text, background, colors and enabled flag keep whatever an
        // earlier binding left on this reused view, and only the date texts below are refreshed.
        if (ValidateUtils.isNotEmptyText(item.state)) {
            // The enabled flag is false for unpaid, cancle, refunded, confirming, confirm-failed
            // and 已补票 rows, and true for the rest. Colors follow a pattern: the main color for
            // unpaid, orange for rides still ahead, red for a failed confirm, and gray for
            // finished or void rows.
            switch (item.state) {
                //未支付
                case "unpaid":
                    setNumAndState(tvState, item.ticketSize, "未支付", item.isShowState);
                    helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_un_paid);
                    tvYear.setTextColor(CommonUtils.getColor(R.color.main_color_normal));
                    tvDay.setTextColor(CommonUtils.getColor(R.color.main_color_normal));
                    tvWeek.setTextColor(CommonUtils.getColor(R.color.main_color_normal));
                    helper.itemView.setEnabled(false);
                    break;
                //出票成功
                case "preordain":
                case "facepaypreordain":
                    setNumAndState(tvState, item.ticketSize, "未乘坐", item.isShowState);
                    helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_orange);
                    tvYear.setTextColor(CommonUtils.getColor(R.color.orange_f2a127));
                    tvDay.setTextColor(CommonUtils.getColor(R.color.orange_f2a127));
                    tvWeek.setTextColor(CommonUtils.getColor(R.color.orange_f2a127));
                    helper.itemView.setEnabled(true);
                    break;

                //已检票 / 未使用，过期时显示已过期
                case "checked":
                case "unused":
                    // isExpired splits checked and unused tickets. Expired ones go gray with 已过期,
                    // and the others look exactly like preordain rows with 未乘坐.
                    if (item.isExpired()) {
                        setNumAndState(tvState, item.ticketSize, "已过期", item.isShowState);
                        helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_gray);
                        tvYear.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                        tvDay.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                        tvWeek.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                        helper.itemView.setEnabled(true);
                    } else {
                        setNumAndState(tvState, item.ticketSize, "未乘坐", item.isShowState);
                        helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_orange);
                        tvYear.setTextColor(CommonUtils.getColor(R.color.orange_f2a127));
                        tvDay.setTextColor(CommonUtils.getColor(R.color.orange_f2a127));
                        tvWeek.setTextColor(CommonUtils.getColor(R.color.orange_f2a127));
                        helper.itemView.setEnabled(true);
                    }
                    break;
                case "isGave":
                    setNumAndState(tvState, item.ticketSize, "已赠送", item.isShowState);
                    helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_gray);
                    tvYear.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvDay.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvWeek.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    helper.itemView.setEnabled(true);
                    break;
                case "cancle":
                    setNumAndState(tvState, item.ticketSize, "已取消", item.isShowState);
                    helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_gray);
                    tvYear.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvDay.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvWeek.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    helper.itemView.setEnabled(false);
                    break;
                case "refunded":
                    setNumAndState(tvState, item.ticketSize, "已退票", item.isShowState);
                    helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_gray);
                    tvYear.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvDay.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvWeek.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    helper.itemView.setEnabled(false);
                    break;
                // This group, verifyFail and repurchase bypass setNumAndState, so their label
                // carries no ticket count and isShowState has no effect.
                case "verifying":
                case "facepayverifying":
                    tvState.setText("确认中");
                    helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_orange);
                    tvYear.setTextColor(CommonUtils.getColor(R.color.orange_f2a127));
                    tvDay.setTextColor(CommonUtils.getColor(R.color.orange_f2a127));
                    tvWeek.setTextColor(CommonUtils.getColor(R.color.orange_f2a127));
                    helper.itemView.setEnabled(false);
                    break;
                // This is the only branch that uses the red color and the failed background, and
                // the row is disabled.
                case "verifyFail":
                case "facepayverifyFail":
                    tvState.setText("确认失败");
                    helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_vertify_failed);
                    tvYear.setTextColor(CommonUtils.getColor(R.color.new_red));
                    tvDay.setTextColor(CommonUtils.getColor(R.color.new_red));
                    tvWeek.setTextColor(CommonUtils.getColor(R.color.new_red));
                    helper.itemView.setEnabled(false);
                    break;
                case "opened":
                case "verifySucceed":
                case "facepayverifySucceed":
                    setNumAndState(tvState, item.ticketSize, "已完成", item.isShowState);
                    helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_gray);
                    tvYear.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvDay.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvWeek.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    helper.itemView.setEnabled(true);
                    break;
                case "repurchase":
                case "facepayrepurchase":
                    tvState.setText("已补票");
                    helper.itemView.setBackgroundResource(R.drawable.bg_order_detai_gray);
                    tvYear.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvDay.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    tvWeek.setTextColor(CommonUtils.getColor(R.color.gray_adadad));
                    helper.itemView.setEnabled(false);
                    break;
                default:
                    break;
            }
        }

        // The date texts are set after the switch, so every row shows its day, month and weekday
        // even when the state is empty or unknown.
        tvDay.setText(item.getTicketDay());
        tvYear.setText(item.getTicketMonthWithDot());
        tvWeek.setText(item.getTicketWeek());
    }

    /**
     * With isShowState set, the count is placed before the state word: 3 with 未乘坐 gives "3张 未乘坐".
     */
    private void setNumAndState(TextView textView, int ticketSize, String text, boolean isShowState ){
        if (isShowState){
            if ( ticketSize >0) {
                textView.setText(ticketSize + "张 " + text);
            }else {
                textView.setText("0张 "+ text);
            }
        }else {

            // Without isShowState the state word is dropped and the raw count is shown, so -2
            // gives "-2张" and 3 gives "3张".
            textView.setText( ticketSize + "张");
        }
    }


    /**
     * Returns null for every position, so only dividerSize varies between positions.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    /**
     * Position 0 gets AndroidUtils.dp2px with 12 and every other position gets it with 18, so the
     * first gap differs from the rest.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if (position == 0){
            return AndroidUtils.dp2px(App.Instance(), 12);
        }
        return AndroidUtils.dp2px(App.Instance(), 18);
    }
}
