/*
 * Shows each AppRaise label as a grid cell whose text color and background reflect its selection,
 * with a gray state that overrides both.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.custom;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.AppRaise;

public class SmallBusAppraiseAdapter extends BaseRecyclerViewAdapter<AppRaise> {
  public SmallBusAppraiseAdapter(@NonNull List<AppRaise> data) {
    super(R.layout.module_list_item_appraise_layout, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, AppRaise item) {
    holder.setText(R.id.tv_name, item.label.desc);
    holder.itemView.setEnabled(true);
    // Selected items get a highlighted text color and a solid background; the others get the
    // primary text color and a gray border.
    if (item.isSelected) {
      holder.setTextColor(R.id.tv_name, Color.parseColor("#FF9D4C"));
      holder.getConvertView().setBackgroundResource(R.drawable.bg_border_corner_solid_orang);
    } else {
      holder.setTextColor(R.id.tv_name,App.Instance().getResources().getColor(R.color.text_primary_black));
      holder.getConvertView().setBackgroundResource(R.drawable.bg_border_corner1_gray);
    }
    // Checked after the selection branch, so a gray item shows gray text and a gray border even
    // when isSelected is true.
    if (item.isGray) {
      holder.setTextColor(R.id.tv_name,App.Instance().getResources().getColor(R.color.FF979797));
      holder.getConvertView().setBackgroundResource(R.drawable.bg_border_corner1_gray);
    }
  }
}
