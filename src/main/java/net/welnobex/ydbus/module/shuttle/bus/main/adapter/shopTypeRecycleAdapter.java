/*
 * Binds the category side list. Each row shows the category name, a badge with the total number of
 * goods selected in that category, and a text color and background chosen from the row's selection
 * flags. The badge total is computed on every bind from the goods' selectCount values.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopAllBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopTypeBean;

public class shopTypeRecycleAdapter extends BaseRecyclerViewAdapter<ShopTypeBean>
        implements DrawableDivider.DrawableProvider {

    public shopTypeRecycleAdapter(@NonNull List<ShopTypeBean> data) {
        super(R.layout.list_item_type_ui, data);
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
        TextView item_types_ly = (TextView) holder.getView(R.id.tv_name);
        TextView tv_count = (TextView) holder.getView(R.id.tv_count);
        // The badge is hidden first so a recycled row loses an old count. It reappears only when
        // the sum is positive; for example, counts 2, 0 and 1 show "3".
        tv_count.setVisibility(View.GONE);



        List<ShopAllBean> goodsResList = item.goodsResList;//勾选了的个数
        if (goodsResList != null) {

            int totalSelect = 0;

            for (ShopAllBean goodsBean : goodsResList) {
                totalSelect += goodsBean.selectCount;
            }
            if (totalSelect > 0) {
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText("" + totalSelect);
            }
        }

        item_types_ly.setText(item.categoryName);
        // Gray text is the default. A selected row gets dark text on white. Otherwise, selectsUp
        // values 1 and 2 pick the two shaped backgrounds and any other value gives a light gray
        // fill.
        item_types_ly.setTextColor(0xFF666666);
        if (item.isSelect) {
            item_types_ly.setTextColor(0xFF222222);
            item_types_ly.setBackgroundColor(0xFFFFFFFF);
        } else {
            if (item.selectsUp == 1) {
                item_types_ly.setBackgroundResource(R.drawable.bg_item_shop_up);
            } else if (item.selectsUp == 2) {
                item_types_ly.setBackgroundResource(R.drawable.bg_item_shop_down);
            } else {
                item_types_ly.setBackgroundColor(0xFFF2F2F2);
            }
        }
    }
}
