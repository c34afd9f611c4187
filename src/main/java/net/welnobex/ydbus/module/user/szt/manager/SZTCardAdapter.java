/*
 * Lists bound card numbers, one row per string. It draws 8dp gaps between rows and sends delete
 * taps back through the adapter's child-click listener.
 */
package net.welnobex.ydbus.module.user.szt.manager;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;

public class SZTCardAdapter extends BaseRecyclerViewAdapter<String>
        implements DrawableDivider.DrawableProvider{

    public SZTCardAdapter(@NonNull List<String> data) {
        super(R.layout.module_szt_item_list_card, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // Returning null leaves the gap empty, so only dividerSize affects the layout.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first row gets no gap above it and every later row gets 8dp, so a three-card list
        // has two gaps.
        return position == 0 ? 0 : AndroidUtils.dp2px(mContext, 8f);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The listener is attached on every bind so that a recycled row still reports taps on its
        // delete button.
        helper.setOnItemChildClickListener(R.id.delete_card, new OnItemChildClickListener());
        // The label is 1-based and comes from the layout position, so the row at position 0 shows
        // "卡1" and position 2 shows "卡3".
        helper.setText(R.id.number, "卡" + (helper.getLayoutPosition() + 1));
        helper.setText(R.id.cardNo, item);
    }
}
