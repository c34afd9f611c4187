/*
 * Shows one list holding two kinds of rows: purchased routes and voted wish lines. The base
 * adapter picks each row's layout from the item type, and convert casts the item to its entity
 * class before binding. Sticky headers split the list into two groups, with the split point
 * counted from the helper's list. Items are spaced 10dp apart, with no gap above the first item.
 */
package net.welnobex.ydbus.module.user.line.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.List;

import net.welnobex.model.entity.WishLine;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.StringUtils;

public class UserLineAdapter extends BaseRecyclerViewAdapter<MultipleEntity> implements StickyHeaderAdapter<UserLineAdapter.HolderGroupHeader>, DrawableDivider.DrawableProvider {

    /**
     * 已经购票
     */
    public static final int ROUTE_PAID = 0;
    /**
     * 已投票
     */
    public static final int ROUTE_VOTED = 1;
    private Context mContext;
    /**
     * Maps each item type to its row layout. The map is handed to the base adapter, so every type
     * used in data needs an entry here.
     */
    static SparseIntArray map;

    static {
        map = new SparseIntArray();
        map.put(ROUTE_PAID, R.layout.list_item_suggest_route);
        map.put(ROUTE_VOTED, R.layout.item_list_needed_line);
    }

    private UserLineHelper mHelper;

    public UserLineAdapter(Context context, @NonNull List<MultipleEntity> data, UserLineHelper helper) {
        super(map, data);
        this.mHelper = helper;
        this.mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, MultipleEntity item) {
        // The item type decides the cast, so a ROUTE_PAID item must be a Route and a ROUTE_VOTED
        // item a WishLine. Any other type binds nothing.
        switch (item.getItemType()) {
            case ROUTE_PAID:
                setRoutePaid(helper, (Route) item);
                break;
            case ROUTE_VOTED:
                setRouteVoted(helper, (WishLine) item);
                break;
            default:
                break;
        }
    }

    private void setRoutePaid(BaseViewHolder helper, final Route item) {
        helper.setText(R.id.start_time, StringUtils.getHHmmFromDate(item.startTime))
                .setText(R.id.line_no, item.lineNo)
                .setText(R.id.start_station, item.startStationName)
                .setText(R.id.end_station, item.endStationName);

        // For example, lineMode "quality" with distance 12 and cost 40 gives "座位类型：一人一座 / 12公里
        // 耗时40分钟". Any other lineMode, including null, shows "不限座位".
        StringBuilder sb = new StringBuilder();
        sb.append("座位类型：");
        if ("quality".equals(item.lineMode)){
            sb.append("一人一座");
        }else {
            sb.append("不限座位");
        }

        helper.setText(R.id.info, sb.append(" / ").append(item.routeDistance + "公里").append(" 耗时" + item.costTime + "分钟").toString())
                .setText(R.id.buy, "¥" + item.finalPrice + " 购票")
                .setOnClickListener(R.id.buy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyTicketActivity.launch(mContext, item.routeId);
                    }
                });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineDetailActivity.launch(mContext, item.routeId, item.lineType);
            }
        });

        ImageView icon = (ImageView) helper.getView(R.id.icon);
        // Rows are recycled, so visibility is set in both branches. A null or empty icon hides the
        // image.
        if (TextUtils.isEmpty(item.lineIcon)){
            icon.setVisibility(View.GONE);
        }else {
            icon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(icon, 0, item.lineIcon);
        }
    }

    private void setRouteVoted(BaseViewHolder helper, WishLine item) {
        helper
                .setText(R.id.user_needed_route_start_point, item.startPoint)
                .setText(R.id.user_needed_route_end_point, item.endPoint)
                .setText(R.id.user_needed_route_count, StringUtils.getString(R.string.user_need_route_vote_count, item.voteCount))
                .setText(R.id.user_needed_route_start_time, StringUtils.getHHmmFromDate(item.rideTime))
                .setOnItemChildClickListener(R.id.user_needed_route_share, new OnItemChildClickListener());
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets no space and every other position gets 10dp. No drawable is supplied.
        if (position == 0) {
            return 0;
        } else {
            return AndroidUtils.dp2px(mContext, 10);
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }


    //已购票路线的headId为0
    //发起的线路的headId为1
    @Override
    public long getHeaderId(int position) {
        // Counts ROUTE_PAID items in the helper's list, not mData. Positions before that count get
        // header 0 and the rest of the list gets header 1, so the split matches only when paid
        // items come before wish items. Example: 3 paid and 2 wish items give sign 3, so positions
        // 0–2 return 0 and 3–4 return 1. A position outside the list falls back to 0.
        List<MultipleEntity> routes = mHelper.getLines();

        int sign = 0;
        for (int i = 0; i < routes.size(); i++) {
            if (routes.get(i).getItemType() == ROUTE_PAID) {
                sign++;
            }
        }
        if (position >= 0 && position < sign) {
            return 0;
        } else if (position >= sign && position < routes.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isSkip(int headId) {
        // Returning false for every id means no header group is skipped.
        return false;
    }

    /**
     * ViewHolder for the item header.
     */
    public static class HolderGroupHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_riding_line_title_label)
        TextView title;
        @BindView(R.id.lable_layout)
        View lableLayout;

        public HolderGroupHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public HolderGroupHeader onCreateHeaderViewHolder(ViewGroup parent) {
        // Headers are inflated with the base adapter's inflater into their own layout, separate
        // from the row layouts.
        return new HolderGroupHeader(mLayoutInflater.inflate(R.layout.adapter_riding_line_title, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HolderGroupHeader holder, int position) {

        // With header 0 and a non-empty list, the title becomes "最近乘坐" and the label shows. With
        // an empty list the label is hidden and the title is left unchanged. Header 1 shows
        // "发起的线路".
        int headerId = (int) getHeaderId(position);
        //最近乘坐
        if (headerId == 0 && mData.size() > 0) {
            holder.title.setText("最近乘坐");
            holder.lableLayout.setVisibility(View.VISIBLE);
        }
        if (headerId == 0 && mData.size() == 0) {
            holder.lableLayout.setVisibility(View.GONE);
        }

        //发起的线路
        if (headerId == 1) {
            holder.title.setText("发起的线路");
            holder.lableLayout.setVisibility(View.VISIBLE);
        }
    }
}
