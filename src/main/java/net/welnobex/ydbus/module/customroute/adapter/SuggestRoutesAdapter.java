/*
 * Shows a list of suggested Route objects in a RecyclerView, one inflated row per route, and
 * reports taps to an OnRouteActionListener. setRoutes copies the given routes into the adapter's
 * own list and redraws every row. Binding fills a row through the holder's bindRoute and tags both
 * the row and its price view, so the single shared onClick can tell which was tapped. A row tap
 * yields onRouteClick with the route at the tagged position; a price tap yields onBuyClick with
 * the tagged Route.
 */
package net.welnobex.ydbus.module.customroute.adapter;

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
import net.welnobex.ydbus.util.StringUtils;

/**
 * 路线规划结果的Adapter，用于展示直接结果。
 */
public class SuggestRoutesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = SuggestRoutesAdapter.class.getSimpleName();

    /**
     * Owned by the adapter: setRoutes copies into it, so later changes to the caller's list do not
     * reach the rows.
     */
    private List<Route> routes = new ArrayList<>();

    private OnRouteActionListener listener;

    /**
     * The old routes are cleared first, so input that StringUtils.isNotEmpty rejects leaves the
     * adapter empty.
     */
    public void setRoutes(List<Route> locList) {
        routes.clear();
        if (StringUtils.isNotEmpty(locList)) {
            routes.addAll(locList);
        }
        notifyDataSetChanged();
    }

    /**
     * May stay unset; onClick checks it before each callback.
     */
    public void setListener(OnRouteActionListener listener) {
        this.listener = listener;
    }

    @Override
    public SuggestRouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSuggestRouteViewHolder(parent, viewType);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to its parent itself.
     */
    public SuggestRouteViewHolder createSuggestRouteViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_suggest_route_no_bg, parent, false);
        return new SuggestRouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SuggestRouteViewHolder.
        bindSuggestRouteViewHolder((SuggestRouteViewHolder) holder, position);
    }

    public void bindSuggestRouteViewHolder(SuggestRouteViewHolder holder, int position) {
        Route route = routes.get(position);
        holder.bindRoute(route);
        // The layout id serves only as a unique tag key; the position stored is the one at bind
        // time and is what onClick reads back.
        holder.itemView.setTag(R.layout.adapter_suggest_route_no_bg, position); //设置position属性，用于获取点击的路线信息
        holder.itemView.setOnClickListener(this);

        // This is the same view as mFinalPriceView; it carries the Route object itself rather than
        // a position.
        View buyView = holder.itemView.findViewById(R.id.finalPriceView);
        if(buyView != null){
            buyView.setTag(R.id.finalPriceView, route);
            buyView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public void onClick(View v) {
        // Each view carries only one of the two tags, so a row tap passes the first check and a
        // price tap the second. Each click therefore triggers one callback.
        Object position = v.getTag(R.layout.adapter_suggest_route_no_bg);

        if (position != null && position instanceof Integer) {
            int index = (int) position;
            Route routeLineInfo = routes.get(index);
            if (listener != null) {
                listener.onRouteClick(routeLineInfo);
            }
        }

        Object route = v.getTag(R.id.finalPriceView);
        if(route != null && route instanceof Route && listener != null){
            listener.onBuyClick((Route)route);
        }
    }

    /**
     * Holds the text views of one route row; ButterKnife.bind in the constructor must run before
     * bindRoute touches any field.
     */
    static class SuggestRouteViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.startStationNameView)
        TextView mStartStationNameView;

        @Bind(R.id.endStationNameView)
        TextView mEndStationNameView;

        @Bind(R.id.arrivalTimeView)
        TextView mArrivalTimeView;

        @Bind(R.id.routeTypeView)
        TextView mRouteTypeView;

        @Bind(R.id.routeCostView)
        TextView mRouteCostView;

        @Bind(R.id.finalPriceView)
        TextView mFinalPriceView;

        @Bind(R.id.user_route_tv_line_type)
        TextView mTvLineType;

        @Bind(R.id.user_route_tv_line_no)
        TextView mTvLineNo;

        public SuggestRouteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindRoute(Route route) {

            mStartStationNameView.setText(route.getStartNameWithOpenCurly());
            mEndStationNameView.setText(route.getEndNameWithCloseCurly());
            mArrivalTimeView.setText(route.getArrivalTime());

            // Cleared first because rows are recycled; a lineMode other than the three known
            // values leaves the label blank instead of showing the previous route's.
            mRouteTypeView.setText("");
            if (StringUtils.isNotEmpty(route.lineMode)) {
                if ("quality".equals(route.lineMode)) {
                    mRouteTypeView.setText(R.string.label_line_type_quality);
                } else if ("express".equals(route.lineMode)) {
                    mRouteTypeView.setText(R.string.label_line_type_express);
                } else if ("shuttle".equals(route.lineMode)) {
                    mRouteTypeView.setText(R.string.label_line_type_shuttle);
                }
            }


            //线路类型设置
            String lineTypeStr = route.getLineTypeStr();
            // Visibility is set in both branches so a recycled row never keeps the badge of an
            // earlier route.
            if (StringUtils.isEmpty(lineTypeStr)) {
                mTvLineType.setVisibility(View.GONE);
            } else {
                mTvLineType.setVisibility(View.VISIBLE);
                mTvLineType.setText(lineTypeStr);
                mTvLineType.setBackgroundDrawable(route.getLineTypeBg(mTvLineType.getContext()));
            }

            //线路编号设置
            mTvLineNo.setText(route.getLineNoStr());

            // Argument order matters to the format string: distance first, then cost time.
            mRouteCostView.setText(FormatUtils.getString(R.string.route_cost_time_route_length,
                    route.routeDistance,
                    route.costTime));
            mFinalPriceView.setText(FormatUtils.getString(R.string.price_with_buy_button, route.getFinalPriceString()));
        }

    }

    /**
     * Implemented by the screen hosting the list; set through setListener.
     */
    public interface OnRouteActionListener {
        void onRouteClick(Route location);

        void onBuyClick(Route route);
    }

}
