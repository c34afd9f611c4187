/*
 * Binds each goods line of an order being committed into a row showing its image, name, quantity
 * and price. The base adapter inflates list_item_shop_order_commit per row and calls convert for
 * each bound item. The class also serves as a divider provider but supplies no divider.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsRoderDetailBean;
import net.welnobex.ydbus.utils.NumberUtils;

public class CommitOrderRecycleAdapter extends BaseRecyclerViewAdapter<GoodsRoderDetailBean> implements DrawableDivider.DrawableProvider {

    public CommitOrderRecycleAdapter(@NonNull List<GoodsRoderDetailBean> data) {
        super(R.layout.list_item_shop_order_commit, data);
    }

    /**
     * Returns null for every position, and dividerSize returns 0, so a DrawableDivider using this
     * provider has nothing to draw between rows.
     */
    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsRoderDetailBean item) {
        ImageView mImageView = helper.getView(R.id.item_shop_img);
        TextView mOrderNameView = helper.getView(R.id.tv_order_name);
        TextView mOrderCount = helper.getView(R.id.tv_order_count);
        TextView mPriceView = helper.getView(R.id.tv_price);

        mOrderNameView.setText(item.goodsName);
        // The quantity gets an "x" prefix, so a goodsNum of 3 reads "x3".
        mOrderCount.setText("x" + item.goodsNum);
        // Price is held in hundredths, and the 1d factor makes the division floating-point, so
        // 1250 becomes 12.5 rather than an integer 12 before formatDouble2 formats it.
        mPriceView.setText(NumberUtils.formatDouble2(item.price * 1d / 100));
        // The default car drawable is both placeholder and error image, so a recycled row shows it
        // instead of the previous row's picture while loading or after a failed load.
        Glide.with(App.Instance())
                .asBitmap()
                .load(item.imgUrl)
                .apply(RequestOptions
                        .placeholderOf(R.drawable.ic_default_car)
                        .error(R.drawable.ic_default_car))
                .into(mImageView);

    }
}
