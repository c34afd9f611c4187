/*
 * Binds each SuggestionType to a list_item_shop_type cell: the name view shows typeName, and its
 * selected state mirrors isSelected.
 */
package net.welnobex.ydbus.module.user.help.advice;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.SuggestionType;
import net.welnobex.ydbus.R;

public class FeedbackAdapter extends BaseRecyclerViewAdapter<SuggestionType> {

    public FeedbackAdapter(List<SuggestionType> data) {
        super(R.layout.list_item_shop_type, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SuggestionType item) {
        holder.setText(R.id.name, item.typeName);
        // Selection is shown through view state, so each rebind after a toggle redraws it.
        holder.getView(R.id.name).setSelected(item.isSelected);
    }
}
