/*
 * Shows one appointment ticket as a compound view and forwards taps on its parts to an
 * IActionListener. initView inflates the layout, caches the child views and wires the click
 * handlers. setTicketView fills the text fields and then runs setmTicketArlmView, setButtomView
 * and setStatusView. Each of those first hides the views it owns, then shows only the ones that
 * match the status code or button types, so a reused view keeps nothing from the previous ticket.
 * setTextTopString later fills the countdown text that status 1 leaves visible. willShowDialog is
 * shared between setButtomView and the show-more click.
 */
package net.welnobex.ydbus.module.appoint;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.haozhang.lib.SlantedTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketButtonBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketdetailBean;
import net.welnobex.ydbus.module.appoint.view.AutoVerticalScrollTextView;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class AppointTicketView extends RelativeLayout{
    TextView mLineNoView, mOnStationView, mOffStationView;
    TextView mBusNoView;
    TextView mDescView;
    TextView mPoepleNum;
    View mFee;
    TextView mCheckTv;
    View mLayoutTicketCheck2;
    View mLayoutTicketCheck;
    View mLayoutTicketStatus;
    View mLayoutRefund;
    View mLayoutPassenger;
    View mTicketNotice;
    View mLayoutGo;
    View mShoeMore;
    private TextView tvTickteResult;
    private SlantedTextView mTvReseravtion;

    private View mAnimationView;//站点图标
    private View mCheckCodeLy;
    private TextView mCheckCodeTv;//已扫码
    private ImageView mCheckCodeBg;//车票校验码bg

    private View mChangeView;//改签
    private View mReservationView;
    private View mOnLinePayView;

    private View mTicketArlm, mStopInfo;//预约通知容器

    private View mCallCustomer;
    private View tvGivelible;
    private TextView tvGive;
    private AutoVerticalScrollTextView mTvTicketArlm;//顶部预约通知
    private TextView mTvNoBusNotic, mTvNoBusNoticDecs;//订单状态提示
    private TextView mTvPayView;//立即支付
    private TextView btnBuyTicket;//购票
    private IActionListener mListener;
    /**
     * The two messages the vertical scroller cycles through; setmTicketArlmView passes them via
     * Arrays.asList only for status 3.
     */
    private String[] autoStr = new String[]{"车辆匹配成功,请留意车牌号以免错过车辆", "如在乘车当天且未验票的情况下可以申请退票"};
    /**
     * Stopped and cleared when the view is detached or becomes GONE.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Names of the buttons shown by the latest setButtomView call. The list is cleared and
     * refilled each time, and the same instance is handed to onShowMore.
     */
    private ArrayList<String> willShowDialog = new ArrayList<>();

    /**
     * Every constructor chains to the three-argument one, so initView runs exactly once per
     * instance.
     */
    public AppointTicketView(Context context) {
        this(context, null);
    }

    public void setActionListener(IActionListener listener) {
        this.mListener = listener;
    }

    public AppointTicketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointTicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly under this
        // RelativeLayout; every findViewById below depends on that.
        inflate(context, R.layout.appoint_layout_ticket_view, this);
        mLineNoView = findViewById(R.id.tv_line_name);
        mBusNoView = findViewById(R.id.tv_bus_no);
        mPoepleNum = findViewById(R.id.tv_ticket_people_num);
        mDescView = findViewById(R.id.tv_line_desc);
        mOnStationView = findViewById(R.id.tv_ticket_on_station);
        mAnimationView = findViewById(R.id.tv_ticket_anima);
        mOffStationView = findViewById(R.id.tv_ticket_off_station);
        mTicketArlm = findViewById(R.id.ticket_notict);
        mTvTicketArlm = findViewById(R.id.tv_ticket_notic);
        mTvNoBusNotic = findViewById(R.id.tv_ticket_notic_noscroll);
        mTvNoBusNoticDecs = findViewById(R.id.tv_ticket_notic_noscroll_decs);
        mLayoutTicketStatus = findViewById(R.id.layout_ticket_status);
        mLayoutTicketCheck = findViewById(R.id.check_image_ly);
        mLayoutTicketCheck2 = findViewById(R.id.check_image_ly2);
        mCheckCodeBg = findViewById(R.id.layout_check_ticket_bg);
        mCheckCodeTv = findViewById(R.id.ticket_hasscan_code);
        mCheckCodeLy = findViewById(R.id.ticket_scan_code_ly);
        mCheckTv = findViewById(R.id.check_tv);
        mTvPayView = findViewById(R.id.tv_pay_rightnow);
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

        tvTickteResult.getPaint().setFakeBoldText(true);

        // The refund, stop-info and go handlers do nothing while no listener is set.
        mLayoutRefund.setOnClickListener(view -> {
            if (this.mListener != null)
                this.mListener.onRefundListener();
        });

        // Taps that ClickUtils.isFastClick reports as fast are dropped. Both check layouts share
        // this guard and the same onCheckListener callback.
        mLayoutTicketCheck.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) {
                if (this.mListener != null)
                    this.mListener.onCheckListener();
            }
        });
        mLayoutTicketCheck2.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) {
                if (this.mListener != null)
                    this.mListener.onCheckListener();
            }
        });
        mStopInfo.setOnClickListener(view -> {
            if (this.mListener != null)
                this.mListener.onStopInfoListener();
        });
        mLayoutGo.setOnClickListener(view -> {
            if (this.mListener != null)
                this.mListener.onGoListener();
        });

        // From here on the handlers call mListener without a null check, so setActionListener must
        // run before these regions can be tapped.
        mOnLinePayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onGoOnlinePay();
            }
        });
        mFee.setOnClickListener(view -> mListener.onFeeListener());
        mLayoutPassenger.setOnClickListener(view -> mListener.onPassengerListener());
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

        // Passes the live willShowDialog list, so the receiver sees the names from the most recent
        // setButtomView call.
        mShoeMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onShowMore(willShowDialog);
            }
        });
        // The pay-now text uses the same onGoBuyTicket callback as btnBuyTicket.
        mTvPayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGoBuyTicket();
            }
        });
    }

    /**
     * Expects a non-null ticket whose buttons list is non-null, since setButtomView iterates it
     * directly. Only isCheck == 1 counts as checked; any other value shows the larger unchecked
     * label, 18 versus 16.
     */
    public void setTicketView(AppointTicketdetailBean ticket) {
        mLineNoView.setText(ticket.lineNo);
        setBusNoView(ticket.busNo);
        // For leave-now tickets a fixed label replaces the formatted departure time.
        if (ticket.isLeaveNow) {
            mDescView.setText("立即出发");
        } else {
            mDescView.setText(TimeUtil.getFormatTimeYMDHM2(ticket.departTime));
        }
        // The passenger count is concatenated with a fixed suffix, e.g. 3 gives "3人乘车".
        mPoepleNum.setText(ticket.passengerNum + "人乘车");
        mOnStationView.setText(ticket.onStopName);
        mOffStationView.setText(ticket.offStopName);
        setmTicketArlmView(ticket.status, ticket.schedulerTime);
        setButtomView(ticket.buttons);
        setStatusView(ticket.status, ticket.checkTicketType, ticket.isCheck == 1);
        if (ticket.isCheck == 1) {
            mCheckTv.setText("已验票");
            mCheckTv.setTextSize(16);
        } else {
            mCheckTv.setText("验票");
            mCheckTv.setTextSize(18);
        }

    }


    /**
     * A null or empty busNo hides the view and clears its text, so a reused view never keeps a
     * previous plate.
     */
    private void setBusNoView(String busNo) {
        if (TextUtils.isEmpty(busNo)) {
            mBusNoView.setVisibility(GONE);
            mBusNoView.setText("");
        } else {
            mBusNoView.setVisibility(VISIBLE);
            mBusNoView.setText(busNo);
        }
    }

    /**
     * Starts by hiding every button view. Only types 1, 2, 6 and 7 show a view and record their
     * buttonName. Types 3 to 5 and unknown types leave everything hidden and add nothing. Example:
     * types [1, 4, 7] show refund and call-customer and give willShowDialog [name of 1, name of
     * 7]. The change, reservation, online-pay, fee, passenger, buy and give views stay hidden
     * after this method.
     */
    private void setButtomView(List<AppointTicketButtonBean> buttons) {
        mLayoutGo.setVisibility(GONE);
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
        mCallCustomer.setVisibility(GONE);
        // Clearing first keeps repeated calls from piling up names; two buttons of the same type
        // still add two entries.
        willShowDialog.clear();
        for (AppointTicketButtonBean ticketButtons : buttons) {
            switch (ticketButtons.type) {
                case 1:
                    mLayoutRefund.setVisibility(VISIBLE);
                    willShowDialog.add(ticketButtons.buttonName);
                    break;
                case 2:
                    mLayoutGo.setVisibility(VISIBLE);
                    willShowDialog.add(ticketButtons.buttonName);
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    mTicketNotice.setVisibility(VISIBLE);
                    willShowDialog.add(ticketButtons.buttonName);
                    break;
                case 7:
                    mCallCustomer.setVisibility(VISIBLE);
                    willShowDialog.add(ticketButtons.buttonName);
                    break;
            }
        }
    }

    /**
     * Statuses 2 and 3 show a check-ticket entry and 4 to 8 show a result label. Statuses 0 and 1
     * and unknown codes leave all three containers hidden.
     */
    private void setStatusView(int status, int checkTicketType, boolean isCheck) {
        mLayoutTicketStatus.setVisibility(GONE);
        mLayoutTicketCheck.setVisibility(GONE);
        mLayoutTicketCheck2.setVisibility(GONE);
        switch (status) {
            case 0:
                break;
            case 1:
                break;
            case 2:
            case 3:
                // Check type 4 uses the QR-style layout; every other type uses the plain check
                // layout.
                if (checkTicketType == 4) {//二维码验票
                    mLayoutTicketCheck2.setVisibility(VISIBLE);
                    if (!isCheck) {//未扫码，显示二维码图片
                        mCheckCodeLy.setVisibility(VISIBLE);
                        mCheckCodeTv.setVisibility(GONE);
                        // Loads the animated background through Glide with the application context
                        // while the code has not been scanned.
                        Glide.with(App.Instance())
                                .asGif()
                                .load(R.drawable.bg_scan_blue)
                                .into(mCheckCodeBg);
                    } else {//已扫码
                        // Setting a static resource replaces the GIF that an earlier unchecked
                        // state may have loaded into the same ImageView.
                        mCheckCodeBg.setImageResource(R.drawable.icon_ticket_status2);
                        mCheckCodeLy.setVisibility(GONE);
                        mCheckCodeTv.setVisibility(VISIBLE);
                    }
                } else {//其他方式
                    mLayoutTicketCheck.setVisibility(VISIBLE);
                }
                break;
            case 4:
                tvTickteResult.setText("已完成");
                mLayoutTicketStatus.setVisibility(VISIBLE);
                break;
            case 5:
                tvTickteResult.setText("已退票");
                mLayoutTicketStatus.setVisibility(VISIBLE);
                break;
            case 6:
                tvTickteResult.setText("已过期");
                mLayoutTicketStatus.setVisibility(VISIBLE);
                break;
            case 7:
                tvTickteResult.setText("匹配超时");
                mLayoutTicketStatus.setVisibility(VISIBLE);
                break;
            case 8:
                tvTickteResult.setText("支付超时");
                mLayoutTicketStatus.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Status codes follow the list below. Codes 4, 5 and 6 and unknown codes take the default
     * branch and hide the whole banner. schedulerTime is a boxed Long and is only read, and
     * null-checked, for status 2. The pay button and countdown description are hidden first, so
     * only status 1 shows them.
     */
    private void setmTicketArlmView(int status, Long schedulerTime) {
        mTvPayView.setVisibility(GONE);
        mTvNoBusNoticDecs.setVisibility(GONE);
        //0:匹配中，1:待接、支付，2:待出行，3匹配成功，4:已完成，5:已退款，6:已过期，7:匹配超时，8:支付超时
        switch (status) {
            case 0:
                mAnimationView.setVisibility(VISIBLE);
                mTicketArlm.setVisibility(VISIBLE);
                // The scroller is stopped before it is hidden, so a ticket that moves away from
                // status 3 does not keep it animating.
                mTvTicketArlm.stopAnim();
                mTvTicketArlm.setVisibility(GONE);
                mTvNoBusNotic.setVisibility(VISIBLE);
                mTvNoBusNotic.setText("正在匹配车辆，请耐心等候");

                break;
            // The notice text is left unchanged here; setTextTopString is what writes the
            // countdown into it.
            case 1://倒计时立即支付
                mTvPayView.setVisibility(VISIBLE);
                mTvNoBusNoticDecs.setVisibility(VISIBLE);
                mAnimationView.setVisibility(GONE);
                mTicketArlm.setVisibility(VISIBLE);
                mTvTicketArlm.stopAnim();
                mTvTicketArlm.setVisibility(GONE);
                mTvNoBusNotic.setVisibility(VISIBLE);
                break;
            case 2:
                mAnimationView.setVisibility(VISIBLE);
                mTvTicketArlm.stopAnim();
                mTvTicketArlm.setVisibility(GONE);
                // Without a scheduled time there is nothing to announce, so the whole banner is
                // hidden.
                if (schedulerTime != null) {
                    mTicketArlm.setVisibility(VISIBLE);
                    mTvNoBusNotic.setText("车辆将于" + TimeUtil.getFormatDate1(schedulerTime) + "从首站发出");
                    mTvNoBusNotic.setVisibility(VISIBLE);
                } else {
                    mTicketArlm.setVisibility(GONE);
                }
                break;
            case 3:
                mAnimationView.setVisibility(VISIBLE);
                mTicketArlm.setVisibility(VISIBLE);
                mTvTicketArlm.setVisibility(VISIBLE);
                mTvNoBusNotic.setVisibility(GONE);
                List<String> list = Arrays.asList(autoStr);
                // The scroller is restarted with the same two messages each time a status-3 ticket
                // is bound.
                mTvTicketArlm.startWiths(list);

                break;
            case 7:
                mAnimationView.setVisibility(GONE);
                mTvTicketArlm.stopAnim();
                mTvTicketArlm.setVisibility(GONE);
                mTvNoBusNotic.setText("该时段暂无合适车辆!");
                mTicketArlm.setVisibility(VISIBLE);
                mTvNoBusNotic.setVisibility(VISIBLE);
                break;
            case 8:
                mAnimationView.setVisibility(GONE);
                mTvTicketArlm.stopAnim();
                mTvTicketArlm.setVisibility(GONE);
                mTvNoBusNotic.setText("超时未支付，系统已取消");
                mTicketArlm.setVisibility(VISIBLE);
                mTvNoBusNotic.setVisibility(VISIBLE);
                break;
            default:
                mAnimationView.setVisibility(GONE);
                mTicketArlm.setVisibility(GONE);
                break;
        }
    }

    /**
     * Ensures any running frame animation is stopped and released once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE releases the animation; INVISIBLE keeps it. changedView may be this view or an
        // ancestor.
        if (visibility == GONE) {
            if (animationDrawable != null) {
                animationDrawable.stop();
                animationDrawable = null;
            }
        }
    }

    public void setTextTopString(String time) {

        LogUtils.d("setTextTopString", "time = " + time);
        // time must be non-null. The fixed prefix is 10 characters, so the span from 10 to 10 +
        // time.length() colours only the time; e.g. "04:59" is coloured over 10..15.
        SpannableString str = new SpannableString("等待支付，剩余时间：" + time);
        str.setSpan(new ForegroundColorSpan(0xFFFF5C32), 10, 10 + time.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNoBusNotic.setText(str);
        // The span from 2 to 3 colours the single character "5" in this fixed warning.
        SpannableString str1 = new SpannableString("超过5分钟未支付，订单将被自动取消！");
        str1.setSpan(new ForegroundColorSpan(0xFFFF5C32), 2, 3,
                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNoBusNoticDecs.setText(str1);
    }


    /**
     * There is one callback per tappable region. onCheckListener is shared by both check layouts,
     * and onGoBuyTicket by the buy button and the pay-now text.
     */
    public interface IActionListener {
        void onRefundListener();

        void onCheckListener();

        void onStopInfoListener();

        void onGoListener();

        void onGoOnlinePay();

        void onFeeListener();

        void onCancelReserve();

        void onChangeTicket();

        void onTicketNotice();

        void onPassengerListener();

        void onGoBuyTicket();

        void onGiveTicket();

        void onCallCustomer();

        void onShowMore(ArrayList<String> willShowDialog);
    }
}
