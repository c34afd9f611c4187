/*
 * Renders one carpool ticket as a card with the driver and vehicle, the boarding and alighting
 * stations, the price, a status panel and a grid of action buttons, and sends taps on it to the
 * host screen. setTicket is the main entry: it keeps the ticket in mTicket, fills the sub-views,
 * then picks a status panel from rideStatus and ticketStatus, sending cancelled states to
 * tripCancel. Taps from direct listeners, the action grid and the overflow dialog go through
 * onClick or processAction to the activity and presenter given by init(activity, presenter,
 * condition), so that call must come before any such tap. Every tip line goes through setTips,
 * which reads the orderType stored by setTicket, and the countdown setters also write through it.
 * mDialog is shared by the ticket-check confirmation and the vehicle image dialog, and dismiss()
 * closes whichever was built last.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.buried.BuriedTrip;
import net.welnobex.ydbus.module.bill.BillServiceActivity;
import net.welnobex.ydbus.module.carpool.analysis.AnalysisUtil;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.TicketButton;
import net.welnobex.ydbus.module.carpool.bean.localbean.ButtonEnum;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter.TicketActionAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteContract;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.TicketActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration2;

/**
 * 订单布局
 */
public class NewTicketView extends FrameLayout implements View.OnClickListener {

    /**
     * Stays null until init(activity, presenter, condition) runs; handlers call methods on it
     * directly, so a tap before then throws NullPointerException.
     */
    private SmallBusRouteActivity mHomeActivity;
    /**
     * Receives the fee-detail, cancel-detail and open-ticket requests, always together with
     * mCondition.
     */
    private SmallBusRouteContract.ISmallBusRoutePresenter mPresenter;
    private SmallBusRouteCondition mCondition;
    private TextView mOnStationView;
    private TextView mOffStationView;
    private RelativeLayout mLayoutAction;
    private TextView mPassengerNumView;
    private RecyclerView mRecycleView;
    private TicketActionAdapter actionAdapter;
    /**
     * Holds the most recent dialog built by doOpenTicket or showIconDialog; each build replaces
     * the reference, and the dialogs' own buttons read this field when tapped.
     */
    private MaterialDialog mDialog;
    private LottieAnimationView checkTicketView;
    private TextView tvTicketDes;

    private TextView tvStatus;
    private TextView tvTicketPrice;
    private TextView tvTips;
    private TextView tvTipsDes;
    private TextView mBusNoView;
    private TextView mDriverName;
    private ImageView mIconView;
    private Context mContext;

    Drawable drawable;
    public int rideStatus = -1;
    /**
     * Copied from the ticket in setTicket; value 2 selects the blue tag, hides the passenger count
     * and changes the descriptions that setTips and the countdown setters produce.
     */
    private int orderType;

    /**
     * The list given to the action adapter when it is built; grid item clicks look up the tapped
     * button in it by adapter position.
     */
    private List<TicketButton> actionList = new ArrayList<>();
    private View layoutTicketPrice;
    private TextView tvOrderType;
    private View tvTicketCheck;
    private View driverLayout;
    private TextView tvDriverScore;
    private ImageView ivActionMore;
    private TextView tvOddNumber;
    /**
     * The ticket from the last non-null setTicket call; null until then, which the guarded
     * handlers check before reading it.
     */
    private Ticket mTicket;
    private TextView mOnStationAliasView;
    private TextView mOffStationAliasView;
    private ImageView ivIconTips;

    public NewTicketView(@NonNull Context context) {
        this(context, null);
    }

    public NewTicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout is inflated and wired exactly once per
     * instance.
     */
    public NewTicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binds every child view once; setActions may later replace the grid's layout manager, so the
     * 5 columns set here are only the starting span count.
     */
    private void init(Context context) {
        mContext = context;
        TypedValue outValue = new TypedValue();
        // Resolving with resolveRefs true yields the resource id of the selectable background,
        // which is then read as a drawable through a styled TypedArray that must be recycled
        // afterwards.
        mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        int[] attrBackground = {android.R.attr.selectableItemBackground};
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(outValue.resourceId, attrBackground);
        drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        // Inflating with this as the root attaches the layout as children, which is why the
        // findViewById calls below can succeed.
        inflate(context, R.layout.module_smallbus_layout_ticket_new, this);
        mIconView = findViewById(R.id.iv_driver);
        driverLayout = findViewById(R.id.driver_layout);
        mIconView.setOnClickListener(this);
        mBusNoView = findViewById(R.id.tv_driver_no);
        mDriverName = findViewById(R.id.tv_driver_name);
        mOnStationView = findViewById(R.id.tv_on_station);
        mOnStationAliasView = findViewById(R.id.tv_on_station_alias);
        mOffStationView = findViewById(R.id.tv_off_station);
        mOffStationAliasView = findViewById(R.id.tv_off_station_alias);
        mLayoutAction = findViewById(R.id.layout_action);
        mPassengerNumView = findViewById(R.id.tv_ticket_passenger_num);
        mRecycleView = findViewById(R.id.recyclerView);
        tvTips = findViewById(R.id.tv_tips);
        tvTipsDes = findViewById(R.id.tv_tips_desc);
        ivIconTips = findViewById(R.id.icon_tips);
        ivIconTips.setOnClickListener(this);


        tvTicketCheck = findViewById(R.id.check_ticket_view_check);
        tvStatus = findViewById(R.id.tv_status);
        checkTicketView = findViewById(R.id.check_ticket_view);
        checkTicketView.setOnClickListener(this);
        tvTicketDes = findViewById(R.id.check_ticket_view_des);
        layoutTicketPrice = findViewById(R.id.layout_ticket_price);
        tvTicketPrice = findViewById(R.id.tv_ticket_price);
        tvOrderType = findViewById(R.id.tv_order_type);
        tvDriverScore = findViewById(R.id.tv_driver_score);
        tvOddNumber = findViewById(R.id.tv_odd_number);
        ivActionMore = findViewById(R.id.iv_more_action);
        tvStatus.getPaint().setFakeBoldText(true);
        ivActionMore.setOnClickListener(this);
        actionAdapter = new TicketActionAdapter(actionList);
        // Turning off nested scrolling keeps the action grid from scrolling on its own inside a
        // scrolling parent.
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mRecycleView.setAdapter(actionAdapter);
        // Grid taps are resolved against actionList by position and handed to the shared button
        // dispatcher.
        actionAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                processAction(actionList, position);
            }
        });

    }

    /**
     * Supplies the collaborators that the click handlers use; nothing here refreshes the view, so
     * setTicket still has to be called to show data.
     */
    public void init(SmallBusRouteActivity activity, SmallBusRouteContract.ISmallBusRoutePresenter presenter, SmallBusRouteCondition condition) {
        mHomeActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; only ids that have a listener attached ever reach
        // this switch.
        switch (v.getId()) {
            case R.id.btn_contact:
                // A missing driver phone number only shows a toast and stops, so the dialer is
                // never opened with an empty number.
                if (TextUtils.isEmpty(this.mTicket.driverPhoneNum)) {
                    Toost.show("暂无该司机手机号码");
                    return;
                }
                SystemUtil.callService(mHomeActivity, mTicket.driverPhoneNum);
                break;
            case R.id.btn_check_station:
                StationImageActivity.launch(mContext, mTicket.onStation);
                break;
            case R.id.btn_check_off_station:
                StationImageActivity.launch(mContext, mTicket.offStation);
                break;
            case R.id.btn_fee:
                mHomeActivity.showProcessDialog();
                mPresenter.queryFeeDetail(mCondition);
                break;
            case R.id.btn_navi:
                // Passes a null start and the boarding station as the destination, leaving the
                // choice of start point to NaviUtil.
                doNavi(null, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
                break;
            case R.id.btn_off_navi:
                // Routes from the alighting station to the ticket's final searched coordinates.
                doNavi(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng), new LatLng(mTicket.endSearchLat, mTicket.endSearchLng));
                break;
            case R.id.btn_refund:
                doRefund();
                break;
            case R.id.check_ticket_view:
                // The label is "验票" only when setTicket saw ticketStatus 1; any other label, such
                // as the receipt text for status 2, opens the ticket screen instead.
                if ("验票".equals(tvTicketDes.getText().toString())) {
                    doOpenTicket();
                    return;
                }
                TicketActivity.launch(mHomeActivity, mTicket);
                break;
            case R.id.icon_tips:
                mHomeActivity.showError("司机不会在站点等候太久，到站一分钟后司机可以取消订单，并且您需要支付取消费用");
                break;
            case R.id.iv_driver:
                if (mTicket == null) return;
                // The certificate dialog opens only when showCertInfo is exactly 1; any other
                // value makes the tap do nothing.
                if (mTicket.showCertInfo == 1) {
                    showDriverInfoDialog();
                }
                break;
            case R.id.iv_more_action:
                showMoreAction();
                break;
        }
    }

    /**
     * Builds a bottom sheet showing the operator name and qualification certificate number; the
     * confirm button just closes it.
     */
    private void showDriverInfoDialog() {
        if (mTicket == null) {
            return;
        }
        DialogPlus dialog;
        BottomDialog.Builder builder = new BottomDialog.Builder(mHomeActivity, true);
        builder.setContentView(R.layout.module_smallbus_dialog_driver_info);
        dialog = builder
                .build()
                .getDialog();
        TextView tvCompanyName = (TextView) dialog.findViewById(R.id.tv_company_name);
        tvCompanyName.setText(mTicket.companyName);
        TextView tvNo = (TextView) dialog.findViewById(R.id.tv_no);
        tvNo.setText(mTicket.qualificationCertNo);


        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens only when the ticket has more than five buttons and shows everything from index 5
     * onward. For example, 8 buttons leave indices 5 to 7, so three appear here. With exactly 6
     * buttons setActions hides the more icon and shows all six inline.
     */
    private void showMoreAction() {
        if (mTicket == null) return;
        if (ValidateUtils.isEmptyList(mTicket.buttons)) return;
        if (mTicket.buttons.size() <= 5) return;
        DialogPlus dialog;
        BottomDialog.Builder builder = new BottomDialog.Builder(mHomeActivity, true);
        builder.setContentView(R.layout.module_smallbus_dialog_more_action);
        builder.setContentBackgroundResource(R.drawable.bg_dialog);
        dialog = builder
                .build()
                .getDialog();
        RecyclerView view = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // subList is a view backed by mTicket.buttons, so position 0 in this dialog maps to button
        // index 5 of the ticket.
        List<TicketButton> mList = mTicket.buttons.subList(5, mTicket.buttons.size());
        BaseRecyclerViewAdapter<TicketButton> adapter = new TicketActionAdapter(mList);
        view.setNestedScrollingEnabled(false);
        view.setLayoutManager(new GridLayoutManager(mContext, 5));
        // A transparent drawable means the decoration adds spacing only and draws no visible
        // divider lines.
        Drawable drawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.transparent, App.Instance().getTheme());
        // The count check keeps a second decoration from stacking if the same RecyclerView already
        // has one.
        if (view.getItemDecorationCount() <= 0) {
            view.addItemDecoration(new DividerGridItemDecoration2(drawable, drawable,
                    0,
                    AndroidUtils.dp2px(mContext, 12.0F),
                    4));
        }
        view.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                processAction(mList, position);
            }
        });


        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 退款
     */
    private void doRefund() {
        mHomeActivity.showProcessDialog();
        mPresenter.cancelDetailQuery(mCondition);
    }

    /**
     * Returns the adapter's go-to-map view so callers can anchor on the navigation button.
     */
    public View getNavigationView() {
        return actionAdapter.getGotoMap();
    }

    /**
     * Compares the tapped button's type against each ButtonEnum type in turn; the checks are
     * separate ifs, so evaluation continues after a match. A position outside the list throws from
     * list.get.
     */
    private void processAction(List<TicketButton> list, int position) {
        TicketButton button = list.get(position);
        if (button == null) return;
        // CANCEL and QUIT both lead to doRefund and differ only in which analytics event is sent,
        // and in what order.
        if (button.type == ButtonEnum.CANCEL.getType()) {  //取消行程
            doRefund();
            BuriedTrip.upLoadCancelClick();

        }
        if (button.type == ButtonEnum.QUIT.getType()) {
            BuriedTrip.upLoadAbandonClick();
            doRefund();

        }
        // Same path as the direct fee button: show progress, then ask the presenter for fee
        // details.
        if (button.type == ButtonEnum.FEE_DETAIL.getType()) {  //费用明细
            BuriedTrip.upLoadFeelDetailClick();
            mHomeActivity.showProcessDialog();
            mPresenter.queryFeeDetail(mCondition);

        }
        if (button.type == ButtonEnum.COMMENT.getType()) { //评价
            if (mTicket == null) {
                return;
            }
            // hasAppraise 0 opens a new appraisal, and any other value shows the existing one; the
            // complaint block below follows the same rule with hasComplaint.
            if (mTicket.hasAppraise == 0) {
                BuriedTrip.upLoadAppraiseCustomerClick();
                mHomeActivity.addAppraise();
            } else {
                BuriedTrip.upLoadAppraiseDetailCustomerClick();
                mHomeActivity.queryAppraise();
            }
        }
        if (button.type == ButtonEnum.COMPLAIN.getType()) { //投诉
            if (mTicket == null) {
                return;
            }
            if (mTicket.hasComplaint == 0) {
                BuriedTrip.upLoadComplaintClick();
                mHomeActivity.addComplaint();
            } else {
                BuriedTrip.upLoadComplaintDetailClick();
                mHomeActivity.queryComplaint();
            }
        }
        if (button.type == ButtonEnum.CONTACT_DRIVER.getType()) {  //联系司机
            SystemUtil.callService(mContext, mTicket.driverPhoneNum);
            BuriedTrip.upLoadContactDriverClick();

        }
        if (button.type == ButtonEnum.NAVIGATION.getType()) { //导航
            if (mTicket == null) {
                return;
            }
            BuriedTrip.upLoadNavigationClick();
            // Navigates to the boarding station with a null start, the same as the direct
            // navigation button.
            doNavi(null, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));

        }
        if (button.type == ButtonEnum.STATION.getType()) { //站点
            BuriedTrip.upLoadStationInfoClick();
            StationImageActivity.launch(mContext, mTicket.onStation);

        }
        if (button.type == ButtonEnum.CUSTOMER_SERVICE.getType()) {  //客服
            BuriedTrip.upLoadCustomerClick();
            ToastUtils.CallUs(mHomeActivity);
        }
        if (button.type == ButtonEnum.SAFE_SERVICE.getType()) {//安全专线
            BuriedTrip.upLoadSafeCustomerClick();
            // The safety line is never dialled directly: a confirmation explains its limited use
            // first, and only its second button places the call.
            CenterDialog.create(mContext, "安全专线只处理人身安全问题"
                    , "随意拨打占用线路，平台可能会暂时限制您的叫车服务", "取消", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View v) {
                    dialog.dismiss();
                }
            }, "拨打安全专线", new IDialog.OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View v) {
                    // This closes the safety-line prompt before dialling safePhoneNum.
                    dialog.dismiss();
                    SystemUtil.callService(mContext, mTicket.safePhoneNum);
                }
            }).show();

        }
        if (button.type == ButtonEnum.CANCEL_RULE.getType()) {    //取消规则
            // The cancellation-rule page receives the ticket's area number as its areaNo query
            // parameter.
            AppBrowseActivity.launch(mContext, "取消规则", UrlConstant.H5_CANCEL_RULE + "?areaNo=" + mTicket.areaNo);
        }
        if (button.type == ButtonEnum.SHARE.getType()) {   //分享
            BuriedTrip.upLoadShareClick();
            mHomeActivity.getShareContent();
        }
        if (button.type == ButtonEnum.TRIP.getType()) { //运行轨迹
            BuriedTrip.upLoadVehicleTripClick();
            mHomeActivity.queryBusRoute();

        }
        if (button.type == ButtonEnum.INVOICE.getType()) {    //发票服务
            BillServiceActivity.launch(mHomeActivity);
        }
    }


    /**
     * 导航
     *
     * @param start
     * @param end
     */
    private void doNavi(LatLng start, LatLng end) {
        // Hands both points to NaviUtil.naviSelectDialog; start may be null, as in both calls
        // above.
        NaviUtil.naviSelectDialog(mContext, start, end);
    }

    /**
     * 验票确认
     */
    private void doOpenTicket() {
        // Builds the confirmation dialog for checking the ticket; only the confirm button reaches
        // the presenter, and both buttons report their choice to analytics.
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content, null, false);
        TextView hintText = view.findViewById(R.id.tv_title);
        hintText.setText("确认验票吗？");
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText("请上车时再验票哦，以便司机确认您上车真实情况");
        tvContent.setVisibility(VISIBLE);
        TextView cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText("暂不验票");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the mDialog field at tap time, so it dismisses whichever dialog was stored
                // there last.
                mDialog.dismiss();
                AnalysisUtil.pushEvent("动态公交-验票dialog", "暂不验票");
            }
        });
        TextView confirm = view.findViewById(R.id.btn_confirm);

        confirm.getPaint().setFakeBoldText(true);
        confirm.setText("确认验票");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mHomeActivity.showProcessDialog();
                // The open-ticket request goes through the presenter with the current condition,
                // after the dialog is closed and progress is shown.
                mPresenter.openTicket(mCondition);
                AnalysisUtil.pushEvent("动态公交-验票dialog", "确认验票");
            }
        });

        TextView tvDesc = view.findViewById(R.id.tv_desc);
        // The notice link starts hidden, so its listener can only fire if something makes the view
        // visible.
        tvDesc.setVisibility(GONE);
        tvDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.goWeb(mHomeActivity, "验票须知"
                        , UrlConstant.H5_TICKET_NOTICE);
                AnalysisUtil.pushEvent("动态公交-验票dialog", "验票须知");
            }
        });
        // mDialog is assigned before show so that the button listeners above find this dialog in
        // the field.
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(view
                        , false)
                .build();
        // A transparent window background lets the custom layout's own background shape show
        // through.
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        mDialog.show();
    }

    public void dismiss() {
        // Does nothing when no dialog has been built or the last one is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setTicket(final Ticket ticket) {
        // A null ticket is ignored and leaves the previous ticket and views in place.
        if (ticket == null) return;
        mTicket = ticket;
        // An empty bus number means no vehicle is assigned, so the driver line shows a status
        // message instead: rideStatus 6 gives the ended text, 2, 8 or 20 give "暂无评分", and any
        // other value gives the cancelled text, for example rideStatus 7.
        if (ValidateUtils.isEmptyText(ticket.busNo)) {
            String msg;
            switch (ticket.rideStatus) {
                case 6:
                    msg = "行程已结束, 期待下次再相遇";
                    break;
                case 2:
                case 8:
                case 20:
                    msg = "暂无评分";
                    break;
                default:
                    msg = "行程已取消, 期待下次再相遇";
            }
            mIconView.setImageResource(R.drawable.icon_smallbus_default);
            mBusNoView.setText("未分配车辆");
            mDriverName.setText(msg);
            tvDriverScore.setVisibility(GONE);
            tvOddNumber.setVisibility(GONE);
        } else {
            mBusNoView.setText(ticket.busNo);
            mDriverName.setText(ticket.driverName);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_smallbus_default)
                    .centerCrop()
                    .circleCrop();
            // Loads through the application context, so the request follows the application
            // lifecycle rather than this view's activity; the circle crop shapes the avatar.
            Glide.with(App.Instance()).asBitmap().load(mTicket.driverImageUrl).apply(options).into(mIconView);

            tvDriverScore.setVisibility(VISIBLE);
            tvOddNumber.setVisibility(VISIBLE);

            // A score of zero or below counts as unrated; otherwise the score is formatted with
            // one decimal by NumberUtils and suffixed with 分.
            if (mTicket.commentScore <= 0) {
                tvDriverScore.setText("暂无评分");
            } else {
                tvDriverScore.setText(NumberUtils.formatDouble1(mTicket.commentScore) + "分");
            }
            tvOddNumber.setText(mTicket.totalOrderNum + "单");
        }

        setOnStation(ticket.onStation);
        setOffStation(ticket.offStation);
        mPassengerNumView.setText(ticket.passengerNum + "人乘坐");


        // The price text is realPrice formatted with two decimals by getPrice.
        String price = getPrice(ticket.realPrice);

        tvTicketPrice.setText(price);
        // setActions reads mTicket, so it has to run after the assignment above.
        setActions();
        // Must be stored before the status switch below, because setTips reads orderType to decide
        // whether to override descriptions.
        orderType = ticket.orderType;
        if (orderType == 2) {
            tvOrderType.setBackgroundResource(R.drawable.bg_blue);
            setPassengerNumView(false);
        } else {
            setPassengerNumView(true);
            tvOrderType.setBackgroundResource(R.drawable.bg_green);
        }
        tvOrderType.setText(mTicket.rideTypeName);

        // Only ticketStatus 1 and 2 touch these panels; any other value leaves their visibility as
        // an earlier setTicket call left it.
        if (ticket.ticketStatus == 1) {
            tvTicketDes.setText("验票");
            //验票状态
            tvTicketCheck.setVisibility(VISIBLE);
            tvStatus.setVisibility(GONE);
            layoutTicketPrice.setVisibility(GONE);
        }
        if (ticket.ticketStatus == 2) {
            tvTicketDes.setText("查看\n票据");
            tvTicketCheck.setVisibility(VISIBLE);
            tvStatus.setVisibility(GONE);
            layoutTicketPrice.setVisibility(GONE);
        }
        // rideStatus 2, 8, 20 and 11 leave the status panels alone, 6 shows the finished layout
        // with the price, and every other value is treated as a cancellation.
        switch (ticket.rideStatus) {
            case 20:
            case 8:
            case 2:
                break;
            case 6:
                setTips("行程已结束", "感谢您的选择，期待下次再相遇。", false);
                //结束状态
                tvTicketCheck.setVisibility(GONE);
                tvStatus.setVisibility(GONE);
                layoutTicketPrice.setVisibility(VISIBLE);
                break;
            case 11:
                break;
            default:
                tripCancel(ticket);//取消状态
        }
    }

    /**
     * 按行程状态、票状态和责任类型显示取消说明
     */
    private void tripCancel(Ticket ticket) {
        LogUtils.d("tripCancel", ticket.toString());
        if (ticket.rideStatus == 7) {
            // The fee amount appears in the message only when serviceFee is positive; otherwise a
            // fee-free wording is used.
            if (ticket.serviceFee > 0) {
                setTips("行程已取消", "因车辆等候时间超时，您的订单已被取消，已支付取消费" + getPrice(ticket.serviceFee) + "元，请重新叫车，敬请谅解", false);
            } else {
                setTips("行程已取消", "因车辆等候时间超时，您的订单已被取消，请重新叫车，敬请谅解", false);
            }
            CancelStatusDesc("司机取消");
            return;
        }

        if (ticket.rideStatus == 100) {
            // Both match-cancel cases pass isFullDay true, so setTips keeps their refund
            // description even for orderType 2.
            setTips("您已取消匹配", "已支付金额将原路退回，请留意到账情况", true);
            CancelStatusDesc("取消匹配");
            return;
        }
        if (ticket.rideStatus == 101) {
            setTips("匹配超时，系统已自动取消订单", "已支付金额将原路退回，请留意到账情况", true);
            CancelStatusDesc("取消匹配");
            return;

        }
        if (ticket.ticketStatus == 9 || ticket.ticketStatus == 10) { //车辆故障
            setTips("行程已取消", "司机取消本次行程，费用将原路返回", false);
            busFault();

            return;
        }
        if (ticket.responsibilityType == 8) {
            setTips("行程已取消", "系统已取消，本次取消无责", false);
            CancelStatusDesc("系统取消");
            // For a system cancellation the driver block is hidden only when no bus number was
            // ever assigned.
            if (TextUtils.isEmpty(ticket.busNo)) {
                driverLayout.setVisibility(GONE);
            }
            return;
        }

        if (ticket.responsibilityType == 7) {
            if (ticket.serviceFee > 0) {
                setTips("行程已取消", "因车辆等候时间超时，您的订单已被取消，已支付取消费" + getPrice(ticket.serviceFee) + "元，请重新叫车，敬请谅解", false);
            } else {
                setTips("行程已取消", "因车辆等候时间超时，您的订单已被取消，请重新叫车，敬请谅解", false);
            }
            CancelStatusDesc("司机取消");
            return;
        }
        if (ticket.responsibilityType == 6) {
            setTips("行程已取消", "您已取消本次行程，已支付取消费" + getPrice(ticket.serviceFee) + "元", false);


        } else if (ticket.responsibilityType == 5) {
            setTips("行程已取消", "司机取消本次行程，费用将原路返回", false);
            CancelStatusDesc("司机取消");

            return;
        } else if (ticket.responsibilityType == 4) {
            setTips("行程已放弃", "您已取消本次行程，已支付取消费" + getPrice(ticket.serviceFee) + "元", false);

        } else if (ticket.responsibilityType == 3) {
            setTips("行程已取消", "您已取消行程，本次取消无责", false);
        } else if (ticket.responsibilityType == 2) {
            setTips("行程已取消", "您已取消本次行程，已支付取消费" + getPrice(ticket.serviceFee) + "元", false);

        } else {
            setTips("行程已取消", "您已取消本次行程", false);

        }
        // With no bus number the tip set above is overwritten with a bare title, because an empty
        // description hides its line. For example, responsibilityType 4 with bus number "A1" keeps
        // "行程已放弃" and shows the status "乘客取消", while the same type with an empty bus number shows
        // "行程已取消" with no description, and the driver block and status are hidden.
        if (TextUtils.isEmpty(ticket.busNo)) {
            setTips("行程已取消", "", true);
            driverLayout.setVisibility(GONE);
            tvStatus.setVisibility(GONE);
        } else {
            CancelStatusDesc("乘客取消");
        }
    }

    /**
     * Puts the card in its cancelled layout: the check and price panels are hidden and the given
     * label is shown as the status.
     */
    private void CancelStatusDesc(String statusdesc) {
        //取消状态
        tvTicketCheck.setVisibility(GONE);
        tvStatus.setVisibility(VISIBLE);
        layoutTicketPrice.setVisibility(GONE);
        tvStatus.setText(statusdesc);
    }

    /**
     * Same layout as CancelStatusDesc, with a fixed vehicle-fault label.
     */
    private void busFault() {
        tvTicketCheck.setVisibility(GONE);
        tvStatus.setVisibility(VISIBLE);
        layoutTicketPrice.setVisibility(GONE);
        tvStatus.setText("车辆故障");

    }

    /**
     * Requires mTicket to be set. More than six buttons gives a 5-column grid with the first five
     * plus the more icon; one to six buttons use one column per button and show them all, and an
     * empty or null list hides the whole action row. For example, 7 buttons show 5 inline, and the
     * overflow dialog shows the other 2.
     */
    public void setActions() {

        if (ValidateUtils.isNotEmptyList(mTicket.buttons)) {
            mLayoutAction.setVisibility(VISIBLE);
            List<TicketButton> list = new ArrayList<>();
            if (mTicket.buttons.size() > 6) {
                mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 5));
                ivActionMore.setVisibility(VISIBLE);
                // Copying into a new list gives the adapter its own list instead of a view backed
                // by the ticket's button list.
                list.addAll(mTicket.buttons.subList(0, 5));
            } else {
                // A new layout manager is needed because the span count depends on how many
                // buttons the ticket has.
                mRecycleView.setLayoutManager(new GridLayoutManager(mContext, mTicket.buttons.size()));
                ivActionMore.setVisibility(View.GONE);
                list.addAll(mTicket.buttons);
            }

            actionAdapter.resetData(list);
        } else {
            mLayoutAction.setVisibility(View.GONE);
        }

    }


    /**
     * Requires a non-null station with a non-null name. The span offsets skip the name plus two
     * spaces, so name "A" with alias "B" gives "A  B" and spans 3 to 4, but the view is given only
     * the plain name, and the alias goes to its own view, which is hidden when empty.
     */
    public void setOnStation(Station station) {
        String text = station.stationName + "  " + station.getAlias();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), station.stationName.length() + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOnStationView.setText(station.stationName);
        if (TextUtils.isEmpty(station.getAlias())) {
            mOnStationAliasView.setVisibility(GONE);
        } else {
            mOnStationAliasView.setVisibility(VISIBLE);
            mOnStationAliasView.setText(station.getAlias());
        }
    }

    /**
     * Mirrors setOnStation for the alighting station and its alias view.
     */
    public void setOffStation(Station station) {
        String text = station.stationName + "  " + station.getAlias();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), station.stationName.length() + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOffStationView.setText(station.stationName);
        if (TextUtils.isEmpty(station.getAlias())) {
            mOffStationAliasView.setVisibility(GONE);
        } else {
            mOffStationAliasView.setVisibility(VISIBLE);
            mOffStationAliasView.setText(station.getAlias());
        }
    }

    /**
     * 乘客人数view是否可见，建议 visible：拼车/合乘；invisible：专车
     *
     * @param isVisible true visible, false invisible.
     */
    public void setPassengerNumView(boolean isVisible) {
        if (isVisible) {
            mPassengerNumView.setVisibility(VISIBLE);
        } else {
            mPassengerNumView.setVisibility(INVISIBLE);
        }
    }

    @NonNull
    public String getPrice(double realPrice) {
        return NumberUtils.formatDouble2(realPrice);
    }


    /**
     * des must be non-null, since contains is called on it. For orderType 2, every call with
     * isFullDay false gets the fixed thank-you description, whatever was passed.
     */
    public void setTips(CharSequence tips, String des, boolean isFullDay) {
        LogUtils.d("setTips", orderType + "--" + tips + "===" + des);
        if (orderType == 2 && !isFullDay) {
            des = "感谢您的选择，期待下次再相遇";
        }
        tvTips.setText(tips);
        // An empty description hides its line rather than leaving a blank row under the title.
        if (TextUtils.isEmpty(des)) {
            tvTipsDes.setVisibility(GONE);
        } else {
            tvTipsDes.setVisibility(VISIBLE);
            tvTipsDes.setText(des);
        }

        // The info icon appears only for the exact boarding-timeout text or any text containing
        // "可能会取消订单"; tapping it shows the waiting-time explanation in onClick.
        if ("超时未上车，订单可能会被取消".equals(des) || des.contains("可能会取消订单")) {
            ivIconTips.setVisibility(VISIBLE);
        } else {
            ivIconTips.setVisibility(GONE);
        }
    }

    public View getTicketLyView() {
        // Returns the ticket-check panel so callers can position or animate against it.
        return tvTicketCheck;
    }

    /**
     * Does nothing without a ticket or a vehicle image URL; otherwise it shows the image in a
     * dialog that replaces mDialog.
     */
    public void showIconDialog() {
        if (mTicket == null) {
            return;
        }
        if (TextUtils.isEmpty(mTicket.busImage)) return;
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_smallbus_dialog_ticket_car, null, false);
        ImageView ivCar = view.findViewById(R.id.iv_car_logo);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_car).centerCrop();
        Glide.with(App.Instance()).asBitmap().load(mTicket.busImage).apply(options).into(ivCar);
        view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new MaterialDialog.Builder(mContext)
                .customView(view
                        , false)
                .build();
        Window window = mDialog.getWindow();
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        mDialog.show();
    }

    /**
     * One second or less shows the board-now message with span 7 to 9 covering "立即". Otherwise the
     * time is shown as mm'ss": 125 seconds gives m 2 and s 5, so the text is 02'05" and the span
     * runs from 8 to 14. Minutes of 100 or more simply widen the field, since the span uses
     * time.length().
     */
    public void setArrivalOnDesc(int seconds) {
        if (seconds <= 1) {
            String text = "车辆已到达，请立即上车";
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTips(spannableString, "超时未上车，订单可能会被取消", true);
            return;
        }
        int m = seconds / 60;
        int s = seconds - m * 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (m < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(m).append("'");
        if (s < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(s).append("\"");
        String time = stringBuilder.toString();
        String text = "车辆已到达，请在" + time + "内上车";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 8, time.length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTips(spannableString, "超时未上车，订单可能会被取消", true);

    }

    /**
     * The description depends on orderType 2, which gets the exclusive-ride text, versus carpool
     * matching. Zero or below shows the go-now message with span 1 to 3 covering "立即".
     */
    public void setWillArrivalOnDesc(long arrivalTime) {
        String des = "系统将持续为您匹配拼友";
        if (orderType == 2) {
            des = "尊享专车，一站直达不拼乘";
        }
        if (arrivalTime <= 0) {
            String msg = "请立即到上车点等候";
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTips(spannableString, des, true);
            return;
        }
        // Adds one to the minute count from TimeUtil.getMinutes and clamps it at zero; the long
        // value is cast to int first.
        int t = TimeUtil.getMinutes((int) arrivalTime) + 1;
        if (t <= 0) {
            t = 0;
        }
        LogUtils.d("arrivalTime", "arrivalTime = " + arrivalTime + " t = " + t);
        String msg = "车辆预计还有" + t + "分钟到达，请提前到上车点等候";
        SpannableString spannableString = new SpannableString(msg);
        // The span starts after the six-character prefix and covers the digits plus 分钟, so t 12
        // colours indices 6 to 10.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 6, 6 + String.valueOf(t).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTips(spannableString, des, true);
    }

    public synchronized void setArrivalOffDesc(long offCost) {
        // offCost is multiplied by 1000 and added to the current epoch milliseconds, so it is a
        // count of seconds; 600 gives an arrival time ten minutes from now.
        String time = TimeUtil.formatHHmm(System.currentTimeMillis() + (offCost * 1000));
        String msg = "预计 " + time + " 抵达目的地";
        SpannableString spannableString = new SpannableString(msg);
        // The span runs from the space after "预计" through the end of the formatted time.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 2, 3 + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTips(spannableString,
                orderType == 2 ? "尊享专车，一站直达不拼乘" : "系统将持续为您匹配拼友"
                , true);
    }

    /**
     * Builds the fee-detail page URL from the H5 host, a fixed path and query parameters, with no
     * encoding of values, then opens it in the in-app browser. couponReducePrice is added only
     * when positive, and the station ids come from mTicket rather than the ticket argument, each
     * only when its station is present.
     */
    public void goAppBrowseAct(Ticket ticket, FeeDetail feeDetail) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(SmallBusUrl.H5_HOST);
        stringBuilder.append("uplus-h5/uplus-detail-of-fee.html");
        stringBuilder.append("?finalPrice=").append(feeDetail.finalPrice)
                .append("&fixedPrice=").append(feeDetail.fixedPrice);
        if (feeDetail.couponReducePrice > 0)
            stringBuilder.append("&couponReducePrice=").append(NumberUtils.formatDouble(feeDetail.couponReducePrice));
        stringBuilder.append("&carpoolName=").append(ticket.rideTypeName)
                .append("&orderType=").append(feeDetail.orderType)
                .append("&passengerNum=").append(feeDetail.passengerNum)
                .append("&cityId=").append(feeDetail.cityId)
                .append("&startLat=").append(feeDetail.startLat)
                .append("&startLng=").append(feeDetail.startLng)
                .append("&adultNum=").append(feeDetail.adultNum)
                .append("&childrenNum=").append(feeDetail.childrenNum)
                .append("&ticketId=").append(ticket.ticketId)
                .append("&channelDiscountPrice=").append(feeDetail.channelDiscountPrice);
        if (mTicket != null && mTicket.onStation != null)
            stringBuilder.append("&startStationId=").append(mTicket.onStation.stationId);

        if (mTicket != null && mTicket.offStation != null)
            stringBuilder.append("&endStationId=").append(mTicket.offStation.stationId);
        String url = stringBuilder.toString();
        Log.d("NewTicketView", "goAppBrowseAct: " + url);
        AppBrowseActivity.launch(mContext, "费用明细", url);
    }
}
