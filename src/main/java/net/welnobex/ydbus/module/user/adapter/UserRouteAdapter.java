/*
 * Shows one RecyclerView list with three parts: a title and a row per Route, a title and a row per
 * WishLine, and a closing button row. getItemCount and getItemViewType work out this layout from
 * the two lists on each call. onBindViewHolder maps a position back to a list index using the same
 * offsets. Each clickable view tags itself with its data and uses the adapter as its click
 * listener; onClick reads the tags and forwards them to the RouteActionListener.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.WishLine;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class UserRouteAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Without a listener taps are ignored, because onClick checks for null before each callback.
     */
    public void setListener(RouteActionListener listener) {
        this.listener = listener;
    }

    private RouteActionListener listener;
    private List<Route> routes = new ArrayList<>();
    private List<WishLine> wishLines = new ArrayList<>();


    /**
     * View types: 1 is the route title, 4 a route row, 3 the wish-line title, 2 a wish-line row
     * and 5 the button. Types 1 and 3 share a layout and differ only in their text.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        View view = null;
        if (viewType == 4) {
            //已有线路
            view = LayoutInflater.from(context).inflate(R.layout.adapter_suggest_route_no_bg, parent, false);
            holder = new UserRoutePaidViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_user_needed_line, parent, false);
            holder = new UserRouteVoteViewHolder(view);
        } else if (viewType == 5) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_user_route_button, parent, false);
            holder = new ButtonHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_riding_line_title, parent, false);
            // The title text is fixed per holder. This works because RecyclerView reuses a holder
            // only for the same view type.
            holder = new TitleHolder(view, R.string.latest_ride);
        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_riding_line_title, parent, false);
            holder = new TitleHolder(view, R.string.voted_line);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int originPosition) {

        int position = originPosition;
        if (h instanceof UserRoutePaidViewHolder) {
            // Minus one because the route title takes position 0; position 1 binds routes[0].
            Route route = routes.get(position - 1);
            ((UserRoutePaidViewHolder) h).bindRoute(route);
        }
        if (h instanceof UserRouteVoteViewHolder) {
            if (StringUtils.isNotEmpty(routes)) {
                // Skips the route title and the route rows; the minus one below then skips the
                // wish-line title. Example: with 2 routes, position 4 gives 4 − 3 = 1, which is
                // index 0.
                position = originPosition - (1 + routes.size());
            } else {
                // With no routes the wish-line title sits at 0, so position 1 maps to index 0.
                position = originPosition;
            }

            WishLine line = wishLines.get(position - 1);
            ((UserRouteVoteViewHolder) h).bindWishLine(line);
        }
        if (h instanceof ButtonHolder) {
            ((ButtonHolder) h).bindButton();
        }
        if (h instanceof TitleHolder) {
            ((TitleHolder) h).bindTitle();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without routes, the last position is the button, position 0 is the wish-line title and
        // the rest are wish lines.
        if (routes == null || routes.size() == 0) {
            if (position == getItemCount() - 1) {
                return 5;
            }
            if (wishLines != null && wishLines.size() != 0) {
                if (position == 0) {
                    return 3;
                } else {
                    return 2;
                }
            }
        } else {
            // Example with 2 routes and 3 wish lines (8 items): 0 is type 1, 1–2 are type 4, 3 is
            // type 3, 4–6 are type 2 and 7 is type 5.
            if (position == 0) {
                return 1;
            }
            if (position <= routes.size()) {
                return 4;
            }
            // This check comes before the wish-line title check. With no wish lines, the item
            // after the routes is the last one and must be the button, not a title.
            if (position == getItemCount() - 1) {
                return 5;
            }
            if (position == routes.size() + 1) {
                return 3;
            }
            if (position > routes.size() + 1) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds its rows plus one title. The button is always counted, so two
        // empty lists still give 1.
        int itemCount = 0;
        if (routes != null && routes.size() != 0) {
            itemCount += routes.size();
            itemCount++;//Title
        }
        if (wishLines != null && wishLines.size() != 0) {
            itemCount++;//Title
            itemCount += wishLines.size();
        }
        itemCount++;//添加按钮
        return itemCount;
    }

    /**
     * Only the button row carries a plain Integer tag, and the other views carry their data under
     * a key. So the plain tag is checked first, then the keyed tags in turn.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            if ((int) tag == R.layout.adapter_user_route_button) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        } else {
            tag = v.getTag(R.layout.adapter_suggest_route_no_bg);
            if (tag instanceof Route) {
                Route route = (Route) tag;
                if (listener != null) {
                    listener.onRouteClick(route);
                }
            } else {
                tag = v.getTag(R.id.finalPriceView);
                if (tag instanceof Route) {
                    Route route = (Route) tag;
                    if (listener != null) {
                        listener.onBuyClick(route);
                    }
                } else {
                    // The share area stores its WishLine under this key in bindWishLine.
                    tag = v.getTag(R.id.user_needed_route_share);
                    if (tag instanceof WishLine) {
                        WishLine wishLine = (WishLine) tag;
                        if (listener != null) {
                            listener.onShareClick(wishLine);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike setWishLines, this does not notify the adapter. The new routes appear on the next
     * refresh, such as a later setWishLines call.
     */
    public void setRoutes(List<Route> routes) {
        this.routes = routes;
    }

    /**
     * One class serves both title rows; onCreateViewHolder picks the string resource by view type.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private int titleRes;

        public TitleHolder(View itemView, int titleRes) {
            super(itemView);
            this.titleRes = titleRes;
            this.titleView = (TextView) itemView.findViewById(R.id.tv_riding_line_title_label);
        }

        public void bindTitle() {
            titleView.setText(titleRes);
        }
    }

    public class UserRoutePaidViewHolder extends RecyclerView.ViewHolder {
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

        public UserRoutePaidViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindRoute(Route route) {
            mStartStationNameView.setText(route.getStartNameWithOpenCurly());
            mEndStationNameView.setText(route.getEndNameWithCloseCurly());
            mArrivalTimeView.setText(route.getArrivalTime());
            // Cleared first so a recycled holder does not keep the previous label when lineMode is
            // empty or not one of the three known values.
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
            String str = route.getLineTypeStr();
            // The line-type badge is hidden when there is no text and shown again otherwise, since
            // holders are reused.
            if (StringUtils.isEmpty(str)) {
                mTvLineType.setVisibility(View.GONE);
            } else {
                mTvLineType.setVisibility(View.VISIBLE);
                mTvLineType.setText(str);
                mTvLineType.setBackgroundDrawable(route.getLineTypeBg(mTvLineType.getContext()));
            }
            mTvLineNo.setText(route.getLineNoStr());
            mRouteCostView.setText(FormatUtils.getString(R.string.route_cost_time_route_length, route.routeDistance, route.costTime));
            mFinalPriceView.setText(FormatUtils.getString(R.string.price_with_buy_button, route.getFinalPriceString()));
            // same key that onClick reads the route from
            itemView.setTag(R.layout.adapter_suggest_route_no_bg, route);
            itemView.setOnClickListener(UserRouteAdapter.this);
            // The price view gets its own tag and listener, so a tap there reaches onBuyClick
            // instead of the row's onRouteClick.
            mFinalPriceView.setTag(R.id.finalPriceView, route);
            mFinalPriceView.setOnClickListener(UserRouteAdapter.this);
        }
    }

    public class UserRouteVoteViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_needed_route_start_point)
        TextView mUserNeededRouteStartPoint;
        @Bind(R.id.user_needed_route_end_point)
        TextView mUserNeededRouteEndPoint;
        @Bind(R.id.user_needed_route_station_container)
        LinearLayout mUserNeededRouteStationContainer;
        @Bind(R.id.user_needed_route_count)
        TextView mUserNeededRouteCount;
        @Bind(R.id.user_needed_route_start_time)
        TextView mUserNeededRouteStartTime;
        @Bind(R.id.user_needed_route_share)
        LinearLayout mUserNeededRouteShare;

        public UserRouteVoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Only the share area is made clickable, and it carries the line as its tag.
         */
        public void bindWishLine(WishLine line) {
            mUserNeededRouteStartPoint.setText(line.startPoint);
            mUserNeededRouteEndPoint.setText(line.endPoint);
            mUserNeededRouteCount.setText(FormatUtils.getString(R.string.user_need_route_vote_count, line.voteCount));
            mUserNeededRouteStartTime.setText(FormatUtils.formatTime(line.rideTime));
            mUserNeededRouteShare.setTag(R.id.user_needed_route_share, line);
            mUserNeededRouteShare.setOnClickListener(UserRouteAdapter.this);
        }
    }

    public class ButtonHolder extends RecyclerView.ViewHolder {
        public ButtonHolder(View view) {
            super(view);
        }

        public void bindButton() {
            // The layout id is stored as an autoboxed Integer, which onClick compares with the
            // same constant.
            itemView.setTag(R.layout.adapter_user_route_button);
            itemView.setOnClickListener(UserRouteAdapter.this);
        }
    }

    /**
     * <p>用户线路点击的回调函数</p>
     */
    public interface RouteActionListener {
        /**
         * Fired by a tap on the button row.
         */
        void onAddClick();

        /**
         * Fired by a tap on a wish line's share area.
         */
        void onShareClick(WishLine wishLine);

        /**
         * Fired by a tap on a route row outside its price view.
         */
        void onRouteClick(Route route);

        /**
         * Fired by a tap on a route row's price view.
         */
        void onBuyClick(Route route);
    }

    /**
     * Keeps the given list as is and refreshes the whole list, the route rows included.
     */
    public void setWishLines(List<WishLine> data) {
        this.wishLines = data;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when no list is set.
     */
    public int getWishLineCount() {
        return wishLines == null ? 0 : wishLines.size();
    }
}
