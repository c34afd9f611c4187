/*
 * Lets the user buy bus tickets for one line: pick dates on a calendar grid, a departure time,
 * boarding and alighting stations and a ticket count, then go to payment. onStart reads the
 * "line_id" extra and asks the TicketPresenter for ticket data; showTicketInfo fills the route
 * header and, through showTimeLinePlans, groups line plans by day into TicketSelectPresenter,
 * which also serves as the calendar's adapter. The presenter's select listener drives the rest:
 * loaded plans enable departure-time buttons in showLinePlans, a cleared selection resets them,
 * and changed counts update the total. Clicking a time button calls selectLinePlan, which sets the
 * shared selectedLinePlan, selectedStations and up/down stations that the go-pay button later
 * sends to createOrder.
 */
package net.welnobex.ydbus.module.buyticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.LinePlan;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.pay.PayActivity;
import net.welnobex.ydbus.module.user.UserOrderDetailActivity;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.FlowLayout;
import net.welnobex.ydbus.widget.SelectCountView;

public class BuyTicketActivity extends BaseMvpActivity implements View.OnClickListener, BuyTicketView {
    private static final String TAG = BuyTicketActivity.class.getSimpleName();
    @Bind(R.id.buy_ticket_tv_month)
    TextView mTvMonth;
    @Bind(R.id.buy_ticket_ll_week_label)
    LinearLayout mLlWeekLabel;
    @Bind(R.id.buy_ticket_list)
    RecyclerView mList;
    @Bind(R.id.buy_ticket_fl_lineplan)
    FlowLayout mFlLineplan;
    @Bind(R.id.buy_ticket_tv_start_station)
    TextView mTvStartStation;
    @Bind(R.id.buy_ticket_tv_end_station)
    TextView mTvEndStation;
    @Bind(R.id.buy_ticket_tv_line_name)
    TextView mTvLineName;
    @Bind(R.id.buy_ticket_tv_line_type)
    TextView mTvLineType;
    @Bind(R.id.buy_ticket_tv_price)
    TextView mTvPrice;
    @Bind(R.id.buy_ticket_select_count)
    SelectCountView mSelectCount;
    @Bind(R.id.buy_ticket_ll_select_count)
    LinearLayout mLlSelectCount;
    @Bind(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @Bind(R.id.buy_ticket_up_time)
    TextView mUpTime;
    @Bind(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @Bind(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;
    @Bind(R.id.buy_ticket_tv_order_info)
    TextView mTvOrderInfo;
    @Bind(R.id.buy_ticket_tv_go_pay)
    TextView mTvGoPay;
    /**
     * Also set as the calendar RecyclerView's adapter, so date taps in the grid reach this
     * activity only through its SelectListener.
     */
    private TicketSelectPresenter selectPresenter;//布局线路计划的Presenter
    /**
     * Filled only by selectLinePlan; the station labels ignore taps while it is null.
     */
    private List<RouteStation> selectedStations;//选中的线路计划的所有的站点
    private LinePlan selectedLinePlan;//选中的线路计划
    /**
     * Set to true once showTimeLinePlans has handed data to the calendar; the global layout
     * listener waits for it before updating the month title.
     */
    private boolean scrollPending = false;
    /**
     * Both must be non-null for the go-pay button to create an order; onLinePlansCleared resets
     * them to null.
     */
    private RouteStation upStation, downStation;//选中的上下车站点
    /**
     * Keys are the five "HH:mm" characters after the space in linePlanTime, e.g. "yyyy-MM-dd
     * 08:30:00" gives "08:30". Lookups use the time buttons' String tags, so a button can only be
     * enabled when its tag equals one of these keys exactly.
     */
    private HashMap<String, Map.Entry<LinePlan, List<RouteStation>>> linePlansByTime;//按出发时间分类的线路计划

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    public TicketPresenter buildPresenter() {
        return new TicketPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound after setContentView and before initViews, which dereferences the
        // bound fields right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ticket);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Builds the static parts of the screen and registers every listener; it runs once from
     * onCreate, before any ticket data exists.
     */
    private void initViews() {
        mFlLineplan.setHorizontalSpacing(DensityUtils.dp2px(this, 11.52f));
        mFlLineplan.setVerticalSpacing(DensityUtils.dp2px(this, 11.52f));
        Resources resources = getResources();
        // Each weekday label gets width 0 and weight 1 so the header row splits evenly; the grid
        // below uses seven columns so its cells line up under these labels.
        String[] weeks = resources.getStringArray(R.array.week_label);
        for (String week : weeks) {
            TextView textView = new TextView(BuyTicketActivity.this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.52f);
            textView.setTextColor(resources.getColor(R.color.new_text_gray));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            textView.setLayoutParams(layoutParams);
            textView.setText(week);
            mLlWeekLabel.addView(textView);
        }
        // Seven columns give one calendar cell per weekday.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        mList.setLayoutManager(layoutManager);
        selectPresenter = new TicketSelectPresenter();
        selectPresenter.setSelectListener(new TicketSelectPresenter.SelectListener() {
            @Override
            public void onLinePlansLoaded(HashMap<LinePlan, List<RouteStation>> linePlans) {
                if (StringUtils.isNotEmpty(linePlans)) {
                    showLinePlans(linePlans);
                }
            }

            @Override
            public void onLinePlansCleared(HashMap<LinePlan, List<RouteStation>> linePlans) {
                //若没有选中的日期，上下车站及时间设为默认
                int childCount = mFlLineplan.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    mFlLineplan.getChildAt(i).setSelected(false);
                    mFlLineplan.getChildAt(i).setEnabled(false);
                }
                mTvPrice.setText("");
                mTvDownStation.setText("");
                mTvDownTime.setText("");
                mTvUpStation.setText("");
                mUpTime.setText("");
                upStation = null;
                downStation = null;
            }

            @Override
            public void onSelectionChanged(HashMap<LinePlan, Integer> selectCount) {
                //根据选中的日期和数量计算总金额
                if (selectCount != null) {
                    double totalFee = 0;
                    int count = 0;
                    Set<LinePlan> linePlans = selectCount.keySet();
                    for (LinePlan linePlan : linePlans) {
                        if (linePlan == null) continue;
                        Integer singleCount = selectCount.get(linePlan);
                        count += singleCount;
                        totalFee += singleCount * linePlan.price;
                    }
                    String totalPrice = FormatUtils.formatPrice(totalFee);
                    String orderInfo = getString(R.string.buy_ticket_total_price, count, totalPrice);
                    SpannableString spannableString = new SpannableString(orderInfo);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue));
                    // The blue colour runs from just after the first space to the end of the text;
                    // if there is no space, indexOf gives -1 and the span starts at 0, colouring
                    // the whole string.
                    spannableString.setSpan(foregroundColorSpan, orderInfo.indexOf(" ") + 1, orderInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2f);
                    // Start and end both sit right after the full-width colon, and the doubled
                    // size covers totalPrice.length() characters, so it lines up with the price
                    // only if the string resource places the formatted price directly after "：";
                    // without a colon both become 0.
                    int relativeSizeStart = orderInfo.indexOf("：") + 1;
                    int relativeSizeEnd = orderInfo.indexOf("：") + 1;
                    spannableString.setSpan(relativeSizeSpan, relativeSizeStart, relativeSizeEnd + totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvOrderInfo.setText(spannableString);
                    // Paying is possible only while at least one ticket is counted.
                    mTvGoPay.setEnabled(count != 0);
                }
            }
        });
        // Shows the same summary with zero tickets and a zero total before any date is picked,
        // built with the same span rules as onSelectionChanged.
        String totalPrice = FormatUtils.formatPrice(0.0);
        String orderInfo = getString(R.string.buy_ticket_total_price, 0, totalPrice);
        SpannableString spannableString = new SpannableString(orderInfo);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue));
        spannableString.setSpan(foregroundColorSpan, orderInfo.indexOf(" ") + 1, orderInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2f);
        int relativeSizeStart = orderInfo.indexOf("：") + 1;
        int relativeSizeEnd = orderInfo.indexOf("：") + 1;
        spannableString.setSpan(relativeSizeSpan, relativeSizeStart, relativeSizeEnd + totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderInfo.setText(spannableString);
        mTvGoPay.setEnabled(false);
        mList.setAdapter(selectPresenter);
        mSelectCount.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count) {
                // Passes the new count for whichever plan selectLinePlan last chose; before any
                // time is picked, selectedLinePlan is null.
                selectPresenter.updateCount(selectedLinePlan, count);
            }
        });
        mTvUpStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The station dialog lists stations of the selected plan, so it opens only after
                // selectLinePlan has run.
                if (selectedStations == null) return;
                showStationDialog(true);
            }
        });
        mTvDownStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStations == null) return;
                showStationDialog(false);
            }
        });
        mTvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts per plan come from the presenter, while the station ids and lineId come
                // from the single selected plan, so every counted plan is ordered with the same
                // stations and line.
                HashMap<LinePlan, Integer> selectedCounts = selectPresenter.getSelectedCounts();
                //若没有选择日期
                if (StringUtils.isEmpty(selectedCounts) || selectedLinePlan == null) {
                    toastMessage("请先选择一个班次");
                    return;
                }
                //若没有选择上下车站点
                if (upStation == null || downStation == null) return;
                ((TicketPresenter) getPresenter()).createOrder(selectedCounts, upStation.stationId, downStation.stationId, selectedLinePlan.lineId);
            }
        });
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The month title is recomputed only when scrolling stops, not on each scroll
                // frame.
                super.onScrollStateChanged(recyclerView, newState);
                //recyclerView滚动状态改变时，滑动到的第一个可见项，即更改标题的月份
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                    if (RecyclerView.NO_POSITION == firstVisiblePosition) return;
                    updateMonth(firstVisiblePosition);
                }
            }
        });
        // Runs on every layout pass until scrollPending is true; then it updates the month from
        // position 0 once the calendar has laid out its children and removes itself, so it fires
        // only once per activity instance.
        mList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollPending) {
                    updateMonth(0);
                    mList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Sets the month title from the calendar. It scans the laid-out children for the first enabled
     * one at or after firstVisiblePosition and falls back to that position if none is enabled.
     * Example: first visible 3, children at 3 and 4 disabled, 5 enabled, so the date at 5 is
     * formatted as "MM月".
     */
    private void updateMonth(int firstVisiblePosition) {
        if (RecyclerView.NO_POSITION == firstVisiblePosition || selectPresenter == null) return;
        RecyclerView.LayoutManager layoutManager = mList.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int touchItem = RecyclerView.NO_POSITION;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            // Children come in layout order, so the first match is the lowest enabled position at
            // or past the first visible one.
            if (layoutManager.getPosition(child) >= firstVisiblePosition && child.isEnabled()) {
                touchItem = layoutManager.getPosition(child);
                break;
            }
        }
        if (touchItem == RecyclerView.NO_POSITION) {
            touchItem = firstVisiblePosition;
        }
        Date selectDate = selectPresenter.getDateAt(touchItem);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月", Locale.getDefault());
        mTvMonth.setText(simpleDateFormat.format(selectDate));
    }

    //展示时刻表
    private void showLinePlans(HashMap<LinePlan, List<RouteStation>> linePlans) {
        // Rebuilds the time-to-plan index from scratch, then enables only the time buttons whose
        // tag is in it. The first enabled button in layout order is selected and its plan applied
        // through selectLinePlan.
        if (linePlans == null) return;
        Set<Map.Entry<LinePlan, List<RouteStation>>> linePlanEntries = linePlans.entrySet();
        linePlansByTime = new HashMap<>();
        for (Map.Entry<LinePlan, List<RouteStation>> linePlanEntry : linePlanEntries) {
            LinePlan linePlan = linePlanEntry.getKey();
            String linePlanTime = linePlan.linePlanTime;
            //20:00
            if (StringUtils.isEmpty(linePlanTime) || !linePlanTime.matches("(\\d{4})-(\\d{2})-(\\d{2}) (\\d{2}):(\\d{2}):(\\d{2})"))
                continue;
            String startTime = linePlanTime.substring(linePlanTime.indexOf(" ") + 1, linePlanTime.indexOf(" ") + 6);
            // Sold-out plans get no entry, so their time button stays disabled; if two plans share
            // the same "HH:mm", the one put last in HashMap iteration order wins.
            if (linePlan.inventory <= 0) continue;
            linePlansByTime.put(startTime, linePlanEntry);
        }
        int childCount = mFlLineplan.getChildCount();
        boolean containPlan = false;
        for (int i = 0; i < childCount; i++) {
            View child = mFlLineplan.getChildAt(i);
            // Every button is first deselected so the previous selection never survives a reload.
            child.setSelected(false);
            Object tag = child.getTag();
            boolean enable = false;
            if (tag instanceof String) {
                String time = (String) tag;
                if (linePlansByTime.containsKey(time)) {
                    Map.Entry<LinePlan, List<RouteStation>> linePlansEntry = linePlansByTime.get(time);
                    if (linePlansEntry != null) {
                        enable = true;
                        child.setEnabled(enable);
                        //默认选中第一个有可售票线路计划，并选中第一个线路班次
                        if (!containPlan) {
                            child.setSelected(enable);
                            containPlan = true;
                            selectLinePlan(linePlansEntry);
                        }
                    } else {
                        child.setEnabled(enable);
                    }
                } else {
                    child.setEnabled(enable);
                }
            } else {
                child.setEnabled(enable);
            }
        }
    }

    //选择站点
    private void showStationDialog(final boolean isUpStation) {
        // Shows a bottom sheet of stations from the selected plan. Boarding picks keep stations
        // whose stationType is "on", alighting picks keep "off"; tapping a row stores it as
        // upStation or downStation, copies its name and arriveTime into the labels and closes the
        // dialog.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_ticket_select_station, null);
        TextView dialogSelectStationCancle = (TextView) dialogView.findViewById(R.id.dialog_select_station_cancle);
        TextView dialogSelectStationTitle = (TextView) dialogView.findViewById(R.id.dialog_select_station_title);
        final LinearLayout dialogSelectStationStations = (LinearLayout) dialogView.findViewById(R.id.dialog_select_station_stations);
        List<RouteStation> selectedStationsOnOff = new ArrayList<>();
        // selectedStations is read without a null check; both click handlers return early when it
        // is null, so this method is called only after a plan has been selected.
        for (RouteStation selectedStation : selectedStations) {
            if (isUpStation) {
                if ("on".equals(selectedStation.stationType)) {
                    selectedStationsOnOff.add(selectedStation);
                }
            } else {
                if ("off".equals(selectedStation.stationType)) {
                    selectedStationsOnOff.add(selectedStation);
                }
            }
        }
        for (final RouteStation station : selectedStationsOnOff) {
            View linePlanView = LayoutInflater.from(this).inflate(R.layout.item_select_station, null);
            ImageView selectedState = (ImageView) linePlanView.findViewById(R.id.item_selected_iv);
            TextView stationName = (TextView) linePlanView.findViewById(R.id.item_selected_tv_name);
            TextView startTime = (TextView) linePlanView.findViewById(R.id.item_selected_tv_time);
            if (isUpStation) {
                selectedState.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_selector_up));
            } else {
                selectedState.setBackgroundDrawable(getResources().getDrawable(R.drawable.check_selector_off));
            }
            stationName.setText(station.stationName);
            startTime.setText(station.arriveTime);
            // Marking the current choice relies on RouteStation.equals, so how stations compare
            // decides which row appears selected.
            if (isUpStation && station.equals(upStation)) {
                linePlanView.setSelected(true);
            } else if (!isUpStation && station.equals(downStation)) {
                linePlanView.setSelected(true);
            }
            linePlanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUpStation) {
                        upStation = station;
                        mTvUpStation.setText(station.stationName);
                        mUpTime.setText(station.arriveTime);
                    } else {
                        downStation = station;
                        mTvDownStation.setText(station.stationName);
                        mTvDownTime.setText(station.arriveTime);
                    }
                    dialog.dismiss();
                }
            });
            dialogSelectStationStations.addView(linePlanView);
        }
            // Cancel only dismisses; the previously chosen station and labels stay unchanged.
            dialogSelectStationCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if (isUpStation) {
                dialogSelectStationTitle.setText("设置上车站");
            } else {
                dialogSelectStationTitle.setText("设置下车站");
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.PopwindowAnimation);
                WindowManager.LayoutParams params = window.getAttributes();
                params.x = 0;
                // The window is moved down by the full display height and sized to full width with
                // content height; onWindowAttributesChanged applies these attributes to the dialog
                // window.
                params.y = getWindowManager().getDefaultDisplay().getHeight();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(params);
            }
            dialog.show();
    }

    /**
     * The line id is stored under "line_id", the key loadTicket reads back.
     */
    public static void start(Context context, String lineId) {
        Intent intent = new Intent(context, BuyTicketActivity.class);
        intent.putExtra("line_id", lineId);
        context.startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Data is reloaded every time the screen becomes visible again, e.g. after returning from
        // login or payment, not only on first creation.
        super.onStart();
        loadTicket();
    }

    /**
     * An empty line id closes the screen with a toast. A logged-out user is sent to LoginActivity
     * and this screen closes, so it is not reopened after login. Only a logged-in user triggers
     * queryTicket with the line id and user id.
     */
    private void loadTicket() {
        String lineId = getIntent().getStringExtra("line_id");
        if (StringUtils.isEmpty(lineId)) {
            toastMessage("线路ID为空");
            finish();
        } else {
            UserManager instance = UserManager.getInstance();
            if (instance.isLoggedIn()) {
                ((TicketPresenter) getPresenter()).queryTicket(lineId, instance.getUserId());
            } else {
                finish();
                LoginActivity.start(this);
            }
        }
    }

    @Override
    public void showNoLinePlan() {
        showNoPlanDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request LOGIN_FOR_TOKEN_ERROR, RESULT_OK reloads tickets and any other result closes
        // the screen.
        if (requestCode == net.welnobex.ydbus.module.user.login.LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == Activity.RESULT_OK) {
                loadTicket();
            } else {
                finish();
            }
        }
    }

    @Override
    public void showTicketInfo(QueryTicketResponse.Body data) {
        if (data == null) {
            finish();
            return;
        }
        Route line = data.line;
        mTvLineName.setText(line.lineNo);
        // Any lineMode other than "quality", including null, is shown with the express label.
        int resId = "quality".equals(line.lineMode) ? R.string.label_line_type_quality : R.string.label_line_type_express;
        mTvLineType.setText(getString(resId));
        mTvStartStation.setText(line.startStationName);
        mTvEndStation.setText(line.endStationName);
        // An empty timeList skips showTimeLinePlans entirely, so its no-plan dialog is not shown
        // from this path.
        if (StringUtils.isNotEmpty(data.timeList)) {
            showTimeLinePlans(data.timeList, data.canMultiSelectDate, data.canMultiSelectCount);
        }
        //!canMultiSelectCount 购票只可单选
        if (!data.canMultiSelectCount) {
            // When only single-count purchase is allowed, the count selector is hidden instead of
            // disabled.
            mLlSelectCount.setVisibility(View.GONE);
        } else {
            mLlSelectCount.setVisibility(View.VISIBLE);
            // The count buttons stay disabled until selectLinePlan runs with at least one date
            // selected.
            mSelectCount.setButtonEnable(false);
        }
    }

    @Override
    public void onOrderCreated(UserOrder order, String orderId) {
        // Records the order creation time under "create_order_time" in the "ydbus" preferences.
        // This happens before the null check, so the time is written even when order is null.
        getSharedPreferences("ydbus", MODE_PRIVATE).edit().putLong("create_order_time", System.currentTimeMillis()).apply();
        if (order != null) {
            // orderId goes through formatyyyyMMddHHmm2Time and the result is passed to PayActivity
            // together with the order.
            PayActivity.start(this, order, DateTimeUtils.formatyyyyMMddHHmm2Time(orderId));
        }
    }

    @Override
    public void showUnpaidOrderDialog() {
        DialogUtils.showConfirmDialog(R.string.have_a_unpaid_order, R.string.cancel, R.string.go_to_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress indicator is shown before asking the presenter to cancel the unpaid
                // order, so it covers the request.
                showProgress();
                ((TicketPresenter) getPresenter()).cancelUnpaidOrder();
            }
        }, this);
    }

    @Override
    public void openOrderDetail(UserOrder unpaidOrder) {
        // The order is passed as JSON under "extra_user_order", so the detail screen must read and
        // parse it with that key.
        Intent intent = new Intent(this, UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order", GsonUtils.toJson(unpaidOrder));
        startActivity(intent);
    }

    private void showTimeLinePlans(List<QueryTicketResponse.TimeLinePlan> timeLinePlanList, boolean canMultiSelectDate, boolean canMultiSelectCount) {
        // Groups the plans by calendar day and hands them to the selection presenter, then builds
        // one departure-time button per TimeLinePlan. Each plan in a TimeLinePlan is paired with
        // that entry's shared stationList. The buttons start disabled and unselected;
        // showLinePlans enables them once dates are chosen.
        if (StringUtils.isEmpty(timeLinePlanList)) {
            showNoPlanDialog();
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        //按日期分组
        HashMap<Date, HashMap<LinePlan, List<RouteStation>>> linePlans = new HashMap<>();
        // A parse failure ends the grouping loop at that point, but days already grouped are still
        // passed on below.
        try {
            for (QueryTicketResponse.TimeLinePlan timeLinePlan : timeLinePlanList) {
                List<LinePlan> linePlanList = timeLinePlan.linePlanList;//出发时刻列表
                String startTime = timeLinePlan.startTime;//开始日期时间
                List<RouteStation> stationList = timeLinePlan.stationList;//停靠站点
                if (linePlanList == null || startTime == null || stationList == null)
                    continue;
                for (LinePlan linePlan : linePlanList) {
                    if (linePlan == null) continue;
                    String linePlanTime = linePlan.linePlanTime;
                    if (linePlanTime == null || !linePlanTime.matches("(\\d{4})-(\\d{2})-(\\d{2}) (\\d{2}):(\\d{2}):(\\d{2})"))
                        continue;
                    // Parsing only the first ten characters yields midnight of that day, so all
                    // plans on one day produce equal Date keys and land in the same inner map.
                    Date startDate = startDateFormat.parse(linePlanTime.substring(0, 10));
                    //设置每天的所属的线路计划获取停靠站点信息
                    HashMap<LinePlan, List<RouteStation>> oneDayLinePlan;
                    // The inner map is put back on each pass, so a newly created one is registered
                    // and an existing one is simply replaced by itself.
                    if (linePlans.containsKey(startDate)) {
                        oneDayLinePlan = linePlans.get(startDate);
                    } else {
                        oneDayLinePlan = new HashMap<>();
                    }
                    linePlanTime.substring(11, 16);
                    oneDayLinePlan.put(linePlan, stationList);
                    linePlans.put(startDate, oneDayLinePlan);
                }
            }
        } catch (Exception e) {
        }
        // scrollPending is set right after the calendar gets its data so the layout listener can
        // retitle the month once the new items are laid out; the direct updateMonth(0) may run
        // before that layout.
        selectPresenter.setLinePlans(linePlans, canMultiSelectDate, canMultiSelectCount);
        scrollPending = true;
        //显示第一项所在的月份
        updateMonth(0);
        //获取所有线路的出发时间
        List<String> startTimes = new ArrayList<>();
        for (QueryTicketResponse.TimeLinePlan timeLinePlan : timeLinePlanList) {
            if (timeLinePlan == null || timeLinePlan.startTime == null) continue;
            startTimes.add(timeLinePlan.startTime);
        }
        // Old buttons are removed so reloads in onStart don't duplicate them.
        mFlLineplan.removeAllViews();
        for (String startTime : startTimes) {
            TextView textView = new TextView(BuyTicketActivity.this);
            textView.setText(FormatUtils.formatStartTime(startTime));
            //定义线路班次按扭颜色
            int[][] states = {{android.R.attr.state_enabled, android.R.attr.state_selected},
                    {android.R.attr.state_enabled, -android.R.attr.state_selected},
                    {-android.R.attr.state_enabled, -android.R.attr.state_selected}};
            int[] colors = {getResources().getColor(R.color.white),
                    getResources().getColor(R.color.new_text_primary_black),
                    Color.parseColor("#c5c5c5")};
            textView.setTextColor(new ColorStateList(states, colors));
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.new_primary_blue), 9.6f));
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, BitmapUtils.createRoundedDrawable(Color.parseColor("#ededed"), 9.6f));
            textView.setBackgroundDrawable(stateListDrawable);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_route_des_20));
            textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(this, 43.2f), DensityUtils.dp2px(this, 19.2f)));
            textView.setGravity(Gravity.CENTER);
            textView.setEnabled(false);
            textView.setSelected(false);
            // The raw startTime is the tag that showLinePlans and onClick compare against
            // linePlansByTime keys; the visible text is the formatted version.
            textView.setTag(startTime);
            textView.setOnClickListener(this);
            mFlLineplan.addView(textView);
        }
        // Paying stays off until onSelectionChanged reports a non-zero count.
        mTvGoPay.setEnabled(false);
    }

    private void showNoPlanDialog() {
        // The dialog cannot be cancelled, so confirming, which also closes the screen, is the only
        // way out.
        new MaterialDialog.Builder(BuyTicketActivity.this)
                .title(R.string.tips)
                .content(R.string.donot_find_any_line_plan)
                .cancelable(false)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    //选择线路，更改线路计划站点信息
    private void selectLinePlan(Map.Entry<LinePlan, List<RouteStation>> linePlanEntry) {
        // Sets selectedLinePlan and selectedStations, the price label and default stations. It
        // changes the presenter's plan and enables the count buttons only if some date is already
        // selected.
        if (linePlanEntry == null) return;
        selectedLinePlan = linePlanEntry.getKey();
        if (selectedLinePlan == null) return;
        selectedStations = linePlanEntry.getValue();
        String orderInfo = getString(R.string.price_plus_args, FormatUtils.formatPrice(selectedLinePlan.price));
        SpannableString spannableString = new SpannableString(orderInfo);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue));
        // The blue span starts at index 3, so the first three characters of the price_plus_args
        // text stay uncoloured.
        spannableString.setSpan(foregroundColorSpan, 3, orderInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPrice.setText(spannableString);
        // Defaults are the first and last stations of the full list, without the "on"/"off" filter
        // the station dialog applies.
        if (StringUtils.isNotEmpty(selectedStations)) {
            RouteStation firstStation = selectedStations.get(0);
            mTvUpStation.setText(firstStation.stationName);
            upStation = firstStation;
            mUpTime.setText(firstStation.arriveTime);
            RouteStation lastStation = selectedStations.get(selectedStations.size() - 1);
            mTvDownStation.setText(lastStation.stationName);
            mTvDownTime.setText(lastStation.arriveTime);
            downStation = lastStation;
        }
        //若没有选中的日期，则不更改线路计划
        if (selectPresenter.getSelectedCounts().size() == 0) {
            mSelectCount.setButtonEnable(false);
            return;
        }
        selectPresenter.setLinePlan(selectedLinePlan);
        mSelectCount.setButtonEnable(true);
        // Caps the count at five or the plan's inventory, whichever is smaller: inventory 3 gives
        // 3, inventory 12 gives 5.
        mSelectCount.setMaxCount(selectedLinePlan.inventory > 5 ? 5 : selectedLinePlan.inventory);
    }

    //点击选择出发时间
    @Override
    public void onClick(View v) {
        // Registered only on departure-time buttons. Taps are ignored until showLinePlans has
        // built the index, and a time with no available plan is ignored too, so a sold-out time
        // never changes the selection.
        Object tag = v.getTag();
        if (!(tag instanceof String) || linePlansByTime == null) return;
        String startTime = (String) tag;
        if (!linePlansByTime.containsKey(startTime)) return;
        //选中点击的线路班次，其余未选中
        int childCount = mFlLineplan.getChildCount();
        // Clears every button so exactly one time is selected after the tap.
        for (int i = 0; i < childCount; i++) {
            mFlLineplan.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        //更改选中的线路计划
        selectLinePlan(linePlansByTime.get(startTime));
    }
}
