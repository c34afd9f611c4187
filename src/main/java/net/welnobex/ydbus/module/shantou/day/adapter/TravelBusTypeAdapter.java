/*
 * Binds vehicle categories (RentCarTypeInfo) into rows that show the category name and
 * lowest-price text. The bean's isSelected flag chooses between blue text with a visible indicator
 * and grey text without it. A selection change therefore shows only after the caller updates the
 * flags and rebinds. Rows are separated by white dividers 25 dp wide, supplied through
 * DrawableProvider.
 */
package net.welnobex.ydbus.module.shantou.day.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shantou.RentCarTypeInfo;

public class TravelBusTypeAdapter extends BaseRecyclerViewAdapter<RentCarTypeInfo> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public TravelBusTypeAdapter(@NonNull List<RentCarTypeInfo> data) {
        super(R.layout.list_item_travel_bus_type_ui, data);
        // Passing a color resource to getDrawable yields a drawable filled with that color. It is
        // loaded once and shared by every divider.
        mDividerDrawable = ResourcesCompat.getDrawable(
                App.Instance().getResources(),
                R.color.white,
                App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Converted on each call so the gap follows screen density. For example, 25 dp is 75 px at
        // a density of 3.
        return AndroidUtils.dp2px(mContext, 25);
    }

    @Override
    protected void convert(BaseViewHolder holder, RentCarTypeInfo bean) {
        // Both branches set the indicator and both colors because recycled rows may hold the
        // opposite state.
        if (bean.isSelected) {
            holder.setVisible(R.id.view_indicator, true);
            holder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.blue_FF1B6FFF));
            holder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.blue_FF1B6FFF));
        } else {
            holder.setVisible(R.id.view_indicator, false);
            holder.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.gray_FF666666));
            holder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.gray_FF666666));
        }

        holder.setText(R.id.tv_title, bean.rentCarCategoryDesc);
        holder.setText(R.id.tv_price, bean.lowestPriceDesc);
    }
}
