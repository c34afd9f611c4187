/*
 * Shows one period shuttle ticket: its day-by-day calendar strip, and the check flow that reveals
 * a spoken verification code. initData reads the ticket from the launch intent and fills the
 * shared mCondition. It then asks the presenter for ticket details and month data, which return
 * through showTicketSuccess and onTicketSuccesstMonth. A check, started by the button, by
 * auto-check or by a CHECK_TICKET event, returns to showCheckSuccess. That callback either opens
 * SchoolBoardingCodeActivity or runs the animation chain: lottieView, then lottieEnlargView, then
 * startShowCode, startAnim, checkImageBig and, ten seconds later, endAnim. The selected day lives
 * in mPeriodTicketCalendar and the last check result in mCheckInfo.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicketCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.schoolline.SchoolBoardingCodeActivity;
import net.welnobex.ydbus.module.schoolline.bean.CalendarByMonthBean;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleBusLocationDetailActivity;
import net.welnobex.ydbus.tts.SystemTTS;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ShuttleRegularTicketDetailActivity extends AppBaseActivity<ShuttleRegularTicketDetailContract.IShuttleRegularTicketDetailView, ShuttleRegularTicketDetailContract.IShuttleRegularTicketDetailPresenter>
        implements ShuttleRegularTicketDetailContract.IShuttleRegularTicketDetailView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_ticket)
    ImageView mBgTicketView;
    @BindView(R.id.tv_period_ticket_name)
    TextView mPeroidTicketNameView;
    @BindView(R.id.tv_ticket_date)
    TextView mDateView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_ticket_passenger_num)
    TextView mPassengerView;
    @BindView(R.id.ticket_check_jump_lottie)
    LottieAnimationView lottieView;
    @BindView(R.id.start_enlarg_ticket)
    LottieAnimationView lottieEnlargView;
    @BindView(R.id.tv_ticket_times)
    TextView mTicketTime;
    @BindView(R.id.layout_check_ticket)
    RelativeLayout mLayoutCheck;
    @BindView(R.id.tv_ticket_code)
    TextView mTicketCodeView;
    @BindView(R.id.iv_arrow_left)
    ImageView mArrowLeftView;
    @BindView(R.id.iv_arrow_right)
    ImageView mArrowRightView;

    @BindView(R.id.layout_validate)
    RelativeLayout mLayoutValidate;
    @BindView(R.id.img_month_arrow_right)
    View mTicketRighthArrowView;
    @BindView(R.id.layout_validate_real)
    RelativeLayout mLayoutValidateReal;
    @BindView(R.id.iv_regular_ticket_name)
    TextView ivRegularTicketName;//区分去/返

    /**
     * Height of mLayoutValidateReal, measured in startAnim and reused by endAnim so the panel
     * slides back up by the same distance.
     */
    private int mHeight;
    private TextView mTitleView;
    private ObjectAnimator mAnimator;
    /**
     * Backs the adapter; showTicketSuccess replaces it with the server list, which is why it calls
     * mAdapter.resetData rather than only notifying.
     */
    private List<PeriodTicketCalendar> mPeriodTicketCalendars = new ArrayList<>();
    /**
     * Currently chosen day; its ticketId is what a check or the bus location page uses.
     */
    private PeriodTicketCalendar mPeriodTicketCalendar;
    /**
     * One condition object shared by the detail, month and check requests; ticketId is written
     * just before each check.
     */
    private ShuttleRegularTicketDetailCondition mCondition = new ShuttleRegularTicketDetailCondition();
    private PeriodTicketCalendarAdapter mAdapter;
    /**
     * Result of the last successful check; startShowCode and doSpeak read its verifyCode and
     * passengerNum.
     */
    private ShuttleTicket mCheckInfo;
    private ShuttleTicket mShuttleTicket;
    /**
     * Mode from the ticket detail; mode 9 sends both check success and check failure to
     * SchoolBoardingCodeActivity.
     */
    private int mMode;

    private CountDownTimer countDownTimer;
    /**
     * Read from the launch extra; when true, showTicketSuccess checks the launching ticket without
     * a tap.
     */
    private boolean isAutoCheck;

    /**
     * Set by onTicketSuccesstMonth; the month picker opens only while this list is non-empty.
     */
    private List<CalendarByMonthBean> periodTicketCalendarsByMonth;

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_regular_ticket_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleView = requestBaseInit(mToolbar, "");
        mShuttleTicket = (ShuttleTicket) getIntent().getSerializableExtra("data");
        isAutoCheck = getIntent().getBooleanExtra("key_is_auto_check_ticket", false);
        // Without a ticket the method returns before building the adapter or sending any request,
        // so the page stays empty.
        if (mShuttleTicket == null) {
            ToastUtils.showToastCenter(this, "获取车票信息失败");
            return;
        }
        mTitleView.setText(mShuttleTicket.lineName);
        mAdapter = new PeriodTicketCalendarAdapter(mPeriodTicketCalendars);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);

        startCheckAnim();


        // lineGroupId is copied only when it is positive; otherwise the condition keeps its own
        // default value.
        if (mShuttleTicket.lineGroupId != null && mShuttleTicket.lineGroupId > 0) {
            mCondition.lineGroupId = mShuttleTicket.lineGroupId;
        }
        mCondition.lineId = mShuttleTicket.lineId;
        mCondition.opIdx = mShuttleTicket.opIdx;
        mCondition.orderId = mShuttleTicket.orderId;
        mCondition.periodId = mShuttleTicket.periodId;

        // The dialog shown here is closed by showTicketSuccess or showError when the detail
        // response arrives.
        showProcessDialog(true);
        mPresenter.queryTicketDetail(mCondition);
        mPresenter.queryTicketMonth(mCondition);


        // Second link of the chain: when the enlarge animation ends, the code appears only if a
        // check result is already stored.
        lottieEnlargView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                LogUtils.d("onCompositionLoaded", "onAnimationRepeat --- end ----");
                lottieView.cancelAnimation();

                if (mCheckInfo != null) {
                    startShowCode();
                }

            }
        });

        // First link of the chain: after the check animation ends, it hides itself and starts the
        // enlarge animation.
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
                lottieEnlargView.setVisibility(View.VISIBLE);
                lottieEnlargView.playAnimation();
            }
        });

        SystemTTS.getInstance(this);
    }

    public void startCheckAnim() {
    }

    @Override
    protected ShuttleRegularTicketDetailContract.IShuttleRegularTicketDetailPresenter initPresenter() {
        return new ShuttleRegularTicketDetailPresenter(mLifecycleProvider, this.getHandler());
    }

    @OnClick({R.id.iv_bus, R.id.iv_arrow_right, R.id.iv_arrow_left, R.id.layout_check_ticket, R.id.tv_ticket_date, R.id.img_month_arrow_right})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each arrow pages the strip by one visible window; see scrollCalendar.
            case R.id.iv_arrow_left:
                scrollCalendar(-1);
                break;
            case R.id.iv_arrow_right:
                scrollCalendar(1);
                break;
            case R.id.iv_bus:
                // isSelected is set only on checkable days, so a page whose fallback day is not
                // checkable also blocks this button.
                if (mPeriodTicketCalendar == null || !mPeriodTicketCalendar.isSelected) {
                    ToastUtils.showToastCenter(this, "请先选择一个日期");
                    return;
                }
                ShuttleBusLocationDetailActivity.launch(this, mPeriodTicketCalendar.ticketId);
                break;
            case R.id.img_month_arrow_right:
            case R.id.tv_ticket_date:
                // The month picker waits for month data; before it arrives, or when it is empty,
                // the tap does nothing.
                if (periodTicketCalendarsByMonth == null || periodTicketCalendarsByMonth.size() <= 0) {
                    return;
                }
                DialogUitls.showSelectMonth(this, mPeroidTicketNameView.getText().toString(), periodTicketCalendarsByMonth, 1, false);
                break;
            case R.id.layout_check_ticket:

                if (mPeriodTicketCalendar == null || !mPeriodTicketCalendar.isSelected) {
                    ToastUtils.showToastCenter(this, "请先选择一个日期");
                    return;
                }
                // Rejects the tap when ClickUtils.isFastClick(3) reports a rapid repeat, so only
                // one check request is sent for a burst of taps.
                if (ClickUtils.isFastClick(3)) {
                    ToastUtils.showToastCenter(this, "点击频繁，稍后再试！");
                    return;
                }
                // The result comes back in showCheckSuccess or showCheckTicketFailed; the dialog
                // is closed in both.
                mCondition.ticketId = mPeriodTicketCalendar.ticketId;
                showProcessDialog();
                mPresenter.check(mCondition);
                break;
            default:
                break;
        }
    }

    /**
     * The extra keys must match the ones initData reads back.
     */
    public static void launch(Context context, ShuttleTicket ticket, boolean isAutoCheck) {
        Intent intent = new Intent(context, ShuttleRegularTicketDetailActivity.class);
        intent.putExtra("data", ticket);
        intent.putExtra("key_is_auto_check_ticket", isAutoCheck);
        context.startActivity(intent);

    }

    /**
     * Counts fully visible items. If none is fully visible or layout is not done, it uses the
     * RecyclerView width divided by the first child's width. The result is never below 1. Example:
     * first 2, last 6 gives 5; with no full item, a width of 1000 px and an item width of 240 px
     * gives 4 by integer division.
     */
    private int getVisibleCalendarCount(LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        int count = first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION
                ? last - first + 1
                : 0;
        if (count <= 0) {
            View firstChild = mRecyclerView.getChildAt(0);
            int itemWidth = firstChild != null ? firstChild.getWidth() : 0;
            if (itemWidth > 0 && mRecyclerView.getWidth() > 0) {
                count = mRecyclerView.getWidth() / itemWidth;
            } else {
                count = 1;
            }
        }
        return Math.max(1, count);
    }

    /**
     * Pages by a whole window and clamps the target to the list. Example: 7 days, first full item
     * 3, window 5: right gives 8, clamped to 6; left gives -2, clamped to 0.
     */
    private void scrollCalendar(int direction) {
        if (mPeriodTicketCalendars.isEmpty()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int visibleCount = getVisibleCalendarCount(layoutManager);
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Falls back to a partly visible item, then to 0, so a strip with no fully visible item
        // still has a starting point.
        if (firstVisible == RecyclerView.NO_POSITION) {
            firstVisible = layoutManager.findFirstVisibleItemPosition();
        }
        if (firstVisible == RecyclerView.NO_POSITION) {
            firstVisible = 0;
        }
        int targetPosition = firstVisible + direction * visibleCount;
        int maxPosition = mPeriodTicketCalendars.size() - 1;
        if (targetPosition < 0) {
            targetPosition = 0;
        } else if (targetPosition > maxPosition) {
            targetPosition = maxPosition;
        }
        // An offset of 0 puts the target day at the strip's start edge instead of merely bringing
        // it into view.
        layoutManager.scrollToPositionWithOffset(targetPosition, 0);
    }

    /**
     * When every day already fits in the window, both arrows are disabled and dimmed to 0.3 alpha.
     * Example: 5 days with a window of 7 means scrolling is impossible.
     */
    private void updateArrowVisibility(LinearLayoutManager layoutManager) {
        if (mArrowLeftView == null || mArrowRightView == null || layoutManager == null) {
            return;
        }
        int visibleCount = getVisibleCalendarCount(layoutManager);
        boolean canScroll = mPeriodTicketCalendars.size() > visibleCount;
        mArrowLeftView.setEnabled(canScroll);
        mArrowRightView.setEnabled(canScroll);
        mArrowLeftView.setAlpha(canScroll ? 1f : 0.3f);
        mArrowRightView.setAlpha(canScroll ? 1f : 0.3f);
    }

    /**
     * The height is read at run time because the layout is measured by now. AnimationUtil slides
     * mLayoutValidate down over 500 ms, and its end callback continues with checkImageBig.
     */
    private void startAnim() {
        mHeight = mLayoutValidateReal.getHeight();
        AnimationUtil.translationDown(mLayoutValidate, mHeight, 500,
                new AnimationUtil.AnimationLisent() {
                    @Override
                    public void onAnimationEnd() {
                        checkImageBig();
                    }
                });
    }

    /**
     * Final step after the panel slides back: it shows the check button again, hides the enlarged
     * animation and stops the clock timer.
     */
    private void checkImageSmall() {
        lottieView.playAnimation();
        lottieEnlargView.setVisibility(View.GONE);
        mLayoutCheck.setVisibility(View.VISIBLE);
        destroyDownTime();
    }

    /**
     * Order: start the code sway, speak the result, then schedule the panel's return ten seconds
     * later.
     */
    private void checkImageBig() {
        lottieEnlargView.setVisibility(View.GONE);
        starAnimation();
        doSpeak();
        endAnim();
    }

    /**
     * Nothing is spoken without a check result. The verify code is spelled one character at a time
     * with commas, so "4821" becomes "4,8,2,1,". Tickets of periodTicketType 0 get an extra
     * closing phrase.
     */
    private void doSpeak() {
        if (mCheckInfo == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mCheckInfo.verifyCode.length(); i++) {
            sb.append(mCheckInfo.verifyCode.charAt(i));
            sb.append(",");
        }

        if (mCheckInfo.periodTicketType != null && mCheckInfo.periodTicketType == 0) {
            SystemTTS.getInstance(this).SpeakText(mCheckInfo.passengerNum + " 人乘坐," + sb.toString() + ", 套票");
        } else {
            SystemTTS.getInstance(this).SpeakText(mCheckInfo.passengerNum + " 人乘坐," + sb.toString());
        }
    }

    private void starAnimation() {
        // The travel is half the free width minus 12 dp. Example: a 600 px container, a 200 px
        // code and density 2 (12 dp = 24 px) give (600-200)/2-24 = 176 px each way.
        int moveDistance = (mLayoutValidateReal.getWidth() - mTicketCodeView.getWidth()) / 2 - DimensionUtils.dip2px(App.Instance(), 12);
        // Keyframes run from the centre to the left, back, to the right and back over 3 s. A
        // repeat count of -1 repeats forever with a linear pace, so only stopAnimation ends it.
        mAnimator = ObjectAnimator.ofFloat(mTicketCodeView, "translationX", 0, -moveDistance, 0, moveDistance, 0);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(-1);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    /**
     * Cancels and drops the animator, so the next starAnimation builds a new one.
     */
    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator.clone();
            mAnimator = null;
        }
    }

    private void endAnim() {
        // Posted through the activity's handler with a 10,000 ms delay. It uses the mHeight stored
        // by startAnim, so it must follow startAnim.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.translationUp(mLayoutValidate, mHeight, 500L, new AnimationUtil.AnimationLisent() {
                    @Override
                    public void onAnimationEnd() {
                        stopAnimation();
                        checkImageSmall();
                    }
                });
            }
        }, 1000 * 10);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    /**
     * Every detail response closes the dialog first; a null ticket changes nothing else.
     */
    @Override
    public void showTicketSuccess(PeriodTicket ticket) {
        dismissProcessDialog();

        if (ticket == null) {
            return;
        }
        mMode = ticket.mode;
        setTickBg(ticket.ticketDetailPic);

        mPeroidTicketNameView.setText(ticket.getName() + " " + ticket.periodName);
        mTitleView.setText(ticket.getName());

        // The direction tag appears only for periodTicketType 0. Direction 0 gets the blue
        // background; every other value gets the yellow one.
        if (ticket.periodTicketType != null && ticket.periodTicketType == 0) {
            ivRegularTicketName.setVisibility(View.VISIBLE);
            if (ticket.periodTicketDirection == 0) {
                ivRegularTicketName.setText("去程");
                ivRegularTicketName.setBackgroundResource(R.drawable.bg_blue_corner15);
            } else {
                ivRegularTicketName.setText("返程");
                ivRegularTicketName.setBackgroundResource(R.drawable.bg_yellow_corner15);
            }
        } else {
            ivRegularTicketName.setVisibility(View.GONE);
        }


        // Today is formatted as yyyy-MM-dd, and calendar.date must use the same form for the
        // equality test to match.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = dateFormat.format(new Date());
        // If the response has no calendar days, the previous list, selection and auto-check are
        // all left untouched.
        if (!ValidateUtils.isEmptyList(ticket.periodTicketCalendars)) {
            mPeriodTicketCalendars = ticket.periodTicketCalendars;
            // 清除状态
            for (PeriodTicketCalendar temp : mPeriodTicketCalendars) {
                if (temp == null) continue;
                temp.isSelected = false;
            }
            //找到今天或者可用的那一天
            int position = -1;
            for (int i = 0; i < mPeriodTicketCalendars.size(); i++) {
                PeriodTicketCalendar calendar = mPeriodTicketCalendars.get(i);
                if (calendar != null && todayStr.equals(calendar.date) && calendar.canCheck()) {
                    position = i;
                    break;
                }
            }
            if (position < 0) {
                for (int i = 0; i < mPeriodTicketCalendars.size(); i++) {
                    PeriodTicketCalendar calendar = mPeriodTicketCalendars.get(i);
                    if (calendar != null && calendar.canCheck()) {
                        position = i;
                        break;
                    }
                }
            }
            if (position < 0) {
                position = 0;
            }
            //选中指定的日期
            mPeriodTicketCalendar = mPeriodTicketCalendars.get(position);
            // A fallback day at index 0 that cannot be checked stays unselected, so
            // setShowTimeView leaves the date text alone and the buttons ask for a date.
            if (mPeriodTicketCalendar.canCheck()) {
                mPeriodTicketCalendar.isSelected = true;
            }
            mAdapter.resetData(mPeriodTicketCalendars);
            mRecyclerView.scrollToPosition(position);
            // Posted so the arrows are computed after the strip lays out with the new data and
            // visible positions are real.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updateArrowVisibility((LinearLayoutManager) mRecyclerView.getLayoutManager());
                }
            });
            setShowTimeView(mPeriodTicketCalendar);

            // Selects the day whose ticketId equals the launching ticket's. If no day matches, the
            // check is still sent with the launching ticketId and the earlier selection stays.
            if (isAutoCheck) {//自动检票
                showProcessDialog();
                mCondition.ticketId = mShuttleTicket.ticketId;
                for (PeriodTicketCalendar temp : mPeriodTicketCalendars) {
                    if (temp != null && temp.ticketId == mShuttleTicket.ticketId) {
                        for (PeriodTicketCalendar t1 : mPeriodTicketCalendars) {
                            if (t1 == null) continue;
                            t1.isSelected = false;
                        }
                        temp.isSelected = true;
                        mPeriodTicketCalendar = temp;
                        setShowTimeView(mPeriodTicketCalendar);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                mPresenter.check(mCondition);
            }

        }
    }


    /**
     * The result is stored before the animation starts, because the enlarge animation's end
     * listener needs it to show the code.
     */
    @Override
    public void showCheckSuccess(ShuttleTicket info) {
        dismissProcessDialog();
        mCheckInfo = info;
        if (mMode == 9) {
            SchoolBoardingCodeActivity.launch(this, mPeriodTicketCalendar.ticketId);
        } else {
            mLayoutCheck.setVisibility(View.GONE);
            lottieView.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
        }
    }

    @Override
    public void showCheckTicketFailed(String msg) {
        dismissProcessDialog();
        // Mode 9 opens the boarding code page even when the check fails; other modes only show the
        // message.
        if (mMode == 9) {
            SchoolBoardingCodeActivity.launch(this, mPeriodTicketCalendar.ticketId);
        } else {
            ToastUtils.showToastCenter(this, msg);
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        final String TAG = "lgq";
        Log.d(TAG, "onItemChildClick: " + position);
        // Past days are ignored. Days with a non-zero status or negative inventory show their desc
        // if one is present. Tapping the selected day again does nothing. Otherwise selection
        // moves to the tapped day alone.
        if (position >= 0 && position < mPeriodTicketCalendars.size()) {
            PeriodTicketCalendar r = mPeriodTicketCalendars.get(position);
            if (r != null) {
                if (r.isPassToday()) {
                    return;
                }
                if (r.status != 0 || r.inventory < 0) {
                    if (!TextUtils.isEmpty(r.desc)) {
                        ToastUtils.showToastCenter(this, r.desc);
                    }
                    return;
                }
                if (r.isSelected) {
                    return;
                }

                for (PeriodTicketCalendar temp : mPeriodTicketCalendars) {
                    temp.isSelected = false;
                }

                mPeriodTicketCalendar = mPeriodTicketCalendars.get(position);
                mPeriodTicketCalendar.isSelected = true;
                setShowTimeView(mPeriodTicketCalendar);
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    private void startShowCode() {
        startDownTimer();
        // The size span covers only the digits of the passenger count. Example: 12 becomes "12人"
        // with two characters at 40 dip.
        SpannableString spannableString = new SpannableString(mCheckInfo.passengerNum + "人");
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(40, true); //第二个参数boolean dip
        spannableString.setSpan(absoluteSizeSpan, 0, String.valueOf(mCheckInfo.passengerNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPassengerView.setText(spannableString);
        mTicketCodeView.setText(mCheckInfo.verifyCode);
        startAnim();
    }

    private void setTickBg(String url) {
        // The same drawable serves as placeholder and error image. Loading uses the application
        // context rather than the activity's.
        Glide.with(App.Instance()).asBitmap().load(url).apply(RequestOptions
                .placeholderOf(R.drawable.bg_ticket_check_city)
                .error(R.drawable.bg_ticket_check_city))
                .into(mBgTicketView);
    }

    /**
     * Shows the selected day's year and month. Unselected or null days leave the date view as it
     * was.
     */
    private void setShowTimeView(PeriodTicketCalendar periodTicketCalendar) {
        if (periodTicketCalendar != null && periodTicketCalendar.isSelected) {
            mDateView.setVisibility(View.VISIBLE);
            mDateView.setText(periodTicketCalendar.getYYYYMM());
        }
    }

    /**
     * Without ticket details the page cannot work, so it closes after the message.
     */
    @Override
    public void showTicketFailed(String msg) {
        ToastUtils.showToastCenter(this, msg);
        finish();
    }


    private void setDownText() {
        String time = TimeUtil.getFormatTimeMDHm(System.currentTimeMillis());
        mTicketTime.setText(time);
    }

    /**
     * Writes the current time at once, then refreshes it every 1000 ms; any earlier timer is
     * cancelled first, so only one runs.
     */
    private void startDownTimer() {
        setDownText();
        destroyDownTime();
        countDownTimer = new CountDownTimer(System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setDownText();
            }

            @Override
            public void onFinish() {
                setDownText();
            }
        };
        countDownTimer.start();
    }

    /**
     * Can be called repeatedly; after the first call the field is null and further calls do
     * nothing.
     */
    private void destroyDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Cancels the timer and both animations, then drops the animation view references, before
     * super.onDestroy runs.
     */
    private void stopCheckAnim() {
        destroyDownTime();
        lottieEnlargView.cancelAnimation();
        lottieEnlargView = null;
        lottieView.cancelAnimation();
        lottieView = null;
    }

    @Override
    protected void onDestroy() {
        stopCheckAnim();
        super.onDestroy();
        // The shared TTS instance is torn down only after the activity's own teardown.
        SystemTTS.getInstance(this).destroy();

    }

    @Override
    public void onTicketSuccesstMonth(PeriodTicket data) {
        periodTicketCalendarsByMonth = data.periodTicketCalendarsByMonth;
        // With no month data, the picker arrow is hidden, so only the date text remains as a
        // picker trigger, and onClick ignores it while the list is empty.
        if (periodTicketCalendarsByMonth == null || periodTicketCalendarsByMonth.size() <= 0) {
            mTicketRighthArrowView.setVisibility(View.GONE);
            return;
        }
        CalendarByMonthBean calendarByMonthBean = periodTicketCalendarsByMonth.get(0);
        mDateView.setVisibility(View.VISIBLE);
        mDateView.setText(calendarByMonthBean.getSpiMonthYYMM());
        mTicketRighthArrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void doNotify(EventBusEvent eventBusEvent) {
        super.doNotify(eventBusEvent);
        // A CHECK_TICKET event re-checks the current day without the dialog, the click throttle or
        // the isSelected test. It is skipped only when no day has been chosen yet.
        if (eventBusEvent.getType() == EventType.CHECK_TICKET) {
            if (mPeriodTicketCalendar == null) {
                return;
            }
            mCondition.ticketId = mPeriodTicketCalendar.ticketId;
            mPresenter.check(mCondition);
        }
    }
}
