/*
 * Shows each feedback type as a single text row, using the list_item_shop_type layout. The row's
 * selected state comes from the item's own isSelected flag, so changing a selection means updating
 * the item and asking the adapter to redraw.
 */
package net.welnobex.ydbus.module.shuttle.user.feedback;

import android.widget.TextView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.FeedbackType;

public class FeedbackAdapter extends BaseRecyclerViewAdapter<FeedbackType> {
  public FeedbackAdapter(List<FeedbackType> data) {
    super(R.layout.list_item_shop_type,data);
  }

  @Override
  protected void convert(BaseViewHolder helper, FeedbackType item) {
    TextView name = helper.getView(R.id.name);
    name.setText(item.typeName);
    // The selected state lets the layout's selector drawables highlight the chosen type; rows
    // rebound after a flag change pick up the new look.
    name.setSelected(item.isSelected);
  }
}
