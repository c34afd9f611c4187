/*
 * Renders the route screen list: day route tickets, charter line plans, trips awaiting evaluation
 * and an empty placeholder for today, with each view type mapped to a layout through the static
 * map. convert dispatches on item type to a setter that fills the shared view holder and attaches
 * click handlers that open detail or evaluation screens. Sticky section headers come from
 * getHeaderId, which recounts the list supplied by RouterHelper on every call and assumes it is
 * ordered today items, then upcoming items, then evaluations. Divider sizing is also supplied
 * here, with no drawable.
 */
package net.welnobex.ydbus.module.user.route;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.CharterLinePlan;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.user.order.detail.ticket.UserRouteTicketActivity;
import net.welnobex.ydbus.module.user.route.detail.CharterLineDetailActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.module.user.route.evaluate.RidingEvaluateActivity;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class RouteAdapter extends BaseRecyclerViewAdapter<MultipleEntity>
        implements StickyHeaderAdapter<RouteAdapter.HolderGroupHeader>, DrawableDivider.DrawableProvider {
    /**
     * View type to layout resource, handed to the base adapter; TYPE_ROUTE_TICKET and
     * TYPE_EVALUATE share adapter_riding_line, which is why setLineTicket and setEvaluationTicket
     * write the same view ids.
     */
    static SparseIntArray map;
    /**
     * Source of the list that getHeaderId scans; its order and contents should match the adapter
     * data, since header positions are computed from it.
     */
    private RouterHelper mHelper;
    /**
     * Used for string resources, dp conversion and launching activities from click listeners.
     */
    private Context mContext;

    static {
        map = new SparseIntArray();
        map.put(RouteType.TYPE_ROUTE_TICKET, R.layout.adapter_riding_line);
        map.put(RouteType.TYPE_CHARTER_LINE, R.layout.adapter_riding_charter_line_plan);
        map.put(RouteType.TYPE_EVALUATE, R.layout.adapter_riding_line);
        map.put(RouteType.TYPE_TODAY_NO_TICKET, R.layout.adapter_riding_line_empty);
    }

    public RouteAdapter(Context context, @NonNull List<MultipleEntity> data, RouterHelper helper) {
        super(map, data);
        mHelper = helper;

        mContext = context;
    }

    /**
     * Fills a charter plan row. Type text is set only for charterType "trip" or "day", and the day
     * form includes serviceDays; any other value leaves whatever text the recycled view already
     * holds.
     */
    private void setCharterLineTicket(BaseViewHolder helper, final CharterLinePlan item) {
        helper.setText(R.id.riding_charter_line_tv_start_station, item.startPlace);
        helper.setText(R.id.riding_charter_line_tv_end_station, item.endPlace);
        if ("trip".equals(item.charterType)) {
            helper.setText(R.id.riding_charter_tv_type, mContext.getString(R.string.charter_type_with_trip));
        } else if ("day".equals(item.charterType)) {
            helper.setText(R.id.riding_charter_tv_type, mContext.getString(R.string.charter_type_with_day_args, item.serviceDays));
        }
        TextView tv_state = helper.getView(R.id.riding_charter_line_tv_state);
        // Selected state is written in both branches so a recycled row never keeps the previous
        // item's state; only status "running" counts as sent.
        if ("running".equals(item.status)) {
            helper.setText(R.id.riding_charter_line_tv_state, mContext.getString(R.string.has_send_car));
            tv_state.setSelected(true);
        } else {
            helper.setText(R.id.riding_charter_line_tv_state, mContext.getString(R.string.has_not_send_car));
            tv_state.setSelected(false);
        }
        helper.setText(R.id.riding_charter_line_tv_start_time, mContext.getString(R.string.start_riding_time_args, StringUtils.getYYYYMMddHHmmfrom(item.startTime)));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharterLineDetailActivity.launch(mContext, item);
            }
        });
    }

    /**
     * Fills an evaluation row on the adapter_riding_line layout; the ticket state label is always
     * the waiting-to-evaluate string, whatever the item holds.
     */
    private void setEvaluationTicket(BaseViewHolder helper, final LinePlanEvaluation item) {
        helper.setText(R.id.riding_line_tv_ticket_state, mContext.getString(R.string.wait_to_evaluate));

        helper.setText(R.id.riding_line_tv_start_station, item.getStartNameWithOpenCurly());

        helper.setText(R.id.riding_line_tv_end_station, item.getEndNameWithCloseCurly());

        helper.setText(R.id.riding_line_tv_starttime, item.getFormatStartTime());

        helper.setText(R.id.riding_line_tv_bus_type, RouteUitl.getBusType(item.lineMode));

        String linetype = item.getLineTypeStr();
        // The line-mode badge is hidden for an empty type string and otherwise shown with the
        // item's own background, so each bind resets both visibility and background.
        if (ValidateUtils.isEmptyText(linetype)) {
            helper.setVisible(R.id.riding_line_tv_line_mode, false);
        } else {
            helper.setVisible(R.id.riding_line_tv_line_mode, true);
            helper.setText(R.id.riding_line_tv_line_mode, linetype);

            TextView textView = helper.getView((R.id.riding_line_tv_line_mode));
            final Drawable background = item.getLineTypeBg(textView.getContext());
            textView.setBackgroundDrawable(background);
        }

        helper.setText(R.id.user_route_tv_line_no, item.getLineNoStr());

        helper.setText(R.id.riding_line_tv_costtime, mContext.getString(R.string.route_cost_time_route_length, item.mileage, item.runTime));

        helper.setText(R.id.riding_line_tv_start_date, item.getFormatDate());
        helper.setText(R.id.riding_line_tv_start_week, item.getFormatWeek());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluation screen receives the item as a JSON string rather than as the
                // object.
                RidingEvaluateActivity.launch(mContext, GsonUtils.toJson(item));
            }
        });
    }


    /**
     * Fills a day route ticket row. The state label inverts hasNotSaleTicket: false passes
     * getTicketState(true) and shows the has_send_car text, true shows has_not_send_car.
     */
    private void setLineTicket(BaseViewHolder helper, final DayRouteTicketInfo item) {
        helper.setText(R.id.riding_line_tv_ticket_state, RouteUitl.getTicketState(!item.hasNotSaleTicket()));

        helper.setText(R.id.riding_line_tv_start_station, item.getStartNameWithOpenCurly());

        helper.setText(R.id.riding_line_tv_end_station, item.getEndNameWithCloseCurly());

        helper.setText(R.id.riding_line_tv_starttime, item.getFormattedArrivalTime());

        helper.setText(R.id.riding_line_tv_bus_type, RouteUitl.getBusType(item.lineMode));

        String linetype = item.getLineTypeStr();
        if (ValidateUtils.isEmptyText(linetype)) {
            helper.setVisible(R.id.riding_line_tv_line_mode, false);
        } else {
            helper.setVisible(R.id.riding_line_tv_line_mode, true);
            helper.setText(R.id.riding_line_tv_line_mode, linetype);

            TextView textView = helper.getView((R.id.riding_line_tv_line_mode));
            final Drawable background = item.getLineTypeBg(textView.getContext());
            textView.setBackgroundDrawable(background);
        }

        helper.setText(R.id.user_route_tv_line_no, item.getLineNoStr());

        String mileage = item.mileage;
        String runTime = item.runTime;
        // Cost text is written only when both mileage and runTime are non-null; otherwise the view
        // keeps whatever it showed before.
        if (mileage != null && runTime != null) {
            helper.setText(R.id.riding_line_tv_costtime, mContext.getString(R.string.route_cost_time_route_length, mileage, runTime));
        }

        helper.setText(R.id.riding_line_tv_start_date, item.getFormatDate());
        helper.setText(R.id.riding_line_tv_start_week, item.getFormatWeek());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketLineDetailActivity.launch(mContext, item, "from_route");
            }
        });
        // The date container has its own listener, so taps on it open the ticket list for the line
        // plan instead of the row's detail screen.
        helper.getView(R.id.riding_line_tv_start_date_contanier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRouteTicketActivity.launchWithLinePlanId(mContext, item);
            }
        });
    }

    /**
     * Returns the section id for a position: 1 today, 2 upcoming, 3 to evaluate, 0 for any
     * position past the last counted item. Today counts placeholders plus route tickets and
     * charter plans whose isTodayTicket is true; other route tickets and charter plans count as
     * upcoming.
     */
    @Override
    public long getHeaderId(int position) {
        long groudId = 0;

        List<MultipleEntity> tickets = mHelper.getTickets();

        int today = 0;
        int shouldrun = 0;
        int shouldEvaluate = 0;

        for (int i = 0; i < tickets.size(); i++) {
            MultipleEntity ticket = tickets.get(i);

            if (ticket.getItemType() == RouteType.TYPE_TODAY_NO_TICKET) {
                today++;
            } else if (ticket.getItemType() == RouteType.TYPE_ROUTE_TICKET) {
                DayRouteTicketInfo ticketInfo = (DayRouteTicketInfo) ticket;
                if (ticketInfo.isTodayTicket()) {
                    today++;
                } else {
                    shouldrun++;
                }
            } else if (ticket.getItemType() == RouteType.TYPE_CHARTER_LINE) {
                CharterLinePlan charterLinePlan = (CharterLinePlan) ticket;
                if (charterLinePlan.isTodayTicket()) {
                    today++;
                } else {
                    shouldrun++;
                }
            } else if (ticket.getItemType() == RouteType.TYPE_EVALUATE) {
                shouldEvaluate++;
            }
        }

        // Counts become cumulative end positions. Example: 2 today tickets, 1 future charter plan
        // and 3 evaluations give today=2, shouldrun=3, shouldEvaluate=6; positions 0–1 map to 1, 2
        // to 2, 3–5 to 3, and 6 onward to 0.
        shouldrun += today;
        shouldEvaluate += shouldrun;

        if (position >= 0 && position < today) {
            groudId = 1;
        } else if (position >= today && position < shouldrun) {
            groudId = 2;
        } else if (position >= shouldrun && position < shouldEvaluate) {
            groudId = 3;
        }

        return groudId;
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }


    @Override
    protected void convert(BaseViewHolder holder, MultipleEntity item) {
        // TYPE_TODAY_NO_TICKET has no case, so the placeholder layout is shown as inflated with
        // nothing bound.
        switch (item.getItemType()) {
            case RouteType.TYPE_ROUTE_TICKET:
                setLineTicket(holder, (DayRouteTicketInfo) item);
                break;
            case RouteType.TYPE_CHARTER_LINE:
                setCharterLineTicket(holder, (CharterLinePlan) item);
                break;
            case RouteType.TYPE_EVALUATE:
                setEvaluationTicket(holder, (LinePlanEvaluation) item);
                break;
        }
    }


    @Override
    public void onBindHeaderViewHolder(HolderGroupHeader viewholder, int position) {
        // The title follows the same section id; id 0 sets no text, leaving the holder's previous
        // title in place.
        int headerId = (int) getHeaderId(position);
        if (headerId == 1) {
            viewholder.title.setText("今日出行");
        }

        if (headerId == 2) {
            viewholder.title.setText("待出行");
        }

        if (headerId == 3) {
            viewholder.title.setText("待评价");
        }
    }

    @Override
    public HolderGroupHeader onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, so the view is returned unattached to parent.
        View view = mLayoutInflater.inflate(R.layout.adapter_riding_line_title, parent, false);

        return new HolderGroupHeader(view);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {

        // The first row gets no gap; every other row gets a 10dp gap converted to pixels for the
        // current density.
        if (position == 0) {
            return 0;
        }

        return AndroidUtils.dp2px(mContext, 10.0F);
    }


    /**
     * Holder for a sticky section header; ButterKnife.bind fills title through the matching
     * _ViewBinding class.
     */
    public static class HolderGroupHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_riding_line_title_label)
        TextView title;

        public HolderGroupHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
