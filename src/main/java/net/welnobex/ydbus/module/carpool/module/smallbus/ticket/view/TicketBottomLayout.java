/*
 * Drives the bottom panel of the ticket screen: bus and boarding details, the panel for the
 * ticket's state, and a refund or re-match prompt. setTicket is the main entry. It fills the bus
 * details, hides every state panel, then shows the one that fits the ticket's status and re-match
 * type. setBusDelay, setBusPassed and setCount later patch the same views in place. init must run
 * before any click or onOpenTicket callback, because those use the stored activity and home
 * condition. mTicket links the shown ticket to the home condition when the user acts.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mdroid.lib.core.utils.AndroidUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusContract;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketContract;
import net.welnobex.ydbus.utils.AnimationUtil;

/**
 * Registers itself as click listener for the help header and both buttons, and as the state
 * listener of the check-ticket view.
 */
public class TicketBottomLayout extends FrameLayout implements View.OnClickListener, CheckTicketView.OnStateListener {
    private Context mContext;
    private TextView mCarNoView;
    private TextView mDriverView;
    private TextView mPeopleCountView;
    private TextView mOnStationView;
    private TextView mOnTimeView;

    /**
     * Left public so callers can reach the three state views directly; setTicket keeps at most one
     * of them visible.
     */
    public CheckTicketView mCheckTicketView;
    public OpenedTicketView mOpenedTicketView;
    public OverdueTicketView mOverdueTicketView;

    private LinearLayout mLayoutHelp;
    private View mLayoutHelpInfo;
    private ImageView mHelpDirectionView;

    private View mLayoutRefundReMatching;
    private TextView mRefundReMatchingDescView;
    private TextView mRefundBtn;
    private TextView mReMatchingBtn;
    public View mLayoutDescView;

    private AppBaseActivity mActivity;
    /**
     * Never assigned in the shown code.
     */
    private TicketCondition mCondition;

    private SmallBusContract.ISmallBusPresenter mHomePresenter;
    private SmallBusCondition mHomeCondition;
    private TicketContract.ITicketPresenter mPresenter;

    /**
     * Set by setTicket and handed to the home condition on refund, re-match or open-ticket
     * actions, so it holds whichever ticket was shown last.
     */
    private Ticket mTicket;

    public TicketBottomLayout(Context context) {
        this(context, null);
    }

    public TicketBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout with this view as parent, so the rows become children of this
     * FrameLayout and are looked up once here.
     */
    private void initView(Context context) {
        mContext = context;
        View rootView = inflate(context, R.layout.module_smallbus_layout_ticket_bottom, this);
        mCarNoView = (TextView) rootView.findViewById(R.id.tv_car_no);
        mDriverView = (TextView) rootView.findViewById(R.id.tv_bus_name);
        mPeopleCountView = (TextView) rootView.findViewById(R.id.tv_client_count);
        mOnStationView = (TextView) rootView.findViewById(R.id.tv_on_station);
        mOnTimeView = (TextView) rootView.findViewById(R.id.tv_on_time);

        mCheckTicketView = (CheckTicketView) rootView.findViewById(R.id.check_ticket_view);
        mCheckTicketView.setListener(this);
        mOpenedTicketView = (OpenedTicketView) rootView.findViewById(R.id.opened_ticket_view);
        mOverdueTicketView = (OverdueTicketView) rootView.findViewById(R.id.overdue_ticket_view);

        mLayoutHelp = (LinearLayout) rootView.findViewById(R.id.layout_help);
        mLayoutHelp.setOnClickListener(this);
        mLayoutHelpInfo = rootView.findViewById(R.id.layout_help_info);
        mHelpDirectionView = (ImageView) rootView.findViewById(R.id.iv_help_direction);

        mLayoutRefundReMatching = rootView.findViewById(R.id.layout_refund_rematching);
        mLayoutDescView = rootView.findViewById(R.id.layout_desc);

        mRefundBtn = (TextView) rootView.findViewById(R.id.btn_refund);
        mRefundBtn.setOnClickListener(this);
        mReMatchingBtn = (TextView) rootView.findViewById(R.id.btn_rematching);
        mReMatchingBtn.setOnClickListener(this);
        mRefundReMatchingDescView = (TextView) rootView.findViewById(R.id.tv_refund_rematch_desc);
    }

    /**
     * Must be called before user interaction, since onClick and onOpenTicket dereference these
     * fields.
     */
    public void init(AppBaseActivity activity, SmallBusContract.ISmallBusPresenter homePresenter, SmallBusCondition homeCondition) {
        mActivity = activity;
        mHomePresenter = homePresenter;
        mHomeCondition = homeCondition;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //重新匹配/退款
            case R.id.btn_rematching :
            case R.id.btn_refund :
                // Both buttons share this path: show the progress dialog and record the current
                // ticket on the shared home condition for the home screen's logic to use.
                mActivity.showProcessDialog();
                mHomeCondition.ticket = mTicket;
                break;
            case R.id.layout_help:
                // Expansion state lives in the header's tag rather than a field, so the layout
                // must give the header an initial tag of show or hide. Any other value leaves the
                // panel unchanged.
                String tag = (String) mLayoutHelp.getTag();
                if (tag.equals("show")) {
                    //展开
                    mLayoutHelp.setTag("hide");
                    mHelpDirectionView.setImageResource(R.drawable.ic_help_down);
                    // Expands to a fixed 100 dp, converted to pixels, while collapsing below uses
                    // the panel's current measured height.
                    AnimationUtil.show(mLayoutHelpInfo, AndroidUtils.dp2px(App.Instance(), 100.0F));
                } else if (tag.equals("hide")) {
                    //收起
                    mLayoutHelp.setTag("show");
                    mHelpDirectionView.setImageResource(R.drawable.ic_help_up);
                    AnimationUtil.disappear(mLayoutHelpInfo, mLayoutHelpInfo.getHeight());
                }
                break;
        }
    }

    /**
     * Owner screens call this on teardown to stop the check view's work and the opened-ticket
     * animation.
     */
    public void onDestroy() {
        mCheckTicketView.onDetachedFromWindow();
        mOpenedTicketView.stopAnimation();
    }

    @Override
    public void onOpenTicket() {
        mActivity.showProcessDialog();
        mHomeCondition.ticket = mTicket;
    }

    /**
     * Consumes every touch so presses on empty parts of the panel do not pass through to views
     * behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Switches the panel to the late-bus prompt with both refund and re-match buttons. If
     * delayTime is null or empty, the previous description text is kept.
     */
    public void setBusDelay(String delayTime){
        Log.d("TicketBottomLayout","setBusDelay: "+delayTime);
        if (!TextUtils.isEmpty(delayTime)) {
            SpannableString spannableString = new SpannableString("车辆还有" + delayTime + "分钟到达，您可以继续等待或");
            // Colours only the number, which starts after the four-character prefix. For delayTime
            // "12" the span covers indices 4 to 6, exactly the two digits.
            spannableString.setSpan(new ForegroundColorSpan(0xffff5c32), 4, delayTime.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second argument true makes 18 a dip size rather than raw pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 4, delayTime.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRefundReMatchingDescView.setText(spannableString);
        }
        mOnTimeView.setText(" 预计进站：--:--");
        mOnTimeView.setTextColor(0xffff5c32);
        mLayoutHelp.setVisibility(GONE);
        mLayoutRefundReMatching.setVisibility(VISIBLE);
        mLayoutDescView.setVisibility(VISIBLE);
        mReMatchingBtn.setVisibility(VISIBLE);
        mRefundBtn.setVisibility(VISIBLE);
    }

    /**
     * Expects a non-null ticket. When onStation is null the station and time rows keep whatever
     * text they showed before.
     */
    public void setBusInfo(Ticket ticket) {
        Log.d("TicketBottomLayout","setBusInfo: "+(ticket.onStation != null ? ticket.onStation.arriveTime : null));
        mCarNoView.setText(ticket.busNo);
        mDriverView.setText(ticket.driverName);
        // A negative count shows a bare "0位" without the label. For example, -1 gives "0位" and 3
        // gives "乘客数：3位".
        if(ticket.passengerNum>=0){
            mPeopleCountView.setText("乘客数：" + ticket.passengerNum + "位");
        }else {
            mPeopleCountView.setText("0位");
        }

        if(ticket.onStation!=null) {
            mOnStationView.setText("上车点：" + ticket.onStation.stationName);
            mOnTimeView.setText("预计进站：" + ticket.onStation.arriveTime);
            mOnTimeView.setTextColor(App.Instance().getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * Same panel state as setBusDelay, but with a fixed departed message and no dynamic span.
     */
    public void setBusPassed() {
        Log.d("TicketBottomLayout","setBusPassed: ");
        mLayoutHelp.setVisibility(GONE);
        mRefundReMatchingDescView.setText("抱歉！车辆已经离站，您可以选择");
        mOnTimeView.setText(" 预计进站：--:--");
        mOnTimeView.setTextColor(0xffff5c32);
        mLayoutRefundReMatching.setVisibility(VISIBLE);
        mLayoutDescView.setVisibility(VISIBLE);
        mReMatchingBtn.setVisibility(VISIBLE);
        mRefundBtn.setVisibility(VISIBLE);
    }

    /**
     * Updates only the passenger count, using the same negative-count rule as setBusInfo.
     */
    public void setCount(int passengersNum){
        if(passengersNum>=0){
            mPeopleCountView.setText("乘客数：" + passengersNum + "位");
        }else {
            mPeopleCountView.setText("0位");
        }
    }

    public void setTicket(Ticket ticket) {
        // Bus details are filled before the ticket is stored and the panels are reset.
        setBusInfo(ticket);
        mTicket = ticket;
        // Hides every conditional view first so nothing from a previously shown ticket or from
        // setBusDelay/setBusPassed survives into the new state.
        mCheckTicketView.setVisibility(GONE);
        mOpenedTicketView.setVisibility(GONE);
        mOverdueTicketView.setVisibility(GONE);
        mLayoutRefundReMatching.setVisibility(GONE);
        mLayoutDescView.setVisibility(GONE);
        mReMatchingBtn.setVisibility(GONE);
        mRefundBtn.setVisibility(GONE);
        mOnTimeView.setVisibility(VISIBLE);
        mOnTimeView.setTextColor(App.Instance().getResources().getColor(R.color.text_gray));

        //待验票的票
        if (ticket.ticketStatus == 1) {
            mCheckTicketView.setVisibility(VISIBLE);
            mCheckTicketView.reset();
            mLayoutRefundReMatching.setVisibility(GONE);
        }

        //已验票的展示乘车码
        if (ticket.ticketStatus == 2) {
            mOpenedTicketView.setVisibility(VISIBLE);
            mOpenedTicketView.setValidateCodeView(ticket);
            mLayoutRefundReMatching.setVisibility(GONE);
            // Statuses 2 and 6 return early, so the re-match prompts are never shown with these
            // panels.
            return;
        }

        if (ticket.ticketStatus == 6) {
            mOverdueTicketView.setVisibility(VISIBLE);
            mOverdueTicketView.setValidateCodeView(ticket);
            mLayoutRefundReMatching.setVisibility(GONE);
            // Only this status hides the arrival-time row.
            mOnTimeView.setVisibility(GONE);
            return;
        }

        //是否需要退票或重新匹配
        if (ticket.rematchType == 5) {
            mRefundReMatchingDescView.setText("已为您重新匹配，车辆即将到达");
            mRefundReMatchingDescView.setTextColor(0xff666666);
            mLayoutRefundReMatching.setVisibility(VISIBLE);
            mLayoutDescView.setVisibility(VISIBLE);
            mReMatchingBtn.setVisibility(GONE);
            mRefundBtn.setVisibility(VISIBLE);
        }

        if (ticket.rematchType == 6) {
            StringBuilder builder = new StringBuilder();
            builder.append("已为您重新匹配，车辆即将到达")
                    .append("\n")
                    .append("请您准时上车，车票将在车辆到站后过期");
            mRefundReMatchingDescView.setText(builder.toString());
            mRefundReMatchingDescView.setTextColor(0xff666666);
            mLayoutRefundReMatching.setVisibility(VISIBLE);
            mLayoutDescView.setVisibility(VISIBLE);
            mReMatchingBtn.setVisibility(GONE);
            mRefundBtn.setVisibility(GONE);
        }
    }
}
