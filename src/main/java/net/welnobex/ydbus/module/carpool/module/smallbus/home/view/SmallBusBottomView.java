/*
 * Renders the bottom panel of a small-bus ride page from a Ticket and routes the panel's taps to
 * the right action. After inflation, init(activity, presenter, condition) supplies the objects
 * that clicks use. setData stores the ticket, fills the driver, bus and ride fields, and then
 * picks one of three layouts by ride status: finished with the fare, expired, or cancelled with
 * fault and refund wording. Taps on the call, share, cancel-rule and fee-detail views arrive
 * through onViewClicked, which reads the stored ticket and the objects passed to init, so both
 * setData and init must run before the panel is tapped.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.RefundStatus;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.ShareTypeEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteContract;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;

public class SmallBusBottomView extends FrameLayout {
    /**
     * Kept for toasts, dialogs, page launches and the resources used when styling the fare.
     */
    Context mContext;
    /**
     * Set only by init(activity, presenter, condition); the share and fee-detail clicks read it.
     */
    SmallBusRouteActivity smallBusRouteActivity;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_car_nums)
    TextView tvCarNums;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.tv_no_fault)
    TextView tvNoFault;
    @BindView(R.id.tv_fault)
    TextView tvFault;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_pay_desc)
    TextView tvPayDesc;
    @BindView(R.id.relayout_for_user_content)
    RelativeLayout relayoutForUserContent;
    @BindView(R.id.relayout_cancel)
    RelativeLayout relayoutCancel;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.relayout_finish)
    RelativeLayout relayoutFinish;
    @BindView(R.id.iv_driver)
    ImageView ivDriver;
    @BindView(R.id.tv_carpool_type)
    TextView mCarpoolTypeView;
    @BindView(R.id.tv_client_count)
    TextView mClientCountView;

    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_sub)
    TextView tvTitleSub;
    @BindView(R.id.tv_share_tips)
    TextView tvShareTips;
    @BindView(R.id.relayout_wechat)
    RelativeLayout relayoutWechat;
    @BindView(R.id.relayout_wechat_cicle)
    RelativeLayout relayoutWechatCicle;
    @BindView(R.id.relayout_share)
    RelativeLayout relayoutShare;
    @BindView(R.id.relayout_cancel_rule)
    RelativeLayout relayoutCancelRule;
    @BindView(R.id.layout_driver)
    View mLayoutDriver;
    @BindView(R.id.tv_free)
    TextView tvFree;

    /**
     * Last ticket passed to setData; it is null until then, and callPhone and the cancel-rule
     * click read it.
     */
    Ticket ticket;
    /**
     * Set by init(activity, presenter, condition) together with the condition below; the two are
     * used only by the fee-detail click.
     */
    SmallBusRouteContract.ISmallBusRoutePresenter mPresenter;
    SmallBusRouteCondition mCondition;

    public SmallBusBottomView(@NonNull Context context) {
        this(context, null);
    }

    public SmallBusBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so every construction path inflates and binds
     * through init(Context).
     */
    public SmallBusBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates the layout into this frame itself, so its views become children of this view;
        // binding must follow, because ButterKnife looks the ids up among those children.
        inflate(context, R.layout.module_smallbus_layout_route_botttom, this);
        ButterKnife.bind(this);
    }

    /**
     * tv_free and tv_free_finish share the fee-detail path; tv_free_finish has a click handler but
     * no field.
     */
    @OnClick({R.id.iv_call, R.id.relayout_wechat, R.id.relayout_wechat_cicle, R.id.tv_cancel,R.id.tv_free,R.id.tv_free_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_call:
                callPhone();
                break;
            case R.id.relayout_wechat:
                // The share type is set on the activity before getShareContent is called, with
                // FRIENDS or CIRCLE depending on which row was tapped.
                smallBusRouteActivity.mShareType = ShareTypeEnum.FRIENDS;
                smallBusRouteActivity.getShareContent();
                break;
            case R.id.relayout_wechat_cicle:
                smallBusRouteActivity.mShareType = ShareTypeEnum.CIRCLE;
                smallBusRouteActivity.getShareContent();
                break;
            case R.id.tv_cancel:
                // Opens the cancel-rule page with the ticket's areaNo appended as a query
                // parameter.
                AppBrowseActivity.launch(mContext, "取消规则", UrlConstant.H5_CANCEL_RULE + "?areaNo=" + ticket.areaNo);
                break;
            case R.id.tv_free:
            case R.id.tv_free_finish:
                // Shows the activity's progress dialog, then asks the presenter for fee details
                // using the condition given to init.
                smallBusRouteActivity.showProcessDialog();
                mPresenter.queryFeeDetail(mCondition);
                break;
        }
    }

    /**
     * An empty driver number shows a toast. With no createTime it dials at once. Otherwise it
     * parses createTime as "yyyy-MM-dd HH:mm" and allows the call only within 86,400,000 ms (24 ×
     * 60 × 60 × 1000). For a ticket created 25 hours ago the gap is 90,000,000 ms, so the tips
     * dialog shows instead. A parse failure shows the same toast as a missing number.
     */
    private void callPhone() {
        if (TextUtils.isEmpty(ticket.driverPhoneNum)){
            Toast.makeText(mContext,"暂无该司机手机号码",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ticket.createTime)) {
            SystemUtil.callService(mContext, ticket.driverPhoneNum);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now = new Date();
            Date createTime;
            try {
                createTime = format.parse(ticket.createTime);
                if (now.getTime() - createTime.getTime() > 24 * 60 * 60 * 1000) {
                    showTips();
                } else {
                    SystemUtil.callService(mContext, ticket.driverPhoneNum);
                }
            } catch (ParseException e) {
                Toast.makeText(mContext,"暂无该司机手机号码",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Two-button dialog: the first button only dismisses it; the second dismisses it and then
     * dials a fixed customer-service number.
     */
    private void showTips() {
        CenterDialog.create(mContext, "提示", "当前行程已超过24小时，不可联系司机 " +
                        "如有疑问，请联系客服",
                "我知道了", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "联系客服", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        SystemUtil.callService(mContext, "4000000000");
                    }
                }).show();
    }

    /**
     * 隐藏取消规则
     */
    public void setCancelRuleGone() {
        // INVISIBLE keeps the view's layout space, unlike GONE. Because setData makes tvCancel
        // visible again for expired and cancelled tickets, call this after setData.
        tvCancel.setVisibility(INVISIBLE);
    }

    public void setData(final Ticket ticket) {
        this.ticket = ticket;
        // The name is also cleared when empty, so a name from an earlier ticket does not stay in
        // the hidden view.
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
        mCarpoolTypeView.setText(ticket.rideTypeName);
        // Shows the passenger count with a "人" suffix; for example, 3 gives "3人".
        mClientCountView.setText(ticket.passengerNum + "人");
        // This is the only place the count view's visibility changes, so for other order types it
        // keeps whatever visibility it already had.
        if (ticket.orderType == 2) {
            mClientCountView.setVisibility(GONE);
        }
        // Runs only after this.ticket is assigned above, because judgeState and its helpers read
        // the field.
        judgeState();
        // A passengerCallType of 0 hides the call icon; any other value shows it.
        if (ticket.passengerCallType == 0) {
            ivCall.setVisibility(GONE);
        } else {
            ivCall.setVisibility(VISIBLE);
        }
        if (ticket.isShowShareIcon()) {
            relayoutShare.setVisibility(VISIBLE);
            tvShareTips.setVisibility(VISIBLE);
        } else {
            relayoutShare.setVisibility(GONE);
            // The tips line goes INVISIBLE rather than GONE, so it still reserves its space.
            tvShareTips.setVisibility(INVISIBLE);
        }
    }

    /**
     * Status 6 shows the finished layout and 11 the expired one; every other value, including 9
     * (driver cancelled), goes to tripCancel.
     */
    private void judgeState() {
        if (ticket.rideStatus == 6) {
            //已完成
            tripFinish();
        } else if (ticket.rideStatus == 11) {
            //过期
            overDueTicket();
        } else {
            //已取消
            tripCancel();
        }
    }

    /**
     * Shows the cancel section and hides the fare section, puts the expiry message in the no-fault
     * line and hides the fault and fee block.
     */
    private void overDueTicket() {
        tvCancel.setVisibility(VISIBLE);
        relayoutCancel.setVisibility(VISIBLE);
        relayoutFinish.setVisibility(GONE);
        tvUserType.setText("行程已结束");
        tvNoFault.setText("您未验票，车票已过期");
        tvNoFault.setVisibility(VISIBLE);
        relayoutForUserContent.setVisibility(GONE);
    }

    private void tripCancel() {
        // Hidden first so that the fee-detail link shows only in branches whose refund status is
        // SUCCESS.
        tvFree.setVisibility(GONE);
        tvCancel.setVisibility(VISIBLE);
        relayoutCancel.setVisibility(VISIBLE);
        relayoutFinish.setVisibility(GONE);
        tvUserType.setText("行程已取消");
        //责任方
        if (ticket.rideStatus == 9) {
            relayoutForUserContent.setVisibility(GONE);
            tvNoFault.setVisibility(VISIBLE);
            if (ticket.refundStatus == RefundStatus.SUCCESS.getStatus()){
                tvNoFault.setText("司机取消本次行程");
                tvFree.setVisibility(VISIBLE);
            }
            if (ticket.refundStatus == RefundStatus.PROCESSING.getStatus()){
                tvNoFault.setText("司机取消本次行程，系统正在处理退款");
            }
            return;
        }
        // For types 7, 6 and 2, the fee shows only when the refund succeeded and is hidden while
        // it is processing; type 4 always shows it.
        if (ticket.responsibilityType == 7) {
            //7-用户责任，已取消
            tvNoFault.setVisibility(GONE);
            relayoutForUserContent.setVisibility(VISIBLE);
            tvFault.setVisibility(VISIBLE);
            if (ticket.refundStatus == RefundStatus.SUCCESS.getStatus()){
                tvFault.setText("您超时未上车，司机取消订单，已支付取消费");
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(VISIBLE);
                tvPayDesc.setVisibility(VISIBLE);
                tvFree.setVisibility(VISIBLE);
            }
            if (ticket.refundStatus == RefundStatus.PROCESSING.getStatus()){
                tvFault.setText("您超时未上车，司机取消订单，系统正在处理退款");
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(GONE);
                tvPayDesc.setVisibility(GONE);
            }
        } else if (ticket.responsibilityType == 6) {
            //6-用户责任，已取消
            tvNoFault.setVisibility(GONE);
            tvFault.setVisibility(VISIBLE);
            if (ticket.refundStatus == RefundStatus.SUCCESS.getStatus()){
                tvFault.setText("您已取消本次行程,已支付取消费");
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(VISIBLE);
                tvPayDesc.setVisibility(VISIBLE);
                tvFree.setVisibility(VISIBLE);
            }
            if (ticket.refundStatus == RefundStatus.PROCESSING.getStatus()){
                tvFault.setText("您已取消本次行程，系统正在处理退款");
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(GONE);
                tvPayDesc.setVisibility(GONE);
            }
        } else if (ticket.responsibilityType == 4) {
            //4-用户已支付
            tvNoFault.setVisibility(GONE);
            // Text and fee are set whatever the refund status is; only the fee-detail link depends
            // on SUCCESS.
            tvFault.setText("您在行程中取消订单，系统收取车费");
            tvFault.setVisibility(VISIBLE);
            tvPayPrice.setText(getPrice(ticket.serviceFee));
            tvPayPrice.setVisibility(VISIBLE);
            if (ticket.refundStatus == RefundStatus.SUCCESS.getStatus()){
                tvFree.setVisibility(VISIBLE);
            }

        } else if (ticket.responsibilityType == 2) {
            relayoutForUserContent.setVisibility(VISIBLE);
            tvNoFault.setVisibility(GONE);
            if (ticket.refundStatus == RefundStatus.SUCCESS.getStatus()){
                tvFault.setText("您已取消本次行程,已支付取消费");
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(VISIBLE);
                tvPayDesc.setVisibility(VISIBLE);
                tvFree.setVisibility(VISIBLE);
            }
            if (ticket.refundStatus == RefundStatus.PROCESSING.getStatus()){
                tvFault.setText("您已取消本次行程，系统正在处理退款");
                tvPayPrice.setText(getPrice(ticket.serviceFee));
                tvPayPrice.setVisibility(GONE);
                tvPayDesc.setVisibility(GONE);
            }
        } else {
            //其他不需要支付
            relayoutForUserContent.setVisibility(GONE);
            tvNoFault.setVisibility(VISIBLE);
            tvPayPrice.setVisibility(GONE);
            if (ticket.refundStatus == RefundStatus.SUCCESS.getStatus()){
                tvNoFault.setText("您已取消本次行程");
                tvFree.setVisibility(VISIBLE);
            }
            if (ticket.refundStatus == RefundStatus.PROCESSING.getStatus()){
                tvNoFault.setText("您已取消本次行程，系统正在处理退款");
            }
        }
    }

    /**
     * Hides both cancel sections and shows the finish section, with realPrice formatted by
     * getPrice, styled in red at size 29 and followed by "元".
     */
    private void tripFinish() {
        tvCancel.setVisibility(GONE);
        relayoutCancel.setVisibility(GONE);
        relayoutFinish.setVisibility(VISIBLE);
        //显示金额
        tvPrice.setText(new SpanUtils(mContext).append(getPrice(ticket.realPrice))
                .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                .setFontSize(29,true)
                .append("元").create());
    }

    /**
     * Formatting is delegated to NumberUtils.formatDouble; it is used for both serviceFee and
     * realPrice.
     */
    public String getPrice(double price) {
        return NumberUtils.formatDouble(price);
    }

    /**
     * This public overload differs from the private init(Context) only by its parameters; it
     * stores the collaborators that onViewClicked uses.
     */
    public void init(SmallBusRouteActivity smallBusRouteActivity, SmallBusRouteContract.ISmallBusRoutePresenter mPresenter,
                     SmallBusRouteCondition mCondition) {
        this.smallBusRouteActivity = smallBusRouteActivity;
        this.mPresenter = mPresenter;
        this.mCondition = mCondition;
    }
}
