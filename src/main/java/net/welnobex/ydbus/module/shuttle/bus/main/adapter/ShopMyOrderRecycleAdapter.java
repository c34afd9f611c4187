/*
 * Binds each ShopMyDetailBean breakfast order to a recycled list row. It fills the header text,
 * time, price and pickup code, adds one inflated sub-row per goods line, then styles the row and
 * its action button by the order's numeric status. Every clickable view in the row uses the single
 * listener given to the constructor, and that listener tells rows apart by view tags. The detail
 * view carries goodsOrderId, the cancel view carries the whole bean, and the action button carries
 * either the id or the bean, depending on status. Dividers draw nothing because the provider
 * returns no drawable and a zero size.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsRoderDetailBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMyDetailBean;
import net.welnobex.ydbus.utils.NumberUtils;

public class ShopMyOrderRecycleAdapter extends BaseRecyclerViewAdapter<ShopMyDetailBean> implements DrawableDivider.DrawableProvider {
    /**
     * The list goes to the base adapter together with the row layout, and l receives every click
     * from the detail, cancel and action views of every row.
     */
    public ShopMyOrderRecycleAdapter(@NonNull List<ShopMyDetailBean> data, View.OnClickListener l) {
        super(R.layout.list_item_my_order_ui, data);
        mLisent = l;
    }

    private View.OnClickListener mLisent;

    /**
     * Returning null here, with a size of 0 below, makes the divider decoration leave no visible
     * gap between order rows.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMyDetailBean item) {

        RelativeLayout statusLayout = helper.getView(R.id.item_my_order_status_ly);
        TextView name = helper.getView(R.id.my_order_name);
        TextView status = helper.getView(R.id.my_order_status);
        TextView time = helper.getView(R.id.my_order_time);
        TextView price = helper.getView(R.id.order_price);
        TextView getcode = helper.getView(R.id.my_order_getcode);
        TextView myOrderCancel = helper.getView(R.id.my_order_cancel);
        TextView createCode = helper.getView(R.id.my_order_code);
        TextView detail = helper.getView(R.id.my_order_detail);
        LinearLayout add = helper.getView(R.id.my_order_add);
        // The top spacer is shown only for beans flagged isTop.
        helper.setVisible(R.id.top_view, item.isTop);
        // Rows are recycled, so the previous order's goods sub-rows must be cleared first, or they
        // would pile up under this order's goods.
        add.removeAllViews();
        detail.setTag(item.goodsOrderId);
        myOrderCancel.setTag(item);
        detail.setOnClickListener(mLisent);


        name.setText("【早餐】" + item.getCanRefundTimeStr() + " " +  item.lineName);
        // orderTime is a numeric string; Long.parseLong throws NumberFormatException on null or
        // non-digit text, which aborts this bind.
        time.setText(TimeUtil.getTimeYYYYMMddHHmmss(Long.parseLong(item.orderTime)));
        // totalFee is held in hundredths: 1250 * 1.0 / 100 gives 12.5. Without the 1.0, integer
        // division would truncate this to 12.
        price.setText(NumberUtils.formatDouble2(item.totalFee * 1.0 / 100));

        // A null or empty pickup code shows a dash placeholder instead.
        if (TextUtils.isEmpty(item.getCode)) {
            getcode.setText("- -");
        } else {
            getcode.setText(item.getCode);
        }

        // 动态添加商品view
        for (GoodsRoderDetailBean bean : item.goodsOrderDetailItemResList) {
            // Each goods line gets a freshly inflated sub-row. The goods list must be non-null,
            // because the for-each loop throws on null.
            View itemview = LayoutInflater.from(helper.itemView.getContext()).inflate(R.layout.list_item_shop_order_commit, null);
            TextView tv_price = (TextView) itemview.findViewById(R.id.tv_price);
            TextView tv_order_count = (TextView) itemview.findViewById(R.id.tv_order_count);
            TextView tv_order_name = (TextView) itemview.findViewById(R.id.tv_order_name);

            ImageView itemShopImg = (ImageView) itemview.findViewById(R.id.item_shop_img);
            // Unit price uses the same hundredths conversion, so 300 becomes 3.0.
            tv_price.setText(NumberUtils.formatDouble2(bean.price * 1.0 / 100));
            tv_order_name.setText(bean.goodsName);
            tv_order_count.setText("x" + bean.goodsNum);
            // Glide is bound to the application context, so the load is not tied to an activity.
            // The default car drawable shows while loading and on failure.
            Glide.with(App.Instance()).asBitmap().load(bean.imgUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_default_car)
                            .error(R.drawable.ic_default_car))
                    .into(itemShopImg);
            add.addView(itemview);
        }
        // The button label is reset on every bind, and status 0 below replaces it with the pay
        // text. The button background is blue only when a pickup code exists, otherwise a grey
        // border.
        createCode.setText("出示取餐码");
        if (!TextUtils.isEmpty(item.getCode)) {
            createCode.setBackgroundResource(R.drawable.bg_blue_corner6);
        } else {
            createCode.setBackgroundResource(R.drawable.bg_gray_border6_d8d8d8);
        }
        // Bold text and the cancel view are reset so that a recycled row does not keep styling
        // from an earlier status. Only statuses 0 and 1 show the cancel view again.
        status.getPaint().setFakeBoldText(false);
        myOrderCancel.setVisibility(View.GONE);

        // Status codes: 0 awaiting payment, 1 awaiting pickup, 2 cancelled, 3 refunding, 4
        // refunded, 5 completed. Codes 0, 1 and 3 get a bold blue label, and 2, 4 and 5 get grey.
        switch (item.status) {
            case 0:
                status.getPaint().setFakeBoldText(true);
                status.setText("待支付");
                status.setTextColor(0xff1B6FFF);
                myOrderCancel.setVisibility(View.VISIBLE);
                myOrderCancel.setOnClickListener(mLisent);
                createCode.setText("去支付");
                // Here the tag is the goodsOrderId string, while statuses 1 and 5 tag the whole
                // bean, so the listener has to check the tag's type.
                createCode.setTag(item.goodsOrderId);
                createCode.setEnabled(true);
                createCode.setOnClickListener(mLisent);
                createCode.setVisibility(View.VISIBLE);
                statusLayout.setBackgroundResource(R.drawable.bg_my_order_down_blue);
                break;
            case 1:
                status.getPaint().setFakeBoldText(true);
                createCode.setTag(item);
                status.setText("待取餐");
                createCode.setEnabled(true);
                status.setTextColor(0xff1B6FFF);
                myOrderCancel.setVisibility(View.VISIBLE);
                myOrderCancel.setOnClickListener(mLisent);
                createCode.setOnClickListener(mLisent);
                createCode.setVisibility(View.VISIBLE);
                statusLayout.setBackgroundResource(R.drawable.bg_my_order_down_blue);
                break;
            case 2:
                status.setText("已取消");
                createCode.setEnabled(false);
                status.setTextColor(0xff666666);
                createCode.setVisibility(View.GONE);
                statusLayout.setBackgroundResource(R.drawable.bg_my_order_down_gray);
                break;
            // Refunding is styled like an active order, with a bold blue label and blue
            // background, but it shows neither the action button nor the cancel view.
            case 3:
                status.getPaint().setFakeBoldText(true);
                status.setText("退款中");
                createCode.setEnabled(false);
                status.setTextColor(0xff1B6FFF);
                statusLayout.setBackgroundResource(R.drawable.bg_my_order_down_blue);
                createCode.setVisibility(View.GONE);
                break;
            case 4:
                status.setText("已退款");
                createCode.setEnabled(false);
                status.setTextColor(0xff666666);
                createCode.setVisibility(View.GONE);
                statusLayout.setBackgroundResource(R.drawable.bg_my_order_down_gray);
                break;
            case 5:
                // A completed order keeps its action button enabled and tagged with the bean,
                // while its label and background switch to grey.
                status.setText("已完成");
                status.setTextColor(0xff666666);
                createCode.setTag(item);
                createCode.setEnabled(true);
                createCode.setOnClickListener(mLisent);
                createCode.setVisibility(View.VISIBLE);
                statusLayout.setBackgroundResource(R.drawable.bg_my_order_down_gray);
                break;
            default:
                break;
        }
    }
}
