/*
 * Fills each invite-order row from a CityCarpoolOrder: driver name, passenger count, start and end
 * stations, a styled match-degree and time-window line, an invite button and the driver avatar.
 * The same class also gives divider spacing to the RecyclerView divider decoration and leaves the
 * first position without a gap.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class RecommendOrderAdapter extends BaseRecyclerViewAdapter<CityCarpoolOrder> implements DrawableDivider.DrawableProvider {
    public RecommendOrderAdapter(@NonNull List<CityCarpoolOrder> data) {
        super(R.layout.module_carpool_list_item_invite_order, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CityCarpoolOrder item) {
        holder.setText(R.id.tv_carpool_order_time, item.driverName);
        //2 已拼到N人
        holder.setText(R.id.tv_route_count, "寻找乘客中，已拼到" + item.hasPassengerNum + "人");
        holder.setText(R.id.tv_start_address, item.startStationName); //开始站点
        holder.setText(R.id.tv_end_address, item.endStationName); //结束站点
        // The line is matchDegree, then the label 顺路度, then a date and an earliest-to-latest time
        // range. The date and start time come from chooseEarliestTime and the end time from
        // chooseLatestTime, all passed through TimeUtil.
        String driverRouteDegree = item.matchDegree
                + " 顺路度 • "
                + TimeUtil.getFormatDate(TimeUtil.getMillsHHmm(item.chooseEarliestTime))
                + " "
                + TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(item.chooseEarliestTime))
                + "-"
                + TimeUtil.getFormatTimeHHmm(TimeUtil.getMillsHHmm(item.chooseLatestTime));
        SpannableString spannableString = new SpannableString(driverRouteDegree);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtils.getFontRed());
        // matchDegree must be non-null here, because its length sets the span bounds.
        spannableString.setSpan(foregroundColorSpan, 0, item.matchDegree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 0, item.matchDegree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
        // Bolds the three characters after the space that follows matchDegree. With matchDegree
        // "95%" (length 3), the red bold span covers 0 to 3 and this span covers 4 to 7, which is
        // "顺路度".
        spannableString.setSpan(styleSpan1, item.matchDegree.length() + 1, item.matchDegree.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_match_degree, spannableString);

        //是否已邀请过
        TextView textView = (TextView) holder.getView(R.id.btn_recommend_order);
        // Both branches set the text, colour and background, so a recycled row never keeps the
        // look of the other state.
        if (!item.hasInvite) { //可邀请接单
            textView.setText("邀请接单");
            textView.setTextColor(App.Instance().getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.rectange_blue_corner3);
        } else {  //已邀请
            textView.setText("已邀请");
            textView.setTextColor(App.Instance().getResources().getColor(R.color.gray_adadad));
            textView.setBackgroundResource(R.drawable.rectangle_gray_stroke_corner3);
        }
        //司机头像
        ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_icon), R.drawable.ic_avatar_login, item.driverHeadImg);

    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        // Position 0 gets no gap. Every other position gets 10 dp, converted with mContext; on a
        // screen of density 3 that is 30 px.
        if (i == 0) {
            return 0;
        } else {
            return AndroidUtils.dp2px(mContext, 10.0F);
        }

    }
}
