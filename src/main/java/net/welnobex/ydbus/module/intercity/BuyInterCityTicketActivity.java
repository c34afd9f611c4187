/*
 * Runs the screen for buying an intercity bus ticket. After the login check it asks the presenter
 * for bookable dates and shows a bottom date picker. Closing the picker loads tickets for the
 * chosen date, and showRouteAndTickets fills the route header and a sorted list of trip chips.
 * Picking a chip sets selectedTicket and redraws the seat limit, price texts and default boarding
 * and alighting stops. The station dialog and onSubmitClick share startStationIndex and
 * endStationIndex, which index the sorted lists returned by filterStations. Submitting sends
 * count, ticket, stations and route to the presenter; onOrderCreated then opens payment.
 */
package net.welnobex.ydbus.module.intercity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.intercity.presenter.BuyInterCityPresenter;
import net.welnobex.ydbus.module.intercity.view.BuyInterCityView;
import net.welnobex.ydbus.module.pay.PayActivity;
import net.welnobex.ydbus.module.userorder.UserOrdersActivity;
import net.welnobex.ydbus.widget.FlowLayout;
import net.welnobex.ydbus.widget.SelectCountView;
import net.welnobex.ydbus.widget.TypeSwitcher;
import net.welnobex.ydbus.widget.calendar.SelectDateView;
import net.welnobex.ydbus.widget.calendar.SingleSelectDateView;

/**
 * 购买跨城的票
 */

public class BuyInterCityTicketActivity extends BaseMvpActivity implements BuyInterCityView {
    /**
     * The binder assigns these fields directly, so they must not be private and are null until
     * ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.buy_inter_city_btn_submit)
    TextView mBuyInterCityBtnSubmit;
    @Bind(R.id.buy_inter_city_tv_totalprice)
    TextView mBuyInterCityTvTotalprice;
    @Bind(R.id.buy_inter_city_submit_container)
    RelativeLayout mBuyInterCitySubmitContainer;
    @Bind(R.id.buy_inter_city_tv_select_date)
    TextView mBuyInterCityTvSelectDate;
    @Bind(R.id.buy_inter_city_ll_select_date)
    LinearLayout mBuyInterCityLlSelectDate;
    @Bind(R.id.buy_inter_city_tv_start_city)
    TextView mBuyInterCityTvStartCity;
    @Bind(R.id.buy_inter_city_select_line_plan)
    TextView mBuyInterCitySelectLinePlan;
    @Bind(R.id.buy_inter_city_tv_end_city)
    TextView mBuyInterCityTvEndCity;
    @Bind(R.id.buy_inter_city_tv_start_station)
    TextView mBuyInterCityTvStartStation;
    @Bind(R.id.buy_inter_city_tv_end_station)
    TextView mBuyInterCityTvEndStation;
    @Bind(R.id.buy_inter_city_tv_can_endores)
    TextView mBuyInterCityTvCanEndores;
    @Bind(R.id.buy_inter_city_tv_ticket_price)
    TextView mBuyInterCityTvTicketPrice;
    @Bind(R.id.buy_inter_city_fl_line_plan_list)
    FlowLayout mBuyInterCityFlLinePlanList;
    @Bind(R.id.buy_inter_city_tv_select_info)
    TextView mBuyInterCityTvSelectInfo;
    @Bind(R.id.buy_inter_city_sc_count)
    SelectCountView mBuyInterCityScCount;
    @Bind(R.id.buy_inter_city_tv_total_ticket)
    TextView mBuyInterCityTvTotalTicket;
    @Bind(R.id.buy_inter_city_ll_station_list)
    LinearLayout mBuyInterCityLlStationList;

    /**
     * 当前选中的线路班次
     */
    private TicketInfo selectedTicket;
    /**
     * 当前选中显示的tab的view
     */
    private TextView selectedTicketView;
    /**
     * 可选处时间列表
     */
    private List<String> dateList;
    /**
     * 当前选中的起始日期
     */
    private String selectedDate;
    /**
     * 起始站index
     */
    private int startStationIndex;
    /**
     * 终点站的index
     */
    private int endStationIndex;
    /**
     * 起始站的view
     */
    private TextView startStationView;
    /**
     * 终点站的view
     */
    private TextView endStationView;
    /**
     * 当前线路的id
     */
    private String routeId;

    /**
     * Every getPresenter() call in this class is cast to BuyInterCityPresenter, so this must keep
     * returning that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The extra key must match the one read in onPostCreate; a null or empty routeId means no
     * dates are loaded.
     */
    public static void start(Context context, String routeId) {
        Intent starter = new Intent(context, BuyInterCityTicketActivity.class);
        starter.putExtra("extra_route_id", routeId);

        context.startActivity(starter);

    }

    public BuyInterCityPresenter newPresenter() {
        return new BuyInterCityPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_inter_city_ticket);
        // Binding has to come before bindCountListener, because that method uses
        // mBuyInterCityScCount, which is set only by this call.
        ButterKnife.bind(this);
        bindCountListener();
    }

    /**
     * 绑定票数发生变化的回调方法，并更新总价格
     */
    private void bindCountListener() {
        // The listener reads selectedTicket when the count changes, not when it is registered, so
        // it always prices the current trip; updatePrice does nothing while no trip is selected.
        mBuyInterCityScCount.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count) {
                updatePrice(selectedTicket, count);
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The route id is kept in a field because the date dialog, the ticket reload and
        // onActivityResult all need it later.
        routeId = getIntent().getStringExtra("extra_route_id");
        // A user who is not logged in gets the login screen and no data is requested here; dates
        // are loaded only for a logged-in user with a non-empty routeId.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
        } else if (StringUtils.isNotEmpty(routeId)) {
            ((BuyInterCityPresenter) getPresenter()).loadDates(routeId);
        }
    }

    /**
     * 显示日期选择dialog
     *
     * @param dates
     */
    private void showDateDialog(List<String> dates) {
        // This is reached when the date row is tapped before any dates have arrived, because
        // dateList is still null then. showDates never passes an empty list, so dates.get(0) below
        // always has an element.
        if (dates == null) {
            toastMessage("票数为空");
            return;
        }
        // The header shows only year and month, for example 2024 and March give "2024年03月".
        final SimpleDateFormat textFormat = new SimpleDateFormat("yyyy年MM月");
        final View view = View.inflate(this, R.layout.dialog_select_date, null);
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        final ImageView lastMonthView = (ImageView) view.findViewById(R.id.dialog_select_date_last_month);
        final ImageView nextMonthView = (ImageView) view.findViewById(R.id.dialog_select_date_iv_next_month);
        final TextView monthView = (TextView) view.findViewById(R.id.dialog_select_date_tv_month);
        TextView cancelView = (TextView) view.findViewById(R.id.dialog_select_date_tv_confirm);
        final SingleSelectDateView calendarView = (SingleSelectDateView) view.findViewById(R.id.dialog_select_date_calendar);
        monthView.setText(textFormat.format(new Date()));
        // The picker opens on the current month, so there is nothing before it and the back arrow
        // starts hidden.
        lastMonthView.setVisibility(View.INVISIBLE);
        calendarView.setOnMonthChangeListener(new SelectDateView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(Calendar showDate) {
                Calendar now = Calendar.getInstance();
                // Only the month fields are compared. Showing the current month hides the back
                // arrow and shows the forward one, and any other month does the reverse, which
                // allows movement between just two months.
                if (now.get(Calendar.MONTH) == showDate.get(Calendar.MONTH)) {
                    lastMonthView.setVisibility(View.INVISIBLE);
                    nextMonthView.setVisibility(View.VISIBLE);
                } else {
                    lastMonthView.setVisibility(View.VISIBLE);
                    nextMonthView.setVisibility(View.INVISIBLE);
                }
                monthView.setText(textFormat.format(showDate.getTime()));
            }
        });
        // The arrows jump straight to THIS_MONTH or NEXT_MONTH, not one step relative to what is
        // shown, matching the two-month range above.
        lastMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.setMonth(SelectDateView.MonthType.THIS_MONTH);
            }
        });
        nextMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.setMonth(SelectDateView.MonthType.NEXT_MONTH);
            }
        });
        // This view is the only way to close the dialog, because it is made non-cancelable below;
        // closing it runs the dismiss listener.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        calendarView.setData(dates);
        // The first available date is preselected, so dismissing without a tap still loads tickets
        // for a real date.
        calendarView.setSelectDate(dates.get(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window win = dialog.getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.PopwindowAnimation);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.x = 0;//新位置X坐标
            // Placing y at the full display height, together with MATCH_PARENT width, pins the
            // dialog to the bottom edge as a full-width sheet.
            lp.y = getWindowManager().getDefaultDisplay().getHeight();//新位置Y坐标
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(lp);
        }
        // Every dismissal reads the calendar's current selection into selectedDate and reloads
        // tickets, so closing the picker always refreshes the trip list.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                selectedDate = calendarView.getSelectDate();
                ((BuyInterCityPresenter) getPresenter()).loadTickets(selectedDate, routeId);
            }
        });
        dialog.show();
    }

    @Override
    public void showDates(List<String> dates) {
        // A null or empty result is ignored and dateList keeps its previous value, so the date row
        // then reopens the old dates or shows the toast.
        if (!StringUtils.isListEmpty(dates)) {
            dateList = dates;
            showDateDialog(dateList);
        }
    }

    @Override
    public void showRouteAndTickets(Route route, List<TicketInfo> tickets) {
        // The header goes first: it writes selectedDate into the date row, and showTickets then
        // resets the trip selection.
        showRouteHeader(route);
        showTickets(tickets);
    }

    @Override
    public void onOrderCreated(UserOrder userOrder, String expireTime) {
        // The creation time is saved in the "ydbus" preferences even when userOrder is null, so it
        // marks the request rather than a usable order.
        SharedPreferences.Editor editor = getSharedPreferences("ydbus", MODE_PRIVATE).edit();
        editor.putLong("create_order_time", System.currentTimeMillis()).apply();
        // The expiry string is turned into milliseconds before it is passed on; a null order
        // leaves the user on this screen.
        if (userOrder != null) {
            PayActivity.start(this,userOrder,DateTimeUtils.formatyyyyMMddHHmm2Time(expireTime));
        }
    }

    /**
     * 显示有已创建的订单的dialog
     */
    @Override
    public void showUnpaidOrderDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.have_a_unpaid_order_and_jump)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The order list is opened on top of this screen, which stays open
                        // underneath.
                        UserOrdersActivity.start(BuyInterCityTicketActivity.this);
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showNoTicketDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content("该线路已经没有余票或加载余票信息失败")
                .positiveText("返回")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The dialog cannot be cancelled, so this button is the only way out, and
                        // it closes the purchase screen.
                        finish();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * 对班次进行排序初始化
     *
     * @param tickets
     */
    private void showTickets(List<TicketInfo> tickets) {
        // A null or empty list changes nothing, so chips and selection from an earlier date stay
        // on screen.
        if (!StringUtils.isListEmpty(tickets)) {
            //对班次进行排序
            Collections.sort(tickets, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByTime((TicketInfo) o1, (TicketInfo) o2);
                }

                public int compareByTime(TicketInfo t1, TicketInfo t2) {
                    // If either time fails to parse, the result stays -1, so that pair is treated
                    // as first before second.
                    int ret = -1;
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date1 = df.parse(t1.linePlanTime);
                        Date date2 = df.parse(t2.linePlanTime);
                        // Times use the "yyyy-MM-dd HH:mm:ss" pattern; for example 08:30 against
                        // 09:00 on the same day gives -1800000, so earlier trips sort first.
                        ret = (int) (date1.getTime() - date2.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return ret;
                }
            });

            // The selection is cleared before rebuilding, so a trip from an earlier date can never
            // stay selected after the list changes.
            boolean hasSelect = false;
            selectedTicket = null;
            selectedTicketView = null;
            mBuyInterCityFlLinePlanList.removeAllViews();
            //设置班次列表间的水平和垂直间距
            mBuyInterCityFlLinePlanList.setHorizontalSpacing(DensityUtils.dp2px(this, 11.04f));
            mBuyInterCityFlLinePlanList.setVerticalSpacing(DensityUtils.dp2px(this, 11.04f));
            for (int i = 0; i < tickets.size(); i++) {
                final TicketInfo linePlan = tickets.get(i);
                String tlp = linePlan.getTicketTime();
                final TextView tv = new TextView(this);
                tv.setText(tlp);
                //生成选中和没有选中时的字体颜色
                int enableAndSelected = getResources().getColor(R.color.white);
                int enableAndUnSelected = getResources().getColor(R.color.new_text_primary_black);
                int disable = Color.parseColor("#c5c5c5");
                // Three states give three text colours. Enabled and selected uses white on the
                // blue chip, enabled and unselected uses the dark text colour, and disabled uses a
                // fixed grey.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_enabled, android.R.attr.state_selected},
                                new int[]{android.R.attr.state_enabled, -android.R.attr.state_selected},
                                new int[]{-android.R.attr.state_enabled, -android.R.attr.state_selected},
                        }, new int[]{enableAndSelected, enableAndUnSelected, disable});
                tv.setTextColor(colorStateList);
                //选中和没有选中时的背景
                StateListDrawable bgDrawable = new StateListDrawable();
                // The background follows the selected state only, so a disabled chip looks
                // unselected apart from its grey text.
                bgDrawable.addState(new int[]{android.R.attr.state_selected}, BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.new_primary_blue), 5));
                bgDrawable.addState(new int[]{-android.R.attr.state_selected}, BitmapUtils.createRoundedDrawable(Color.parseColor("#ededed"), 5));
                tv.setBackgroundDrawable(bgDrawable);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_route_des_20));
                tv.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(this, 38.4f), DensityUtils.dp2px(this, 19.2f)));
                tv.setGravity(Gravity.CENTER);
                // A chip with no seats left is disabled, so Android never delivers its clicks and
                // it cannot become the selected trip.
                if (linePlan.restTickets <= 0) {
                    tv.setEnabled(false);
                }
                // Negative seat counts are stored back as 0, so showTicketInfo and
                // buildTicketInfoText never see a value below zero.
                if (linePlan.restTickets < 0) {
                    linePlan.restTickets = 0;
                }
                // The earliest trip with seats left, in sorted order, is selected automatically.
                // If no trip has seats, selectedTicket stays null and submit shows a toast
                // instead.
                if (!hasSelect && linePlan.restTickets > 0) {
                    showTicketInfo(linePlan);
                    tv.setSelected(true);
                    selectedTicket = linePlan;
                    selectedTicketView = tv;
                    hasSelect = true;
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTicket = linePlan;
                        // Turning off the previous chip first keeps exactly one chip selected.
                        selectedTicketView.setSelected(false);
                        selectedTicketView = tv;
                        selectedTicketView.setSelected(true);
                        showTicketInfo(linePlan);
                    }
                });
                mBuyInterCityFlLinePlanList.addView(tv);
            }
        }
    }

    private void showTicketInfo(TicketInfo ticket) {
        mBuyInterCitySelectLinePlan.setText(ticket.getTicketTime());
        mBuyInterCityTvSelectInfo.setText(buildTicketInfoText(ticket));
        // The seat limit is the remaining seats capped at 5. For example, 3 left gives a maximum
        // of 3 and 9 left gives 5.
        mBuyInterCityScCount.setMaxCount(ticket.restTickets <= 5 ? ticket.restTickets : 5);
        // The current count is lowered to the new maximum but never raised. For example, a count
        // of 5 with a maximum of 3 becomes 3.
        mBuyInterCityScCount.setCount(mBuyInterCityScCount.getCount() > mBuyInterCityScCount.getMaxCount() ? mBuyInterCityScCount.getMaxCount() : mBuyInterCityScCount.getCount());
        // Each trip change resets the stops: index 0 picks the first boarding stop in sorted
        // order, and -1 picks the last alighting stop.
        showStations(ticket.stationList, 0, -1);
        updatePrice(ticket, mBuyInterCityScCount.getCount());
        // The notice view is shown only when the trip does not allow changing the ticket.
        if (ticket.canAlterTicket) {
            mBuyInterCityTvCanEndores.setVisibility(View.GONE);
        } else {
            mBuyInterCityTvCanEndores.setVisibility(View.VISIBLE);
        }
    }

    private void showStations(List<RouteStation> stations, int startIndex, int endIndex) {
        // Both lists come from filterStations, so the indices stored here use the same sorted
        // order as the station dialog and onSubmitClick.
        List<RouteStation> upStations = filterStations(stations, true);
        List<RouteStation> offStations = filterStations(stations, false);
        mBuyInterCityLlStationList.removeAllViews();
        LinearLayout container = new LinearLayout(this);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 38.4f));
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(containerLp);
        View left;
        // With no boarding stops, or an index past the end, an empty Space takes the left half.
        // startStationIndex and the start label then keep their old values.
        if (upStations.size() == 0 || startIndex > upStations.size() - 1) {
            left = new Space(this);
        } else {
            RouteStation temp;
            // -1 means the last entry of the sorted list, for example index 2 when there are three
            // boarding stops.
            if (startIndex == -1) {
                temp = upStations.get(upStations.size() - 1);
                startStationIndex = upStations.size() - 1;
            } else {
                temp = upStations.get(startIndex);
                startStationIndex = startIndex;
            }
            left = createStationView(temp);
            mBuyInterCityTvStartStation.setText(temp.stationName);
        }
        // Both halves use width 0 and weight 1, so each takes half of the row whether it holds a
        // station or a Space.
        LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.weight = 1;
        left.setLayoutParams(leftLp);
        container.addView(left);

        View right;
        // The alighting side follows the same rules as the boarding side, using offStations and
        // endStationIndex.
        if (offStations.size() == 0 || endIndex > offStations.size() - 1) {
            right = new Space(this);
        } else {
            RouteStation temp;
            if (endIndex == -1) {
                temp = offStations.get(offStations.size() - 1);
                endStationIndex = offStations.size() - 1;
            } else {
                temp = offStations.get(endIndex);
                endStationIndex = endIndex;
            }
            right = createStationView(temp);
            mBuyInterCityTvEndStation.setText(temp.stationName);
        }
        LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLp.weight = 1;
        right.setLayoutParams(rightLp);
        container.addView(right);
        mBuyInterCityLlStationList.addView(container);
    }

    /**
     * 对车站集合根据类型就行过滤
     *
     * @param stations
     * @param isUp     true代表找出上车站,false代表找出下车站
     * @return isUp的车站集合
     */
    private List<RouteStation> filterStations(List<RouteStation> stations, boolean isUp) {
        // Only stations whose type is exactly "on" or "off" are kept; any other type is left out
        // of both lists.
        List<RouteStation> ret = new ArrayList<>();
        for (int i = 0; i < stations.size(); i++) {
            RouteStation station = stations.get(i);
            if (isUp && "on".equals(station.stationType)) {
                ret.add(station);
            } else if ("off".equals(station.stationType) && !isUp) {
                ret.add(station);
            }
        }
        // The list is sorted in RouteStation's natural order, so RouteStation must be Comparable
        // or the sort throws a ClassCastException.
        Collections.sort(ret);
        return ret;
    }

    private TextView createStationView(RouteStation station) {
        TextView left = new TextView(this);
        left.setSingleLine(true);
        Drawable drawableTop;
        // Any type other than "on" gets the alighting icon.
        if ("on".equals(station.stationType)) {
            drawableTop = getResources().getDrawable(R.mipmap.icon_up_green);
        } else {
            drawableTop = getResources().getDrawable(R.mipmap.icon_down_red);
        }
        // Bounds are required because setCompoundDrawables, unlike the WithIntrinsicBounds
        // version, draws nothing without them.
        drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
        left.setCompoundDrawables(drawableTop, null, null, null);
        left.setCompoundDrawablePadding(DensityUtils.dp2px(this, 4.8f));
        // The arrival time is added to the label only when it is present.
        if (StringUtils.isEmpty(station.arriveTime)) {
            left.setText(station.stationName);
        } else {
            left.setText(getString(R.string.station_with_time, station.stationName, station.arriveTime));
        }

        left.setMaxEms(15);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setTextColor(getResources().getColor(R.color.new_text_primary_black));
        left.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
        return left;
    }

    /**
     * 更新价格相关显示
     *
     * @param ticket
     * @param count
     */
    private void updatePrice(TicketInfo ticket, int count) {
        // With no trip selected, both price texts keep what they last showed.
        if (ticket != null) {
            mBuyInterCityTvTotalTicket.setText(buildTicketCountText(ticket, count));
            mBuyInterCityTvTotalprice.setText(buildPriceSummary(ticket, count));
        }
    }

    private CharSequence buildPriceSummary(TicketInfo ticket, int count) {
        if (ticket == null) {
            return "";
        } else {
            // The displayed total is the ticket price times count, rounded to a whole number by
            // formatPrice.
            String total = formatPrice(ticket.getTicketPriceValue(), count);
            String ret = getString(R.string.inter_city_order_total_price, count, total);
            SpannableString finalRet = new SpannableString(ret);
            // The blue span covers the last total.length()+1 characters. For a total of "106" that
            // is the last four characters, so the string resource must end with the total followed
            // by exactly one character.
            finalRet.setSpan(
                    new ForegroundColorSpan(
                            getResources().getColor(R.color.new_primary_blue)),
                    finalRet.length() - (total.length() + 1),
                    finalRet.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the final character, the one after the total, is drawn at 70% size.
            finalRet.setSpan(
                    new RelativeSizeSpan(0.7f),
                    finalRet.length() - 1,
                    finalRet.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            return finalRet;
        }
    }

    /**
     * 构建底部需要显示的票数和价格相关信息
     *
     * @param ticket
     * @param count
     * @return
     */
    private CharSequence buildTicketCountText(TicketInfo ticket, int count) {
        // The same total as buildPriceSummary is used, so the two price texts stay in step.
        String total = formatPrice(ticket.getTicketPriceValue(), count);
        String ret = getString(R.string.total_price_info, count, total);
        SpannableString finalRet = new SpannableString(ret);
        // This span starts one character earlier than in buildPriceSummary and covers the last
        // total.length()+2 characters, for example five for "106".
        finalRet.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)),
                finalRet.length() - (total.length() + 1) - 1,
                finalRet.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return finalRet;
    }

    /**
     * 根据票价和数量获得总价
     *
     * @param price
     * @param count
     * @return
     */
    private String formatPrice(double price, int count) {
        // Fractions are rounded away, not cut off. DecimalFormat rounds half-even by default, so
        // 2×12.5 gives "25" and 3×35.5 = 106.5 gives "106".
        double temp = count * price;
        DecimalFormat df = new DecimalFormat("##0");
        return df.format(temp);
    }

    /**
     * 将票信息转换为界面中需要显示的内容
     *
     * @param ticket
     * @return
     */
    private CharSequence buildTicketInfoText(TicketInfo ticket) {
        String timeStr = ticket.linePlanTime;
        // The stored time is parsed into milliseconds first, and then re-formatted with date,
        // weekday name and hour:minute for display.
        long timeMillis = DateTimeUtils.formatyyyyMMddHHmm2Time(timeStr);
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 EEEE(HH:mm)");
        String selectDate = df.format(timeMillis);
        StringBuilder sb = new StringBuilder();
        sb.append(selectDate);
        // Five or fewer remaining seats, zero included, add a low-stock note coloured red.
        if (ticket.restTickets <= 5) {
            String temp = getString(R.string.less_than_ticket, ticket.restTickets);
            sb.append(" ").append(temp);
            SpannableString ret = new SpannableString(sb.toString());
            // The red span starts one character after the date, which skips the separating space,
            // and runs to the end of the text.
            ret.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.new_text_red)),
                    selectDate.length() + 1,
                    ret.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ret;
        } else {
            return sb.toString();
        }
    }

    private void showRouteHeader(Route route) {
        mBuyInterCityTvStartCity.setText(route.getStartCity());
        mBuyInterCityTvEndCity.setText(route.getEndCity());
        String priceInfo = getString(R.string.price_with_label, route.getFinalPriceString());
        SpannableString spannableString = new SpannableString(priceInfo);
        // The first three characters of the formatted label stay in the normal colour, and
        // everything after them is blue.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)),
                3,
                priceInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        mBuyInterCityTvTicketPrice.setText(spannableString);
        // This shows the date chosen when the picker closed, which is the date the tickets were
        // loaded for.
        mBuyInterCityTvSelectDate.setText(selectedDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On LOGIN_FOR_TOKEN_ERROR, RESULT_OK reloads the dates and RESULT_CANCELED closes this
        // screen; other result codes are ignored.
        if (requestCode == net.welnobex.ydbus.module.user.login.LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_OK) {
                if (StringUtils.isNotEmpty(routeId)) {
                    ((BuyInterCityPresenter) getPresenter()).loadDates(routeId);
                }
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @OnClick(R.id.buy_inter_city_ll_select_date)
    public void onSelectDateClick() {
        // Before showDates has delivered anything, dateList is null and this shows only the toast.
        showDateDialog(dateList);
    }

    /**
     * 向容器中填充车站列表
     *
     * @param container
     * @param stations
     */
    private void fillStationList(LinearLayout container, List<RouteStation> stations) {
        // The rows are rebuilt from scratch each time the boarding and alighting tabs are
        // switched.
        container.removeAllViews();
        for (int i = 0; i < stations.size(); i++) {
            final int index = i;
            final RouteStation station = stations.get(i);
            final TextView inner = new TextView(this);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 38.4f));
            inner.setGravity(Gravity.CENTER_VERTICAL);
            inner.setLayoutParams(lp);
            if (StringUtils.isEmpty(station.arriveTime)) {
                inner.setText(station.stationName);
            } else {
                inner.setText(getString(R.string.station_with_time, station.stationName, station.arriveTime));
            }
            // Text colour and icon selector both depend on whether the station is a boarding stop.
            boolean stationType = false;
            if ("on".equals(station.stationType)) {
                stationType = true;
            }
            if (stationType) {
                Drawable drawable = getResources().getDrawable(R.drawable.check_selector_up);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                inner.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.check_selector_off);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                inner.setCompoundDrawables(drawable, null, null, null);
            }
            // Selected rows show green for boarding or red for alighting, and unselected rows show
            // gray.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{-android.R.attr.state_selected}
            };
            int[] colors;
            ColorStateList colorStateList;
            if (stationType) {
                colors = new int[]{getResources().getColor(R.color.new_text_green), getResources().getColor(R.color.new_text_gray)};
                colorStateList = new ColorStateList(states, colors);
            } else {
                colors = new int[]{getResources().getColor(R.color.new_text_red), getResources().getColor(R.color.new_text_gray)};
                colorStateList = new ColorStateList(states, colors);
            }
            inner.setTextColor(colorStateList);
            inner.setCompoundDrawablePadding(DensityUtils.dp2px(this, 5));
            // The current index is matched against the same sorted list the row index comes from,
            // so the row chosen earlier appears selected when the tab is opened again.
            if (stationType) {
                if (i == startStationIndex) {
                    inner.setSelected(true);
                    startStationView = inner;
                }
            } else {
                if (i == endStationIndex) {
                    inner.setSelected(true);
                    endStationView = inner;
                }
            }
            // A tap changes the shared index at once. The cancel button in onSelectStationClick
            // restores the old values, and confirm keeps them.
            inner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous view of the same type is deselected first, so each type has one
                    // selected row.
                    if ("on".equals(station.stationType)) {
                        startStationView.setSelected(false);
                        startStationView = inner;
                        startStationIndex = index;
                    } else {
                        endStationView.setSelected(false);
                        endStationView = inner;
                        endStationIndex = index;
                    }
                    inner.setSelected(true);
                }
            });
            container.addView(inner);
        }
    }

    @OnClick(R.id.buy_inter_city_ll_station_list)
    public void onSelectStationClick() {
        if (selectedTicket != null) {
            // Nothing happens until a trip is selected, because the stations come from
            // selectedTicket.
            final Dialog dialog = new Dialog(this, R.style.BottomDialog);
            View view = View.inflate(this, R.layout.dialog_select_station, null);
            final LinearLayout stationContainer = (LinearLayout) view.findViewById(R.id.dialog_select_station_rg_stations);
            final List<RouteStation> stations = selectedTicket.stationList;
            // Snapshots of the indices let cancel undo changes made by tapping rows.
            final int oldStartIndex = startStationIndex;
            final int oldEndIndex = endStationIndex;
            if (stations != null) {
                // The dialog opens on the boarding stops; the switcher swaps the list between
                // boarding and alighting.
                fillStationList(stationContainer, filterStations(stations, true));
                final TypeSwitcher switcher = (TypeSwitcher) view.findViewById(R.id.dialog_select_station_type_select);
                switcher.setOnSwitcherChangeListener(new TypeSwitcher.OnSwitcherChangeListener() {
                    @Override
                    public void onSwitcherChange(boolean isLeft) {
                        List<RouteStation> temp;
                        if (isLeft) {
                            temp = filterStations(stations, true);
                        } else {
                            temp = filterStations(stations, false);
                        }
                        fillStationList(stationContainer, temp);
                    }
                });
                view.findViewById(R.id.dialog_select_station_tv_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startStationIndex = oldStartIndex;
                        endStationIndex = oldEndIndex;
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.dialog_select_station_tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming redraws the station row with the chosen indices. showStations
                        // keeps an index only if it is within its sorted list.
                        dialog.dismiss();
                        showStations(selectedTicket.stationList, startStationIndex, endStationIndex);
                    }
                });
                // Cancel and confirm are the only ways to close the dialog, so the snapshot is
                // always either restored or kept.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Window win = dialog.getWindow();
                if (win != null) {
                    win.setWindowAnimations(R.style.PopwindowAnimation);
                    WindowManager.LayoutParams lp = win.getAttributes();
                    lp.x = 0;//新位置X坐标
                    lp.y = getWindowManager().getDefaultDisplay().getHeight();//新位置Y坐标
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialog.onWindowAttributesChanged(lp);
                }
                dialog.show();
            }
        }
    }

    @OnClick(R.id.buy_inter_city_btn_submit)
    public void onSubmitClick() {
        // No trip is selected when none has seats left, or before tickets have loaded.
        if (selectedTicket == null) {
            toastMessage(R.string.must_select_a_ticket);
        } else {
            // The count comes from the widget, which showTicketInfo has already capped at the
            // remaining seats and at 5.
            int count = mBuyInterCityScCount.getCount();
            String ticketId = selectedTicket.ticketId;
            String start = "";
            String off = "";
            try {
                List<RouteStation> stations = selectedTicket.stationList;
                // A trip without a station list returns with no message.
                if (stations == null) {
                    return;
                }
                List<RouteStation> on_stations = filterStations(stations, true);
                List<RouteStation> off_stations = filterStations(stations, false);
                // Ids are looked up in the same sorted filtered lists the indices came from. If an
                // index is outside its list, no order is created.
                start = on_stations.get(startStationIndex).stationId;
                off = off_stations.get(endStationIndex).stationId;
            } catch (Exception e) {
                return;
            }
            ((BuyInterCityPresenter) getPresenter()).createOrder(count, ticketId, start, off, selectedTicket.routeId);
        }
    }
}
