/*
 * Displays a user's routes in a RecyclerView with sticky section headers. Each Route becomes one
 * row filled in convert, and its type doubles as the header id, so rows with the same type share a
 * header titled by bindId. The divider provider methods separate rows with a fixed 10 dp gap. The
 * business type set through setBizType decides whether each row shows the next arrow, so set it
 * before rows are bound.
 */
package net.welnobex.ydbus.module.carpool.module.me.route.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.Route;
import net.welnobex.ydbus.enums.BizTypeEnum;

public class RouteAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<RouteAdapter.UserRouteHeaderViewHolder> {
    /**
     * Stays 0 until setBizType is called; convert compares it against the small-bus type.
     */
    private int bizType;
    ItemClickInter itemClickInter;


    public RouteAdapter(@NonNull List<Route> data) {
        super(R.layout.module_carpool_list_me_route_item, data);

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return AndroidUtils.dp2px(mContext, 10.0f);
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    public long getHeaderId(int position) {
        // Header lookups can arrive for an empty list or for a position past the end, such as
        // position 5 in a list of 3. Both fall back to header id 0 instead of throwing.
        if (mData.size() == 0) {
            return 0;
        }
        if (position >= mData.size()) {
            return 0;
        }
        return mData.get(position).getType();
    }

    @Override
    public UserRouteHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UserRouteHeaderViewHolder(mLayoutInflater.inflate(R.layout.module_carpool_list_item_header_order, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(UserRouteHeaderViewHolder holder, int position) {
        final long headerId = getHeaderId(position);
        // Id 0 marks no section, so the title is hidden rather than left showing text from an
        // earlier bind.
        if (headerId == 0) {
            holder.mTitle.setVisibility(View.GONE);
        } else {
            holder.bindId(headerId);
        }
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setItemClickInter(ItemClickInter itemClickInter) {
        this.itemClickInter = itemClickInter;
    }

    @Override
    protected void convert(BaseViewHolder holder, Route item) {
        // An empty or null typeDisplay shows a fixed default name instead of a blank label.
        if (TextUtils.isEmpty(item.typeDisplay)) {
            holder.setText(R.id.tv_bus_name, "优点出行");
        } else {
            holder.setText(R.id.tv_bus_name, item.typeDisplay);
        }
        // Type 1 is also the header id titled as in-progress trips, so those rows get the main
        // color and all others get gray.
        if (item.getType() == 1) {
            holder.setTextColor(R.id.tv_route_status, App.Instance().getResources().getColor(R.color.main_color_normal));
        } else {
            holder.setTextColor(R.id.tv_route_status, App.Instance().getResources().getColor(R.color.text_gray));
        }
        holder.setText(R.id.tv_route_status, item.statusDisplay);
        holder.setText(R.id.tv_route_date, item.ticketTime);
        // Prefixes the currency sign to the raw price, so a ticketPrice of 12 shows as "¥12".
        holder.setText(R.id.tv_route_price, "¥" + item.ticketPrice);
        holder.setText(R.id.tv_route_on, item.onStationName);
        holder.setText(R.id.tv_route_off, item.offStationName);
        ImageView next = (ImageView) holder.getView(R.id.iv_next);
        // The arrow shows only for the small-bus business type.
        if (bizType == BizTypeEnum.SMALL_BUS.getType()) {
            next.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.GONE);
        }
    }

    public class UserRouteHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;

        public UserRouteHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Only ids 1 and 2 set text; any other id leaves the title as it was.
         */
        public void bindId(long id) {
            if (id == 1L) {
                mTitle.setText("进行中行程");
            }
            if (id == 2L) {
                mTitle.setText("已结束行程");
            }
        }


    }

    interface ItemClickInter {
        void ItemClick(Route item);
    }
}
