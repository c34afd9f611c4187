/*
 * Binds ShuttleAddress search results to list rows and highlights the keyword from setWord in each
 * row title. There are three kinds of row. A row whose locationName contains "当前位置" shows that
 * text unstyled with the current-location icon. A row with a non-empty lineId shows lineName, its
 * start and end stations and the line icon. Any other row shows name and district, with a history
 * or location icon chosen by searchHistoryTime. The adapter also acts as its own divider provider
 * and returns a zero-size divider.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;

public class SearchAddressAdapter extends BaseRecyclerViewAdapter<ShuttleAddress> implements DrawableDivider.DrawableProvider {
  /**
   * Null until setWord is first called; rendText treats null the same as empty, so no highlighting
   * happens before then.
   */
  private String mWord;
  /**
   * Ignores the url argument and returns a span coloured with main_color_normal; this marks each
   * keyword match.
   */
  private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
    @Override
    public URLSpan create(String url) {
      return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
    }
  };
  /**
   * Loaded once per adapter from a colour resource through the App instance, and returned for
   * every divider position.
   */
  private final Drawable mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white,
      App.Instance().getTheme());


  public SearchAddressAdapter(@NonNull List<ShuttleAddress> data) {
    super(R.layout.list_item_search_address, data);
  }

  /**
   * Returns the text unchanged when either argument is empty; otherwise it colours every literal
   * match, so with text "Park Road" and keyword "Road" only "Road" is coloured.
   */
  private CharSequence rendText(String text, String keyWord) {
    if (!TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(text)) {
      SpannableString spannableString = new SpannableString(text);
      try {
        // The keyword is matched as literal text.
        SpanUtils.addLinks(spannableString, Pattern.compile(Pattern.quote(keyWord)), null, mSpanCreator);
      } catch (Exception e) {
      }
      // If addLinks throws, the exception is swallowed and the spannable goes back with no
      // highlighting.
      return spannableString;
    }
    return text;
  }

  @Override
  public Drawable dividerDrawable(int position, RecyclerView parent) {
    return mDivider;
  }

  @Override
  public int dividerSize(int position, RecyclerView parent) {
    // A size of 0 means the divider takes no space between rows.
    return  0;
  }

  /**
   * Normalises null to "", so mWord is never null after this call; the caller must still refresh
   * the list to see new highlighting.
   */
  public void setWord(String word) {
    if (TextUtils.isEmpty(word)) {
      mWord = "";
    } else {
      mWord = word;
    }
  }

  @Override
  protected void convert(BaseViewHolder holder, ShuttleAddress item) {
    // The current-location check appears again further down, where it picks the icon; a row of
    // that kind gets no keyword highlighting.
    if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
      holder.setText(R.id.adapter_search_address_tv_name,item.locationName );
    } else {
      if (!TextUtils.isEmpty(item.lineId))
      {
        holder.setText(R.id.adapter_search_address_tv_name, rendText(item.lineName, mWord));
        Log.i("数据",item.lineName + "/" + item.startStationName);
      }
      else
        holder.setText(R.id.adapter_search_address_tv_name, rendText(item.name, mWord));
    }
    // Set on every bind, so a recycled row never keeps the breakfast label of the previous item.
    holder.setVisible(R.id.lable_brakfast_ly,item.isBreakfast);
    if (!TextUtils.isEmpty(item.lineId)) {
      holder.setText(R.id.adapter_search_address_tv_addr, item.startStationName);
      holder.setVisible(R.id.adapter_search_address_tv_addr, !TextUtils.isEmpty(item.startStationName));
      holder.setText(R.id.adapter_search_address_tv_station, item.endStationName);
      holder.setVisible(R.id.adapter_search_address_tv_station, !TextUtils.isEmpty(item.endStationName));

    } else {
      holder.setText(R.id.adapter_search_address_tv_addr, item.district);
      holder.setVisible(R.id.adapter_search_address_tv_addr, !TextUtils.isEmpty(item.district));
      // Non-line rows always hide the station view; line rows set its visibility from
      // endStationName, so both branches reset it for recycled rows.
      holder.getView(R.id.adapter_search_address_tv_station).setVisibility(View.GONE);
    }

    // 当前位置
    if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
      holder.setImageResource(R.id.icon, R.drawable.icon_current_location);
      // The current-location row stops here, after its icon is set.
      return;
    } else {

      // 历史搜索
      //有搜索历史搜索时间，依据是否有lineId判断是否是加开线路
      if (item.searchHistoryTime > 0) {
        if (!TextUtils.isEmpty(item.lineId)) {
          holder.setImageResource(R.id.icon, R.drawable.ic_search_line);
        } else {
          holder.setImageResource(R.id.icon, R.drawable.ic_search_position_history);

        }

      } else {
        // 加开线路
        if (!TextUtils.isEmpty(item.lineId)) {
          holder.setImageResource(R.id.icon, R.drawable.ic_search_line);
        } else {
          holder.setImageResource(R.id.icon, R.drawable.icon_location);
        }
      }

    }
  }
}
