/*
 * Shows the routes a user has voted for, each row with start and end point, vote count and ride
 * time, plus a share button. setRoutes fills a list the adapter owns, either replacing or
 * appending, and redraws everything. onBindViewHolder binds the route's texts through the holder
 * and wires the share button to an optional listener with that route.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.WishLine;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;

/**
 * 表示用户所投票的路线
 */
public class UserNeedRouteAdapter extends RecyclerView.Adapter<UserNeedRouteAdapter.UserNeedRouteViewHolder> {

    public interface OnRouteShareListener{
        void onRouteShare(WishLine wishLine);
    }

    /**
     * The adapter owns this list; setRoutes copies entries into it with addAll, so later changes
     * to the caller's list do not show up here.
     */
    private List<WishLine> routes = new ArrayList<>();
    private OnRouteShareListener listener;

    public void setOnRouteShareListener(OnRouteShareListener listener){
        this.listener = listener;
    }

    /**
     * append adds the routes after those shown, as a next page does; otherwise they replace them.
     */
    public void setRoutes(List<WishLine> routes, boolean append){
        // For example, with 10 routes shown, setRoutes(page of 10, true) gives 20 rows, while
        // setRoutes(page of 10, false) gives 10.
        if(!append)
            this.routes.clear();
        this.routes.addAll(routes);
        // Redraws all rows, not just the added range.
        notifyDataSetChanged();
    }

    @Override
    public UserNeedRouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(),R.layout.adapter_user_needed_line,null);
        return new UserNeedRouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserNeedRouteViewHolder holder, int position) {
        final WishLine route = routes.get(position);
        holder.bindData(route);
        // Looks up the same share view the holder binds as mUserNeededRouteShare; the listener
        // captures the route from this bind, and a rebind replaces it.
        holder.itemView.findViewById(R.id.user_needed_route_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onRouteShare(route);
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public class UserNeedRouteViewHolder extends RecyclerView.ViewHolder{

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

        public UserNeedRouteViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(WishLine line){
            mUserNeededRouteStartPoint.setText(line.startPoint);
            mUserNeededRouteEndPoint.setText(line.endPoint);
            // The vote count is inserted into the user_need_route_vote_count string, and rideTime
            // is shown through FormatUtils.formatTime.
            mUserNeededRouteCount.setText(FormatUtils.getString(R.string.user_need_route_vote_count,line.voteCount));
            mUserNeededRouteStartTime.setText(FormatUtils.formatTime(line.rideTime));
        }
    }
}
