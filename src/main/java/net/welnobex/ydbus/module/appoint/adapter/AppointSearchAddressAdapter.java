/*
 * Lists address and line search results. A line entry shows its highlighted line id with the start
 * and end stations below it; a place entry shows its highlighted name with the district below it.
 * setWord stores the current query, and convert passes the title through rendText, which colours
 * every literal match of the query using mSpanCreator. The row icon depends on whether the entry
 * is the current location, a search-history entry or a fresh result, and on whether it is a line
 * or a place.
 */
package net.welnobex.ydbus.module.appoint.adapter;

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

public class AppointSearchAddressAdapter extends BaseRecyclerViewAdapter<ShuttleAddress> implements DrawableDivider.DrawableProvider{


    /**
     * A white drawable returned for every position; dividerSize gives it zero height.
     */
    private final Drawable mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white,
            App.Instance().getTheme());
    /**
     * Query to highlight. It is null until setWord is first called, and rendText treats null and
     * empty the same way.
     */
    private String mWord;

    /**
     * Ignores the matched text and builds the same span for every match, with a null url and the
     * main colour.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
        }
    };


    public AppointSearchAddressAdapter(@NonNull List<ShuttleAddress> data) {
        super(R.layout.list_item_search_address, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleAddress item) {
        // A title containing "当前位置" is shown as it is and never highlighted.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            holder.setText(R.id.adapter_search_address_tv_name, item.locationName);
        } else {
            if (!TextUtils.isEmpty(item.lineId)) {
                holder.setText(R.id.adapter_search_address_tv_name, rendText(item.lineId, mWord));
                Log.i("数据", item.lineName + "/" + item.startStationName);
            } else {
                holder.setText(R.id.adapter_search_address_tv_name, rendText(item.name, mWord));
            }
        }

        // Line entries show the start and end stations, each hidden when empty. Place entries show
        // only the district and always remove the station view.
        if (!TextUtils.isEmpty(item.lineId)) {
            holder.setText(R.id.adapter_search_address_tv_addr, item.startStationName);
            holder.setVisible(R.id.adapter_search_address_tv_addr, !TextUtils.isEmpty(item.startStationName));

            holder.setText(R.id.adapter_search_address_tv_station, item.endStationName);
            holder.setVisible(R.id.adapter_search_address_tv_station, !TextUtils.isEmpty(item.endStationName));
        } else {
            holder.setText(R.id.adapter_search_address_tv_addr, item.district);
            holder.setVisible(R.id.adapter_search_address_tv_addr, !TextUtils.isEmpty(item.district));

            holder.getView(R.id.adapter_search_address_tv_station).setVisibility(View.GONE);
        }

        // The current location takes priority over history. Among the other entries, lines always
        // get the line icon, and places get the history icon or the plain location icon.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {//当前位置
            holder.setImageResource(R.id.icon, R.drawable.icon_current_location);
        } else if (item.searchHistoryTime > 0) {//历史搜索
            if (!TextUtils.isEmpty(item.lineId)) {
                holder.setImageResource(R.id.icon, R.drawable.ic_search_line);
            } else {
                holder.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
            }
        } else {
            if (!TextUtils.isEmpty(item.lineId)) {
                holder.setImageResource(R.id.icon, R.drawable.ic_search_line);
            } else {
                holder.setImageResource(R.id.icon, R.drawable.icon_location);
            }
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    /**
     * Does not refresh rows; the new word takes effect as each row is next bound.
     */
    public void setWord(String word) {
        if (TextUtils.isEmpty(word)) {
            mWord = "";
        } else {
            mWord = word;
        }
    }

    /**
     * Returns the plain text when either argument is empty, and a SpannableString otherwise.
     */
    private CharSequence rendText(String text, String word) {
        if (!TextUtils.isEmpty(word) && !TextUtils.isEmpty(text)) {
            SpannableString ss = new SpannableString(text);
            // If adding spans throws, the exception is swallowed and ss is still returned, so the
            // title appears, possibly without its highlight.
            try {
                // Pattern.quote makes the query match literally, so "a.b" matches only "a.b" and
                // never "axb".
                SpanUtils.addLinks(ss, Pattern.compile(Pattern.quote(word)), null, mSpanCreator);
            } catch (Exception ignored) {

            }
            return ss;
        } else {
            return text;
        }
    }
}
