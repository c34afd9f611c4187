/*
 * Binds ShopAllBean goods into rows showing name, remark, price, image, stock state and the
 * selected count with add and minus buttons. The adapter never changes selectCount itself. The add
 * and minus icons only report the item and a direction to the ClickLisents registered through
 * setLisent, so the caller must update the data and rebind for the count to change. The child area
 * reports through a separate callback. Dividers are turned off by returning a null drawable and
 * size 0.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class shopAllRecycleAdapter extends BaseRecyclerViewAdapter<ShopAllBean>
        implements DrawableDivider.DrawableProvider {

    /**
     * May be null. Every click handler checks it at click time, so a listener set after binding
     * still receives clicks from rows already bound.
     */
    private ClickLisents mLisent;

    public void setLisent(ClickLisents lisent) {
        this.mLisent = lisent;
    }

    /**
     * onItemClick receives isAdd true from the add icon and false from the minus icon.
     * onItemChildrenClick comes from the item_children_ly area.
     */
    public interface ClickLisents{
        void onItemClick(ShopAllBean shopAllBean,boolean isAdd);

        void onItemChildrenClick(ShopAllBean shopAllBean);
    }
    public shopAllRecycleAdapter(@NonNull List<ShopAllBean> data) {
        super(R.layout.list_item_shopall_ui, data);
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
    protected void convert(BaseViewHolder holder, final ShopAllBean item) {
        TextView item_tv_shopName = (TextView) holder.getView(R.id.tv_shop_name);
        TextView item_tv_shopdz = (TextView) holder.getView(R.id.tv_shop_remark);
        TextView item_tv_shopPrice = (TextView) holder.getView(R.id.tv_shop_price);
        ImageView item_shop_img = (ImageView) holder.getView(R.id.item_shop_img);
        ImageView image_minus = (ImageView) holder.getView(R.id.shop_order_minus);
        final TextView tv_order_count = (TextView) holder.getView(R.id.shop_order_count);
        ImageView image_add = (ImageView) holder.getView(R.id.shop_add_img);
        final View item_shop_no_count = holder.getView(R.id.item_shop_no_count);
        View children_ly = holder.getView(R.id.item_children_ly);

        // A null or empty remark shows as an empty string rather than leaving the previous row's
        // text.
        item_tv_shopdz.setText(TextUtils.isEmpty(item.remark) ? "" : item.remark);

        children_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisent != null) {
                    mLisent.onItemChildrenClick(item);
                }
            }
        });
        // With no stock, the add icon turns gray, the no-stock overlay shows and the add listener
        // is cleared in this branch.
        if (item.inventory <= 0) {
            image_add.setImageResource(R.drawable.icon_gray_add);
            image_add.setOnClickListener(null);
            item_shop_no_count.setVisibility(View.VISIBLE);
        } else {
            item_shop_no_count.setVisibility(View.GONE);
            image_add.setImageResource(R.drawable.icon_blue_add);
            image_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLisent != null) {
                        mLisent.onItemClick(item,true);
                    }
                }
            });
        }
        // price is stored in hundredths and divided by 100 before formatting. For example, 1250
        // becomes 12.5 before NumberUtils.formatDouble2 formats it.
        item_tv_shopPrice.setText(NumberUtils.formatDouble2((double)item.price * 1.0 /100));

        // With a count of 0, the minus icon and the count become INVISIBLE rather than GONE, so
        // they keep their layout space. A count of 3 shows both, with the text "3".
        if (item.selectCount > 0) {
            image_minus.setVisibility(View.VISIBLE);
            tv_order_count.setVisibility(View.VISIBLE);
            tv_order_count.setText(""+item.selectCount);
        } else {
            tv_order_count.setVisibility(View.INVISIBLE);
            image_minus.setVisibility(View.INVISIBLE);
        }

        // This listener is attached on every bind, whatever the count or stock level, and always
        // reports isAdd false.
        image_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLisent != null) {
                    mLisent.onItemClick(item,false);
                }
            }
        });
        item_tv_shopName.setText(item.goodsName);
        // Glide loads with the application context, showing the default image while loading and on
        // failure. An empty URL sets the default image directly with no request.
        if (!TextUtils.isEmpty(item.imgUrl)) {
            Glide.with(App.Instance()).asBitmap().load(item.imgUrl).
                    apply(RequestOptions.placeholderOf(R.drawable.ic_default_car)
                            .error(R.drawable.ic_default_car))
                    .into(item_shop_img);
        } else {
            item_shop_img.setImageResource(R.drawable.ic_default_car);
        }
    }
}
