/*
 * Binds a list of ShopTypeBean categories. Each row has a title, a divider and a nested vertical
 * RecyclerView driven by a new shopAllRecycleAdapter over that category's goodsResList. The inner
 * adapter's add, minus and child-area clicks are relayed to this adapter's own ClickLisents, so
 * the caller registers a single listener for every category. Dividers are turned off by returning
 * a null drawable and size 0.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopAllBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopTypeBean;

public class shopAllRecycleAdapter2 extends BaseRecyclerViewAdapter<ShopTypeBean>
        implements DrawableDivider.DrawableProvider {

    /**
     * Read when a click happens rather than when the row is bound, and skipped when null.
     */
    private ClickLisents mLisent;

    public void setLisent(ClickLisents lisent) {
        this.mLisent = lisent;
    }

    public interface ClickLisents{
        void onItemChildrenClick(ShopAllBean shopAllBean);

        void onItemClick(ShopAllBean shopAllBean,boolean isAdd);
    }

    public shopAllRecycleAdapter2(@NonNull List<ShopTypeBean> data) {
        super(R.layout.list_item_shop_type_ui, data);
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
    protected void convert(BaseViewHolder holder, ShopTypeBean item) {

        View divider_view = holder.getView(R.id.titl_line);
        RecyclerView item_type_recycle = (RecyclerView) holder.getView(R.id.item_type_recycle);
        TextView item_title = (TextView) holder.getView(R.id.item_title);

        // Only a null goods list hides the title, divider and nested list. An empty non-null list
        // still shows the title, above an empty list.
        if (item.goodsResList != null) {
            divider_view.setVisibility(View.VISIBLE);
            item_title.setVisibility(View.VISIBLE);
            item_type_recycle.setVisibility(View.VISIBLE);


            item_title.setText(item.categoryName);

            // A new layout manager and a new inner adapter are created on every bind. Despite the
            // variable name, the orientation is set to VERTICAL.
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(holder.itemView.getContext());
            horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            item_type_recycle.setLayoutManager(horizontalLayoutManager);

            // Turned off so the inner list does not scroll on its own inside the outer scrolling
            // list.
            item_type_recycle.setNestedScrollingEnabled(false);

            shopAllRecycleAdapter allRecycleAdapter = new shopAllRecycleAdapter(item.goodsResList);
            item_type_recycle.setAdapter(allRecycleAdapter);
            // Forwards both callbacks unchanged.
            allRecycleAdapter.setLisent(new shopAllRecycleAdapter.ClickLisents() {
                @Override
                public void onItemClick(ShopAllBean shopAllBean, boolean isAdd) {
                    if (mLisent != null) {
                        mLisent.onItemClick(shopAllBean, isAdd);
                    }
                }

                @Override
                public void onItemChildrenClick(ShopAllBean shopAllBean) {
                    if (mLisent != null) {
                        mLisent.onItemChildrenClick(shopAllBean);
                    }
                }
            });
        } else {
            divider_view.setVisibility(View.GONE);
            item_title.setVisibility(View.GONE);
            item_type_recycle.setVisibility(View.GONE);
        }



    }
}
