/*
 * Lists shop orders in a dialog as single-choice rows with time, line and on/off stations. One
 * adapter-wide flag, mEnable, decides how every row binds. When it is on, rows are dark, show a
 * radio button and select on tap. When it is off, rows are grey, taps do nothing and a coloured
 * label shows the item's reason. Selection lives in each bean's isSelect field, which the click
 * handler rewrites across the whole data list before redrawing.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrderBean;

public class DialogShopOrderAdapter extends BaseRecyclerViewAdapter<ShopOrderBean> implements DrawableDivider.DrawableProvider {

    /**
     * Applies to all rows at once and starts true, so rows stay selectable until
     * setEnableClick(false) is called.
     */
    private boolean mEnable = true;

    private List<ShopOrderBean> mListData;

    public DialogShopOrderAdapter(@NonNull List<ShopOrderBean> data) {
        super(R.layout.dialog_item_order_ui, data);

        this.mListData = data;
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return 0;
    }


    public void reSetData(List<ShopOrderBean> data) {
        this.mListData = data;
        resetData(data);
    }

    /**
     * 设置是否可以选中
     *
     * @param isEnableClick
     */
    public void setEnableClick(boolean isEnableClick) {
        // Only stores the flag. Rows already on screen keep their old look until the adapter
        // rebinds them, for example after notifyDataSetChanged.
        this.mEnable = isEnableClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopOrderBean item) {
        TextView mTime = helper.getView(R.id.item_order_time);
        TextView mStatus = helper.getView(R.id.item_order_status);
        TextView mLineView = helper.getView(R.id.item_order_line);
        TextView mStartView = helper.getView(R.id.item_order_station_on);
        TextView mEndView = helper.getView(R.id.item_order_station_off);
        ImageView mRadio = helper.getView(R.id.dialog_order_radio);
        View mMainLy = helper.getView(R.id.dialog_order_ly);
        View mLine = helper.getView(R.id.item_line);

        // The container's selected state follows isSelect in both modes, so a selected row keeps
        // its highlight even while clicks are disabled.
        mMainLy.setSelected(item.isSelect);

        mTime.setText(item.ticketTimeStr);
        mLineView.setText(item.lineName);
        mStartView.setText(item.getOnStation());
        mEndView.setText(item.getOffStation());

        if (mEnable) {
            mEndView.setTextColor(0xFF222222);
            mTime.setTextColor(0xFF222222);
            mLineView.setTextColor(0xFF222222);
            mStartView.setTextColor(0xFF222222);
            mLine.setBackgroundColor(0xFF222222);
            mStatus.setVisibility(View.GONE);
            mRadio.setImageResource(R.drawable.selector_radio_shop);
            mRadio.setSelected(item.isSelect);
            // A tap clears isSelect on every item from getData, sets it on this item and rebinds
            // all rows, so only the tapped item stays selected. For example, tapping the third of
            // three rows leaves only the third true.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ShopOrderBean> data = getData();
                    for (ShopOrderBean bean : data) {
                        bean.isSelect = false;
                    }
                    item.isSelect = true;
                    notifyDataSetChanged();
                }
            });

        } else {
            mEndView.setTextColor(0xFF999999);
            mTime.setTextColor(0xFF999999);
            mLineView.setTextColor(0xFF999999);
            mStartView.setTextColor(0xFF999999);
            mLine.setBackgroundColor(0xFF999999);
            mRadio.setImageResource(R.drawable.icon_uneable_gray_circular);
            mStatus.setVisibility(View.VISIBLE);
            // The listener is cleared explicitly because holders are recycled, and a row last
            // bound in enabled mode would otherwise keep its click handler.
            helper.itemView.setOnClickListener(null);

            // Status 1 gets a green label and 4 a blue one; any other value falls to grey. The
            // text is the item's reason in every case.
            switch (item.status) {
                case 1:
                    mStatus.setTextColor(0xFF03B57E);
                    mStatus.setBackgroundResource(R.drawable.bg_green_corner_border_3);
                    break;
                case 4:
                    mStatus.setTextColor(0xFF1B6FFF);
                    mStatus.setBackgroundResource(R.drawable.bg_blue_corner_border_3);
                    break;
                default:
                    mStatus.setTextColor(0xFF999999);
                    mStatus.setBackgroundResource(R.drawable.bg_gray_corner_border_3);

            }
            mStatus.getPaint().setFakeBoldText(true);
            mStatus.setText(item.reason);
        }

    }

}
