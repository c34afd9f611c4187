/*
 * Binds ShuttleCityArea items into city-area rows that show the district text. The row whose
 * district is the literal "更多" gets blue text, a white background and a visible arrow. Every other
 * row gets black text, a bordered background and a hidden arrow.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCityArea;

public class CityAreaAdapter extends BaseRecyclerViewAdapter<ShuttleCityArea> {

  public CityAreaAdapter(@NonNull List<ShuttleCityArea> data) {
    super(R.layout.list_item_search_city_area, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, ShuttleCityArea item) {
    holder.setText(R.id.tv_city_area, item.district);
    // The constant is on the left of equals, so a null district falls into the else branch instead
    // of throwing.
    if ("更多".equals(item.district)){
      holder.setTextColor(R.id.tv_city_area,mContext.getResources().getColor(R.color.blue_FF1B6FFF));
      // Both branches set the text colour, background and arrow visibility, because recycled rows
      // would otherwise keep the styling of the item they last showed.
      holder.getConvertView().setBackgroundColor(mContext.getResources().getColor(R.color.white));
      holder.setVisible(R.id.iv_arrow_down, true);
    }else {
      holder.setTextColor(R.id.tv_city_area,mContext.getResources().getColor(R.color.text_black));
      holder.getConvertView().setBackground(mContext.getResources().getDrawable(R.drawable.bg_border_corner));
      holder.setVisible(R.id.iv_arrow_down, true);
      holder.setVisible(R.id.iv_arrow_down, false);

    }

  }
}
