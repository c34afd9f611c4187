/*
 * Draws one row per Route for both the search results and the history list. A row is treated as
 * the current location when locationName contains that label, as a line when routeId is non-empty,
 * and otherwise as a place. That choice sets the title, the second and third text and the icon.
 * The word passed to setWord is coloured wherever it appears in the title. The adapter also
 * supplies divider drawables and sizes.
 */
package net.welnobex.ydbus.module.longline.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

class LonglineSearchAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {
    /**
     * Holds an empty string rather than null once setWord has run; an empty word means nothing is
     * highlighted.
     */
    private String mWord;

    public LonglineSearchAdapter(@NonNull List<Route> data) {
        super(R.layout.list_item_search_address, data);
    }

    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String text) {
            // Each match gets a URLSpan with a null URL, coloured with main_color_normal.
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
        }
    };


    /**
     * Colours the parts of text that match key, matched as literal text. An empty key or empty
     * text returns text unchanged.
     */
    private CharSequence rendText(String text, String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        try {
            // Quoting makes the key match as literal text, so a key of "1+" only matches the text
            // "1+", not a run of ones.
            Pattern pattern = Pattern.compile(Pattern.quote(key));
            SpanUtils.addLinks(spannable, pattern, null, mSpanCreator);
        } catch (Exception ignored) {

        }
        return spannable;
    }


    /**
     * The divider is built from a colour resource and is the same for every position.
     */
    private final Drawable mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Only position 0 gets a 55dp divider; every other position has size 0, so no divider
        // shows there.
        if (position == 0) {
            return AndroidUtils.dp2px(mContext, 55);
        }
        return 0;
    }


    public void setWord(String word) {
        if (TextUtils.isEmpty(word)) {
            mWord = "";
        } else {
            mWord = word;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Route item) {
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            holder.setText(R.id.adapter_search_address_tv_name, item.locationName);
        } else if(!TextUtils.isEmpty(item.routeId)){
            // A line row highlights the word inside the formatted line number from getLineNoStr
            // rather than inside name.
            holder.setText(R.id.adapter_search_address_tv_name, rendText(item.getLineNoStr(), mWord));
            Log.i("数据",item.getLineNoStr() + "/" + item.startStationName);
        }else {
            holder.setText(R.id.adapter_search_address_tv_name, rendText(item.name, mWord));
        }
        // A line shows its start and end stations; a place shows its district and hides the third
        // text.
        if (!TextUtils.isEmpty(item.routeId)) {
            holder.setText(R.id.adapter_search_address_tv_addr, item.startStationName);
            holder.setText(R.id.adapter_search_address_tv_station, item.endStationName);
            holder.getView(R.id.adapter_search_address_tv_station).setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.adapter_search_address_tv_addr, item.district);
            holder.getView(R.id.adapter_search_address_tv_station).setVisibility(View.GONE);
        }
        // Icons are chosen in order: current location, then any row with a history time, then the
        // line or place icon. A saved line with searchHistoryTime above 0 therefore shows the
        // history icon, not the line icon.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            holder.setImageResource(R.id.icon, R.drawable.icon_current_location);
        } else if (item.searchHistoryTime > 0) {
            holder.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
        } else {
            if (!TextUtils.isEmpty(item.routeId)) {
                holder.setImageResource(R.id.icon, R.drawable.ic_search_line);
            } else {
                holder.setImageResource(R.id.icon, R.drawable.icon_location);
            }
        }
    }
}
