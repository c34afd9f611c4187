/*
 * Screen for buying tickets on one route, with days picked on a calendar. onCreate binds the
 * views, then onPostCreate reads the route as JSON from saved state or the launching intent and
 * shows its details and unit price. The first onPostResume waits one second, adds a
 * TicketCalendarView and asks the presenter to load tickets. The presenter answers through
 * setTicketList. Each calendar tap recomputes the day count and total price. Submitting sends the
 * selected tickets to the presenter, and onOrderCreated records the time and opens payment.
 */
package net.welnobex.ydbus.module.customroute;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.customroute.presenter.BuyTimePresenter;
import net.welnobex.ydbus.module.customroute.view.BuyTicketView;
import net.welnobex.ydbus.module.pay.PayActivity;
import net.welnobex.ydbus.module.user.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.RouteDetailView;
import net.welnobex.ydbus.widget.calendar.TicketCalendarView;

public class BuyTimeTicketActivity extends BaseMvpActivity implements BuyTicketView , TicketCalendarView.OnTicketCalendarItemClickListener{

    /**
     * Set only in onPostCreate from JSON. refreshRouteInfo and updateTotalPrice check it for null
     * before use.
     */
    private Route route;
    /**
     * Created lazily by whichever comes first, the delayed runnable or setTicketList. Both check
     * for null first, so the container gets only one calendar.
     */
    private TicketCalendarView calendarView;

    @Bind(R.id.dayCountView)
    TextView dayCountView;

    @Bind(R.id.unitPriceView)
    TextView unitPriceView;

    @Bind(R.id.totalPriceView)
    TextView totalPriceView;

    @Bind(R.id.routeDetailView)
    RouteDetailView routeDetailView;

    @Bind(R.id.needMoreTicketView)
    TextView needMoreTicketView;

    @Bind(R.id.buyTicketCalendarViewContainer)
    FrameLayout mCalendarViewContainer;

    @Override
    public BasePresenter createPresenter() {
        // The presenter created here is the one getPresenter returns, which the handlers below
        // cast to BuyTimePresenter.
        return newPresenter();
    }

    public BuyTimePresenter<BuyTicketView> newPresenter() {
        return new BuyTimePresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_time_ticket);
        // Must follow setContentView so the binder finds the ids in the inflated layout, before
        // onPostCreate touches the views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // After the first load has built the calendar, later resumes neither show progress nor
        // reload tickets.
        if (calendarView != null) {
            return;
        }

        showProgress();
        // Build the calendar view and load the tickets after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because setTicketList may have created the calendar during the
                // one-second wait.
                if (calendarView == null) {
                    calendarView = new TicketCalendarView(BuyTimeTicketActivity.this);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    calendarView.setLayoutParams(layoutParams);
                    mCalendarViewContainer.addView(calendarView);
                    calendarView.setOnTicketCalendarItemClickListener(BuyTimeTicketActivity.this);
                }

                // Tickets are only requested when the route carries a non-empty id.
                if (StringUtils.isNotEmpty(route.routeId)) {
                    ((BuyTimePresenter) getPresenter()).loadTickets(route.routeId);
                }
            }
        }, 1000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request LOGIN_FOR_TOKEN_ERROR with RESULT_OK reloads the tickets for the same route. A
        // cancelled result closes this screen.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_OK) {
                ((BuyTimePresenter) getPresenter()).loadTickets(route.routeId);

            } else if (resultCode == RESULT_CANCELED) {
                // Any other result code for this request is ignored.
                finish();
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (route != null) {
            // Uses the same key as the intent extra, so onPostCreate reads either source the same
            // way.
            outState.putString("extra_riding_route", GsonUtils.toJson(route));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // On re-creation the saved route takes priority over the intent's copy.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("extra_riding_route");
            if (StringUtils.isNotEmpty(json)) {
                route = GsonUtils.fromJson(json, Route.class);
            }
        } else {
            String json = getIntent().getStringExtra("extra_riding_route");
            if (StringUtils.isNotEmpty(json)) {
                route = GsonUtils.fromJson(json, Route.class);
            }
        }

        // Runs after onCreate's binding, so the route and price views are already assigned.
        refreshRouteInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void refreshRouteInfo() {
        if (route != null) {

            routeDetailView.setRouteInfo(route);

            // The final price string from the route is inserted into the R.string.price template.
            unitPriceView.setText(getString(R.string.price, route.getFinalPriceString()));

        }
    }

    @Override
    public void updateTotalPrice(List<TicketInfo> selectedTicketInfo, TicketInfo lastTicketInfo) {

        // Skipped silently until both the route and the calendar exist.
        if (route != null && calendarView != null) {

            // The day count comes from the calendar's own selection, not from the size of the list
            // passed in.
            int ticketCount = calendarView.getSelectedDayTicketCount();

            dayCountView.setText(getString(R.string.days, ticketCount));

            double totalPrice = 0d;

            // Sums the prices of the given list only; with an empty list the total stays 0 and
            // shows as "0".
            for (TicketInfo ticketInfo : selectedTicketInfo) {
                totalPrice += ticketInfo.getTicketPriceValue();
            }

            // "##0.##" keeps up to two decimals, e.g. 7.6 + 8.0 = 15.6 shows as "15.6".
            DecimalFormat df = new DecimalFormat("##0.##");
            String result = df.format(totalPrice);

            totalPriceView.setText(result);
        }

    }

    @Override
    public void onTicketCalendarClick(List<TicketInfo> selectedDays, TicketInfo clickInfo) {
        // Each tap recomputes the totals from the full selection the calendar reports.
        updateTotalPrice(selectedDays, clickInfo);
    }

    @Override
    public void setTicketList(List<TicketInfo> ticketList) {
        // Only a list that StringUtils.isNotEmpty accepts is processed; otherwise the calendar and
        // totals keep their current state.
        if (StringUtils.isNotEmpty(ticketList)) {

            for (int i = 0; i < ticketList.size(); i++) {
                TicketInfo ticketInfo = ticketList.get(i);
                // Every ticket gets its day of month set before the calendar receives the list.
                ticketInfo.setDayOfMonth();
            }

            if (calendarView == null) {
                calendarView = new TicketCalendarView(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                calendarView.setLayoutParams(layoutParams);
                mCalendarViewContainer.addView(calendarView);
                calendarView.setOnTicketCalendarItemClickListener(this);
            }

            calendarView.setupTicketInfo(ticketList);
            // Resets the total to "0" with an empty selection; the day count is read back from the
            // calendar.
            updateTotalPrice(new ArrayList<TicketInfo>(), null);
        }
    }

    @Override
    public void onOrderCreated(UserOrder order, String startTime) {
        SharedPreferences sp = getSharedPreferences("ydbus", MODE_PRIVATE);
        // The creation time is stored under "create_order_time" in the "ydbus" preferences even
        // when order is null.
        sp.edit().putLong("create_order_time", System.currentTimeMillis()).apply();

        if (order != null) {
            // The start time is converted with DateTimeUtils before it is passed to the payment
            // screen.
            PayActivity.start(this, order, DateTimeUtils.formatyyyyMMddHHmm2Time(startTime));
        }
    }

    @Override
    public void onCreateOrderFailed() {
        toastMessage(R.string.prompt_create_order_failure);
    }

    @Override
    public void showUnpaidOrderDialog() {
        // The listener shows progress and asks the presenter to look up the unpaid order.
        DialogUtils.showConfirmDialog(R.string.have_a_unpaid_order, R.string.cancel,
                R.string.go_to_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();
                        ((BuyTimePresenter) getPresenter()).queryUnpaidOrder();
                    }
                }, this);
    }

    @OnClick(R.id.submitOrderButton)
    public void onSubmitOrderButton() {
        // Does nothing before the calendar exists; the route id and both station ids come from the
        // route.
        if (calendarView != null) {
            List<TicketInfo> selectedTicketInfoList = calendarView.getSelectedTickets();

            ((BuyTimePresenter) getPresenter()).createOrder(route.routeId, selectedTicketInfoList, route.startStationId, route.endStationId);
        }

    }

    /**
     * Also wired by the view binder's debouncing listener; it passes the current route id to the
     * presenter.
     */
    @OnClick(R.id.needMoreTicketView)
    public void onNeedMoreTicketViewClick() {
        ((BuyTimePresenter) getPresenter()).requestMoreTickets(route.routeId);
    }

    @Override
    public void openOrderDetail(UserOrder userOrder) {
        Intent intent = new Intent(this, UserOrderDetailActivity.class);
        // The order is passed as JSON under "extra_user_order", the same way the route is handed
        // to this screen.
        intent.putExtra("extra_user_order", GsonUtils.toJson(userOrder));
        startActivity(intent);
    }


}
