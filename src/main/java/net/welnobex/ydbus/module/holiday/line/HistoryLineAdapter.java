/*
 * Binds each Route to one row of the line list and supplies the divider drawable for the rows.
 * convert hands every row to setNearestLine. That method fills in the name, mode label, times,
 * stations and price button, then the optional type tag and optional icon. It also registers the
 * price button for child clicks, so the hosting screen's child-click listener receives taps on it.
 * The divider drawable is resolved once in the constructor and returned for every position.
 */
package net.welnobex.ydbus.module.holiday.line;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class HistoryLineAdapter extends BaseRecyclerViewAdapter<Route>
    implements DrawableDivider.DrawableProvider {
  /**
   * Resolved from a color resource once per adapter and shared by all rows.
   */
  private final Drawable mDividerDrawable;

  public HistoryLineAdapter(@NonNull List<Route> data) {
    super(R.layout.item_list_all_line ,data);
    mDividerDrawable = ResourcesCompat.getDrawable(
                    App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
  }

  @Override
  public Drawable dividerDrawable(int position, RecyclerView parent) {
    return mDividerDrawable;
  }

  @Override
  public int dividerSize(int position, RecyclerView parent) {
    // Zero for every position, whatever the position or parent.
    return 0;
  }

  /**
   * Shuttle routes show their own shuttle line name; every other mode shows the line number
   * formatted through a string resource.
   */
  public void setNearestLine(BaseViewHolder holder, Route item) {
    if("shuttle".equals(item.lineMode)){
      holder.setText(R.id.all_line_item_line_name, item.getShuttleLineName());
    }else {
      holder.setText(R.id.all_line_item_line_name, StringUtils.getString(R.string.line_no, item.lineNo));
    }
    // The label is chosen by exact string match: "quality", "express" and "shuttle" each map to a
    // string resource, and any other value gives an empty label. A null mode also gives an empty
    // label, because equals is called on the literal.
    holder.setText(R.id.all_line_item_line_mode,
        "quality".equals(item.lineMode) ? StringUtils.getString(R.string.label_one_people_one_seat)
        : "express".equals(item.lineMode) ? StringUtils.getString(R.string.label_express_bus)
        : "shuttle".equals(item.lineMode) ? StringUtils.getString(R.string.label_shuttle) : "");
    holder.setText(R.id.all_line_item_start_time, item.getArrivalTime());
    holder.setText(R.id.all_line_item_end_time, item.getEndTime());
    holder.setText(R.id.all_line_item_start_station, item.startStationName);
    holder.setText(R.id.all_line_item_end_station, item.endStationName);
    // The final price string from the Route is prefixed with the yuan sign and followed by a fixed
    // label.
    String price = "¥" + item.getFinalPriceString() + " 购票";
    holder.setText(R.id.all_line_item_buy_ticket, price);
    String lineTypeStr = item.getLineTypeStr();
    TextView tvLineTypeFlag = (TextView) holder.getView(R.id.user_route_tv_line_type);
    // The tag is hidden when the type text is empty, so rows without a type leave no blank badge;
    // otherwise both its text and its background come from the Route.
    if (ValidateUtils.isEmptyText(lineTypeStr)) {
      tvLineTypeFlag.setVisibility(View.GONE);
    } else {
      tvLineTypeFlag.setVisibility(View.VISIBLE);
      tvLineTypeFlag.setText(lineTypeStr);
      tvLineTypeFlag.setBackgroundDrawable(item.getLineTypeBg(mContext));
    }

    ImageView imageView = (ImageView) holder.getView(R.id.icon_line);
    // Visibility is set in both branches because holders are recycled: a row without an icon must
    // hide an image view that an earlier row may have shown.
    if(TextUtils.isEmpty(item.lineIcon)){
      imageView.setVisibility(View.GONE);
    }else {
      imageView.setVisibility(View.VISIBLE);
      ImageLoader.loadImage(imageView,0,item.lineIcon);
    }

    // Taps on the buy-ticket view go to the adapter's child-click listener together with the row
    // position.
    holder.setOnItemChildClickListener(R.id.all_line_item_buy_ticket,new OnItemChildClickListener());
  }

  @Override
  protected void convert(BaseViewHolder holder, Route item) {
    setNearestLine(holder,item);
  }


}
