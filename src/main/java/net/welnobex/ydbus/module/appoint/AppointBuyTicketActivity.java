/*
 * Runs the purchase page for a booked line ride: it reads the line passed by either launch
 * overload, asks the presenter for that line's details, then lets the rider pick boarding and
 * alighting stops, a passenger count and a departure time before creating the order. Each
 * selection is written both to the on-screen labels and to the shared mCondition, which the
 * presenter receives for the detail request and again for order creation. Details must load first,
 * because the stop, time and passenger dialogs all read mLineInfo and do nothing, or refetch,
 * while it is null. The iscreateOrder flag blocks repeat submissions until a failure or the next
 * onResume clears it.
 */
package net.welnobex.ydbus.module.appoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineDetailBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineStop;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderAgainBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderStatuBean;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.appoint.dialog.AppointStopSelectDialog;
import net.welnobex.ydbus.module.appoint.dialog.AppointTimePickSelectDialog;
import net.welnobex.ydbus.module.appoint.module.AppointBuyTicketCondition;
import net.welnobex.ydbus.module.appoint.module.AppointBuyTicketContract;
import net.welnobex.ydbus.module.appoint.module.BuriedAppointBusBuyTicket;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.ClientCountPickDialog;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;

public class AppointBuyTicketActivity extends AppBaseActivity<AppointBuyTicketContract.IBuyTicketView, AppointBuyTicketContract.IBuyTicketPresenter> implements AppointBuyTicketContract.IBuyTicketView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_start_station_tips)
    View mLayoutStartStationTips;
    @BindView(R.id.layout_end_station_tips)
    View mLayoutEndStationTips;
    @BindView(R.id.tv_start_station)
    TextView mTvStartName;
    @BindView(R.id.tv_end_station)
    TextView mTvEndName;
    @BindView(R.id.tv_start_time)
    TextView mTBuyTime;
    @BindView(R.id.tv_client_count)
    TextView mTvClientCount;
    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.buy_ticket_up_time)
    TextView mTvUpStationTime;
    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownStationTime;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_ticket_count)
    TextView mTvTicketNum;
    @BindView(R.id.btn_confirm)
    TextView mTvConfirm;

    @BindView(R.id.tv_top_price)
    TextView mTvTopPrice;
    @BindView(R.id.tv_line_name)
    TextView mTvLineName;
    @BindView(R.id.tv_start_end_time)
    TextView mTvStartEndTime;


    /**
     * Line passed by the first launch overload, null when the page was opened through the second
     * one; its recommended stops seed the initial selection.
     */
    private AppointLineBean mLineDetail;
    /**
     * Line passed by the second launch overload; its line id and its onStop/offStop preselection
     * are used only when mLineDetail is null.
     */
    private AppointOrderAgainBean mBuyLineDetail;
    /**
     * Line details from the presenter, null until onLineDetailSuccess; it holds the stop list, the
     * stop-type filters, the ticket price in cents and the passenger limit that the dialogs read.
     */
    private AppointLineDetailBean mLineInfo;
    private OperationAppointTime mOperationTimePick; // 时间选择
    /**
     * Starts at 1, so the total shown before any passenger pick equals one ticket price.
     */
    private int mTicketNum = 1; //选择人数

    /**
     * Index in stopList where the alighting candidates begin; it is recomputed every time the
     * alighting dialog opens and is -1 only before the first time.
     */
    int mCurrentPosition = -1;
    /**
     * Changing mOnStation clears mOffStation, because the alighting candidates are taken from the
     * stops after the boarding one.
     */
    private AppointLineStop mOnStation;
    private AppointLineStop mOffStation;
    /**
     * Request state shared with the presenter: line id, stops, passenger count and departure time,
     * sent both for the detail query and for order creation.
     */
    private AppointBuyTicketCondition mCondition = new AppointBuyTicketCondition();
    /**
     * Guard against double submission: set before createOrder, and cleared when order creation
     * fails and in onResume.
     */
    private boolean iscreateOrder = false;

    /**
     * Stores the line under "Line_Detail"; initData checks this key before "key_from_buy_ticket".
     */
    public static void launch(Context context, AppointLineBean line) {
        Intent intent = new Intent(context, AppointBuyTicketActivity.class);
        intent.putExtra("Line_Detail", line);
        context.startActivity(intent);
    }

    /**
     * Opens the page for a repeat booking; initData parses this bean's string lineId with
     * Long.parseLong, so it has to be numeric.
     */
    public static void launch(Context context, AppointOrderAgainBean line) {
        Intent intent = new Intent(context, AppointBuyTicketActivity.class);
        intent.putExtra("key_from_buy_ticket", line);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.appoint_activity_buy_ticket;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // Each launch method sets only one of the two extras, so one of these reads yields null.
        // With neither extra present, mCondition's line id is left unchanged and the detail
        // request still runs.
        mLineDetail = (AppointLineBean) getIntent().getSerializableExtra("Line_Detail");
        mBuyLineDetail = (AppointOrderAgainBean) getIntent().getSerializableExtra("key_from_buy_ticket");
        if (mLineDetail != null) {
            // This branch uses the bean's id for the request but its lineId for lineName, the
            // label reported with the page events.
            mCondition.linedId = mLineDetail.id;
            lineName=mLineDetail.lineId;
        }else if (mBuyLineDetail!=null){
            mCondition.linedId = Long.parseLong(mBuyLineDetail.lineId);
            lineName=mBuyLineDetail.lineId;
        }

        // onLineDetailSuccess dismisses this progress dialog, and showError dismisses it as well.
        showProcessDialog(true);
        mPresenter.getLineDetail(mCondition);
    }

    @Override
    protected String getPageTitle() {
        return "购票";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected AppointBuyTicketContract.IBuyTicketPresenter initPresenter() {
        return new AppointBuyTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 设置总价
     *
     * @param price 价钱
     */
    private void textPrice(int price) {
        // The price is in cents, so 1500 becomes 15.0 before formatting. The prefix "总价:" is three
        // characters long, so spans from index 3 to length - 1 style only the amount and leave "元"
        // plain. RelativeSizeSpan doubles the amount's size.
        String str = "总价:" + NumberUtils.formatDouble2(price * 1.0 / 100) + "元";
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_1B6FFF)), 3, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(2f), 3, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPrice.setText(spannableString);
    }


    /**
     * Builds the single-ticket price label; textTopPrice passes in an amount already converted to
     * yuan and formatted.
     */
    private SpannableString getPriceSpannable(String price) {
        // The prefix "票价: " is four characters, so spans from index 3 also cover the space. Ending
        // at length - 1 leaves only "元" unstyled. The size 19 is in dp because the second argument
        // is true.
        String str = "票价: " + price + " 元";
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_222222)), 0, str.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_1B6FFF)), 3, str.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(19, true), 3, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @OnClick({R.id.btn_confirm, R.id.layout_start_station, R.id.layout_end_station, R.id.layout_client, R.id.layout_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:// 支付
                // The tap is recorded before the guard, so taps that are ignored are still logged.
                BuriedAppointBusBuyTicket.payButtonClick();
                // Returns while an order request is in flight, so a second tap cannot create a
                // duplicate order.
                if (iscreateOrder) {
                    return;
                }
                // isStationOk checks the label texts. Every path that picks, recommends or clears
                // a stop writes the label together with mCondition.onStop or offStop.
                if (isStationOk()) {
                    // setAppointTimeView keeps the flag in step with the last time pick, and an
                    // empty departTime also counts as leaving now. Leaving now departs at the
                    // current time.

                    // 如果未选择出发时间，则默认为现在立即出发
                    if (mCondition.isLeaveNow || TextUtils.isEmpty(mCondition.departTime)){
                        mCondition.isLeaveNow=true;
                        mCondition.departTime= TimeUtil.getFormatTimeYMDHm(System.currentTimeMillis());
                    }

                    showProcessDialog(true);
                    iscreateOrder = true;
                    mPresenter.createOrder(mCondition);

                }
                break;
            case R.id.layout_start_station: // 上车点
                showUpStationDialog();
                break;
            case R.id.layout_end_station: // 下车点
                showOffStationDialog();
                break;
            case R.id.layout_time: // 乘车日期
                showSelectAppointTime();
                break;
            case R.id.layout_client: // 选择乘车乘客
                showClientDialog();
                break;
        }
    }

    // 选择乘客
    private void showClientDialog() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Without line details or a passenger limit the tap does nothing.
        if (mLineInfo != null && mLineInfo.maxPassenger != null) {
            // 路线能够乘坐的最多人数
            ClientCountPickDialog clientDialog = new ClientCountPickDialog(this, mTicketNum, mLineInfo.maxPassenger);
            clientDialog.setListener(new ClientCountPickDialog.OnCountListener() {
                @Override
                public void onCountListener(int position) {
                    // The picked position is used directly as the passenger count. For example, 3
                    // passengers at a ticketPrice of 500 cents send 1500 to textPrice, which shows
                    // 15 yuan.
                    mTicketNum = position;
                    mTvClientCount.setText(position + "人乘坐");
                    mTvTicketNum.setText("已选" + position + "张");
                    mCondition.passengerNum = mTicketNum;
                    textPrice(mTicketNum * mLineInfo.ticketPrice);
                }
            });
            clientDialog.show();
        }
    }

    // 选择 时间
    private void setAppointTimeView() {
        // pickTimeSecond carries the chosen timestamp. Without it, the else branch falls back to
        // leaving now at the current time.
        if (mOperationTimePick != null &&
                mOperationTimePick.pickTimeSecond != null) {
            // 具体时刻
            mCondition.departTime = TimeUtil.getFormatTimeYMDHm(mOperationTimePick.pickTimeSecond.timestamp);
            // Type 1 is shown as "立即出发"; confirm then replaces departTime with the current time.
            if (mOperationTimePick.type == 1) {

                mTBuyTime.setText("立即出发");
                mCondition.isLeaveNow=true;
            } else {
                // Any other type is a scheduled ride: isLeaveNow is cleared so that confirm keeps
                // the picked departTime.
                mCondition.isLeaveNow=false;
                mTBuyTime.setText(TimeUtil.getFormatDate2(mOperationTimePick.pickTimeSecond.timestamp));
            }
        } else {
            // With no usable pick this sets the same state as type 1, but departTime comes from
            // the clock.
            mTBuyTime.setText("立即出发");
            mCondition.isLeaveNow=true;
            mCondition.departTime=  TimeUtil.getFormatTimeYMDHm(System.currentTimeMillis());
        }
    }

    /**
     * 选择上车点
     */
    private void showUpStationDialog() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (mLineInfo == null) {
            return;
        }
        List<AppointLineStop> list = new ArrayList<>();

        // The loop stops at size - 1, so the last stop is never offered for boarding. A line with
        // one stop or none yields an empty list and the toast below. With onStopType 1, for
        // example, only the type-1 stops among the first size - 1 are listed.
        LogUtils.d(TAG, "   onStopTypeype = " + mLineInfo.onStopType + "");
        // onStopType 为 2 时不限制，否则只取 type 与之一致的站点（不含终点站）
        for (int i = 0; i < mLineInfo.stopList.size() - 1; i++) {
            AppointLineStop stop = mLineInfo.stopList.get(i);
            if (mLineInfo.onStopType == 2 || mLineInfo.onStopType == stop.type) {
                // 添加上车点
                list.add(stop);
            }
        }
        if (list.size() == 0) {
            ToastUtils.showToastCenter(this, "当前列表无任何站点");
            return;
        }

        // The current mOnStation is passed in along with the list and the type filter. The boolean
        // is true here and false in the alighting dialog.
        AppointStopSelectDialog dialog = new AppointStopSelectDialog(this, list, mOnStation, true, mLineInfo.onStopType);
        dialog.setListener(new AppointStopSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(AppointLineStop appointLineStop) {
                // A new boarding stop clears the alighting stop from the label, from mCondition
                // and from mOffStation, because valid alighting stops start after the boarding
                // one.
                mOnStation = appointLineStop;
                // 刷新上下车选择
                setOnLayout(mOnStation);
                // 保存选择上车点
                mCondition.onStop = appointLineStop;

                // 下车点，改变之后设置为空
                mTvDownStation.setText("");
                mTvDownStationTime.setText("");
                mCondition.offStop = null;
                mOffStation = null;
            }
        });
        dialog.show();

    }

    // 选择下车点弹框
    private void showOffStationDialog() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (mLineInfo == null) {
            return;
        }
        // The first pass finds where the alighting list begins: index 1 when no boarding stop is
        // chosen, otherwise the index after the stop whose id matches mOnStation. The loop does
        // not break, so a repeated id resolves to its last position. For example, stops A, B, C, D
        // with B chosen give mCurrentPosition 2, so only C and D go on to the offStopType filter.
        List<AppointLineStop> list = new ArrayList<>();


        // 从上车点所在的下标下一个开始
        for (int i = 0; i < mLineInfo.stopList.size(); i++) {
            AppointLineStop stop = mLineInfo.stopList.get(i);
            if (mOnStation == null) {
                mCurrentPosition = 1;
            } else {
                if (stop.id == mOnStation.id) {
                    mCurrentPosition = i + 1;
                }
            }
        }
        // 从所选择的上车点接着判断选择下车点
        LogUtils.d(TAG, "   offStopTypeype = " + mLineInfo.offStopType + "");
        // Unlike the boarding list, this one can include the final stop.
        for (int i = mCurrentPosition; i < mLineInfo.stopList.size(); i++) {
            AppointLineStop stop = mLineInfo.stopList.get(i);
            if (mLineInfo.offStopType == 2 || mLineInfo.offStopType == stop.type) {
                list.add(stop);
            }
        }
        if (list.size() == 0) {
            ToastUtils.showToastCenter(this, "当前列表无任何站点");
            return;
        }

        AppointStopSelectDialog dialog = new AppointStopSelectDialog(this, list, mOffStation, false, mLineInfo.offStopType);
        dialog.setListener(new AppointStopSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(AppointLineStop stopResponse) {
                // Only the alighting side changes; the boarding choice stays as it was.
                mOffStation = stopResponse;
                // 刷新上下车选择
                setOffLayout(mOffStation);
                // 保存选择下车点
                mCondition.offStop = stopResponse;
            }
        });
        dialog.show();
    }

    /**
     * 缺少上车点提示
     */
    private void showOnStationTips() {
        // The tip appears at once, and a runnable that hides it again is passed to
        // getHandler().sendAction with 2000.
        mLayoutStartStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mLayoutStartStationTips.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 缺少下车点提示
     */
    private void showOffStationTips() {
        // Same show-then-hide pattern as the boarding tip, applied to the alighting tip.
        mLayoutEndStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mLayoutEndStationTips.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Validates the labels rather than mCondition. The boarding stop is checked first, so when
     * both are missing only the boarding tip and toast appear.
     */
    private boolean isStationOk() {
        if (TextUtils.isEmpty(mTvUpStation.getText().toString().trim())) {
            showOnStationTips();
            ToastUtils.showToastCenter(this, "请选择上车点");
            return false;
        }
        if (TextUtils.isEmpty(mTvDownStation.getText().toString().trim())) {
            showOffStationTips();
            ToastUtils.showToastCenter(this, "请选择下车点");
            return false;
        }
        return true;
    }

    /**
     * 获取产品详情，成功后调用
     */
    private void setViewData() {
        // Does nothing until details arrive. textPrice receives one ticket's price, which is the
        // total for the starting count of one.
        if (mLineInfo != null) {
            // 线路名字
            mTvLineName.setText(mLineInfo.lineId);
            // 起终点名字
            if (mLineInfo.startStation != null) {
                mTvStartName.setText(mLineInfo.startStation);
            }
            if (mLineInfo.endStation != null) {
                mTvEndName.setText(mLineInfo.endStation);
            }
            // 单位以分
            // 票价
            textTopPrice(mLineInfo.ticketPrice);
            // 根据所选张数，设置总票价
            textPrice(mLineInfo.ticketPrice);
            // 张数
            mTvTicketNum.setText("已选" + mTicketNum + "张");
            if (mLineInfo.startTime != null) {
                // 首班车 末班车
                mTvStartEndTime.setText("首 " + mLineInfo.startTime + "  末 " + mLineInfo.endTime);
            }
        }
    }

    // 已有上车点时，根据推荐站点设置下车点
    private void setOffStationText() {

        // Runs after setOnStationText, so an empty boarding label means no boarding stop was
        // applied, and no alighting stop is suggested either.
        if (TextUtils.isEmpty(mTvUpStation.getText().toString())) {
            return;
        }

        // A value of 0 means no recommendation. The stopId string is parsed with Integer.parseInt
        // and matched against the stop ids. The match loop does not break, so the last stop with
        // that id wins.
        int offStopId = 0;
        if (mLineDetail != null) {
            if (mLineDetail.recommendOffStop != null) {
                offStopId = Integer.parseInt(mLineDetail.recommendOffStop.stopId);
            }
        } else if (mBuyLineDetail != null && mBuyLineDetail.offStop != null) {
            offStopId = Integer.parseInt(mBuyLineDetail.offStop.stopId);
        }

        if (offStopId > 0) {
            for (AppointLineStop stop : mLineInfo.stopList) {
                if (offStopId == stop.id) {
                    mOffStation = stop;
                    LogUtils.d(TAG, offStopId + "   offStation.id = " + mOffStation.id + " stopName = " + mOffStation.stopName);
                }
            }
        }


        // A found stop is shown and stored only when its type equals offStopType or offStopType is
        // 2, the value that admits any type. Otherwise mOffStation keeps the stop but the label
        // stays empty.
        if (mOffStation != null) {
            LogUtils.d(TAG, mLineInfo.offStopType + "   type = " + mOffStation.type + " stopName = " + mOffStation.stopName);
            if (mOffStation.type == mLineInfo.offStopType || mLineInfo.offStopType == 2) {
                mTvDownStation.setText(mOffStation.stopName);
                mCondition.offStop= mOffStation ;
            }
        }

    }

    // 根据推荐站点设置位置
    private void setOnStationText() {

        // Same lookup as for alighting, but this loop stops at the first matching id.
        int onStopId = 0;
        if (mLineDetail != null) {
            if (mLineDetail.recommendOnStop != null) {
                onStopId = Integer.parseInt(mLineDetail.recommendOnStop.stopId);
            }
        } else if (mBuyLineDetail != null && mBuyLineDetail.onStop != null) {
            onStopId = Integer.parseInt(mBuyLineDetail.onStop.stopId);
        }

        if (onStopId > 0) {
            for (AppointLineStop stop : mLineInfo.stopList) {
                if (onStopId == stop.id) {
                    LogUtils.d(TAG, onStopId + "   onStation.id = " + stop.id + " stopName = " + stop.stopName);
                    mOnStation = stop;
                    break;
                }
            }
        }
        if (mOnStation != null) {
            LogUtils.d(TAG, mLineInfo.onStopType + "   type = " + mOnStation.type + " stopName = " + mOnStation.stopName);
            if (mOnStation.type == mLineInfo.onStopType || mLineInfo.onStopType == 2) {
                mTvUpStation.setText(mOnStation.stopName);
                mCondition.onStop = mOnStation;
            }
        }

    }

    // 设置推荐上下车点
    private void setRecommendOnStop() {
        // 设置推荐上车点
        setOnStationText();
        // 根据推荐上车点设置下车点
        setOffStationText();
    }

    // 选择下车点,上下车点respont
    private void setOffLayout(AppointLineStop response) {
        // A null response clears both the name and the time. Otherwise the name comes from
        // mOffStation, which the caller sets to the same stop just before.
        if (response == null) {
            mTvDownStation.setText("");
            mTvDownStationTime.setText("");
        } else {
            mTvDownStation.setText(mOffStation.stopName);
        }

    }

    /**
     * Mirror of setOffLayout for the boarding stop, reading the name from mOnStation.
     */
    private void setOnLayout(AppointLineStop response) {
        if (response == null) {
            mTvUpStation.setText("");
            mTvUpStationTime.setText("");
        } else {
            mTvUpStation.setText(mOnStation.stopName);
        }

    }

    @Override
    public void onLineDetailSuccess(AppointLineDetailBean data) {
        dismissProcessDialog();
        // A null result leaves mLineInfo as it was. The stop and passenger dialogs then stay
        // inert, and the time picker requests the details again.
        if (data == null) {
            return;
        }
        mLineInfo = data;
        setViewData();
        // Views are filled before the recommendations, and the boarding stop before the alighting
        // one, because setOffStationText reads the boarding label that setOnStationText writes.
        setRecommendOnStop();
    }

    /**
     * Line label sent with the page-start event in onResume; it is set in initData.
     */
    String lineName="";
    @Override
    protected void onResume() {
        // Clearing the guard here re-enables confirm when the rider returns, since a successful
        // order leaves the flag set while the detail page opens.
        super.onResume();
        // 防重复点
        iscreateOrder = false;
        // Reports the page start with the line id and lineName; onPause reports the matching end.
        BuriedAppointBusBuyTicket.upLoadStartPage(BuriedAppointBusBuyTicket.getStartPage(this.getClass(),mCondition.linedId+"",lineName));
    }

    // 创建订单成功
    @Override
    public void onCreateOrderSuccess(AppointOrderBean data) {
        // iscreateOrder stays true here, so confirm is blocked until this page resumes.
        dismissProcessDialog();
        // 跳转到车票详情
        AppointTicketDetailActivity.launch(this, data.appointmentTicketsId);

    }

    @Override
    public void onOrderStatusSuccess(AppointOrderStatuBean orderStatuBean) {
        // Opens ShuttleTicketActivity when the presenter reports the order status.
        dismissProcessDialog();
        ShuttleTicketActivity.launch(this);
        LogUtils.d("payH5api", "订单状态---" + orderStatuBean.toString());
    }

    @Override
    public void onCreateOrderFail(String msg) {
        // Clears the guard so the rider can retry after seeing the message.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        iscreateOrder = false;
    }

    /**
     * h5支付
     *
     * @param order
     */
    private void payH5(AppointOrderBean order) {
        PayTicketOrder mCreateOrder = new PayTicketOrder();
        mCreateOrder.cityId = order.cityId;
        mCreateOrder.companyId = String.valueOf(order.companyId);
        mCreateOrder.orderId = order.centerOrderId;
        mCreateOrder.bizType = order.bizType;
        mCreateOrder.lineId = String.valueOf(mCondition.linedId);
        mCreateOrder.totalAmount = BigDecimal.valueOf(order.totalAmount).multiply(BigDecimal.valueOf(100L)).longValue();
        mCreateOrder.offStopId = String.valueOf(mCondition.offStop.id);
        mCreateOrder.onStopId = String.valueOf(mCondition.onStop.id);
        mCreateOrder.couponId = 0;
        mCreateOrder.ticketType = 0;
        mCreateOrder.maxReserveDays = order.maxReserveDays;
        mCreateOrder.scheduleTime = "";
        mCreateOrder.passengerNum = mCondition.passengerNum;
        mCreateOrder.scheduleNum = 0;
        mCreateOrder.cityName = order.cityName;

        PayH5WebDialog dialog = new PayH5WebDialog(this, mCreateOrder);
        dialog.setCallBack(true);
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                iscreateOrder = false;
                Log.d("payH5api", "h5 关闭按钮---" + order.centerOrderId);
            }
        });

        dialog.setOnPayResultListener(new OnPayResultListener() {
            @Override
            public void onPaySuccess(int payChannel, int resultCode) {
                Log.d("payH5api", "h5 支付成功---" + order.centerOrderId);
                iscreateOrder = false;
                mPresenter.payStatusQuery(order.centerOrderId);
            }

            @Override
            public void onPayFailed(int payChannel, String msg) {
                iscreateOrder = false;
                Log.d("payH5api", "h5 失败---" + msg);
            }

            @Override
            public void onPayType(int type) {

            }
        });
        dialog.show();
    }

    public void showSelectAppointTime() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Without line details the tap starts a new detail request instead of opening a dialog.
        // The rider taps again once onLineDetailSuccess has run.
        if (mLineInfo == null) {
            // 点击选择时间，重新拉取数据
            showProcessDialog(true);
            mPresenter.getLineDetail(mCondition);
            return;
        }
        // The previous mOperationTimePick is passed back together with maxAppointDays, startTime
        // and endTime. The pick comes back through the listener into setAppointTimeView.
        AppointTimePickSelectDialog dialog = new AppointTimePickSelectDialog(this, mLineInfo.maxAppointDays, mLineInfo.startTime, mLineInfo.endTime, mOperationTimePick, false, true, 10, 0, true);
        dialog.setOnTimeListener(new AppointTimePickSelectDialog.OnTimeSelect() {
            @Override
            public void OnTimeSelectLisenning(OperationAppointTime operationAppointTime) {
                mOperationTimePick = operationAppointTime;
                setAppointTimeView();
            }
        });
        dialog.show();
    }

    String TAG = "AppointBuyTicket";

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置票价
     * @param ticketPrice
     */
    private void textTopPrice(Integer ticketPrice) {
        // A null price leaves the label untouched. Otherwise cents are converted to yuan, so 800
        // becomes 8.0, before formatting.
        if(ticketPrice==null){
            return;
        }
        String strPrice = NumberUtils.formatDouble2(ticketPrice * 1.0 / 100);
        SpannableString ticketPriceSpa = getPriceSpannable(strPrice);
        mTvTopPrice.setText(ticketPriceSpa);
    }

    @Override
    public void showError(String msg) {
        // Dismisses any progress dialog and shows the message; mLineInfo keeps its previous value.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public String getPageTag() {
        return "shuttleBus/ticketPage";
    }

    @Override
    protected void onPause() {
        // Reports the page end before the base class pauses, pairing with the start event in
        // onResume.
        BuriedAppointBusBuyTicket.upLoadEndPage(this);
        super.onPause();
    }
}
