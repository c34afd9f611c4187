/*
 * Shows one chartered-car trip as a ticket card and turns the buttons on it into trip actions. The
 * host calls init(activity, presenter, condition) first and then setTicket each time fresh trip
 * data arrives; setTicket keeps the RentTripDetail that the click handlers and dialogs read later.
 * Both dialog builders share the single mDialog slot, and each returns early while a dialog is
 * showing, so only one dialog can be open at a time. A confirmed choice writes its fields into the
 * shared RentRouteCondition and then calls the matching presenter method, which is why mCondition
 * and mPresenter must already be set before the user can click.
 */
package net.welnobex.ydbus.module.shantou.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.Toost;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripDetail;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.shantou.line.RentRouteActivity;
import net.welnobex.ydbus.module.shantou.line.RentRouteCondition;
import net.welnobex.ydbus.module.shantou.line.RentRouteContract;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

/**
 * FrameLayout that inflates its own layout and consumes every touch, so taps do not fall through
 * to views under the card.
 */
public class TicketView extends FrameLayout {
    @BindView(R.id.iv_driver_car)
    RoundedImageView ivDriverCar;
    @BindView(R.id.tv_driver_no)
    TextView tvDriverNo;
    @BindView(R.id.tv_driver_desc)
    TextView tvDriverDesc;
    @BindView(R.id.tv_ticket_marker)
    TextView tvTicketMarker;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_ticket_price)
    TextView tvTicketPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.btn_refund)
    TextView btnRefund;
    @BindView(R.id.btn_navi)
    TextView btnNavi;
    @BindView(R.id.btn_contact_driver)
    TextView btnContactDriver;
    @BindView(R.id.btn_contact_customer)
    TextView tvContactCustomer;
    @BindView(R.id.ll_ticket_price)
    View layoutTopTitle;
    @BindView(R.id.ll_ticket_normal)
    View layoutNormal;
    @BindView(R.id.ll_complete)
    View layoutComplete;
    /**
     * Host activity, used only to show its progress dialog before presenter requests; null until
     * init(activity, presenter, condition) runs.
     */
    private RentRouteActivity rentRouteActivity;
    /**
     * Receives every trip request from this view: refund, start, end check and end.
     */
    private RentRouteContract.IRentRoutePresenter mPresenter;
    /**
     * Latest trip data from setTicket; the dialogs and click handlers read cancelType, carFee,
     * phone and coordinates from it, so it must be set before they run.
     */
    private RentTripDetail rentTripDetail;
    /**
     * Request object shared with the host; this view writes operation, cancelType,
     * tomorrowStartType and sleepType into it before each presenter call, and reads
     * parentCenterOrderId for the fee page.
     */
    private RentRouteCondition mCondition;
    /**
     * The one dialog this view has open; opening a new dialog checks it, and dismissDialog clears
     * it.
     */
    private Dialog mDialog;

    public TicketView(@NonNull Context context) {
        this(context, null);
    }

    public TicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and bound however the view is
     * created, whether in code or from XML.
     */
    public TicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private Context mContext;

    /**
     * Keeps the context for the later dialog inflation, toasts and activity launches.
     */
    private void init(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the inflated layout as a child of the card, so the
        // @BindView ids resolve inside it.
        View.inflate(context, R.layout.module_rent_layout_ticket, this);
        // Has to come after inflation: it fills the @BindView fields and wires the @OnClick
        // handler, and neither can work before the views exist.
        ButterKnife.bind(this);
    }


    /**
     * Drops the reference only when the dialog is showing; a dialog that is not showing keeps its
     * reference, but the next open call replaces it, because the guards there test isShowing.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Must run before any button click or dialog confirmation, since those dereference the
     * activity, presenter and condition set here.
     */
    public void init(RentRouteActivity rentRouteActivity, RentRouteContract.IRentRoutePresenter presenter, RentRouteCondition condition) {
        this.rentRouteActivity = rentRouteActivity;
        this.mPresenter = presenter;
        this.mCondition = condition;
    }

    /**
     * 行程提示弹窗
     *
     * @param type 1是取消订单，2是司机到达上车点，3是等待司机确认线下费用，4是结束行程
     */
    public void doOpenDialog(final int type) {
        // Returns without stacking a second dialog if one is already visible, for example the
        // arrival dialog that setTicket reopens on each refresh.
        if (mDialog != null && mDialog.isShowing())
            return;
        // Inflated with a null parent because the Dialog becomes its container in setContentView
        // below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_rent_route_dialog_ui, null, false);
        final TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText("温馨提示");
        final TextView content = (TextView) view.findViewById(R.id.tv_content);
        content.setVisibility(View.VISIBLE);
        final TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        cancel.setText("暂不验票");
        final TextView confirm = (TextView) view.findViewById(R.id.btn_confirm);
        confirm.setText("确认验票");
        // The defaults show the title and content block and hide both single-text variants; types
        // 2 and 3 then switch to one of the variants.
        View tileContentLayout = view.findViewById(R.id.ll_dialog_layout);
        View titleContentLayout = view.findViewById(R.id.layout_tile_and_content);
        TextView tvCenterText = (TextView) view.findViewById(R.id.tv_center_text);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        tileContentLayout.setVisibility(View.VISIBLE);
        titleContentLayout.setVisibility(View.VISIBLE);
        tvCenterText.setVisibility(View.GONE);
        tvText.setVisibility(View.GONE);


        // For type 1, rentTripDetail.cancelType picks the wording: 2 adds the minutes left before
        // start plus a penalty, 1 and 4 give the penalty only, and 3 and 5 give no charge; any
        // other value leaves the layout's own content text.
        if (type == 1) {
            title.setText("温馨提示");
            if (rentTripDetail.cancelType == 2) {
                // carFee is in cents and is divided by 100 before formatting, so 12345 becomes
                // 123.45 and is then shown with the suffix 元.
                String price = NumberUtils.formatDouble2(rentTripDetail.carFee * 1.0 / 100) + "元";
                content.setText(Html.fromHtml("距离行程开始时间不足<font color='#FFFF5C32'>" + rentTripDetail.leftStartTime + "</font>分钟，" + "您本次取消将收取您" + "<font color='#FFFF5C32'>" + price + "</font>违约金。您确定要取消订单吗？"));
            }
            if (rentTripDetail.cancelType == 1 || rentTripDetail.cancelType == 4) {
                String price = NumberUtils.formatDouble2(rentTripDetail.carFee * 1.0 / 100) + "元";
                content.setText(Html.fromHtml("您本次取消将收取您" + "<font color=" + getResources().getColor(R.color.yellow_FF5C32) + ">" + price + "</font>" + "违约金,您确定要取消订单吗?"));
            }
            if (rentTripDetail.cancelType == 3 || rentTripDetail.cancelType == 5) {
                content.setText("您本次取消订单不产生任何违约扣款，确定要取消订单吗？");
            }
            cancel.setText("取消");
            confirm.setText("确定");
        }
        // Type 2 is the driver-arrived prompt: the title and content block is hidden and only the
        // bold centred line shows, and each of its two buttons sends a start request.
        if (type == 2) {
            titleContentLayout.setVisibility(View.GONE);
            tvCenterText.getPaint().setFakeBoldText(true);
            tvCenterText.setVisibility(View.VISIBLE);
            tvCenterText.setText("司机已到达上车点，请确认开始行程!");
            cancel.setText("没看到司机");
            confirm.setText("确定");
        }
        // Type 3 hides the whole title and content layout and shows only the waiting text; the
        // buttons keep their default labels, and confirm only shows the progress dialog, since no
        // presenter branch handles type 3.
        if (type == 3) {
            tileContentLayout.setVisibility(View.GONE);
            tvText.getPaint().setFakeBoldText(true);
            tvText.setVisibility(View.VISIBLE);
            tvText.setText("正在等待司机确认今日行程产生且您尚未支付的线下费用，请稍候 . . .");
        }
        if (type == 4) {
            title.setText("温馨提示");
            content.setText("您确定要结束今天的行程吗？");
            cancel.setText("取消");
            confirm.setText("确定");
        }

        // Cancel closes the dialog for every type; only type 2 also sends a request, with
        // operation 2 to report that the passenger did not see the driver.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (type == 2) {
                    mCondition.operation = 2;
                    rentRouteActivity.showProcessDialog();
                    mPresenter.rentTripStart(mCondition);
                }
            }
        });
        // The dialog is dismissed before the progress dialog is shown, so the two never stay on
        // screen together.
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                rentRouteActivity.showProcessDialog();
                if (type == 1) {
                    rentRouteActivity.showProcessDialog();
                    // Copies the cancelType that chose the dialog text, so the refund request
                    // matches the penalty case the user just confirmed.
                    mCondition.cancelType = rentTripDetail.cancelType;
                    mPresenter.refundOrder(mCondition);
                }
                if (type == 4) {
                    rentRouteActivity.showProcessDialog();
                    mPresenter.rentTripEndCheck(mCondition);
                }

                if (type == 2) {
                    // Operation 1 confirms the start of the trip, as opposed to operation 2 sent
                    // from the cancel button.
                    mCondition.operation = 1;
                    rentRouteActivity.showProcessDialog();
                    mPresenter.rentTripStart(mCondition);
                }
            }
        });
        // Back presses and outside taps are disabled, so the dialog closes only through its
        // buttons or dismissDialog.
        mDialog = new Dialog(mContext, R.style.PrivacyThemeDialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * The parameter shadows the rentTripDetail field, so these listeners read the detail passed in
     * here and not the one set by setTicket.
     */
    public void showTomorrowDialog(final RentTripDetail rentTripDetail) {
        if (mDialog != null && mDialog.isShowing())
            return;
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_rent_route_tomorrow_dialog_ui, null, false);
        final TextView tvDriverOnNearStart = (TextView) view.findViewById(R.id.tv_on_near_start);
        final ImageView tvDriverOnNearStartImg = (ImageView) view.findViewById(R.id.tv_on_near_start_img);
        final ImageView tvOnStartStationImg = (ImageView) view.findViewById(R.id.tv_on_start_station_img);
        final TextView tvOnStartStation = (TextView) view.findViewById(R.id.tv_on_start_station);
        final View llRest = view.findViewById(R.id.ll_rest);
        final RadioButton ivDriverSelfRest = (RadioButton) view.findViewById(R.id.iv_driver_self_rest);
        final RadioButton ivDriverRest = (RadioButton) view.findViewById(R.id.iv_driver_rest);
        final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        final TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        cancel.setText("取消");
        final TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setText("确定");
        llRest.setVisibility(GONE);
        tvContent.setVisibility(GONE);
        // Confirm stays disabled until one of the two start options has been tapped.
        btnConfirm.setEnabled(false);
        // Choosing to start near the driver selects this option, clears the other, and shows the
        // rest choices and the lodging warning only when needSleep is set.
        tvDriverOnNearStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDriverOnNearStart.setSelected(true);
                tvOnStartStation.setSelected(false);
                tvDriverOnNearStartImg.setVisibility(VISIBLE);
                tvOnStartStationImg.setVisibility(GONE);
                btnConfirm.setEnabled(true);
                if (rentTripDetail.needSleep) {
                    llRest.setVisibility(VISIBLE);
                    tvContent.setVisibility(VISIBLE);
                    tvContent.setText("从这里出发，如果距离上车地点太远您需要承担司机的食宿费!");
                } else {
                    llRest.setVisibility(GONE);
                    tvContent.setVisibility(GONE);
                }
            }
        });
        // Choosing the order's boarding point selects it, always shows the empty-run fee warning,
        // and hides the rest choices.
        tvOnStartStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnConfirm.setEnabled(true);
                tvDriverOnNearStart.setSelected(false);
                tvOnStartStation.setSelected(true);
                tvDriverOnNearStartImg.setVisibility(GONE);
                tvOnStartStationImg.setVisibility(VISIBLE);
                tvContent.setVisibility(VISIBLE);
                tvContent.setText("明天在订单的上车点上车，司机将会自行回公司，您需要承担由此产生的空驶费!");
                llRest.setVisibility(GONE);
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second check on top of the disabled button: a tap with no option selected
                // shows a toast instead of sending anything.
                if (!tvDriverOnNearStart.isSelected() && !tvOnStartStation.isSelected()) {
                    ToastUtils.showToast(mContext, "请选择明日出发点类型");
                    return;
                }

                // Start type 1 takes its sleepType from the radio buttons when needSleep is set;
                // if neither radio is checked, sleepType keeps whatever value mCondition already
                // held.
                if (tvDriverOnNearStart.isSelected()) {
                    mCondition.tomorrowStartType = 1;
                    if (rentTripDetail.needSleep) {
                        if (ivDriverSelfRest.isChecked())
                            mCondition.sleepType = 1;
                        if (ivDriverRest.isChecked())
                            mCondition.sleepType = 2;
                    } else {
                        mCondition.sleepType = 0;
                    }
                }
                if (tvOnStartStation.isSelected()) {
                    mCondition.tomorrowStartType = 2;
                    mCondition.sleepType = 0;
                }

                // The end request is sent straight after dismissing, with no progress dialog
                // shown, unlike the confirm handler in doOpenDialog.
                dismissDialog();
                mPresenter.rentTripEnd(mCondition);
            }
        });
        mDialog = new Dialog(mContext, R.style.PrivacyThemeDialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * One handler serves every bound click and dispatches on the view id.
     */
    @OnClick({R.id.btn_contact_driver, R.id.btn_contact_customer, R.id.btn_navi, R.id.btn_refund, R.id.tv_call_phone, R.id.tv_fee_question, R.id.ll_ticket_price, R.id.ll_price})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navi:
                if (rentTripDetail != null) {
                    // Passes a null start point and the trip's origin coordinates as the
                    // destination; it does nothing before setTicket has run.
                    doNavi(null, new LatLng(rentTripDetail.originLat, rentTripDetail.originLng));
                }
                break;
            case R.id.btn_contact_driver:
                if (rentTripDetail == null || TextUtils.isEmpty(rentTripDetail.driverPhoneNumber)){
                    Toost.show("暂无该司机手机号码");
                    return;
                }
                doCall(rentTripDetail.driverPhoneNumber);
                break;
            case R.id.btn_contact_customer:
            case R.id.tv_call_phone:
                ToastUtils.CallUs(getContext());
                break;
            case R.id.ll_ticket_price:
            case R.id.ll_price:
                // The fee-detail page takes its order id from mCondition, not from the trip
                // detail, so init(activity, presenter, condition) must have run.
                WebBrowserActivity.launchForUrl(mContext, Constants.RENT_FEE_DETAIL + "?orderId=" + mCondition.parentCenterOrderId, false);
                break;
            case R.id.btn_refund:
                // Acts on the button label that setTicket wrote: 取消订单 opens the cancel dialog
                // (type 1) and 结束行程 opens the end dialog (type 4).
                String refund = btnRefund.getText().toString();
                if ("取消订单".equals(refund)) {
                    doRefund();
                } else if ("结束行程".equals(refund)) {
                    doOpenDialog(4);
                }
                break;
            case R.id.tv_fee_question:
                if (rentTripDetail != null) {
                    WebBrowserActivity.launchForUrl(mContext, Constants.RENT_FEE_RULE + "?rentCarTypeId=" + rentTripDetail.carTypeId, false);
                }
                break;
        }
    }

    private void doNavi(LatLng start, LatLng end) {
        NaviUtil.naviSelectDialog(mContext, start, end);
    }

    private void doRefund() {
        doOpenDialog(1);
    }

    /**
     * Dot counter for the waiting text; it runs 1, 2, 3 and then wraps back to 1 across setTicket
     * calls, so repeated refreshes show ".", "..", "..." and then "." again.
     */
    private int pointCount = 1;

    /**
     * Called for each trip refresh; it stores the detail, fills the card, and may open the arrival
     * dialog.
     */
    public void setTicket(RentTripDetail rentTripInfoData) {
        this.rentTripDetail = rentTripInfoData;

        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_ticket_car)
                .centerCrop().circleCrop();
        // Loads with the application context and a circular crop, showing the car placeholder
        // until the image arrives.
        Glide.with(App.Instance())
                .asBitmap()
                .load(rentTripInfoData.carImgUrl)
                .apply(options)
                .into(ivDriverCar);
        tvDriverNo.setText(rentTripInfoData.driverBusNo);
        // A null driverName becomes an empty string so the text does not read "null".
        tvDriverDesc.setText(rentTripInfoData.carTypeDesc + " " + (rentTripInfoData.driverName == null ? "" : rentTripInfoData.driverName));
        // With no driver name, the bus-number line is replaced by the waiting text, and each
        // refresh moves the dots one step.
        if (ValidateUtils.isEmptyText(rentTripInfoData.driverName)) {
            if (pointCount > 3) {
                pointCount = 1;
            }
            tvDriverNo.setText("等待安排车辆" + (pointCount == 1 ?
                    "." : pointCount == 2 ?
                    ".." : "..."));
            pointCount++;
        }

        tvStartAddress.getPaint().setFakeBoldText(true);
        tvStartAddress.setText(rentTripInfoData.originName);
        tvTicketMarker.setText(rentTripInfoData.departTime + " " + rentTripInfoData.packageDetail + " ·" + rentTripInfoData.rentDays + "天");

        String s = NumberUtils.formatDouble2(rentTripInfoData.carFee * 1.0 / 100) + "元";
        SpannableString spannableString = new SpannableString(s);
        // Only the last character, 元, is shrunk to 0.8 size and kept at normal weight.
        spannableString.setSpan(new RelativeSizeSpan(0.8f), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTicketPrice.setText(spannableString);

        String s1 = NumberUtils.formatDouble2(rentTripInfoData.carFee * 1.0 / 100) + "元";
        SpannableString spannableString1 = new SpannableString(s1);
        // For the total, the span runs from 0 to length minus 1, so the digits are doubled in size
        // and bolded while the trailing 元 stays plain.
        spannableString1.setSpan(new RelativeSizeSpan(2f), 0, spannableString1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString1.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotalPrice.setText(spannableString1);

        // A showCancelButton of 0 turns the refund button into 结束行程; any other value gives 取消订单.
        if (rentTripInfoData.showCancelButton == 0) {
            btnRefund.setText("结束行程");
        } else {
            btnRefund.setText("取消订单");
        }
        // Status 30 opens the arrival prompt on every refresh while the status stays 30; the
        // showing check in doOpenDialog stops it from stacking.
        if (rentTripInfoData.tripStatus == 30) {//司机到达上车点
            doOpenDialog(2);
        }
        // Navigation to the boarding point is offered only for status 10 or 1.
        if ((rentTripInfoData.tripStatus == 10 || rentTripInfoData.tripStatus == 1)) {
            btnNavi.setVisibility(VISIBLE);
        } else {
            btnNavi.setVisibility(GONE);
        }
        // Status 70 or above swaps in the completed layout and hides the price header and the
        // normal body.
        if (rentTripInfoData.tripStatus >= 70) {
            layoutComplete.setVisibility(VISIBLE);
            layoutTopTitle.setVisibility(GONE);
            layoutNormal.setVisibility(GONE);
        } else {
            layoutNormal.setVisibility(VISIBLE);
            layoutTopTitle.setVisibility(VISIBLE);
            layoutComplete.setVisibility(GONE);
        }
    }

    /**
     * Asks for confirmation before calling; only the confirm button starts the call through
     * SystemUtil.callService.
     */
    private void doCall(final String phone) {
        CenterDialog dialog = CenterDialog.create(getContext(), false, null, "呼叫" + phone,
                "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        SystemUtil.callService(mContext, phone);
                        dialog.dismiss();
                    }
                });
        dialog.show();
        // The content text is restyled after the first show, and show is then called a second
        // time.
        dialog.getContent().setTextColor(Color.parseColor("#FF000000"));
        dialog.getContent().setHeight(DimensionUtils.dip2px(getContext(), 100F));
        dialog.getContent().setTextSize(18F);
        dialog.show();
    }


    /**
     * Returning true marks every touch as handled, so touches that reach this view go no further
     * up to its parents.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
