/*
 * Shows the summary panel for a finished small-bus trip: driver name and plate, a date span with
 * passenger count, the amount collected, start and end stations, and evaluation and complaint
 * labels. The constructors inflate the layout and bind its views. The host must then call init
 * with the route activity, presenter and condition, and setData with a Ticket, before any click
 * arrives, because onViewClicked reads the ticket and passes each action to the activity or
 * presenter. The call button dials the driver unless the ticket's creation time is more than 24
 * hours past; in that case a dialog offers customer service instead.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteContract;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.DateTimeUtils;

public class SmallBusFinishBottomView extends FrameLayout {

    Context mContext;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_car_nums)
    TextView tvCarNums;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_driver)
    ImageView ivDriver;
    @BindView(R.id.relayout_share)
    RelativeLayout relayoutShare;
    @BindView(R.id.layout_driver)
    View mLayoutDriver;

    SmallBusRouteActivity smallBusRouteActivity;
    @BindView(R.id.tv_free)
    TextView tvFree;
    @BindView(R.id.tv_complaint)
    TextView tvComplaint;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.tv_start_station)
    TextView tvStartStation;
    @BindView(R.id.tv_end_station)
    TextView tvEndStation;
    @BindView(R.id.tv_date)
    TextView tvDate;
    /**
     * Last ticket passed to setData. The click handlers read its flags and phone number, so it
     * stays null until setData has run.
     */
    Ticket ticket;
    SmallBusRouteContract.ISmallBusRoutePresenter mPresenter;
    SmallBusRouteCondition mCondition;

    public SmallBusFinishBottomView(@NonNull Context context) {
        this(context, null);
    }

    public SmallBusFinishBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallBusFinishBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The constructors only receive a Context, so the host objects arrive here after construction.
     * The activity, presenter and condition fields stay null until this is called.
     */
    public void init(SmallBusRouteActivity smallBusRouteActivity, SmallBusRouteContract.ISmallBusRoutePresenter presenter, SmallBusRouteCondition condition) {
        this.smallBusRouteActivity = smallBusRouteActivity;
        this.mPresenter = presenter;
        this.mCondition = condition;
    }

    private void init(Context context) {
        // Inflates into this FrameLayout itself, so ButterKnife.bind(this) on the next line can
        // find each @BindView id among its children. Binding before inflating would fail, because
        // required views throw when they are missing.
        inflate(context, R.layout.module_smallbus_layout_route_finish_botttom, this);
        ButterKnife.bind(this);
        this.mContext = context;
    }

    /**
     * Despite its parameter name, it formats whatever double it is given. The formatting is done
     * entirely by NumberUtils.formatDouble.
     */
    public String getPrice(double length) {
        return NumberUtils.formatDouble(length);
    }

    /**
     * One handler serves five ids. The complaint and evaluation rows choose between add and query
     * depending on whether the ticket's flag is 0.
     */
    @OnClick({R.id.iv_call, R.id.layout_complaint, R.id.layout_evaluation, R.id.tv_free, R.id.relayout_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_call:
                callPhone();
                break;
            case R.id.layout_complaint:
                // 0 opens a new complaint and any other value queries the existing one, matching
                // the label setData chose for the same flag.
                if(ticket.hasComplaint==0){
                    smallBusRouteActivity.addComplaint();
                }else{
                    smallBusRouteActivity.queryComplaint();
                }

                break;
            case R.id.layout_evaluation:
                if(ticket.hasAppraise==0){
                    smallBusRouteActivity.addAppraise();
                }else{
                    smallBusRouteActivity.queryAppraise();
                }
                break;
            case R.id.tv_free:
                smallBusRouteActivity.showProcessDialog();
                mPresenter.queryFeeDetail(mCondition);
                break;
            case R.id.relayout_share:
                smallBusRouteActivity.getShareContent();
                break;
        }
    }

    /**
     * There are three outcomes. With no phone number, a toast appears. With no creation time, the
     * driver is dialled at once. Otherwise, dialling depends on the ticket's age.
     */
    private void callPhone() {
        if (TextUtils.isEmpty(ticket.driverPhoneNum)) {
            Toast.makeText(mContext, "暂无该司机手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ticket.createTime)) {
            SystemUtil.callService(mContext, ticket.driverPhoneNum);
            return;
        }
        // DateFormat.parse throws ParseException when the text does not start in this pattern. The
        // catch then shows the same no-number toast as an empty phone field.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = df.parse(ticket.createTime);
            long dateFrom = date.getTime();
            long dateTo = System.currentTimeMillis();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day and still fits in an int.
            // Example: a ticket created 25 hours ago gives 90,000,000 ms, which is over the limit,
            // so showTips runs instead of dialling.
            if (dateTo - dateFrom > 24 * 60 * 60 * 1000) {
                showTips();
            } else {
                SystemUtil.callService(mContext, ticket.driverPhoneNum);
            }
        } catch (ParseException e) {
            Toast.makeText(mContext, "暂无该司机手机号码", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


    }

    /**
     * The dialog has two buttons. The first only closes it. The second closes it and then dials
     * the customer service number through SystemUtil.callService.
     */
    private void showTips() {
        CenterDialog.create(mContext, "提示", "当前行程已超过24小时，不可联系司机 如有疑问，请联系客服", "我知道了", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
            }
        }, "联系客服", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View v) {
                dialog.dismiss();
                SystemUtil.callService(mContext, "4000000000");
            }
        }).show();
    }


    /**
     * Stores the ticket for the click handlers, then fills each view. Driver and plate sections
     * with empty data are hidden with GONE rather than left blank.
     */
    public void setData(final Ticket ticket) {
        this.ticket = ticket;
        if (TextUtils.isEmpty(ticket.driverName)) {
            mLayoutDriver.setVisibility(GONE);
            tvDriverName.setText("");
        } else {
            mLayoutDriver.setVisibility(VISIBLE);
            tvDriverName.setText(ticket.driverName);
        }
        if (TextUtils.isEmpty(ticket.busNo)) {
            tvCarNums.setVisibility(GONE);
        } else {
            tvCarNums.setVisibility(VISIBLE);
            tvCarNums.setText(ticket.busNo);
        }

        // Joins the date of busArriveTime and the value DateTimeUtils.getCurrentTime returns for
        // offTime with a dash. The next line appends the passenger count after three spaces.
        String timeLine = DateTimeUtils.format(DateTimeUtils.format_DATE, ticket.busArriveTime) + "-" + DateTimeUtils.getCurrentTime(ticket.offTime);
        String lineDayTime = timeLine + "   " + ticket.passengerNum + "人";
        tvDate.setText(lineDayTime);
        // For orderType 2, the text set just above is overwritten with timeLine alone, which drops
        // the passenger count.
        if (ticket.orderType == 2) {
            tvDate.setText(timeLine);
        }

        // Builds the collected-amount text: a fixed label, the realPrice formatted by getPrice,
        // then a currency unit. The colour and font-size calls follow the amount's append.
        CharSequence content = new SpanUtils(mContext).append("已收款").append(getPrice(ticket.realPrice)).setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32)).setFontSize(29, true)
                .append("元").create();
        tvFree.setText(content);

        if (ticket.passengerCallType == 0) {
            ivCall.setVisibility(GONE);
        } else {
            ivCall.setVisibility(VISIBLE);
        }
        if (ticket.isShowShareIcon()) {
            relayoutShare.setVisibility(VISIBLE);
        } else {
            relayoutShare.setVisibility(GONE);
        }
        // A non-zero flag also strips the compound drawables along with changing the label. The 0
        // branch leaves the drawables as they are.
        if(ticket.hasAppraise==0){
            tvEvaluation.setText("评价");
        }else{
            tvEvaluation.setCompoundDrawables(null,null,null,null);
            tvEvaluation.setText("评价详情");
        }

        if(ticket.hasComplaint==0){
            tvComplaint.setText("投诉");
        }else{
            tvComplaint.setCompoundDrawables(null,null,null,null);
            tvComplaint.setText("投诉详情");
        }

        // Each station is written only when present. A null station leaves whatever text the view
        // already held.
        if(ticket.onStation!=null){
            tvStartStation.setText(ticket.onStation.stationName);
        }
        if(ticket.offStation!=null ){
            tvEndStation.setText(ticket.offStation.stationName);
        }

    }

}
