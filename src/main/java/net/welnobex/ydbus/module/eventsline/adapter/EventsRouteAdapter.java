/*
 * Shows one row per Route from a list that setRoutes replaces as a whole. Each row is inflated
 * from adapter_event_routes, and EventRouteHolder fills its text from the route. Row taps and
 * buy-button taps are passed to an optional RouteActionListener, which EventRoutesActivity uses to
 * open details or start buying.
 */
package net.welnobex.ydbus.module.eventsline.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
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

public class EventsRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This starts as an empty list, so the adapter shows no rows until setRoutes is called.
     */
    private List<Route> routes = new ArrayList<>();
    /**
     * When this is null, clicks are ignored.
     */
    private RouteActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates every holder through createHolder,
        // which always returns an EventRouteHolder whatever the viewType.
        bindHolder((EventRouteHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(RouteActionListener listener) {
        this.listener = listener;
    }

    public EventRouteHolder createHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached to it,
        // since the RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .adapter_event_routes,
                parent, false);
        return new EventRouteHolder(view);
    }

    /**
     * Listeners are set again on every bind. At click time the route is looked up through
     * holder.getAdapterPosition() instead of the bind-time position.
     */
    public void bindHolder(final EventRouteHolder holder, int position) {
        holder.bindRoute(this.routes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the holder no longer matches a current item, for example while
                // its row is being removed, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION) return;
                Route route = routes.get(position);
                if (listener != null) {
                    listener.onRouteClick(route);
                }
            }
        });
        // The buy button is found on each bind because the holder has no field for it.
        holder.itemView.findViewById(R.id.event_item_buy_ticket).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Route route = routes.get(position);
                if (listener != null) {
                    listener.onBuyClick(route);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }


    public void setRoutes(List<Route> routes) {
        // The list is stored as given, not copied, and notifyDataSetChanged redraws every row.
        this.routes = routes;
        notifyDataSetChanged();
    }

    /**
     * The holder is an inner class, so it is tied to an adapter instance and can only be built
     * through createHolder.
     */
    class EventRouteHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.event_item_line_name)
        TextView mEventItemLineName;
        @Bind(R.id.event_item_line_mode)
        TextView mEventItemLineMode;
        @Bind(R.id.event_item_start_city)
        TextView mEventItemStartTime;
        @Bind(R.id.event_item_start_station)
        TextView mEventItemStartStation;
        @Bind(R.id.event_item_end_station)
        TextView mEventItemEndStation;
        @Bind(R.id.event_item_price)
        TextView mEventItemPrice;


        EventRouteHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindRoute(Route route) {
            mEventItemLineName.setText(route.getLineName());
            // The line mode text is built from the route using this view's Context.
            mEventItemLineMode.setText(route.getLineModeStr(mEventItemLineMode.getContext()));
            mEventItemStartTime.setText(FormatUtils.formatTime(route.startTime));
            mEventItemStartStation.setText(route.startStationName);
            mEventItemEndStation.setText(route.endStationName);
            // The final price string from the route is inserted into the money_append_yuan format
            // string.
            mEventItemPrice.setText(mEventItemPrice.getContext().getString(R.string
                    .money_append_yuan, route.getFinalPriceString()));
        }
    }

    /**
     * EventRoutesActivity implements this: a row tap opens route details, and a buy tap starts the
     * login or ticket info path.
     */
    public interface RouteActionListener {
        void onRouteClick(Route route);

        void onBuyClick(Route route);
    }

}
