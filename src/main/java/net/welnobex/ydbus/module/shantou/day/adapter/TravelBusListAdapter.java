/*
 * Binds vehicle entries (RentCarDetail) into list_item_travel_bus_ui rows through the base
 * adapter's convert callback. Each row shows the vehicle type in simulated bold, an optional
 * remark, the fee divided by 100 and formatted, and a picture loaded by Glide. The row's bottom
 * line is hidden when the bean's isLastPosition flag is set, so whatever builds the list must set
 * that flag on the final entry. Dividers are turned off.
 */
package net.welnobex.ydbus.module.shantou.day.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shantou.RentCarDetail;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class TravelBusListAdapter extends BaseRecyclerViewAdapter<RentCarDetail> implements DrawableDivider.DrawableProvider {

    public TravelBusListAdapter(@NonNull List<RentCarDetail> data) {
        super(R.layout.list_item_travel_bus_ui, data);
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
    protected void convert(BaseViewHolder holder, RentCarDetail bean) {
        RoundedImageView image = (RoundedImageView) holder.getView(R.id.image);
        TextView busInfoTv = (TextView) holder.getView(R.id.tv_bus_title);
        TextView priceUnitTv = (TextView) holder.getView(R.id.tv_price_unit);
        priceUnitTv.getPaint().setFakeBoldText(true);
        busInfoTv.getPaint().setFakeBoldText(true);
        busInfoTv.setText(bean.carTypeDesc);

        // An empty or null remark hides the description view. Both branches set visibility because
        // a recycled row may still carry the other state.
        if (TextUtils.isEmpty(bean.remark)) {
            holder.setVisible(R.id.tv_bus_desc, false);
        } else {
            holder.setVisible(R.id.tv_bus_desc, true);
            holder.setText(R.id.tv_bus_desc, bean.remark);
        }

        // Multiplying by 1.0 makes the division floating-point. For example, a carFee of 12345
        // gives 123.45 before formatting, where integer division would give 123.
        holder.setText(R.id.tv_price, NumberUtils.formatDouble2(1.0 * bean.carFee / 100));

        Glide.with(App.Instance())
                .asBitmap()
                .load(bean.carImgUrl)
                .into(image);

        if (bean.isLastPosition) {
            holder.setVisible(R.id.tv_bus_bottom_line, false);
        } else {
            holder.setVisible(R.id.tv_bus_bottom_line, true);
        }
    }
}
