/*
 * Shows selectable shop goods as rows with image, name, price and chosen count, each with minus
 * and add buttons. The adapter never changes counts itself. Both buttons only forward the item and
 * a direction to the ClickLisents set through setLisent. That listener must update selectCount and
 * refresh the list before the new number appears.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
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
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopAllBean;
import net.welnobex.ydbus.utils.NumberUtils;

public class SelectOrderRecycleAdapter extends BaseRecyclerViewAdapter<ShopAllBean> implements DrawableDivider.DrawableProvider {

    /**
     * Stays null until setLisent is called, and button taps before then are ignored.
     */
    private ClickLisents mLisent;

    public SelectOrderRecycleAdapter(@NonNull List<ShopAllBean> data) {
        super(R.layout.list_item_select_order_ui, data);
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return 0;
    }

    public void setLisent(ClickLisents lisent) {
        this.mLisent = lisent;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopAllBean item) {
        TextView mNameView = helper.getView(R.id.tv_order_name);
        ImageView mImageView = helper.getView(R.id.item_order_img);

        TextView mPriceView = helper.getView(R.id.tv_order_price);
        TextView mCountView = helper.getView(R.id.item_order_count);

        // The isTop and isBottom flags show or hide the row's top_view and bottom_view, so the
        // data decides which rows carry them.
        helper.setVisible(R.id.top_view, item.isTop);
        helper.setVisible(R.id.bottom_view, item.isBottom);
        // Price is held in hundredths and divided as a double, so 990 reaches formatDouble2 as
        // 9.9.
        mPriceView.setText(NumberUtils.formatDouble2(item.price * 1d / 100));
        // Appending "" turns the count into text. If selectCount is an int, passing it bare to
        // setText would be read as a string resource id.
        mCountView.setText(item.selectCount + "");
        mNameView.setText(item.goodsName);
        Glide.with(App.Instance())
                .asBitmap()
                .load(item.imgUrl)
                .apply(RequestOptions
                        .placeholderOf(R.drawable.ic_default_car)
                        .error(R.drawable.ic_default_car))
                .into(mImageView);

        // Minus reports isAdd false and add reports isAdd true. New listeners are set on each bind
        // so a recycled row reports the item it now shows.
        helper.setOnClickListener(R.id.item_order_minus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisent != null) {
                    mLisent.onItemClick(item, false);
                }
            }
        });
        helper.setOnClickListener(R.id.item_order_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisent != null) {
                    mLisent.onItemClick(item, true);
                }
            }
        });


    }

    /**
     * Callback for the minus and add buttons; isAdd tells which one was pressed.
     */
    public interface ClickLisents {
        void onItemClick(ShopAllBean item, boolean isAdd);
    }
}
