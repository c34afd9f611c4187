/*
 * Lets the user choose tickets of one order to refund, shows a running refund total, and submits
 * the choice through RefundTicketPresenter. start serialises the refundable list and the order
 * into JSON extras, and onPostCreate parses them back, fills the header views, builds the grid
 * adapter and loads the list into it. Each selection change rewrites the summary text.
 * submitRefund later reads the amount back out of that text, so formatCountText's layout and the
 * submit path must stay in step. Presenter callbacks either close the screen after a dialog or
 * reload the refundable list.
 */
package net.welnobex.ydbus.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.adapter.RefundTicketsAdapter;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.presenter.RefundTicketPresenter;
import net.welnobex.ydbus.module.user.view.RefundTicketView;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.FormatUtils;

public class RefundTicketActivity extends BaseMvpActivity implements RefundTicketView {
    private static final String TAG = RefundTicketActivity.class.getSimpleName();
    @Bind(R.id.cancel_order_tv_count) TextView mTvTicketCount;
    @Bind(R.id.cancel_order_btn_confirm) Button mBtnConfirmCancel;
    @Bind(R.id.refund_ticket_tv_start_time) TextView mTVStartTime;
    @Bind(R.id.refund_ticket_tv_start_station) TextView mTvStartStation;
    @Bind(R.id.refund_ticket_tv_end_station) TextView mTvEnsStation;
    @Bind(R.id.refund_ticket_rv) RecyclerView mRvRefundTickets;
    private UserOrder userOrder;
    private RefundTicketsAdapter ticketsAdapter;

    /**
     * Returns the presenter type that the later casts of getPresenter() to RefundTicketPresenter
     * depend on.
     */
    @Override public BasePresenter createPresenter() {
        return newPresenter();
    }

    public RefundTicketPresenter newPresenter(){
        return new RefundTicketPresenter();
    }

    /**
     * Both values travel as JSON strings under fixed keys, and onPostCreate reads them back under
     * the same keys.
     */
    public static void start(Context context, List<RefundTicketInfo> canRefundTickets, UserOrder userOrder) {
        context.startActivity(new Intent(context, RefundTicketActivity.class)
                .putExtra("can_refund_list", GsonUtils.toJson(canRefundTickets))
                .putExtra("extra_user_order", GsonUtils.toJson(userOrder)));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_ticket);
        ButterKnife.bind(this);
    }

    /**
     * Runs after onCreate has bound the views, which initViews needs. The order extra must parse
     * to a non-null UserOrder, because initViews dereferences it at once.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String userOrderString = getIntent().getStringExtra("extra_user_order");
        userOrder = GsonUtils.fromJson(userOrderString, UserOrder.class);
        initViews();
        // A saved-state value under the same key takes priority over the launch extra; if neither
        // exists, the grid stays empty.
        String canRefundListString = null;
        if (savedInstanceState != null) {
            canRefundListString = savedInstanceState.getString("can_refund_list");
        }
        if (canRefundListString == null) {
            canRefundListString = getIntent().getStringExtra("can_refund_list");
        }
        if (canRefundListString != null) {
            // The anonymous TypeToken keeps the generic List<RefundTicketInfo> type, so Gson
            // builds RefundTicketInfo elements rather than plain maps.
            List<RefundTicketInfo> refundTicketInfos = GsonUtils.fromJson(canRefundListString,
                    new TypeToken<List<RefundTicketInfo>>() {
                    });
            updateRefundTickets(refundTicketInfos);
        }
    }


    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViews(){
        mTVStartTime.setText(FormatUtils.formatTime(userOrder.startTime));
        mTvStartStation.setText(userOrder.startStationName);
        mTvEnsStation.setText(userOrder.endStationName);
        // Starts at zero tickets and a 0.00 total before anything is selected.
        mTvTicketCount.setText(formatCountText(0, 0.0D));
        // Four columns, scrolling vertically, not reversed.
        mRvRefundTickets.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        ticketsAdapter = new RefundTicketsAdapter();
        ticketsAdapter.setOnSelectionChangeListener(new RefundTicketsAdapter.OnSelectionChangeListener() {

            // Sums the refund prices of the selected tickets, subtracts the order's coupon once
            // from the whole sum, and clamps the result at zero. Example: tickets of 10.0 and 8.5
            // with a coupon of 5 give 13.5, shown as 13.50; with a coupon of 20 the total becomes
            // 0.
            @Override public void onSelectionChanged(List<RefundTicketInfo> selectedTickets) {
                int selectCount = selectedTickets.size();
                double couponPrice = userOrder.couponPrice;
                double totalPrice = 0;
                for (RefundTicketInfo selectedTicket : selectedTickets) {
                    try {
                        // A ticket whose price lookup throws adds nothing; the exception is
                        // printed and the loop moves on to the next ticket.
                        totalPrice += selectedTicket.getRefundPrice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                totalPrice = totalPrice - couponPrice;
                if (totalPrice < 0) {
                    totalPrice = 0;
                }

                SpannableString spannableString = formatCountText(selectCount, totalPrice);
                mTvTicketCount.setText(spannableString);
            }
        });
        mRvRefundTickets.setAdapter(ticketsAdapter);
    }

    /**
     * Builds the summary line from R.string.calc_refund_price with the formatted price and the
     * count, then styles it by fixed character offsets that depend on where the price sits in that
     * string.
     */
    private SpannableString formatCountText(int selectedTicketsCount, double totalPrice) {
        // Always at least one integer digit and exactly two decimals, with no grouping: 0.0
        // becomes 0.00 and 1234.5 becomes 1234.50.
        DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
        String price = decimalFormat.format(totalPrice);
        String messageString = FormatUtils.formatString(R.string.calc_refund_price, price, selectedTicketsCount);
        SpannableString spannableString = new SpannableString(messageString);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_red));
        // Colours the characters from index 1 up to, but not including, 2 + price length. For the
        // price 13.50 that covers indices 1 to 6.
        spannableString.setSpan(foregroundSpan, 1, 2 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
        // Text from index 3 + price length to the end is drawn at 13 dp, since the true flag
        // selects dip units. For 13.50 this starts at index 8.
        spannableString.setSpan(absoluteSizeSpan, 2 + price.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Stops with a toast when nothing is selected. Otherwise it picks the coupon or plain warning
     * text and submits only after the user confirms in the dialog.
     */
    @OnClick(R.id.cancel_order_btn_confirm) public void onConfirmClick(){
        int selectCount = ticketsAdapter.getSelectedTickets().size();
        if (selectCount == 0) {
            toastMessage(R.string.check_your_selected_ticket);
            return;
        }

        String messageString;
        // Any non-zero coupon price selects the coupon variant of the message.
        if (userOrder.couponPrice != 0) {
            messageString = FormatUtils.formatString(R.string.message_refund_with_coupon);
        } else {
            messageString = FormatUtils.formatString(R.string.message_refund);
        }
        DialogUtils.showConfirm(messageString,
                FormatUtils.formatString(R.string.give_up), FormatUtils.formatString(R.string.refund), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        submitRefund();
                    }
                }, this);

    }

    private void submitRefund() {
        userOrder.getOrderType();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the selected tickets' print ids with commas and no trailing separator. Ids 11, 12
        // and 13 give "11,12,13", and a single ticket gives just its id.
        List<RefundTicketInfo> selectedTickets1 = ticketsAdapter.getSelectedTickets();
        for (int i = 0; i < selectedTickets1.size(); i++) {
            RefundTicketInfo refundTicketInfo = selectedTickets1.get(i);
            stringBuilder.append(refundTicketInfo.ticketPrintId);
            if (i != selectedTickets1.size() - 1) {
                stringBuilder.append(",");
            }
        }
        String selectTickets = stringBuilder.toString();
        // The refund amount is read back from the displayed summary text
        String priceString = mTvTicketCount.getText().toString();
        // Takes the characters between the first "退" and the first "元" in the summary. The result
        // is the number formatCountText inserted only if the string resource places the amount
        // between those two markers.
        String refundPrice = priceString.substring(priceString.indexOf("退") + 1, priceString.indexOf("元"));

        ((RefundTicketPresenter)getPresenter()).submitRefund(userOrder, selectTickets, refundPrice);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request LOGIN_FOR_TOKEN_ERROR are handled. A cancel is broadcast as
        // AlterCancelEvent, and OK reloads the refundable list.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == Activity.RESULT_CANCELED) {
                EventBus.getInstance().post(new AlterCancelEvent());
            } else if (resultCode == Activity.RESULT_OK) {
                ((RefundTicketPresenter)getPresenter()).loadRefundTickets(userOrder);
            }
        }
    }

    @Override
    public void onRefundFailed() {
        toastMessage(R.string.refund_ticket_fail);
        // Reloads the refundable list for the same order after a failure; skipped when no order
        // was parsed.
        if (userOrder != null) {
            ((RefundTicketPresenter)getPresenter()).loadRefundTickets(userOrder);
        }
    }

    @Override
    public void updateRefundTickets(List<RefundTicketInfo> refundable) {
        // Replaces the adapter's tickets. It is called from onPostCreate with the parsed extra and
        // also serves as a RefundTicketView callback.
        ticketsAdapter.setTickets(refundable);
    }

    @Override
    public void onRefundApplied() {
        // The activity closes only when the user dismisses this dialog.
        DialogUtils.showMessage(R.string.have_receive_refund_apply, this, new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showRefundResult(int msgId, boolean isSuccess) {
        // On success the screen closes when the dialog is dismissed. On failure the message is
        // shown, the screen stays open, and the refundable list is reloaded.
        if (isSuccess) {
            DialogUtils.showMessage(msgId, this, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                }
            });
        } else {
            DialogUtils.showMessage(msgId, this);
            ((RefundTicketPresenter)getPresenter()).loadRefundTickets(userOrder);
        }
    }
}
