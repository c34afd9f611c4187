/*
 * Lists event routes and drives ticket buying for them. onCreate inflates and binds the layout and
 * sets up the list; onPostCreate then sets the title and asks the presenter to load routes. A row
 * tap opens the route detail screen. A buy tap needs a logged-in user and asks the presenter for
 * ticket info. showRoutes, showBuyDialog, openPayPage and showUnpaidOrderDialog implement
 * EventRoutesView, the interface through which the presenter reports back. Confirming the buy
 * dialog hands the route, the ticket info and the chosen count to the presenter's createOrder.
 */
package net.welnobex.ydbus.module.eventsline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.customroute.RidingRouteDetailActivity;
import net.welnobex.ydbus.module.eventsline.presenter.EventRoutesPresenter;
import net.welnobex.ydbus.module.eventsline.adapter.EventsRouteAdapter;
import net.welnobex.ydbus.module.eventsline.view.EventRoutesView;
import net.welnobex.ydbus.module.pay.PayActivity;
import net.welnobex.ydbus.module.userorder.UserOrdersActivity;
import net.welnobex.ydbus.widget.SelectCountView;

public class EventRoutesActivity extends BaseMvpActivity<EventRoutesPresenter> implements
        EventRoutesView {

    /**
     * These fields are package-visible so the generated binder can assign them inside
     * ButterKnife.bind. They stay null until onCreate has bound the layout.
     */
    @Bind(R.id.events_route_rv)
    RecyclerView mEventsRouteRv;
    @Bind(R.id.event_routes_tv_date)
    TextView mTvEventDate;

    /**
     * Created once in initViews, and every later showRoutes call hands its list to this same
     * adapter.
     */
    private EventsRouteAdapter routeAdapter;

    @Override
    public EventRoutesPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The entry name travels as "extra_entry_name" and becomes the toolbar title in onPostCreate;
     * a null or empty name leaves the title unchanged.
     */
    public static void start(Context context, String entryName) {
        context.startActivity(new Intent(context, EventRoutesActivity.class)
                .putExtra("extra_entry_name", entryName));
    }

    public EventRoutesPresenter newPresenter() {
        return new EventRoutesPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_routes);
        // This must come after setContentView so the bound ids exist, and before initViews, which
        // uses the bound RecyclerView.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mEventsRouteRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL,
                false));
        routeAdapter = new EventsRouteAdapter();
        // The divider is 6.72 dp converted to pixels, and color 0 is a fully transparent ARGB
        // value, so the dividers only add empty space between rows.
        mEventsRouteRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .size(DensityUtils.dp2px(this, 6.72f))
                .color(0)
                .build());
        mEventsRouteRv.setAdapter(routeAdapter);
        routeAdapter.setListener(new EventsRouteAdapter.RouteActionListener() {
            @Override
            public void onRouteClick(Route route) {
                Intent intent = new Intent(EventRoutesActivity.this, RidingRouteDetailActivity
                        .class);
                intent.putExtra("extra_riding_route_id", route.routeId);
                intent.putExtra("extra_riding_route_type", route.lineType);
                // The inventory entity goes to the detail screen as a JSON string built by
                // GsonUtils, next to the plain route id and line type.
                intent.putExtra("extra_riding_route_inventory", GsonUtils
                        .toJson(route.inventoryEntity));
                startActivity(intent);
            }

            @Override
            public void onBuyClick(Route route) {
                // A user who is not logged in is sent to login instead, and the chosen route is
                // not kept, so buying needs another tap after login.
                if (UserManager.getInstance().isLoggedIn()) {
                    getPresenter().queryTicketInfo(route);
                } else {
                    LoginActivity.start(EventRoutesActivity.this);
                }
            }
        });
    }

    /**
     * A null ticketInfo does nothing, and zero or negative rest tickets only shows a toast.
     * Otherwise it builds a dialog with a count picker, a live total price, the ticket date and
     * cancel and confirm buttons.
     */
    private void buildBuyDialog(final TicketInfo ticketInfo, final Route route) {
        if (ticketInfo != null) {
            if (ticketInfo.restTickets <= 0) {
                toastMessage(R.string.inventory_not_enough);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final View view = View.inflate(this, R.layout.dialog_buy_event_route, null);
                final SelectCountView countView = (SelectCountView) view.findViewById(R.id
                        .dialog_buy_event_count_view);
                final TextView priceView = (TextView) view.findViewById(R.id
                        .dialog_buy_event_totalprice);
                TextView dateView = (TextView) view.findViewById(R.id.dialog_buy_event_date);
                TextView limitHintView = (TextView) view.findViewById(R.id
                        .dialog_buy_event_buy_limit_hint);
                // At most 5 tickets can be bought at once
                if (ticketInfo.restTickets > 5) {
                    // Above five remaining, the hint states the general limit; at five or fewer it
                    // shows the remaining number, so restTickets 3 gives ticket_count_reduce
                    // filled with 3.
                    limitHintView.setText(getString(R.string.count_limit_hint));
                } else if (ticketInfo.restTickets <= 5) {
                    limitHintView.setText(getString(R.string.ticket_count_reduce, ticketInfo
                            .restTickets));
                }
                dateView.setText(FormatUtils.formatDate(ticketInfo.ticketTime));
                // The price shown first is for a count of 1.
                priceView.setText(formatPrice(ticketInfo.getTicketPriceValue(), 1));
                // The count is capped at the smaller of the remaining tickets and five:
                // restTickets 3 gives a maximum of 3, and restTickets 12 gives a maximum of 5.
                countView.setMaxCount(ticketInfo.restTickets < 5 ? ticketInfo
                        .restTickets : 5);
                countView.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
                    @Override
                    public void onCountChange(int count) {
                        // The total is unit price times the new count, so a price of 20 with a
                        // count of 3 shows 60.
                        priceView.setText(formatPrice(ticketInfo.getTicketPriceValue(), count));
                    }
                });
                builder.setView(view);
                builder.setCancelable(true);
                // The dialog is created before the button listeners so both of them can capture it
                // as a final local.
                final Dialog dialog = builder.create();

                view.findViewById(R.id.dialog_buy_event_cancle).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                view.findViewById(R.id.dialog_buy_event_confirm).setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first and acting only while the dialog is showing means one
                        // shown dialog can lead to at most one createOrder call.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            // The count is read from the picker at confirm time, so it reflects
                            // the last change the user made.
                            getPresenter().createOrder(route, ticketInfo, countView.getCount());
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    private CharSequence formatPrice(double priceValue, int count) {
        // The "##0" pattern prints a whole number without grouping, using DecimalFormat's default
        // half-even rounding: 2 × 12.5 gives "25", and 3 × 12.5 = 37.5 gives "38".
        String price = getString(R.string.price, new DecimalFormat("##0").format(count * priceValue));
        SpannableString sp = new SpannableString(price);
        // Shrink the trailing currency unit
        sp.setSpan(new RelativeSizeSpan(0.4f), sp.length() - 1, sp.length(), SpannableString
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * This runs after onCreate, so the views bound there exist. tvToolBarTitle and mStateView are
     * inherited from BaseMvpActivity, and the RecyclerView is attached to mStateView before the
     * first load.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String entryName = getIntent().getStringExtra("extra_entry_name");
        if (StringUtils.isNotEmpty(entryName)) {
            tvToolBarTitle.setText(entryName);
        }
        mStateView.attachContentView(mEventsRouteRv);
        getPresenter().loadRoutes();
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        getPresenter().loadRoutes();
    }

    @Override
    public void showRoutes(List<Route> routes, String eventDate) {
        this.routeAdapter.setRoutes(routes);
        if (StringUtils.isNotEmpty(eventDate)) {
            mTvEventDate.setText(eventDate);
        } else {
            mTvEventDate.setVisibility(View.GONE);
        }
    }

    @Override
    public void openPayPage(UserOrder order, String ticketTime) {
        // The time of the order step is saved as epoch milliseconds under "create_order_time" in
        // the private "ydbus" preferences. apply() writes it in the background.
        getSharedPreferences("ydbus", Context.MODE_PRIVATE).edit().putLong
                ("create_order_time",
                        System
                .currentTimeMillis()).apply();
        if (order != null) {
            // The ticket time string goes through DateTimeUtils.formatyyyyMMddHHmm2Time before the
            // pay screen gets it, and nothing opens when order is null.
            PayActivity.start(this, order, DateTimeUtils.formatyyyyMMddHHmm2Time
                    (ticketTime));
        }
    }

    @Override
    public void showUnpaidOrderDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.have_a_unpaid_order_and_jump)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        UserOrdersActivity.start(EventRoutesActivity.this);
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showBuyDialog(TicketInfo ticketInfo, Route route) {
        buildBuyDialog(ticketInfo, route);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
