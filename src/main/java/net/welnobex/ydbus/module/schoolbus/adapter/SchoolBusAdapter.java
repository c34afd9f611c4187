/*
 * Displays bus routes as rows showing name, start time, direction icon and price, and reports taps
 * through RouteClickListener. setRoutes keeps a non-empty list as given and redraws everything,
 * while bindHolder fills one recycled SchoolBUsHolder per position. RouteItem wraps a Route as a
 * ListItem for the presenter's combined results.
 */
package net.welnobex.ydbus.module.schoolbus.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.ListItem;

public class SchoolBusAdapter extends RecyclerView.Adapter<SchoolBusAdapter.SchoolBUsHolder> {
    private List<Route> routes = new ArrayList<>();

    private RouteClickListener listener;

    @Override
    public SchoolBUsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(SchoolBUsHolder schoolBUsHolder, int i) {
        bindHolder(schoolBUsHolder, i);
    }

    public void setListener(RouteClickListener listener) {
        this.listener = listener;
    }

    public SchoolBUsHolder createHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_school_bus, null);
        return new SchoolBUsHolder(view);
    }

    public void setRoutes(List<Route> routes) {
        // Empty input is ignored, so the old routes remain in the adapter. Callers that need to
        // show "no routes" must switch the view state themselves, as the activity does with
        // showEmptyView.
        if (StringUtils.isNotEmpty(routes)) {
            this.routes = routes;
            notifyDataSetChanged();
        }
    }

    public void bindHolder(SchoolBUsHolder viewHolder, int i) {
        final Route route = routes.get(i);
        viewHolder.bindRoute(route);
        // The route is captured per bind, so a recycled row always reports the route it currently
        // shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRouteClick(route);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }


    public class SchoolBUsHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_school_tv_route_name)
        TextView mTvRouteName;
        @Bind(R.id.adapter_school_tv_start_time)
        TextView mTvStartTime;
        @Bind(R.id.adapter_school_iv_type)
        ImageView mIvType;
        @Bind(R.id.adapter_school_tv_price)
        TextView mTvPrice;


        public SchoolBUsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindRoute(Route route) {
            mTvRouteName.setText(route.routeName);
            // startTime is parsed with the yyyyMMddHHmm pattern and shown as hours and minutes
            // only. Without a start time, the text view is cleared.
            if (StringUtils.isNotEmpty(route.startTime)) {
                long parse = DateTimeUtils.formatyyyyMMddHHmm2Time(route.startTime);
                mTvStartTime.setText(DateTimeUtils.formatTime2HHMM(parse));
            } else {
                mTvStartTime.setText("");
            }

            // Only the exact string "up" leaves the icon unselected. Any other direction,
            // including null, selects it, so the selector drawable shows the other state.
            if ("up".equals(route.direction)) {
                mIvType.setSelected(false);
            } else {
                mIvType.setSelected(true);
            }

            // The price is shown as stored on the route, with no formatting applied here.
            mTvPrice.setText(route.finalPrice);
        }
    }

    public interface RouteClickListener {
        void onRouteClick(Route route);
    }

    /**
     * Passes 0 to ListItem, the same value SchoolItem uses.
     */
    public static class RouteItem extends ListItem {
        public RouteItem(Route route) {
            super(0);
            this.route = route;
        }

        public Route route;
    }
}
