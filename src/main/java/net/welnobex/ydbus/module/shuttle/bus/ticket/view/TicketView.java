/*
 * Renders a full shuttle ticket card and decides which actions it offers. setTicketView fills in
 * the trip texts, then runs checkShowData, the mode relabel, the isGive swap, setTrip and a
 * ticketClass switch, in that order. Each later step may hide or relabel views that an earlier one
 * showed, so the last matching rule wins. checkShowData shows at most five action entries inline
 * and keeps the labels beyond the fifth in willShowDialog, which the show-more tap passes to the
 * listener. Taps are forwarded to the IActionListener given to setActionListener.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.haozhang.lib.SlantedTextView;

import java.util.ArrayList;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;

public class TicketView extends RelativeLayout {
    TextView mLineNoView;
    TextView mBusNoView;
    TextView mDescView;
    TextView mOnTimeView;
    TextView mOnStationView;
    TextView mOffTimeView;
    TextView mOffStationView;
    TextView mCheckImage;
    View mLayoutTicketStatus;
    View mLayoutPassenger;
    TextView mPoepleNum;
    private TextView tvTickteResult;
    private TextView tvTips;
    private TextView btnBuyTicket;
    private TextView tvGive;
    View mFee;
    private View mOnLinePayView;
    private View mReservationView;
    private View tvGivelible;
    private View mTicketArlm;
    private View mChangeView, mTicketNotice;
    View mLayoutGo;
    private View mCallCustomer, mShoeMore;

    private View mStopInfo;
    /**
     * These labels are captured from the inflated layout before any relabelling. A ticket that is
     * not mode 11 can then restore them after this view has shown a mode 11 ticket.
     */
    private CharSequence mDefaultCheckText;
    private CharSequence mDefaultRefundText;

    TextView mLayoutRefund;
    private SlantedTextView mTvReseravtion;
    LottieAnimationView mLayoutCheckTicket;
    ImageView mTicketImage;
    private AnimationDrawable animationDrawable;
    private IActionListener mListener;
    /**
     * Holds the labels of action entries past the fifth for the current ticket. checkShowData
     * clears and refills it on every bind, and this same list object is passed to onShowMore, so a
     * receiver that keeps it sees it change when the next ticket is bound.
     */
    private ArrayList<String> willShowDialog = new ArrayList<>();

    public interface IActionListener {
        void onGoListener();

        void onCheckListener();

        void onRefundListener();

        void onFeeListener();

        void onPassengerListener();

        void onChangeTicket();

        void onCancelReserve();

        void onGoOnlinePay();

        void onTicketNotice();

        void onGiveTicket();

        void onGoBuyTicket();

        void onCallCustomer();

        void onStopInfoListener();

        void onShowMore(ArrayList<String> showDialog);

    }

    public TicketView(Context context) {
        this(context, null);
    }

    public TicketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the view lookups and click wiring in initView happen
     * once per instance.
     */
    public TicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.module_shuttle_bus_layout_ticket_view, this);
        mLineNoView = findViewById(R.id.tv_line_name);
        mBusNoView = findViewById(R.id.tv_bus_no);
        mPoepleNum = findViewById(R.id.tv_ticket_people_num);
        mDescView = findViewById(R.id.tv_line_desc);
        mOnTimeView = findViewById(R.id.tv_on_time);
        mOnStationView = findViewById(R.id.tv_ticket_on_station);
        mOffTimeView = findViewById(R.id.tv_off_time);
        mOffStationView = findViewById(R.id.tv_ticket_off_station);
        mTicketArlm = findViewById(R.id.ticket_notict);
        mLayoutCheckTicket = findViewById(R.id.layout_check_ticket);
        mCheckImage = findViewById(R.id.check_image);
        mTicketImage = findViewById(R.id.ticket_status_img);
        mLayoutTicketStatus = findViewById(R.id.layout_ticket_status);
        tvTips = findViewById(R.id.tv_ticket_result_des);
        tvTickteResult = findViewById(R.id.bnt_ticket_result);
        btnBuyTicket = findViewById(R.id.btn_buy_ticket);
        tvGivelible = findViewById(R.id.tv_state_give);
        tvGive = findViewById(R.id.tv_give_ticket);
        mLayoutGo = findViewById(R.id.tv_go);
        mStopInfo = findViewById(R.id.tv_ticket_station_info);
        mTvReseravtion = findViewById(R.id.tv_reservation);

        mLayoutRefund = findViewById(R.id.layout_refund);
        mChangeView = findViewById(R.id.layout_change);
        mReservationView = findViewById(R.id.layout_reservation);
        mOnLinePayView = findViewById(R.id.layout_online_pay);
        mFee = findViewById(R.id.layout_fee);
        mLayoutPassenger = findViewById(R.id.layout_passenger);
        mCallCustomer = findViewById(R.id.tv_ticket_contact_customer);
        mTicketNotice = findViewById(R.id.tv_ticket_notice);
        mShoeMore = findViewById(R.id.ticket_show_more);
        mDefaultCheckText = mCheckImage.getText();
        mDefaultRefundText = mLayoutRefund.getText();

        // The result text stays bold for every status set later, because setTicketView and setTrip
        // change only its text and never its paint.
        TextPaint tp = tvTickteResult.getPaint();
        tp.setFakeBoldText(true);

        mLayoutRefund.setOnClickListener((View v) -> {
            if (mListener != null) {
                mListener.onRefundListener();
            }
        });

        mLayoutCheckTicket.setOnClickListener((View v) -> {
            if (mListener != null) {
                mListener.onCheckListener();
            }
        });

        mStopInfo.setOnClickListener((View v) -> {
            if (mListener != null) {
                mListener.onStopInfoListener();
            }
        });

        mLayoutGo.setOnClickListener((View v) -> {
            if (mListener != null) {
                mListener.onGoListener();
            }
        });

        mOnLinePayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGoOnlinePay();
            }
        });

        mFee.setOnClickListener((View v) -> {
            mListener.onFeeListener();
        });

        mLayoutPassenger.setOnClickListener((View v) -> {
            mListener.onPassengerListener();
        });

        mReservationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelReserve();
            }
        });

        mChangeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onChangeTicket();
            }
        });

        mTicketNotice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onTicketNotice();
            }
        });

        tvGive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGiveTicket();
            }
        });

        btnBuyTicket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGoBuyTicket();
            }
        });

        mCallCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCallCustomer();
            }
        });
        // Passes the live willShowDialog list, so the labels match the most recently bound ticket
        // at the moment of the tap.
        mShoeMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onShowMore(willShowDialog);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is set to null after stopping, so a later GONE change or detach skips the
        // stop.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the animation; INVISIBLE leaves it running. The check reads only the
        // visibility value, so a change on an ancestor, reported through changedView, counts as
        // well.
        if (visibility == GONE) {
            if (animationDrawable != null) {
                animationDrawable.stop();
                animationDrawable = null;
            }
        }
    }

    /**
     * An empty or null busNo hides the field and also clears its text, so stale text from a
     * previously bound ticket cannot reappear when the field is shown again.
     */
    private void setBusNoView(ShuttleTicket ticket) {
        if (TextUtils.isEmpty(ticket.busNo)) {
            mBusNoView.setVisibility(GONE);
            mBusNoView.setText("");
        } else {
            mBusNoView.setVisibility(VISIBLE);
            mBusNoView.setText(ticket.busNo);
        }
    }

    public void setActionListener(IActionListener listener) {
        mListener = listener;
    }

    /**
     * Precondition: ticket, onStop and offStop are non-null, because their fields are read without
     * checks. The view can be rebound to another ticket; every visibility set conditionally below
     * is first reset in the branches that follow, so state from the previous ticket does not leak.
     */
    public void setTicketView(final ShuttleTicket ticket) {
        mLineNoView.setText(ticket.lineName);
        setBusNoView(ticket);
        mDescView.setText(ticket.date);
        mPoepleNum.setText(ticket.passengerNum + "人乘车");
        mOnTimeView.setText(ticket.onStop.getArrivalTime());
        mOffTimeView.setText(ticket.offStop.getArrivalTime());
        mOnStationView.setText(ticket.onStop.stopName);
        mOffStationView.setText(ticket.offStop.stopName);
        //根据票的状态，显示show more里的内容
        checkShowData(ticket);
        // Mode 11 relabels the check and refund entries. Other modes restore the layout labels,
        // and mCheckImage reads 已验票 once the ticket is checked.
        if (ticket.mode == 11) {
            mCheckImage.setText("签到");
            mLayoutRefund.setText("取消预约");
        } else {
            mLayoutRefund.setText(mDefaultRefundText);
            if (ticket.checked) {
                mCheckImage.setText("已验票");
            } else {
                mCheckImage.setText(mDefaultCheckText);
            }
        }

        // This runs after the mode relabel, so for isGive 1 it only swaps visibility: the check
        // entry and its label are hidden and the ticket-status image is shown in their place.
        if (ticket.isGive == 1) {
            mLayoutCheckTicket.setVisibility(GONE);
            mCheckImage.setVisibility(GONE);
            mTicketImage.setVisibility(VISIBLE);
        } else {
            mTicketImage.setVisibility(GONE);
            mLayoutCheckTicket.setVisibility(VISIBLE);
            mCheckImage.setVisibility(VISIBLE);
        }
        // Reset before setTrip and the ticketClass switch so a status panel from the previous
        // ticket is cleared. Either of those steps may turn it back on.
        mLayoutTicketStatus.setVisibility(GONE);
        setTrip(ticket);

        // This switch runs after setTrip. For classes 0, 1 and 2 it sets mTicketArlm visible
        // again, so it ends up hidden only where a reserveStatus branch below hides it. Other
        // classes leave every view as the earlier steps set it.
        switch (ticket.ticketClass) {
            case 0:
                mTvReseravtion.setVisibility(GONE);
                mTicketArlm.setVisibility(VISIBLE);
                break;
            case 1:
                mTvReseravtion.setVisibility(GONE);
                mTicketArlm.setVisibility(VISIBLE);
                break;
            case 2:
                //设置显示内容
                mTvReseravtion.setVisibility(VISIBLE);
                // The slanted label shows the server-provided ticketClassDisplay text as is.
                mTvReseravtion.setText(ticket.ticketClassDisplay);
                mTicketArlm.setVisibility(VISIBLE);
                // Statuses 2 and 4 keep mTicketArlm visible and show a tip; statuses 3, 5 and 6
                // hide both. For example, validateExpireDays 7 yields the tip 刷卡7天内完成验证. Any other
                // status leaves the check entry as the earlier steps set it.
                if (ticket.reserveStatus == 2) {
                    mCheckImage.setVisibility(GONE);
                    mLayoutCheckTicket.setVisibility(GONE);
                    mLayoutTicketStatus.setVisibility(VISIBLE);
                    tvTips.setVisibility(VISIBLE);
                    tvTips.setText("刷卡" + ticket.validateExpireDays + "天内完成验证");
                    tvTickteResult.setText("验证中");
                }

                if (ticket.reserveStatus == 3) {
                    mTicketArlm.setVisibility(GONE);
                    mLayoutCheckTicket.setVisibility(GONE);
                    mCheckImage.setVisibility(GONE);
                    mLayoutTicketStatus.setVisibility(VISIBLE);
                    tvTips.setVisibility(GONE);
                    tvTickteResult.setText("验证成功");
                }
                if (ticket.reserveStatus == 4) {
                    mCheckImage.setVisibility(GONE);
                    mLayoutCheckTicket.setVisibility(GONE);
                    mLayoutTicketStatus.setVisibility(VISIBLE);
                    tvTickteResult.setText("验证失败");
                    tvTips.setVisibility(VISIBLE);
                    tvTips.setText("请补票，有疑问联系客服");
                }
                if (ticket.reserveStatus == 5) {
                    mTicketArlm.setVisibility(GONE);
                    mCheckImage.setVisibility(GONE);
                    mLayoutCheckTicket.setVisibility(GONE);
                    mLayoutTicketStatus.setVisibility(VISIBLE);
                    tvTips.setVisibility(GONE);
                    tvTickteResult.setText("已取消");
                }
                if (ticket.reserveStatus == 6) {
                    mTicketArlm.setVisibility(GONE);
                    mCheckImage.setVisibility(GONE);
                    mLayoutCheckTicket.setVisibility(GONE);
                    mLayoutTicketStatus.setVisibility(VISIBLE);
                    tvTips.setVisibility(GONE);
                    tvTickteResult.setText("已补票");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the action entries for the ticket's class and status. Each entry is made visible
     * inline only while fewer than five labels have been added, and its label is always appended.
     * The first five labels added are therefore the inline ones, and the labels after them make up
     * the show-more list. Example: class 0, unchecked, with change, trip, passenger registration
     * and give all enabled, adds nine labels. 退票, 改签, 乘车须知, 费用明细 and 乘车导航 are shown inline, and
     * the other four remain in the list.
     */
    private void checkShowData(ShuttleTicket ticket) {
        // Every entry is hidden first, so nothing from the previously bound ticket stays visible
        // in a branch that does not mention it.
        willShowDialog.clear();
        mLayoutGo.setVisibility(GONE);
        mCallCustomer.setVisibility(GONE);
        mStopInfo.setVisibility(GONE);
        mTicketNotice.setVisibility(GONE);
        mLayoutRefund.setVisibility(GONE);
        mChangeView.setVisibility(GONE);
        mReservationView.setVisibility(GONE);
        mOnLinePayView.setVisibility(GONE);
        mFee.setVisibility(GONE);
        mLayoutPassenger.setVisibility(GONE);
        btnBuyTicket.setVisibility(GONE);
        tvGive.setVisibility(GONE);
        tvGivelible.setVisibility(GONE);
        switch (ticket.ticketClass) {
            case 0:
                // A checked class 0 ticket gets no refund entry, so every later entry moves up one
                // place in the first-five window.
                if (!ticket.checked) {
                    if (willShowDialog.size() < 5) {
                        mLayoutRefund.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("退票");
                }
                if (ticket.canTicketChange == 1) {
                    if (willShowDialog.size() < 5) {
                        mChangeView.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("改签");
                }
                if (willShowDialog.size() < 5) {
                    mTicketNotice.setVisibility(VISIBLE);
                }
                willShowDialog.add("乘车须知");
                //hasTrip 若为true，则显示【费用明细】
                if (ticket.hasTrip) {
                    if (willShowDialog.size() < 5) {
                        mFee.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("费用明细");
                }
                if (willShowDialog.size() < 5) {
                    mLayoutGo.setVisibility(VISIBLE);
                }
                willShowDialog.add("乘车导航");
                if (willShowDialog.size() < 5) {
                    mCallCustomer.setVisibility(VISIBLE);
                }
                willShowDialog.add("联系客服");
                if (ticket.passengerRegistration == 1) {
                    if (willShowDialog.size() < 5) {
                        mLayoutPassenger.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("乘车人明细");
                }

                if (willShowDialog.size() < 5) {
                    mStopInfo.setVisibility(VISIBLE);
                }
                willShowDialog.add("站点信息");

                //赠票
                if (ticket.canGive == 1) {
                    if (willShowDialog.size() < 5) {
                        tvGive.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("赠票");
                }
                break;
            case 1:
                // Class 0 shows the give entry only when canGive is 1. Class 1 always shows the
                // tvGivelible marker and adds exactly four labels, so it never reaches show-more.
                // Setting tvGive to INVISIBLE keeps its layout space while hiding it.
                tvGivelible.setVisibility(VISIBLE);
                if (willShowDialog.size() < 5) {
                    mTicketNotice.setVisibility(VISIBLE);
                }
                willShowDialog.add("乘车须知");
                if (willShowDialog.size() < 5) {
                    mLayoutGo.setVisibility(VISIBLE);
                }
                willShowDialog.add("乘车导航");
                if (willShowDialog.size() < 5) {
                    mCallCustomer.setVisibility(VISIBLE);
                }
                willShowDialog.add("联系客服");
                if (willShowDialog.size() < 5) {
                    mStopInfo.setVisibility(VISIBLE);
                }
                willShowDialog.add("站点信息");
                tvGive.setVisibility(INVISIBLE);
                break;
            case 2:
                // reserveStatus 1 adds six labels. The first five are shown inline, while the
                // mReservationView entry stays hidden and its label 取消预约 becomes the only label in
                // the show-more list.
                if (ticket.reserveStatus == 1) {
                    if (willShowDialog.size() < 5) {
                        mTicketNotice.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("乘车须知");
                    if (willShowDialog.size() < 5) {
                        mLayoutGo.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("乘车导航");
                    if (willShowDialog.size() < 5) {
                        mCallCustomer.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("联系客服");
                    if (willShowDialog.size() < 5) {
                        mStopInfo.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("站点信息");
                    if (willShowDialog.size() < 5) {
                        mOnLinePayView.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("转线上支付");
                    if (willShowDialog.size() < 5) {
                        mReservationView.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("取消预约");
                } else if (ticket.reserveStatus == 2) {
                    if (willShowDialog.size() < 5) {
                        mTicketNotice.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("乘车须知");
                    if (willShowDialog.size() < 5) {
                        mLayoutGo.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("乘车导航");
                    if (willShowDialog.size() < 5) {
                        mCallCustomer.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("联系客服");
                    if (willShowDialog.size() < 5) {
                        mStopInfo.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("站点信息");
                    tvGive.setVisibility(INVISIBLE);
                } else if (ticket.reserveStatus == 4) {
                    if (willShowDialog.size() < 5) {
                        mTicketNotice.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("乘车须知");
                    if (willShowDialog.size() < 5) {
                        mCallCustomer.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("联系客服");
                    if (willShowDialog.size() < 5) {
                        mStopInfo.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("站点信息");
                    if (willShowDialog.size() < 5) {
                        btnBuyTicket.setVisibility(VISIBLE);
                    }
                    willShowDialog.add("立即补票");
                    tvGive.setVisibility(INVISIBLE);
                }
                break;
            default:
                break;
        }
        // Trims the list down to the overflow labels. With more than five labels the show-more
        // entry appears and the first five, already shown inline, are removed, so nine labels
        // leave four. With exactly five, all fit inline, show-more stays hidden and removing five
        // empties the list. Four or fewer are cleared outright.
        if (willShowDialog.size() > 4) {
            if (willShowDialog.size() > 5) {
                mShoeMore.setVisibility(VISIBLE);
            } else {
                mShoeMore.setVisibility(GONE);
            }
            willShowDialog.remove(0);
            willShowDialog.remove(0);
            willShowDialog.remove(0);
            willShowDialog.remove(0);
            willShowDialog.remove(0);

        } else {
            mShoeMore.setVisibility(GONE);
            willShowDialog.clear();
        }
    }


    /**
     * Applies only to tickets with a trip. For a finished trip status it replaces the check entry
     * and the mTicketArlm view with the status panel; for any other status it leaves the views
     * unchanged.
     */
    private void setTrip(ShuttleTicket ticket) {
        if (!ticket.hasTrip) {
            return;
        }
        int tripStatus = ticket.tripStatus;
        // Statuses 3 and 5 both read 已完成 and status 9 reads 已取消. The default branch can only be
        // reached by status 10, which reads 已关闭.
        if (tripStatus == 3 || tripStatus == 5 || tripStatus == 9 || tripStatus == 10) {
            mCheckImage.setVisibility(GONE);
            mLayoutCheckTicket.setVisibility(GONE);
            mLayoutTicketStatus.setVisibility(VISIBLE);
            mTicketArlm.setVisibility(GONE);
            switch (ticket.tripStatus) {
                case 3:
                case 5:
                    tvTips.setVisibility(GONE);
                    tvTickteResult.setText("已完成");
                    break;
                case 9:
                    tvTips.setVisibility(GONE);
                    tvTickteResult.setText("已取消");
                    break;
                default:
                    tvTips.setVisibility(GONE);
                    tvTickteResult.setText("已关闭");
            }
        }
    }
}
