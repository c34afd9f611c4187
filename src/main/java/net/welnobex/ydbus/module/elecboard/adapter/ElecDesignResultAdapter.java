/*
 * Shows a list of route design results, one row per RouteDesignResult, and reports which row was
 * tapped. onBindViewHolder stores the row position as the item view's tag and makes the adapter
 * its click listener. The holder's bindResult reads that tag back to choose its result, and
 * onClick reads it again to hand the matching result to the ResultClickListener. The result list
 * is replaced only through setResults.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.content.Context;
import android.graphics.Color;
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

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.StringUtils;

public class ElecDesignResultAdapter extends RecyclerView.Adapter<ElecDesignResultAdapter.ElecDesignResultHolder> implements View.OnClickListener {

    /**
     * May stay null, in which case clicks are ignored.
     */
    private ResultClickListener listener;
    private List<RouteDesignResult> results = new ArrayList<>();

    public void setListener(ResultClickListener listener) {
        this.listener = listener;
    }

    /**
     * An empty or null list is ignored, so the previous results stay on screen. A non-empty list
     * is kept as given, and the whole list is redrawn.
     */
    public void setResults(List<RouteDesignResult> results) {
        if (StringUtils.isNotEmpty(results)) {
            this.results = results;
            notifyDataSetChanged();
        }
    }

    @Override
    public ElecDesignResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_route_design_result, parent, false);
        ElecDesignResultHolder holder = new ElecDesignResultHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ElecDesignResultHolder holder, int position) {
        // The tag has to be set before bindResult, which reads the position from it rather than
        // taking a parameter.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.bindResult();
    }

    @Override
    public int getItemCount() {
        return StringUtils.isNotEmpty(results) ? results.size() : 0;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag written at bind time, so it indexes the list that was
        // current when the row was last bound.
        Object tag = view.getTag();
        if (tag != null && tag instanceof Integer) {
            int index = (int) tag;
            RouteDesignResult result = results.get(index);
            if (listener != null) {
                listener.onResultClick(result);
            }
        }
    }

    class ElecDesignResultHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.design_result_item_tv_tag)
        TextView mDesignResultItemTvTag;
        @Bind(R.id.design_result_item_tv_name)
        TextView mDesignResultItemTvName;
        @Bind(R.id.design_result_item_tv_detail)
        TextView mDesignResultItemTvDetail;
        @Bind(R.id.design_result_item_tv_note)
        TextView mDesignResultItemTvNote;
        @Bind(R.id.design_result_item_ll_note)
        LinearLayout mDesignResultItemLlNote;

        public ElecDesignResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Does nothing when the tag is missing or the result at that index is null, which leaves
         * the recycled row's old contents in place.
         */
        public void bindResult() {
            Object tag = itemView.getTag();
            if (tag != null && tag instanceof Integer) {
                int index = (int) tag;
                RouteDesignResult result = results.get(index);
                if (result != null) {
                    mDesignResultItemTvTag.setVisibility(View.VISIBLE);
                    Context context = itemView.getContext();
                    // The tag string is checked by substring in the order 4, 2, 3, and the first
                    // match wins, so a tag of "2,4" shows the fastest label. Visibility was set to
                    // VISIBLE above because a recycled row may have been hidden for an earlier
                    // result.
                    String typeList = result.tag;
                    if (StringUtils.isNotEmpty(typeList)) {
                        if (typeList.contains("4")) { //最快
                            mDesignResultItemTvTag.setText(R.string.fastest);
                            mDesignResultItemTvTag.setBackgroundColor(context.getResources().getColor(R.color.new_green));
                        } else if (typeList.contains("2")) { //走路最少
                            mDesignResultItemTvTag.setText(R.string.less_walk);
                            mDesignResultItemTvTag.setBackgroundColor(Color.parseColor("#f9d64c"));
                        } else if (typeList.contains("3")) { //地铁优先
                            mDesignResultItemTvTag.setText(R.string.subway);
                            mDesignResultItemTvTag.setBackgroundColor(context.getResources().getColor(R.color.new_primary_blue));
                        } else {
                            mDesignResultItemTvTag.setVisibility(View.GONE);
                        }
                    } else {
                        mDesignResultItemTvTag.setVisibility(View.GONE);
                    }

                    mDesignResultItemTvName.setText(result.name);
                    mDesignResultItemTvDetail.setText(result.getResultDescibeInfo());

                    // The whole note container is toggled, not just its text, so rows without a
                    // note take no space for it.
                    if (StringUtils.isNotEmpty(result.note)) {
                        mDesignResultItemLlNote.setVisibility(View.VISIBLE);
                        mDesignResultItemTvNote.setText(result.note);
                    } else {
                        mDesignResultItemLlNote.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public interface ResultClickListener {
        /**
         * 结果项被点击
         */
        void onResultClick(RouteDesignResult result);
    }
}
