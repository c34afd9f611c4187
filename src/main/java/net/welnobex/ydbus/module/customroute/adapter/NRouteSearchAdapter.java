/*
 * Lists route search results, one row per Route, and reports taps on a row or its ticket button to
 * a RouteSearchActionListener. setRoutes supplies the list, which getItemCount and
 * onBindViewHolder read, and bindRoute fills a NRouteSearchHolder. The click handlers look the
 * route up again at tap time, using the holder's current adapter position. Shuttle routes are
 * drawn differently from other line modes: they get a shuttle name and a return icon instead of a
 * numbered line and a divider. While no listener is set, taps are ignored.
 */
package net.welnobex.ydbus.module.customroute.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class NRouteSearchAdapter extends RecyclerView.Adapter<NRouteSearchAdapter.NRouteSearchHolder> {

    private RouteSearchActionListener listener;

    public void setListener(RouteSearchActionListener listener) {
        this.listener = listener;
    }

    /**
     * The list starts empty, so getItemCount and binding work before setRoutes is called.
     */
    private List<Route> routes = new ArrayList<>();


    @Override
    public NRouteSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.adapter_searc_route, null);
        NRouteSearchHolder holder = new NRouteSearchHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final NRouteSearchHolder holder, int position) {
        holder.bindRoute(routes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index comes from holder.getAdapterPosition() when the tap happens, not from the bind-time
                // position. It is used directly on routes, so it must be a valid index into routes
                // at that moment.
                int position = holder.getAdapterPosition();
                // NO_POSITION is returned when the holder is no longer tied to an item, for
                // example while it is being removed or before a pending data change is laid out.
                // The tap is then dropped rather than indexing routes with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Route route = routes.get(position);
                if (listener != null) {
                    listener.onRouteClick(route);
                }
            }
        });

        holder.itemView.findViewById(R.id.route_search_item_buy_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ticket button follows the same rule as the row. It has its own handler, so
                // the tap reaches onBuyTicketClick instead of onRouteClick, and the route is read
                // from routes at tap time.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final Route route = routes.get(position);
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

    /**
     * A null list is ignored and the rows already shown stay. Otherwise the given list object
     * itself becomes the adapter's data, replacing the previous results rather than adding to
     * them.
     */
    public void setRoutes(List<Route> routes) {
        if (routes != null) {
            this.routes = routes;
            notifyDataSetChanged();
        }
    }

    public class NRouteSearchHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.route_search_item_line_name)
        TextView mRouteSearchItemLineName;
        @Bind(R.id.route_search_item_line_mode)
        TextView mRouteSearchItemLineMode;
        @Bind(R.id.route_search_item_start_time)
        TextView mRouteSearchItemStartTime;
        @Bind(R.id.route_search_item_start_station)
        TextView mRouteSearchItemStartStation;
        @Bind(R.id.route_search_item_end_time)
        TextView mRouteSearchItemEndTime;
        @Bind(R.id.route_search_item_end_station)
        TextView mRouteSearchItemEndStation;
        @Bind(R.id.route_search_item_price)
        TextView mRouteSearchItemPrice;
        @Bind(R.id.route_search_item_buy_ticket)
        TextView mRouteSearchItemBuyTicket;
        @Bind(R.id.user_route_tv_line_type)
        TextView mTvLineType;

        @Bind(R.id.start_end_divider)
        View divider;
        @Bind(R.id.route_search_item_dot_green)
        ImageView ivDot;
        @Bind(R.id.route_search_iv_go_back)
        ImageView mIvGoBack;

        public NRouteSearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindRoute(Route data) {
            // Both branches set both visibilities because holders are reused: a row drawn for a
            // shuttle and then rebound to another line must show its divider again and hide the
            // return icon.
            if ("shuttle".equals(data.lineMode)) {
                mRouteSearchItemLineName.setText(data.getShuttleLineName());
                divider.setVisibility(View.GONE);
                mIvGoBack.setVisibility(View.VISIBLE);
            } else {
                mRouteSearchItemLineName.setText(FormatUtils.formatString(R.string.line_no, data.lineNo));
                mIvGoBack.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }

            String lineModeString = "";
            // Only "quality", "express" and "shuttle" map to labels. Any other or null lineMode
            // sets an empty label, which also clears text left from an earlier bind.
            if ("quality".equals(data.lineMode)) {
                lineModeString = FormatUtils.formatString(R.string.label_one_people_one_seat);

            } else if ("express".equals(data.lineMode)) {
                lineModeString = FormatUtils.formatString(R.string.label_express_bus);

            } else if ("shuttle".equals(data.lineMode)) {
                lineModeString = FormatUtils.formatString(R.string.label_shuttle);

            }
            mRouteSearchItemLineMode.setText(lineModeString);

            mRouteSearchItemStartTime.setText(data.getArrivalTime());
            mRouteSearchItemEndTime.setText(data.getEndTime());
            mRouteSearchItemStartStation.setText(data.startStationName);
            mRouteSearchItemEndStation.setText(data.endStationName);

            // The price text is built from R.string.price_with_icon and the route's final price
            // string. The buy button is never given text here, so it keeps the text from the
            // layout.
            mRouteSearchItemPrice.setText(FormatUtils.formatString(R.string.price_with_icon, data.getFinalPriceString()));

            String lineType = data.getLineTypeStr();
            // An empty line type hides the tag entirely; a non-empty one shows it with a
            // background chosen by the route. Both visibility states are set on every bind.
            if (StringUtils.isEmpty(lineType)) {
                mTvLineType.setVisibility(View.GONE);
            } else {
                mTvLineType.setVisibility(View.VISIBLE);
                mTvLineType.setText(lineType);
                mTvLineType.setBackgroundDrawable(data.getLineTypeBg(mTvLineType.getContext()));
            }

        }
    }

    public interface RouteSearchActionListener {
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
