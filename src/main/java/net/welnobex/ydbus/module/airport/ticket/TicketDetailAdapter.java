/*
 * Binds each ticket to one full-page card: a check-in hint animation while openStatus is 0,
 * otherwise its code text and Base64 code image. Every bind also refreshes the position tag and
 * pull hint, restarts the bouncing arrow on all cards but the last, fills in route, order and
 * price text, and sets the refund button from the ticket status. Clicks on the refund and check
 * buttons go through the base adapter's item-child listener to the activity.
 */
package net.welnobex.ydbus.module.airport.ticket;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;
import net.welnobex.ydbus.utils.StringUtils;

public class TicketDetailAdapter extends BaseRecyclerViewAdapter<TicketBody>{

    public TicketDetailAdapter(@NonNull List<TicketBody> data) {
        super(R.layout.item_list_airport_ticket_detail, data);
    }

    /**
     * Any exception, such as from null or malformed Base64, yields null; bytes that are not an
     * image also give null from BitmapFactory.
     */
    public Bitmap convertStringToIcon(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketBody item) {
        RelativeLayout hintLayout = helper.getView(R.id.item_airport_ticket_detail_hint_layout);
        LinearLayout codeLayout = helper.getView(R.id.item_airport_ticket_detail_code_layout);
        TextView showHintView = helper.getView(R.id.item_airport_ticket_detail_show_hint);
        LinearLayout btnLayout = helper.getView(R.id.item_airport_ticket_detail_btn_layout);
        final TextView checkBtn = helper.getView(R.id.airport_express_ticket_check_btn);
        if (item.openStatus == 0) {
            btnLayout.setVisibility(View.VISIBLE);
            // Parses ticketDate as local midnight of that day; on a parse error stamptTime stays
            // 0, so the comparison below is true and check-in is enabled.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long stamptTime = 0;
            try {
                stamptTime = format.parse(item.ticketDate).getTime();
            } catch (ParseException e) {
            }
            // 判断计划当天才能验票
            if (System.currentTimeMillis() > stamptTime) {
                // The check button is enabled from midnight at the start of the ticket date onward
                // with no upper bound; before that it is disabled and the other animation plays.
                checkBtn.setEnabled(true);
                codeLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
                showHintView.setVisibility(View.GONE);
                ImageView imageView = helper.getView(R.id.item_airport_ticket_detail_hint_image);
                imageView.setImageResource(R.drawable.bg_animation_airport_ticket_check_hint);
                // The cast needs the resource to be an animation-list drawable, otherwise it
                // throws ClassCastException.
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
            } else {
                checkBtn.setEnabled(false);
                codeLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
                showHintView.setVisibility(View.GONE);
                ImageView imageView = helper.getView(R.id.item_airport_ticket_detail_hint_image);
                imageView.setImageResource(R.drawable.bg_animation_airport_ticket_detail_hint);
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
            }
        }else {
            // INVISIBLE rather than GONE keeps the button row's space, so the card layout does not
            // shift.
            btnLayout.setVisibility(View.INVISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
            helper.setText(R.id.item_airport_ticket_detail_code_text, item.code);
            ImageView codeImage = helper.getView(R.id.item_airport_ticket_detail_code_image);
            showHintView.setVisibility(View.VISIBLE);
            try {
                // Flag 0 equals Base64.DEFAULT; malformed data throws and is swallowed, leaving
                // the image as the recycled view had it.
                byte[] decodedBytes = Base64.decode(item.codeBase64, 0);
                Glide.with(mContext).load(decodedBytes).into(codeImage);
            } catch (Exception e) {
            }
        }
        TextView tagView = helper.getView(R.id.item_airport_ticket_detail_tag);
        final ImageView shakeArrow = helper.getView(R.id.item_airport_ticket_detail_shake_arrow);
        // Holders are recycled, so the animator from an earlier bind is kept in the arrow's tag
        // and cancelled here; otherwise several endless animators would drive the same view.
        Object previousAnim = shakeArrow.getTag(R.id.item_airport_ticket_detail_shake_arrow);
        if (previousAnim instanceof ObjectAnimator) {
            ((ObjectAnimator) previousAnim).cancel();
        }
        // On the last card the arrow is hidden; with a single card the pull hint and counter tag
        // are hidden too.
        if (helper.getAdapterPosition() == (mData.size() - 1)){
            shakeArrow.setVisibility(View.INVISIBLE);
            TextView pullHint = helper.getView(R.id.item_airport_ticket_detail_pull_hint);
            if (mData.size() == 1){
                pullHint.setVisibility(View.INVISIBLE);
                tagView.setVisibility(View.INVISIBLE);
            }else {
                pullHint.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.VISIBLE);
                helper.setText(R.id.item_airport_ticket_detail_pull_hint, "已经是最后一张啦");
            }
        }else {
            shakeArrow.setVisibility(View.VISIBLE);
            // The arrow moves up 10dp and back (negative translationY is upward) every 1000 ms,
            // repeating until cancelled on a later bind.
            final int pullUpDistance = AndroidUtils.dpToPx(mContext, 10);
            ObjectAnimator anim = new ObjectAnimator();
            anim = ObjectAnimator.ofFloat(shakeArrow, "translationY", 0f, -pullUpDistance, 0f);
            anim.setDuration(1000);
            anim.setRepeatMode(ValueAnimator.RESTART);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.start();
            shakeArrow.setTag(R.id.item_airport_ticket_detail_shake_arrow, anim);
            helper.setText(R.id.item_airport_ticket_detail_pull_hint, "上拉加载下一张");
        }
        // Evaluated left to right, so position plus one is added as a number before the string
        // joins: position 1 of 3 items shows 2/3.
        helper.setText(R.id.item_airport_ticket_detail_tag, helper.getAdapterPosition()+1 + "/" + mData.size());
        // Expects yyyy-MM-dd; parts 1 and 2 are month and day with their zero padding kept, and
        // fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] dateStrings = item.ticketDate.split("-");
        helper.setText(R.id.item_airport_ticket_date, dateStrings[1] + "月" + dateStrings[2] + "日");
        helper.setText(R.id.item_airport_ticket_type_hint, "（" + item.operateDesc + " "
                +item.operateTime +"）");
        helper.setText(R.id.item_airport_ticket_from, item.onStationName);
        helper.setText(R.id.item_airport_ticket_to, item.offStationName);
        helper.setText(R.id.item_airport_ticket_detail_order_num, "订单号： " + item.orderInfo.orderId);
        helper.setText(R.id.item_airport_ticket_detail_buy_time, "购票时间： " + item.orderInfo.buyTicketTime);
        helper.setText(R.id.item_airport_ticket_detail_ticket_price, "票   价： " +
                StringUtils.formatPrice(item.price)  + "元");
        // wechat and alipay map to their display names; any other value shows nothing, and a null
        // paymentType throws because equals is called on it.
        helper.setText(R.id.item_airport_ticket_detail_pay_type, "支付方式： " +
                (item.orderInfo.paymentType.equals("wechat") ? "微信" :
                (item.orderInfo.paymentType.equals("alipay") ? "支付宝" : "")));
        // Both buttons use the base adapter's click handler; the activity's onItemChildClick
        // switches on these two ids.
        helper.setOnClickListener(R.id.airport_express_ticket_refund_btn, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.airport_express_ticket_check_btn, new OnItemChildClickListener());
        final TextView refundBtn = helper.getView(R.id.airport_express_ticket_refund_btn);
        ImageView openedTag = helper.getView(R.id.item_airport_ticket_detail_opened_tag);
        // Only unused tickets can be refunded; opened ones also show the opened badge. A status
        // other than these three leaves both views as the recycled holder had them.
        if (item.status.equals("unused")) {
            refundBtn.setEnabled(true);
            openedTag.setVisibility(View.GONE);
        } else if (item.status.equals("opened")){
            refundBtn.setEnabled(false);
            openedTag.setVisibility(View.VISIBLE);
        } else if (item.status.equals("refunded")){
            refundBtn.setEnabled(false);
            openedTag.setVisibility(View.GONE);
        }
    }
}
