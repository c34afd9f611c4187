/*
 * Binds each TripPlanRes to a route card. The card holds a nested flexbox list of transit
 * segments, the cost and walking distance, a summary line, and a strategy badge whose background
 * and text colour depend on item.strategy. The adapter also acts as the divider provider,
 * returning one shared drawable with size 0. Touches on the nested list, which takes them, are
 * turned into item clicks through the listener stored by setOnRecyclerViewItemClickListener.
 */
package net.welnobex.ydbus.module.index.fragment.recommend;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.triplan.Transit;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class IndexRecommendRouteAdapter extends BaseRecyclerViewAdapter<TripPlanRes> implements DrawableDivider.DrawableProvider {
    /**
     * Loaded once from the window_background colour resource and returned for every position.
     */
    private final Drawable mDrawable;

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public IndexRecommendRouteAdapter(@NonNull List<TripPlanRes> data) {
        super(R.layout.list_index_search_recomend_route_item_ui, data);
        mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }


    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        // A copy is kept here because the nested list's touch listener in convert needs it; the
        // base class still receives it through super.
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        super.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
    }

    @Override
    protected void convert(final BaseViewHolder holder, TripPlanRes item) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // A new layout manager is built on every bind. LinearLayoutManager.HORIZONTAL is 0, the
        // same value as FlexboxLayoutManager's row direction, so segments lay out in rows that
        // wrap, are centred across the row and are packed toward the start.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(LinearLayoutManager.HORIZONTAL);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        List<Transit> transits = new ArrayList<Transit>();
        // Keeps only transits whose type is not 0: types [0, 1, 0, 2] give a list of two transits.
        // A null or empty transitsList leaves the nested list empty.
        if (ValidateUtils.isNotEmptyList(item.transitsList)) {
            for (Transit transit : item.transitsList) {
                if (transit.type != 0) {
                    transits.add(transit);
                }
            }
        }
        recyclerView.setAdapter(new RecommendTravelPlanAdapter(transits));
        // 内部RecyclerView拦截了触摸事件，抬起时转为条目点击
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP fires the click, so a drag that ends on the nested list also
                // counts as one. Returning true consumes every event, so the nested list never
                // scrolls or reacts to taps itself. getAdapterPosition is read at release time, so
                // it reflects any moves since binding.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mOnRecyclerViewItemClickListener != null) {
                        mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), holder.getAdapterPosition());
                    }
                }
                return true;
            }
        });
        holder.setText(R.id.tv_time, NumberUtils.getTotalCost(item.totalCost));

        holder.setVisible(R.id.tv_walking_distance, true);
        holder.setText(R.id.tv_walking_distance, DistanceUitl.getDistanceKM2(item.totalWalkingDistance));
        holder.setText(R.id.tv_strategy, item.strategyDesc);
        // The summary is the total distance, then the price joined with "·" and prefixed with 约
        // when needAbout is set, then the actual start point's name if there is one.
        StringBuilder builder = new StringBuilder();
        builder.append(DistanceUitl.getDistanceKM2(item.totalDistance));
        if(item.needAbout){
            builder.append("·约" + NumberUtils.formatDouble(item.totalPrice) + "元");
        }else{
            builder.append("·" + NumberUtils.formatDouble(item.totalPrice) + "元");
        }

        // The start point is appended only when it exists and its name is not empty.
        if (item.actualStartPoint != null && ValidateUtils.isNotEmptyText(item.actualStartPoint.name)) {
            builder.append("·" + item.actualStartPoint.name);
        }
        holder.setText(R.id.tv_desc, builder.toString());
        // The text colour is reset on every bind, because a recycled view keeps whatever colour an
        // earlier item gave it. Strategies 2, 4, 5 and every unlisted value override it below.
        holder.setTextColor(R.id.tv_strategy, Color.parseColor("#FFFFFFFF"));
        // Strategies 1, 3 and 7 each get their own background and keep the reset text colour; 2,
        // 4, 5 and all other values share the same gray background and second text colour.
        if (item.strategy == 1) {
            holder.setBackgroundRes(R.id.tv_strategy, R.drawable.bg_green_border3);

        } else if (item.strategy == 2) {
            holder.setBackgroundRes(R.id.tv_strategy, R.drawable.bg_gray_border6);
            holder.setTextColor(R.id.tv_strategy, Color.parseColor("#FF6B7075"));
        } else if (item.strategy == 3) {
            holder.setBackgroundRes(R.id.tv_strategy, R.drawable.bg_yellow_border3);

        } else if (item.strategy == 4) {
            holder.setBackgroundRes(R.id.tv_strategy, R.drawable.bg_gray_border6);
            holder.setTextColor(R.id.tv_strategy, Color.parseColor("#FF6B7075"));
        } else if (item.strategy == 5) {
            holder.setBackgroundRes(R.id.tv_strategy, R.drawable.bg_gray_border6);
            holder.setTextColor(R.id.tv_strategy, Color.parseColor("#FF6B7075"));
        } else if (item.strategy == 7) {
            holder.setBackgroundRes(R.id.tv_strategy, R.drawable.bg_blue_dark_border3);

        } else {
            holder.setBackgroundRes(R.id.tv_strategy, R.drawable.bg_gray_border6);
            holder.setTextColor(R.id.tv_strategy, Color.parseColor("#FF6B7075"));

        }
    }
}
