/*
 * Shows each NoticeBean as one line of text, its itemName, in list_item_notice_ui rows. Divider
 * queries are answered with a null drawable and zero size.
 */
package net.welnobex.ydbus.module.index.adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.NoticeBean;

public class NoticeRecycleAdapter extends BaseRecyclerViewAdapter<NoticeBean> implements DrawableDivider.DrawableProvider{

    public NoticeRecycleAdapter(@NonNull List<NoticeBean> data) {
        super(R.layout.list_item_notice_ui, data);

    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticeBean item) {
        // This is the only view written per row, so any other view in the row layout keeps its
        // inflated state even after recycling.
        holder.setText(R.id.notice_name,item.itemName);
    }

}
