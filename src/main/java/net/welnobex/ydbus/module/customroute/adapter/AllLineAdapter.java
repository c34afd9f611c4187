/*
 * Shows a list of bus routes as rows and reports taps on a row, or on its ticket button, to a
 * RouteActionListener. updateRoutes feeds the routes list, which getItemCount and onBindViewHolder
 * read. Each bind fills an AllLineHolder through bindRoute and installs fresh click handlers for
 * that row's route. The listener is read when a tap happens, so it can be set or replaced at any
 * time; while it is null, taps do nothing.
 */
package net.welnobex.ydbus.module.customroute.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class AllLineAdapter extends RecyclerView.Adapter<AllLineAdapter.AllLineHolder> {

    private RouteActionListener listener;

    public void setListener(RouteActionListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter owns this list; it starts empty, and updateRoutes only adds to it or empties it.
     */
    private List<Route> routes = new ArrayList<>();

    /**
     * A list that StringUtils.isNotEmpty accepts is appended after the rows already shown, so
     * calling this twice with three routes gives six rows. Any other argument empties the list. In
     * both cases the whole list is redrawn.
     */
    public void updateRoutes(List<Route> routes) {
        if (StringUtils.isNotEmpty(routes)) {
            this.routes.addAll(routes);
        } else {
            this.routes.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public AllLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.adapter_all_line, null);
        return new AllLineHolder(v);
    }


    @Override
    public void onBindViewHolder(AllLineHolder holder, int position) {
        // The route is captured at bind time, and both handlers below are replaced on every bind,
        // so a recycled holder always reports the route it currently shows.
        final Route route = routes.get(position);
        holder.bindRoute(route);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRouteClick(route);
                }
            }
        });

        // The buy-ticket view has its own click handler, so a tap on it reaches onBuyTicketClick
        // and not the row's onRouteClick.
        holder.itemView.findViewById(R.id.all_line_item_buy_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBuyTicketClick(route);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public class AllLineHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.all_line_item_line_name)
        TextView mAllLineItemLineName;
        @Bind(R.id.all_line_item_line_mode)
        TextView mAllLineItemLineMode;
        @Bind(R.id.all_line_item_start_time)
        TextView mAllLineItemStartTime;
        @Bind(R.id.all_line_item_start_station)
        TextView mAllLineItemStartStation;
        @Bind(R.id.all_line_item_end_time)
        TextView mAllLineItemEndTime;
        @Bind(R.id.all_line_item_end_station)
        TextView mAllLineItemEndStation;
        @Bind(R.id.all_line_item_buy_ticket)
        TextView mAllLineItemBuyTicket;
        @Bind(R.id.user_route_tv_line_type)
        TextView mTvLineType;

        public AllLineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills every view on each call, including an empty mode label and a hidden line type, so
         * nothing shown for a previous route stays on a recycled row.
         */
        public void bindRoute(Route data) {
            mAllLineItemLineName.setText(FormatUtils.formatString(R.string.line_no, data.lineNo));
            String lineModeString = "";
            // Only the three known lineMode values get a label; null or any other value leaves
            // lineModeString empty.
            if ("quality".equals(data.lineMode)) {
                lineModeString = FormatUtils.formatString(R.string.label_one_people_one_seat);

            } else if ("express".equals(data.lineMode)) {
                lineModeString = FormatUtils.formatString(R.string.label_express_bus);

            } else if ("shuttle".equals(data.lineMode)) {
                lineModeString = FormatUtils.formatString(R.string.label_shuttle);

            }
            mAllLineItemLineMode.setText(lineModeString);
            mAllLineItemStartTime.setText(data.getArrivalTime());
            mAllLineItemEndTime.setText(data.getEndTime());
            mAllLineItemStartStation.setText(data.startStationName);
            mAllLineItemEndStation.setText(data.endStationName);
            mAllLineItemBuyTicket.setText(FormatUtils.formatString(R.string.price_with_buy_button, data.getFinalPriceString()));

            String lineType = data.getLineTypeStr();
            if (StringUtils.isEmpty(lineType)) {
                mTvLineType.setVisibility(View.GONE);
            } else {
                mTvLineType.setVisibility(View.VISIBLE);
                mTvLineType.setText(lineType);
                mTvLineType.setBackgroundDrawable(data.getLineTypeBg(mTvLineType.getContext()));
            }
        }
    }

    public interface RouteActionListener {
        /**
         * 路线被点击
         *
         * @param route
         */
        void onRouteClick(Route route);

        /**
         * 购票按钮被点击
         *
         * @param route
         */
        void onBuyTicketClick(Route route);
    }
}
