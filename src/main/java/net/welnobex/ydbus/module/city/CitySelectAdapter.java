/*
 * Shows the full city list with sticky letter headers between groups. Each row shows the city name
 * and shows or hides its top and bottom line views using flags on the city. The header above
 * position p is built from item p-1: its headerId groups the rows and its firstAlphabet is the
 * title. Position 0 gets id 0 and a hidden title. Divider drawables and sizes are always null and
 * 0.
 */
package net.welnobex.ydbus.module.city;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;

public class CitySelectAdapter extends BaseRecyclerViewAdapter<OperationCity> implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<CitySelectAdapter.CityHeaderViewHolder> {

    private String headerStr;

    public CitySelectAdapter(@NonNull List<OperationCity> data) {
        super(R.layout.list_item_city_selection, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationCity item) {
        // Logs each bound city's name with its firstAlphabet.
        Log.d("CitySelectAdapter",item.name + "  headerId = " + item.firstAlphabet);
        helper.setVisible(R.id.item_topview,item.isShowTopLine);
        // Both item_lineview and item_bottomview follow isShowBottomLine, so they are always shown
        // or hidden together.
        helper.setVisible(R.id.item_lineview,item.isShowBottomLine);
        helper.setVisible(R.id.item_bottomview,item.isShowBottomLine);
        helper.setText(R.id.tv_city_name, item.name);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public long getHeaderId(int position) {
        if (position == 0){
            // header取的是下一个数据项的分组，位置0没有对应的数据项，返回一个唯一的id就行
            return  0;
        }
        // The header at position p takes its id from the previous item, e.g. position 3 uses
        // mData.get(2).headerId; the presenter numbers groups from 1, so 0 at position 0 never
        // matches a group.
        return mData.get(position - 1).headerId;
    }

    @Override
    public CityHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.list_item_header_all_city, parent, false);
        return new CityHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(CityHeaderViewHolder viewholder, int position) {
        // Hiding the title here matches the id 0 that getHeaderId gives position 0.
        if (position == 0) {
            viewholder.mTitle.setVisibility(View.GONE);
        }else {
            viewholder.mTitle.setVisibility(View.VISIBLE);
            // Uses the same position - 1 offset as getHeaderId, so the title shows the letter of
            // that item's group.
            viewholder.mTitle.setText(mData.get(position - 1).firstAlphabet);
        }
    }

    @Override
    public boolean isSkip(int position) {
        // Returning false means no position is skipped.
        return false;
    }

    static class CityHeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by ButterKnife.bind in the constructor and cleared by the binding's unbind.
         */
        @BindView(R.id.tv_title)
        public TextView mTitle;

        public CityHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
