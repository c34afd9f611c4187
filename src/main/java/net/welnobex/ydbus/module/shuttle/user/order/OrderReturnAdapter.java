/*
 * Binds refund records into order_detail_return rows of a recycler list and lets the user copy a
 * refund number. It also acts as the divider provider, giving every position the window background
 * colour drawable with size 0.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.RefundOrderBean;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;

public class OrderReturnAdapter extends BaseRecyclerViewAdapter<RefundOrderBean> implements DrawableDivider.DrawableProvider {
    /**
     * Loaded once per adapter from the application's resources and theme, then shared by every
     * divider position.
     */
    private final Drawable mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());

    public OrderReturnAdapter(@NonNull List<RefundOrderBean> data) {
        super(R.layout.order_detail_return, data);
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, final RefundOrderBean item) {
        // The top line follows the item's isShowLine flag. It is set both ways because recycled
        // rows would otherwise keep the previous item's state.
        if (item.isShowLine) {
            holder.setVisible(R.id.item_top_line, true);
        } else {
            holder.setVisible(R.id.item_top_line, false);
        }
        holder.setText(R.id.order_number, item.refundNo);
        holder.setText(R.id.tv_order_time, item.refundTime);
        holder.setText(R.id.order_price, "￥" + NumberUtils.formatDouble2(item.refundPrice));
        // Concatenating with an empty string turns the value into text, so a null statusDesc shows
        // as the word null.
        holder.setText(R.id.order_return_status, "" + item.statusDesc);
        holder.setOnClickListener(R.id.order_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the refund number of the item bound to this row, captured as final, to
                // the system clipboard with no label. It then shows a centred toast.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, item.refundNo);
                cmb.setPrimaryClip(mClipData);
                ToastUtils.showToastCenter(mContext, "复制成功");
            }
        });
    }
}
