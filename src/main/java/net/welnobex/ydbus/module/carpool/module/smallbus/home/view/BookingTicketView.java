/*
 * Renders one booked small-bus ticket as a card. setTicket stores the Ticket, decides which status
 * panel, texts, driver info and station rows are visible from its rideStatus, orderType,
 * responsibilityType and station fields, and then calls setActions to fill the action grid. The
 * host must call init(activity, presenter, condition) before any tap, because refund, fee detail,
 * ticket checking and cancel confirmation go through that presenter with the shared condition or
 * back to that activity. Taps on the inline grid and on the overflow dialog both end in
 * processAction. The activity pushes countdown text through the setArrival and setWillArrival
 * methods, and opens the cancel-rule sheet with showBookingOpenStationNoticeDialog, whose
 * CancelDetail setTicket later reads.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.buried.BuriedTrip;
import net.welnobex.ydbus.module.bill.BillServiceActivity;
import net.welnobex.ydbus.module.carpool.analysis.AnalysisUtil;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.TicketButton;
import net.welnobex.ydbus.module.carpool.bean.localbean.ButtonEnum;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter.TicketActionAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.BookingRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.BookingRouteContract;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteCondition;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.BookingTicketActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.utils.MathUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration2;

/**
 * 「已预约，行程中View」
 */
public class BookingTicketView extends FrameLayout implements View.OnClickListener {

  /**
   * Context captured in the private init; used to inflate dialogs, build layout managers and
   * launch activities.
   */
  private Context mContext;

  /**
   * Text inside the arrive panel; setArrivalOffDesc writes the expected arrival time at the
   * destination here.
   */
  private TextView bus_arrive_tv;

  /**
   * Text inside the arrived panel; setArrivalOnDesc writes the boarding countdown or the board-now
   * message here.
   */
  private TextView bus_arrived_tv;

  /**
   * Text inside the unarrive panel; setWillArrivalOnDesc writes the minutes until the vehicle
   * reaches the boarding point here.
   */
  private TextView bus_unarrive_tv;

  /**
   * 上车点距离及时长
   */
  private TextView mOnStationCost;

  /**
   * 到站时间
   */
  private TextView mOnStationArriveTime;

  /**
   * 下车点距离及时长
   */
  private TextView mOffStationCost;

  /**
   * 下车时间
   */
  private TextView mOffStationArriveTime;

  /**
   * 乘坐站数及预计时长
   */
  private TextView mAllCost;

  private TextView mStartTime;

  /**
   * One of five status panels (finish, arrive, arrived, unarrive, cancel). setTicket hides all
   * five and then shows at most one of them, chosen by rideStatus.
   */
  private View mFinishLayout;

  private View mArriveLayout;

  private View mArrivedLayout;

  private View mUnArriveLayout;

  private View mCancelLayout;

  /**
   * Bottom sheet listing the cancel rules. showBookingOpenStationNoticeDialog rebuilds it on each
   * call, and hideBookingOpenStationNoticeDialog closes it.
   */
  private Dialog mCancelNoticeDialog;

  /**
   * Shown only when setTicket finds that the order's stations differ from the stations the user
   * booked.
   */
  private View mNotSameLayout;

  private TextView mNotSameTv;

  private TextView mDriverName;

  private ImageView mIconView;

  private TextView mBusNoView;

  private TextView mBusColorView;

  private View mBusColorPointView;

  private TextView mOnStationView;

  private TextView mOnStationAliasView;

  private TextView mOffStationView;

  private TextView mOffStationAliasView;

  private RelativeLayout mLayoutAction;

  private TextView mPassengerNumView;

  private TextView mCancelTitle;

  private TextView mCancelValue;

  private RecyclerView mRecycleView;

  /**
   * Evaluate entry inside the finish panel. It stays visible only while the ticket has no
   * appraisal (hasAppraise == 0).
   */
  private View mComentTv;

  /**
   * Host activity set by the public init. Every handler uses it without a null check for progress
   * dialogs, appraise and complaint flows, starting activities and cancelTicket.
   */
  private BookingRouteActivity mHomeActivity;

  /**
   * Receives openTicket, cancelDetailQuery and queryFeeDetail, each called with mCondition.
   */
  private BookingRouteContract.IPresenter mPresenter;

  private SmallBusRouteCondition mCondition;

  /**
   * List given to the inline grid's adapter. Grid taps index into it through processAction.
   */
  private List<TicketButton> actionList = new ArrayList<>();

  private TicketActionAdapter actionAdapter;

  /**
   * Ticket from the last non-null setTicket call. It stays null until that call, and the click
   * handlers and setActions read it.
   */
  private Ticket mTicket;

  /**
   * Check-ticket confirmation dialog built by doOpenTicket; the public dismiss() closes it when it
   * is showing.
   */
  private MaterialDialog mDialog;

  private LottieAnimationView checkTicketLottieView;

  /**
   * Check-ticket entry. Its tap opens the confirm dialog or the ticket page, depending on
   * ticketStatus and rideStatus, and getTicketLyView exposes it.
   */
  private View tvTicketCheck;

  private View layoutTicketPrice;

  private TextView tvTicketPrice;

  private ImageView ivActionMore;

  private TextView tvDriverScore;

  private TextView tvOddNumber;

  private TextView tvTicketDes;

  private TextView tvStatus;

  private TextView tvTipsDes;

  private ImageView ivIconTips;

  /**
   * CancelDetail from the last showBookingOpenStationNoticeDialog call. setTicket reads its
   * abNormalStop flag for responsibility type 5, so that text only appears after the dialog has
   * been opened at least once.
   */
  private CancelDetail mCancelDetail;

  /**
   * Chains through to the three-argument constructor, which inflates and wires the layout.
   */
  public BookingTicketView(@NonNull Context context) {
    this(context, null);
  }

  public BookingTicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BookingTicketView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Views exist once construction finishes, so setTicket can be called straight after the view
    // is created.
    init(context);
  }

  /**
   * Inflates the ticket layout into this FrameLayout, looks up each child view and attaches click
   * handlers. The presenter and activity references are not available yet; they arrive later
   * through the public init.
   */
  private void init(Context context) {
    mContext = context;
    TypedValue outValue = new TypedValue();
    mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
    int[] attribute = new int[]{android.R.attr.selectableItemBackground};
    TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(outValue.resourceId, attribute);
    typedArray.recycle();
    // Inflating with this as the root attaches the children here, so the findViewById calls below
    // search them.
    View.inflate(context, R.layout.module_smallbus_layout_ticket_booking, this);
    mIconView = findViewById(R.id.iv_driver);
    // An avatar tap goes to onClick, which opens the certificate dialog only when the ticket's
    // showCertInfo is 1.
    mIconView.setOnClickListener(this);
    mBusNoView = findViewById(R.id.tv_driver_no);
    mBusColorView = findViewById(R.id.tv_driver_color);
    mBusColorPointView = findViewById(R.id.tv_driver_color_point);

    mNotSameLayout = findViewById(R.id.not_same_layout);
    mNotSameTv = findViewById(R.id.tv_not_same_tips);
    mCancelLayout = findViewById(R.id.cancel_layout);
    mArriveLayout = findViewById(R.id.arrive_layout);
    mArrivedLayout = findViewById(R.id.arrived_layout);
    mUnArriveLayout = findViewById(R.id.unarrive_layout);
    mFinishLayout = findViewById(R.id.finish_layout);
    mComentTv = findViewById(R.id.comment_tv);
    bus_arrive_tv = findViewById(R.id.bus_arrive_tv);
    bus_arrived_tv = findViewById(R.id.bus_arrived_tv);
    bus_unarrive_tv = findViewById(R.id.bus_unarrive_tv);
    mCancelTitle = findViewById(R.id.tv_cancel_title);
    mCancelValue = findViewById(R.id.tv_cancel_value);

    mOnStationCost = findViewById(R.id.tv_on_station_cost);
    mOnStationArriveTime = findViewById(R.id.tv_on_station_time);
    mOffStationCost = findViewById(R.id.tv_off_station_cost);
    mOffStationArriveTime = findViewById(R.id.tv_off_station_time);
    mAllCost = findViewById(R.id.tv_all_cost);
    mDriverName = findViewById(R.id.tv_driver_name);
    mOnStationView = findViewById(R.id.tv_on_station); //上车地点点位名称
    mOnStationAliasView = findViewById(R.id.tv_on_station_alias); //上车地点点位别名
    mOffStationView = findViewById(R.id.tv_off_station); //下车地点点位名称
    mOffStationAliasView = findViewById(R.id.tv_off_station_alias); //下车地点点位别名
    mLayoutAction = findViewById(R.id.layout_action);
    mPassengerNumView = findViewById(R.id.tv_ticket_passenger_num);
    mStartTime = findViewById(R.id.tv_ticket_start_time);
    mRecycleView = findViewById(R.id.recyclerView);
    tvTicketCheck = findViewById(R.id.check_ticket_view_check);
    tvTicketCheck.setOnClickListener(this);
    tvStatus = findViewById(R.id.tv_status);
    checkTicketLottieView = findViewById(R.id.check_ticket_view);
    tvTicketDes = findViewById(R.id.check_ticket_view_des);
    layoutTicketPrice = findViewById(R.id.layout_ticket_price);
    tvTicketPrice = findViewById(R.id.tv_ticket_price);
    tvDriverScore = findViewById(R.id.tv_driver_score);
    tvOddNumber = findViewById(R.id.tv_odd_number);
    ivActionMore = findViewById(R.id.iv_more_action);
    tvStatus.getPaint().setFakeBoldText(true);
    ivActionMore.setOnClickListener(this);
    // The adapter is built on actionList; setActions later pushes each ticket's visible buttons
    // into it through resetData.
    actionAdapter = new TicketActionAdapter(actionList);
    // Nested scrolling is turned off so this grid does not take part in a scrolling parent's
    // nested scroll.
    mRecycleView.setNestedScrollingEnabled(false);
    // Five columns is the starting grid. setActions sets the grid again for each ticket's
    // buttons.
    mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 5));
    mRecycleView.setAdapter(actionAdapter);
    // Grid taps hand the tapped position to processAction together with actionList.
    actionAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        processAction(actionList, position);
      }
    });

    // Navigation from the boarding-station row uses the chooser in navigateTo with the on-station
    // coordinates. If building an intent throws URISyntaxException, the exception is caught and
    // nothing opens.
    findViewById(R.id.tv_on_station_navi).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          navigateTo(mTicket.onStation.lat, mTicket.onStation.lng);
        } catch (URISyntaxException e) {
        }
      }
    });
    // Same path as the COMMENT action when no appraisal exists: it records the click event, then
    // asks the activity to add an appraisal.
    findViewById(R.id.comment_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        BuriedTrip.upLoadAppraiseCustomerClick();
        mHomeActivity.addAppraise();
      }
    });
  }

  /**
   * Passes start and end to NaviUtil's app selection dialog. The boarding-point callers pass a
   * null start, and the drop-off caller starts from the off-station.
   */
  private void doNavi(LatLng start, LatLng end) {
    NaviUtil.naviSelectDialog(mContext, start, end);
  }

  /**
   * 打开验票
   */
  private void doOpenTicket() {
    // Builds a confirm dialog from a custom layout and shows it in a MaterialDialog. Confirming
    // dismisses it, shows the activity's progress dialog and asks the presenter to open the ticket
    // with mCondition. Declining only dismisses it and records an event.
    View view = LayoutInflater.from(mContext).inflate(R.layout.module_carppol_dialog_content,
        null, false);
    TextView tvTitle = view.findViewById(R.id.tv_title);
    tvTitle.setText("确认验票吗？");
    TextView tvContent = view.findViewById(R.id.tv_content);
    tvContent.setText("请上车时再验票哦，以便司机确认您上车真实情况");
    tvContent.setVisibility(VISIBLE);
    TextView btnCancel = view.findViewById(R.id.btn_cancel);
    btnCancel.setText("暂不验票");
    btnCancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mDialog.dismiss();
        AnalysisUtil.pushEvent("动态公交-验票dialog", "暂不验票");
      }
    });
    TextView btnConfirm = view.findViewById(R.id.btn_confirm);
    btnConfirm.getPaint().setFakeBoldText(true);
    btnConfirm.setText("确认验票");
    btnConfirm.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mDialog.dismiss();
        mHomeActivity.showProcessDialog();
        mPresenter.openTicket(mCondition);
        AnalysisUtil.pushEvent("动态公交-验票dialog", "确认验票");
      }
    });
    TextView tvDesc = view.findViewById(R.id.tv_desc);
    // The notice link is hidden here, so its listener below only takes effect if this visibility
    // is changed.
    tvDesc.setVisibility(GONE);
    tvDesc.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Actions.goWeb(mHomeActivity, "验票须知", UrlConstant.H5_TICKET_NOTICE);
        AnalysisUtil.pushEvent("动态公交-验票dialog", "验票须知");
      }
    });
    // Stored in mDialog so the button handlers above and the public dismiss() can reach the latest
    // dialog.
    mDialog = new MaterialDialog.Builder(mContext)
        .customView(view, false)
        .build();
    // A transparent window background lets the custom view's own background shape show.
    mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    mDialog.show();
  }

  /**
   * 退款
   */
  private void doRefund() {
    // The CANCEL and QUIT actions both start here. No refund is made in this view: it shows
    // progress and asks the presenter for the cancel detail of mCondition.
    mHomeActivity.showProcessDialog();
    mPresenter.cancelDetailQuery(mCondition);
  }

  /**
   * Closes only the check-ticket dialog; the cancel-rule sheet and the bottom dialogs are not
   * affected.
   */
  public void dismiss() {
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
  }

  /**
   * Returns whatever view the adapter holds for the navigation button, which depends on the items
   * currently bound.
   */
  public View getNavigationView() {
    return actionAdapter.getGotoMap();
  }

  /**
   * Formats with NumberUtils.formatDouble2; setTicket uses it for realPrice.
   */
  public String getPrice(double price) {
    return NumberUtils.formatDouble2(price);
  }

  public View getTicketLyView() {
    return tvTicketCheck;
  }

  /**
   * Builds the fee-detail H5 address from FeeDetail plus the ticket's ride type name and id, then
   * opens it in AppBrowseActivity titled 费用明细. finalPrice, fixedPrice and the other values are
   * appended as their plain string forms.
   */
  public void goAppBrowseAct(Ticket ticket, FeeDetail detail) {
    StringBuilder builder = new StringBuilder();
    builder.append(SmallBusUrl.H5_HOST)
        .append("uplus-h5/uplus-detail-of-fee.html")
        .append("?finalPrice=")
        .append(detail.finalPrice)
        .append("&fixedPrice=")
        .append(detail.fixedPrice);
    // The coupon parameter is added only when the reduction is positive. For example, 3.5 adds
    // couponReducePrice with NumberUtils.formatDouble's output, while 0 leaves the parameter out.
    if (detail.couponReducePrice > 0) {
      builder.append("&couponReducePrice=")
          .append(NumberUtils.formatDouble(detail.couponReducePrice));
    }
    builder.append("&carpoolName=") //产品线名称
        .append(ticket.rideTypeName)
        .append("&orderType=") //预约类型
        .append(detail.orderType)
        .append("&passengerNum=")
        .append(detail.passengerNum)
        .append("&cityId=")
        .append(detail.cityId)
        .append("&startLat=")
        .append(detail.startLat)
        .append("&startLng=")
        .append(detail.startLng)
        .append("&adultNum=")
        .append(detail.adultNum)
        .append("&childrenNum=")
        .append(detail.childrenNum)
        .append("&ticketId=")
        .append(ticket.ticketId)
        .append("&channelDiscountPrice=")
        .append(detail.channelDiscountPrice);
    // The station ids come from mTicket (the last setTicket), not from the ticket argument. Each
    // side is skipped when mTicket or that station is null.
    if (mTicket != null && mTicket.onStation != null) {
      builder.append("&startStationId=")
          .append(mTicket.onStation.stationId);
    }
    if (mTicket != null && mTicket.offStation != null) {
      builder.append("&endStationId=")
          .append(mTicket.offStation.stationId);
    }
    String s = builder.toString();
    Log.d("lgq", "goAppBrowseAct: " + s);
    AppBrowseActivity.launch(mContext, "费用明细",s);
  }

  public void hideBookingOpenStationNoticeDialog() {
    if (mCancelNoticeDialog != null && mCancelNoticeDialog.isShowing()) {
      mCancelNoticeDialog.dismiss();
    }
  }

  /**
   * Must run before any tap or dialog handler fires, because they use these three references
   * without null checks.
   */
  public void init(BookingRouteActivity homeActivity,
      BookingRouteContract.IPresenter mPresenter, SmallBusRouteCondition mCondition) {
    this.mHomeActivity = homeActivity;
    this.mPresenter = mPresenter;
    this.mCondition = mCondition;
  }

  /**
   * Builds three navigation intents for three map apps, all aimed at the same lat,lon. The first
   * becomes the chooser's target, and the other two are offered as EXTRA_INITIAL_INTENTS, so the
   * user picks among them.
   */
  public void navigateTo(double lat, double lon) throws URISyntaxException {
    // Doubles concatenate through Double.toString; for example, lat 31.2 and lon 121.5 give
    // "31.2,121.5".
    String latLng = lat + "," + lon;
    Uri googleUri = Uri.parse("google.navigation:q=" + latLng);
    Intent googleIntent = new Intent(Intent.ACTION_VIEW, googleUri);
    // Setting a package makes this intent resolve only to that one app.
    googleIntent.setPackage("com.google.android.apps.maps");
    String intentStr = "intent://map/direction?destination=latlng:" + latLng
        + "|name:目的地&mode=driving&src=yourAppName#Intent;scheme=bdapp;package=com"
        + ".baidu.BaiduMap;end";
    Intent gaodeIntent = new Intent("android.intent.action.VIEW",
        Uri.parse("androidamap://navi?sourceApplication=yourAppName&lat="
            + lat
            + "&lon="
            + lon
            + "&dev=0&style=2"));
    gaodeIntent.setPackage("com.autonavi.minimap");
    // Intent.getIntent parses the intent-scheme string. It is the call that can throw
    // URISyntaxException, which is why this method declares it.
    Intent baiduIntent = Intent.getIntent(intentStr);
    Intent chooserIntent = Intent.createChooser(googleIntent, "选择导航应用");
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
        new Intent[]{baiduIntent, gaodeIntent});
    // Started from the host activity, so init must have run first.
    mHomeActivity.startActivity(chooserIntent);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_driver:
        if (mTicket == null) {
          return;
        }
        if (mTicket.showCertInfo == 1) {
          showDriverInfoDialog();
        }
        break;
      case R.id.btn_refund:
        doRefund();
        break;
      case R.id.btn_navi: //去上车点导航
        doNavi(null, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
        break;
      case R.id.btn_off_navi: //去下车点导航
        doNavi(new LatLng(mTicket.offStation.lat, mTicket.offStation.lng),
            new LatLng(mTicket.endSearchLat, mTicket.endSearchLng));
        break;
      case R.id.btn_contact: //联系司机
        if (TextUtils.isEmpty(mTicket.driverPhoneNum)) {
          Toost.show("暂无该司机手机号码");
          return;
        }
        SystemUtil.callService(mHomeActivity, mTicket.driverPhoneNum);
        break;
      case R.id.btn_fee: //查看费用明细
        mHomeActivity.showProcessDialog();
        mPresenter.queryFeeDetail(mCondition);
        break;
      case R.id.btn_check_station:
        StationImageActivity.launch(mContext, mTicket.onStation);
        break;
      case R.id.btn_check_off_station:
        StationImageActivity.launch(mContext, mTicket.offStation);
        break;
      case R.id.iv_more_action:
        showMoreAction();
        break;
      case R.id.check_ticket_view_check:
        // With ticketStatus 1, checking opens only when rideStatus is 8 or 2; otherwise a toast
        // asks the user to board first. Any other ticketStatus opens the ticket page instead.
        if (mTicket.ticketStatus == 1) {
          if (mTicket.rideStatus == 8
              || mTicket.rideStatus == 2) {
            doOpenTicket();
          } else {
            ToastUtils.showToast(mHomeActivity, "请上车再验票哦");
          }
        } else {
          BookingTicketActivity.launch(mHomeActivity, mTicket);
        }
        break;
      case R.id.icon_tips:
        // Shows the waiting and cancel-fee tip through the activity's error display.
        mHomeActivity.showError("司机不会在站点等候太久，到站一分钟后司机可以取消订单，并且您需要支付取消费用");
        break;
    }
  }

  /**
   * Compares the tapped button's type with each ButtonEnum type in turn and runs the matching
   * branch. The inline grid and the overflow dialog both call this with their own lists, so
   * position always indexes the list that was actually shown. The early returns on a null mTicket
   * skip all later checks.
   */
  private void processAction(List<TicketButton> actionList, int position) {
    TicketButton item = actionList.get(position);
    // A null entry at that position does nothing.
    if (item == null) {
      return;
    }
    // CANCEL and QUIT both go through doRefund; only the recorded event differs.
    if (item.type == ButtonEnum.CANCEL.getType()) {//退款
      doRefund();
      BuriedTrip.upLoadCancelClick();
    }
    if (item.type == ButtonEnum.QUIT.getType()) {
      BuriedTrip.upLoadAbandonClick();
      doRefund();
    }
    if (item.type == ButtonEnum.FEE_DETAIL.getType()) {
      BuriedTrip.upLoadFeelDetailClick();
      //查看费用明细
      mHomeActivity.showProcessDialog();
      mPresenter.queryFeeDetail(mCondition);
    }
    if (item.type == ButtonEnum.COMMENT.getType()) { //评价司机
      if (mTicket == null) {
        return;
      }
      // hasAppraise 0 opens a new appraisal; any other value shows the existing one. The complaint
      // branch below follows the same rule with hasComplaint.
      if (mTicket.hasAppraise == 0) {
        BuriedTrip.upLoadAppraiseCustomerClick();
        mHomeActivity.addAppraise();
      } else {
        BuriedTrip.upLoadAppraiseDetailCustomerClick();
        mHomeActivity.queryAppraise();
      }
    }
    if (item.type == ButtonEnum.COMPLAIN.getType()) { //投诉司机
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
    if (item.type == ButtonEnum.CONTACT_DRIVER.getType()) { //联系司机
      SystemUtil.callService(mContext, mTicket.driverPhoneNum);
      BuriedTrip.upLoadContactDriverClick();
    }
    if (item.type == ButtonEnum.NAVIGATION.getType()) { //去上车点
      if (mTicket == null) {
        return;
      }
      BuriedTrip.upLoadNavigationClick();
      doNavi(null, new LatLng(mTicket.onStation.lat, mTicket.onStation.lng));
    }
    if (item.type == ButtonEnum.STATION.getType()) { //上车点信息
      BuriedTrip.upLoadStationInfoClick();
      StationImageActivity.launch(mContext, mTicket.onStation);
    }
    if (item.type == ButtonEnum.CUSTOMER_SERVICE.getType()) { //客服
      BuriedTrip.upLoadCustomerClick();
      ToastUtils.CallUs(mHomeActivity);
    }
    // The safety line first shows a warning dialog and dials mTicket.safePhoneNum only after the
    // second button is pressed.
    if (item.type == ButtonEnum.SAFE_SERVICE.getType()) { //安全专线
      BuriedTrip.upLoadSafeCustomerClick();
      CenterDialog.create(mContext, "安全专线只处理人身安全问题",
          "随意拨打占用线路，平台可能会暂时限制您的叫车服务",
          "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
              dialog.dismiss();
            }
          },
          "拨打安全专线", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
              dialog.dismiss();
              SystemUtil.callService(mContext, mTicket.safePhoneNum);
            }
          }).show();
    }
    if (item.type == ButtonEnum.CANCEL_RULE.getType()) { //取消规则
      // The cancel-rule page gets the ticket's areaNo as a query parameter.
      AppBrowseActivity.launch(mContext, "取消规则", UrlConstant.H5_CANCEL_RULE + "?areaNo=" + mTicket.areaNo);
    }
    if (item.type == ButtonEnum.SHARE.getType()) { //分享
      BuriedTrip.upLoadShareClick();
      mHomeActivity.getShareContent();
    }
    // Records the vehicle-trip click and asks the activity to query the bus route.
    if(item.type == ButtonEnum.TRIP.getType()){
      BuriedTrip.upLoadVehicleTripClick();
      mHomeActivity.queryBusRoute();
    }
    if (item.type == ButtonEnum.INVOICE.getType()){//开发票
      BillServiceActivity.launch(mHomeActivity);
    }
  }

  /**
   * Concatenates three parts and colors only the middle one blue. Example: text "•取消行程将收取" (8
   * chars) plus tips "30%" gives a span of [8, 11), because right is the total length minus the
   * length of textRight.
   */
  private void setSpannableString(TextView view, String text, String tips, String textRight) {

    String s = text + tips + textRight;
    int left = text.length();
    int right = s.length() - textRight.length();
    SpannableString spannableString = new SpannableString(s);
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF2474FF);
    spannableString.setSpan(foregroundColorSpan, left, right, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    view.setText(spannableString);
  }

  /**
   * Reads mTicket.buttons, so it needs setTicket to have stored a ticket first. An empty or
   * missing list hides the whole action row.
   */
  public void setActions() {
    if (!ValidateUtils.isNotEmptyList(mTicket.buttons)) {
      mLayoutAction.setVisibility(GONE);
      return;
    }
    mLayoutAction.setVisibility(VISIBLE);
    List<TicketButton> list = new ArrayList<>();
    // More than six buttons: five columns showing the first five, with the more icon revealing the
    // rest. Six or fewer: one column per button, with all of them shown. For example, 8 buttons
    // give 5 inline and 3 in showMoreAction, while 4 buttons give 4 columns.
    if (mTicket.buttons.size() > 6) {
      mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 5));
      ivActionMore.setVisibility(VISIBLE);
      // addAll copies the first five into a new list, so the adapter does not hold a view backed
      // by mTicket.buttons.
      list.addAll(mTicket.buttons.subList(0, 5));
    } else {
      mRecycleView.setLayoutManager(new GridLayoutManager(mContext, mTicket.buttons.size()));
      ivActionMore.setVisibility(GONE);
      list.addAll(mTicket.buttons);
    }
    actionAdapter.resetData(list);
  }

  /**
   * Adds arrivalTime seconds to the current time and formats the result as HH:mm. The span starts
   * at index 2 (the space after 预计) and ends at timeArrive.length() + 3. With "14:35" it covers
   * [2, 8): the space and all five time characters.
   */
  public synchronized void setArrivalOffDesc(long arrivalTime) {
    String timeArrive = TimeUtil.formatHHmm(System.currentTimeMillis() + arrivalTime * 1000);
    String text = "预计 " + timeArrive + " 到达目的地";
    SpannableString spannableString = new SpannableString(text);
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF5C32);
    spannableString.setSpan(foregroundColorSpan, 2,
        timeArrive.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    bus_arrive_tv.setText(spannableString);
  }

  /**
   * One second or less switches to the board-now message and colors chars [7, 9). Otherwise the
   * span starts at index 11, just past the fixed prefix, and runs to the end; for 45 it colors
   * "45秒内上车验票".
   */
  public void setArrivalOnDesc(int seconds) {
    if (seconds <= 1) {
      String p_str = "车辆已到达，请立即上车";
      SpannableString spannableString = new SpannableString(p_str);
      ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF5C32);
      spannableString.setSpan(foregroundColorSpan, 7,
          9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      bus_arrived_tv.setText(spannableString);
    } else {
      String p_str = "车辆已到达上车点，请在" + seconds + "秒内上车验票";
      SpannableString spannableString = new SpannableString(p_str);
      ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF5C32);
      spannableString.setSpan(foregroundColorSpan, 11,
          p_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      bus_arrived_tv.setText(spannableString);
    }
  }

  public void setOffStation(Station station) {
    String s = station.stationName + "  " + station.getAlias();
    SpannableString spannableString = new SpannableString(s);
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF5C32);
    spannableString.setSpan(foregroundColorSpan, station.stationName.length() + 2,
        s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
    spannableString.setSpan(absoluteSizeSpan, station.stationName.length() + 2,
        s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Name and alias go into separate views, and the alias view is hidden when getAlias() is
    // empty. The station must be non-null.
    mOffStationView.setText(station.stationName);
    if (TextUtils.isEmpty(station.getAlias())) {
      mOffStationAliasView.setVisibility(GONE);
    } else {
      mOffStationAliasView.setVisibility(VISIBLE);
      mOffStationAliasView.setText(station.getAlias());
    }
  }

  public void setOnStation(Station station) {
    String s = station.stationName + "  " + station.getAlias();
    SpannableString spannableString = new SpannableString(s);
    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF5C32);
    spannableString.setSpan(foregroundColorSpan, station.stationName.length() + 2,
        s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
    spannableString.setSpan(absoluteSizeSpan, station.stationName.length() + 2,
        s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Same layout rule as setOffStation, applied to the boarding-station views.
    mOnStationView.setText(station.stationName);
    if (TextUtils.isEmpty(station.getAlias())) {
      mOnStationAliasView.setVisibility(GONE);
    } else {
      mOnStationAliasView.setVisibility(VISIBLE);
      mOnStationAliasView.setText(station.getAlias());
    }
  }

  /**
   * INVISIBLE rather than GONE keeps the view's space, so the surrounding layout does not shift
   * when the count is hidden.
   */
  public void setPassengerNumView(boolean priceFlag) {
    if (priceFlag) {
      mPassengerNumView.setVisibility(VISIBLE);
    } else {
      mPassengerNumView.setVisibility(INVISIBLE);
    }
  }

  /**
   * A null ticket is ignored and the previous one stays shown. onStation and offStation are
   * dereferenced without checks, so both must be present.
   */
  public void setTicket(Ticket ticket) {
    if (ticket == null) {
      return;
    }
    mTicket = ticket;

    if (ValidateUtils.isEmptyText(ticket.onStation.arriveTime)) {
      mOnStationArriveTime.setVisibility(GONE);
    } else {
      mOnStationArriveTime.setText(ticket.onStation.arriveTime);
      mOnStationArriveTime.setVisibility(VISIBLE);
    }

    // true：订单上下车点与预约上下车点不一致
    boolean notSameLine = false;
    // The not-same banner needs orderType 0, rideStatus 20 or 22, orderAppointment 2, and at least
    // one of the on or off station ids differing from the originally booked id.
    if (mTicket.orderType == 0) {
      notSameLine = mTicket.rideStatus == 20
          || mTicket.rideStatus == 22;
      notSameLine = notSameLine
          && mTicket.orderAppointment == 2
          && !(mTicket.onStation.stationId == mTicket.originOnStationId && mTicket.offStation.stationId == mTicket.originOffStationId);
      if (notSameLine) {
        mNotSameLayout.setVisibility(VISIBLE);
        SpannableString spannableString = new SpannableString("由于预约站点无顺路车，已为你推荐附近指定站点上下车，请留意站点信息。");
        // Colors the fixed char range [14, 25) of this sentence, so editing the sentence requires
        // updating these indexes.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FDEE83")), 14, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNotSameTv.setText(spannableString);
      } else {
        mNotSameLayout.setVisibility(GONE);
      }
    } else {
      mNotSameLayout.setVisibility(GONE);
    }

    // The distance rows use the same orderType, orderAppointment and station-mismatch test as the
    // banner, but ignore rideStatus. Durations are divided by 60 and rounded up; for example, 130
    // gives 2.17, shown as 3 分钟.
    if (mTicket.orderType == 0 && mTicket.orderAppointment == 2 && (!(mTicket.onStation.stationId == mTicket.originOnStationId && mTicket.offStation.stationId == mTicket.originOffStationId))) {
      if (ValidateUtils.isEmptyText(ticket.onStationDistance)) {
        mOnStationCost.setVisibility(GONE);
      } else {
        mOnStationCost.setText("距离预约起点约" + ticket.onStationDistance + "米(" + (int) Math.ceil(ticket.onStationDuration / 60f) + "分钟)");
        mOnStationCost.setVisibility(VISIBLE);
      }

      if (ValidateUtils.isEmptyText(ticket.offStationDistance)) {
        mOffStationCost.setVisibility(GONE);
      } else {
        mOffStationCost.setText("距离预约终点约" + ticket.offStationDistance + "米(" + (int) Math.ceil(ticket.offStationDuration / 60f) + "分钟)");
        mOffStationCost.setVisibility(VISIBLE);
      }
    } else {
      mOnStationCost.setVisibility(GONE);
      mOffStationCost.setVisibility(GONE);
    }

    if (ticket.rideStatus == 2) {
      mArriveLayout.setVisibility(VISIBLE);
    } else {
      mArriveLayout.setVisibility(GONE);
    }

    if (ticket.rideStatus == 6) {
      mFinishLayout.setVisibility(VISIBLE);
      if (ticket.hasAppraise == 0) {
        mComentTv.setVisibility(VISIBLE);
      } else {
        mComentTv.setVisibility(GONE);
      }
    } else {
      mFinishLayout.setVisibility(GONE);
    }

    if (ValidateUtils.isEmptyText(ticket.stationNum)) {
      mAllCost.setVisibility(GONE);
    } else {
      // Same rounding as the distance rows; a tripDuration of 600 shows 10 分钟, and 601 shows 11.
      mAllCost.setText("乘坐" + ticket.stationNum + "站(预计" + (int) Math.ceil(ticket.tripDuration / 60f) + "分钟)");
      mAllCost.setVisibility(VISIBLE);
    }

    if (ValidateUtils.isEmptyText(ticket.offStation.arriveTime)) {
      mOffStationArriveTime.setVisibility(GONE);
    } else {
      mOffStationArriveTime.setText(ticket.offStation.arriveTime);
      mOffStationArriveTime.setVisibility(VISIBLE);
    }

    //车辆信息
    if (ValidateUtils.isEmptyText(ticket.busNo)) {
      // With no bus number, the driver-name line shows a status message instead: rideStatus 6
      // gives the trip-ended text, 2, 8, 20 and 22 keep 暂无评分, and any other value gives the
      // trip-cancelled text. Color, score and order count are hidden.
      mBusNoView.setText("未分配车辆");
      String text = "暂无评分";
      int status = ticket.rideStatus;
      if (status == 6) {
        text = "行程已结束, 期待下次再相遇";
      } else if (status == 2 || status == 8
          || status == 20 || status == 22) {
        //这些状态下保持「暂无评分」
      } else {
        //其他的状态默认为取消掉的
        text = "行程已取消, 期待下次再相遇";
      }
      mIconView.setImageResource(R.drawable.icon_smallbus_default);
      mDriverName.setText(text);
      mBusColorPointView.setVisibility(GONE);
      mBusColorView.setVisibility(GONE);
      tvDriverScore.setVisibility(GONE);
      tvOddNumber.setVisibility(GONE);
    } else {
      mBusNoView.setText(ticket.busNo);
      mDriverName.setText(ticket.driverName);
      String busColor = ticket.busColor;
      if (busColor == null || busColor.isEmpty()) {
        mBusColorPointView.setVisibility(GONE);
        mBusColorView.setVisibility(GONE);
      } else {
        mBusColorView.setText(ticket.busColor);
        mBusColorPointView.setVisibility(VISIBLE);
        mBusColorView.setVisibility(VISIBLE);
      }
      RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon_smallbus_default).centerCrop().circleCrop();
      // Glide is given the application context, so the request follows the app's lifecycle rather
      // than this view's. The placeholder shows until the image loads, and the image is cropped to
      // a circle.
      Glide.with(App.Instance()).asBitmap().load(mTicket.driverImageUrl).apply(requestOptions).into(mIconView);
      tvDriverScore.setVisibility(VISIBLE);
      tvOddNumber.setVisibility(VISIBLE);
      // Scores of 0 or below show 暂无评分; higher scores use NumberUtils.formatDouble1 plus 分.
      if (mTicket.commentScore <= 0) {
        tvDriverScore.setText("暂无评分");
      } else {
        tvDriverScore.setText(NumberUtils.formatDouble1(mTicket.commentScore) + "分");
      }
      tvOddNumber.setText(mTicket.totalOrderNum + "单");
    }

    setOnStation(ticket.onStation);

    setOffStation(ticket.offStation);

    // The start time is written only when chooseEarliestTime is non-empty; otherwise the previous
    // text stays.
    if (mTicket.onStation != null && !TextUtils.isEmpty(mTicket.chooseEarliestTime)) {
      mStartTime.setText(TimeUtil.getFormatDay2(mTicket.chooseEarliestTime)
          + mTicket.onStation.arriveTime
          + "出发");
    }

    String dot = "• ";
    mPassengerNumView.setText(dot + ticket.passengerNum + "人乘坐");

    String price = getPrice(ticket.realPrice);
    tvTicketPrice.setText(price);

    // Runs after mTicket is assigned above, because setActions reads mTicket.buttons.
    setActions();
    setPassengerNumView(true);

    //验票
    if (ticket.ticketStatus == 1) {
      if (ticket.rideStatus == 8 || ticket.rideStatus == 2) {
        checkTicketLottieView.setVisibility(VISIBLE);
        tvTicketDes.setBackground(null);
      } else {
        checkTicketLottieView.setVisibility(GONE);
        tvTicketDes.setBackgroundResource(R.drawable.bg_gray_corner_25);
      }
      tvTicketCheck.setVisibility(VISIBLE);
    } else if (ticket.ticketStatus == 2) {
      tvTicketDes.setBackground(null);
      checkTicketLottieView.setVisibility(VISIBLE);
      tvTicketDes.setText("查看票据");
      tvTicketCheck.setVisibility(VISIBLE);
    }

    // Final visibility of the status panels, the check entry, the status text and the price row is
    // decided from here on. Everything is hidden, then the rideStatus chain shows one panel, and
    // this takes precedence over the visibilities set earlier in this method.
    mUnArriveLayout.setVisibility(GONE);
    mArrivedLayout.setVisibility(GONE);
    mArriveLayout.setVisibility(GONE);
    mFinishLayout.setVisibility(GONE);
    mCancelLayout.setVisibility(GONE);
    tvTicketCheck.setVisibility(GONE);
    tvStatus.setVisibility(GONE);
    layoutTicketPrice.setVisibility(GONE);

    // 20 or 22 shows unarrive with the check entry; 8 shows arrived with the check entry; 2 shows
    // arrive with the check entry; 6 shows finish with the price. 11 and any value not listed
    // below leave everything hidden.
    if (mTicket.rideStatus == 20
        || mTicket.rideStatus == 22) {
      mUnArriveLayout.setVisibility(VISIBLE);
      tvTicketCheck.setVisibility(VISIBLE);
    } else if (mTicket.rideStatus == 8) {
      mArrivedLayout.setVisibility(VISIBLE);
      tvTicketCheck.setVisibility(VISIBLE);
    } else if (mTicket.rideStatus == 2) {
      mArriveLayout.setVisibility(VISIBLE);
      tvTicketCheck.setVisibility(VISIBLE);
    } else if (mTicket.rideStatus == 6) {
      mFinishLayout.setVisibility(VISIBLE);
      layoutTicketPrice.setVisibility(VISIBLE);
    } else if (mTicket.rideStatus != 11) {
      if (mTicket.rideStatus == 7
          || mTicket.rideStatus == 9
          || mTicket.rideStatus == 3
          || mTicket.rideStatus == 100
          || mTicket.rideStatus == 101) {
        mCancelLayout.setVisibility(VISIBLE);
        tvStatus.setVisibility(VISIBLE);
        // Type 4 is titled 行程已放弃, all others 行程已取消. The status defaults to 乘客取消, and types 7 and 5
        // (with abNormalStop) change it to 司机取消. Types not handled below keep whatever cancel text
        // was set before.
        if (ticket.responsibilityType == 4) {
          mCancelTitle.setText("行程已放弃");
        } else {
          mCancelTitle.setText("行程已取消");
        }
        tvStatus.setText("乘客取消");
        if (ticket.responsibilityType == 1) {
          mCancelValue.setText("您已取消本次行程");
        } else if (ticket.responsibilityType == 13) {
          String extraRefundStr = "";
          String base = "司机未开始接你，你在开始行程前取消";
          String format = "已支付取消费";
          // The paid-fee suffix appears only when refundPrice is below realPrice. For example, a
          // refund of 8 on a price of 10 shows a fee of 2.0元, while a full refund of 10 shows just
          // the base sentence.
          if (ticket.refundPrice < ticket.realPrice) {
            extraRefundStr = "" + base + format + MathUtils.doubleSub(ticket.realPrice, ticket.refundPrice) + "元";
          } else {
            extraRefundStr = base;
          }
          mCancelValue.setText(extraRefundStr);
        } else if (ticket.responsibilityType == 14) {
          // Same fee rule as type 13, with the wording for a driver who had already set off.
          String extraRefundStr = "";
          String base = "司机已出发接你，你在上车前取消";
          String format = "已支付取消费";
          if (ticket.refundPrice < ticket.realPrice) {
            extraRefundStr = "" + base + format + MathUtils.doubleSub(ticket.realPrice, ticket.refundPrice) + "元";
          } else {
            extraRefundStr = base;
          }
          mCancelValue.setText(extraRefundStr);
        } else if (ticket.responsibilityType == 2 || ticket.responsibilityType == 6) {
          String base = "您已取消本次行程";
          String format = "，已支付取消费";

          // Types 2 and 6 always append the fee sentence, even when the fee is 0.
          base = base + format + MathUtils.doubleSub(ticket.realPrice, ticket.refundPrice) + "元";
          mCancelValue.setText(base);
        } else if (ticket.responsibilityType == 3) {
          mCancelValue.setText("您已取消行程，本次取消无责");
        } else if (ticket.responsibilityType == 4) {
          // Type 4 always appends the difference between realPrice and refundPrice as the fee,
          // computed by MathUtils.doubleSub.
          String s = "你在到达目的地前取消行程，欢迎下次预约拼车，已支付取消费" + MathUtils.doubleSub(ticket.realPrice, ticket.refundPrice) + "元";
          mCancelValue.setText(s);
        } else if (ticket.responsibilityType == 7) {
          String s = "未按时上车验票导致行程取消，请重新叫车，敬请谅解";
          mCancelValue.setText(s);
          tvStatus.setText("司机取消");
        } else if (ticket.responsibilityType == 8) {
          mCancelValue.setText("系统已取消，本次取消无责");
        } else if (ticket.responsibilityType == 5) {
          // Without a CancelDetail whose abNormalStop is set, type 5 leaves both the cancel text
          // and the status unchanged.
          if (mCancelDetail != null && mCancelDetail.abNormalStop) {
            mCancelValue.setText("司机取消本次行程，费用将原路返回");
            tvStatus.setText("司机取消");
          }
        }

      }
    }

  }

  /**
   * Zero or fewer seconds shows a fixed waiting hint with chars [7, 9) colored.
   */
  public void setWillArrivalOnDesc(long seconds) {
    if (seconds <= 0) {
      String p_str = "为避免错过，请提前到上车点等候";
      SpannableString spannableString = new SpannableString(p_str);
      ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF5C32);
      spannableString.setSpan(foregroundColorSpan, 7,
          9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      bus_unarrive_tv.setText(spannableString);
    } else {
      // Adds one minute to TimeUtil.getMinutes' result and clamps it at 0. The span starts at
      // index 4, after 车辆预计, and covers the digits plus 分钟; for t = 5 that is [4, 7).
      int t = TimeUtil.getMinutes((int) seconds);
      t = t + 1;
      if (t <= 0) {
        t = 0;
      }
      LogUtils.d("arrivalTime", "arrivalTime = " + seconds + " t = " + t);
      String p_str = "车辆预计" + t + "分钟后到达，请留意车辆位置和车牌号";
      SpannableString spannableString = new SpannableString(p_str);
      ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF5C32);
      spannableString.setSpan(foregroundColorSpan, 4, 4 + String.valueOf(t).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      bus_unarrive_tv.setText(spannableString);
    }
  }

  public void showBookingOpenStationNoticeDialog(CancelDetail data, Map<String, Double> rate_of_refund) {
    mCancelDetail = data;
    // The dialog and its rule texts are rebuilt on every call, so the latest data and
    // rate_of_refund values are shown.
    if (mCancelNoticeDialog != null) {
      mCancelNoticeDialog.dismiss();
      mCancelNoticeDialog = null;
    }
    if (mCancelNoticeDialog == null) {
      mCancelNoticeDialog = new Dialog(getContext(), R.style.BottomDialog);
      View inflate = LayoutInflater.from(getContext())
          .inflate(R.layout.dialog_booked_cancel_notice, null);
      mCancelNoticeDialog.setContentView(inflate);
      // Tapping outside the sheet dismisses it.
      mCancelNoticeDialog.setCanceledOnTouchOutside(true);

      TextView tv1 = inflate.findViewById(R.id.tv_rule1);
      TextView tv2 = inflate.findViewById(R.id.tv_rule2);
      TextView tv3 = inflate.findViewById(R.id.tv_rule3);
      int t = data.type;
      if (t == 13 && data.status != 1) {
        // intValue truncates, so 29.9 becomes 29. 0 gives the full-refund text, 1 to 99 colors the
        // percentage, and 100 colors 不退款. Values outside 0 to 100 leave the layout's own text.
        int ss = rate_of_refund.get("2").intValue();
        if (ss == 0) {
          tv1.setText("•司机未开始接你，取消将全额退款；");
        } else if (ss > 0 && ss < 100) {
          setSpannableString(tv1, "•司机未开始接你，取消将收取", ss + "%", "取消费;");
        } else if (ss == 100) {
          setSpannableString(tv1, "•司机未开始接你，取消将", "不退款", ";");
        }
      } else if (t == 14 && data.status != 1) {
        int ss = rate_of_refund.get("3").intValue();
        if (ss == 0) {
          tv1.setText("•司机已发车接你，取消将全额退款；");
        } else if (ss > 0 && ss < 100) {
          setSpannableString(tv1, "•司机已发车接你，取消将收取", ss + "%", "取消费补偿司机，剩余退款将原路退回支付账户;");
        } else if (ss == 100) {
          setSpannableString(tv1, "•司机已发车接你，取消将", "不退款", ";");
        }
      } else if (t == 9 && data.status != 1) {
        int ss = rate_of_refund.get("4").intValue();
        if (ss == 0) {
          tv1.setText("•司机已到站，取消将全额退款；");
        } else if (ss > 0 && ss < 100) {
          setSpannableString(tv1, "•司机已到站，取消将收取", ss + "%", "取消费补偿司机，剩余退款将原路退回支付账户;");
        } else if (ss == 100) {
          setSpannableString(tv1, "•司机已到站，取消将", "不退款", ";");
        }
      } else if (data.status == 1) {
        int ss = rate_of_refund.get("5").intValue();
        if (ss == 0) {
          tv1.setText("•取消行程将全额退款，同时司机端将删除你的下车站点；");
        } else if (ss > 0 && ss < 100) {
          setSpannableString(tv1, "•取消行程将收取", ss + "%", "取消费，同时司机端将删除你的下车站点;");
        } else if (ss == 100) {
          setSpannableString(tv1, "•取消行程将", "不退款", "同时司机端将删除你的下车站点;");
        }
      } else {
        tv1.setVisibility(GONE);
      }

      // The coupon line appears only when a coupon was used on the order.
      if (data.hasUsedCoupon) {
        setSpannableString(tv2, "•本次取消将", "不退回", "已使用的优惠券;");
        tv2.setVisibility(VISIBLE);
      } else {
        tv2.setVisibility(GONE);
      }
      setSpannableString(tv3, "•当天匹配车辆后", "取消订单超过" + data.maxCancelNum + "次，" + data.limitTime + "内无法下单", "。");

      View close = inflate.findViewById(R.id.btn_close);
      if (close != null) {
        close.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mCancelNoticeDialog.dismiss();
          }
        });
        // The close button's parent also dismisses the sheet, which widens the tap area. Making it
        // clickable lets it consume those taps.
        View parent = (View) close.getParent();
        if (parent != null) {
          parent.setClickable(true);
          parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              mCancelNoticeDialog.dismiss();
            }
          });
        }
      }

      View confirm = inflate.findViewById(R.id.btn_confirm);
      if (confirm != null) {
        confirm.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Confirming calls the activity's cancelTicket but leaves the sheet open;
            // hideBookingOpenStationNoticeDialog is the public way to close it.
            mHomeActivity.cancelTicket();
          }
        });
      }

      View cancel = inflate.findViewById(R.id.btn_cancel);
      if (cancel != null) {
        cancel.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mCancelNoticeDialog.dismiss();
          }
        });
      }


      // Bottom gravity, full width and a transparent background make the window sit as a sheet
      // under the layout's own background.
      Window window = mCancelNoticeDialog.getWindow();
      if (window != null) {

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
      }
    }
    mCancelNoticeDialog.show();
  }

  /**
   * Bottom sheet with the ticket's companyName and qualificationCertNo. It is reached only from an
   * avatar tap when showCertInfo is 1.
   */
  private void showDriverInfoDialog() {
    if (mTicket == null) {
      return;
    }
    BottomDialog.Builder dialog = new BottomDialog.Builder(mHomeActivity, true);
    dialog.setContentView(R.layout.module_smallbus_dialog_driver_info);
    BottomDialog dialog1 = dialog.build();
    final DialogPlus dialogPlus = dialog1.getDialog();
    TextView tvCompanyName = (TextView) dialogPlus.findViewById(R.id.tv_company_name);
    tvCompanyName.setText(mTicket.companyName);
    final TextView tvNo = (TextView) dialogPlus.findViewById(R.id.tv_no);
    tvNo.setText(mTicket.qualificationCertNo);
    TextView tvConfirm = (TextView) dialogPlus.findViewById(R.id.tv_confirm);
    tvConfirm.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogPlus.dismiss();
      }
    });
    dialogPlus.show();
  }

  /**
   * Opens only when there are more than five buttons. It shows buttons from index 5 onward in a
   * five-column grid; with 8 buttons, sheet positions 0 to 2 map to buttons 5 to 7.
   */
  private void showMoreAction() {
    if (mTicket == null) {
      return;
    }
    if (ValidateUtils.isEmptyList(mTicket.buttons)) {
      return;
    }
    if (mTicket.buttons.size() <= 5) {
      return;
    }
    BottomDialog.Builder dialog = new BottomDialog.Builder(mHomeActivity, true);
    dialog.setContentView(R.layout.module_smallbus_dialog_more_action);
    dialog.setContentBackgroundResource(R.drawable.bg_dialog);
    BottomDialog dialog1 = dialog.build();
    final DialogPlus dialogPlus = dialog1.getDialog();
    RecyclerView recyclerView = (RecyclerView) dialogPlus.findViewById(R.id.recyclerView);
    // subList is a view backed by mTicket.buttons, and processAction receives this same sublist,
    // so each tapped position matches the shown item.
    final List<TicketButton> list = mTicket.buttons.subList(5, mTicket.buttons.size());
    BaseRecyclerViewAdapter<TicketButton> adapter = new TicketActionAdapter(list);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
    // Uses a transparent color drawable for both divider arguments, so the decoration adds the
    // 12dp spacing without visible lines.
    Drawable divider = ResourcesCompat.getDrawable(App.Instance().getResources(),
        R.color.transparent, App.Instance().getTheme());
    // The decoration is added only when the view has none, so spacing is not stacked on a view
    // that already carries one.
    if (recyclerView.getItemDecorationCount() <= 0) {
      recyclerView.addItemDecoration(new DividerGridItemDecoration2(divider, divider, 0,
          AndroidUtils.dp2px(mContext, 12), 4));
    }
    recyclerView.setAdapter(adapter);
    adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        processAction(list, position);
      }
    });
    TextView tvConfirm = (TextView) dialogPlus.findViewById(R.id.tv_confirm);
    tvConfirm.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialogPlus.dismiss();
      }
    });
    dialogPlus.show();
  }
}
