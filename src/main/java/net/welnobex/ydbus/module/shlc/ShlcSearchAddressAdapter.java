/*
 * Adapter that draws search and history rows for the line search list, marking each occurrence of
 * the current search word in the line name with the main colour. Rows with a lineId show start and
 * end stations. Rows without one show the district and hide the station field. The icon depends on
 * lineId and, for rows without one, on whether a history time is set, and the adapter also
 * supplies a white, zero-size divider.
 */
package net.welnobex.ydbus.module.shlc;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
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

public class ShlcSearchAddressAdapter extends BaseRecyclerViewAdapter<ShuttleAddress> implements DrawableDivider.DrawableProvider {

    private final Drawable mDivider;
    /**
     * Highlight word; setWord turns null into an empty string so rendText skips highlighting.
     */
    private String mWord;

    public ShlcSearchAddressAdapter(@NonNull List<ShuttleAddress> data) {
        super(R.layout.list_item_search_address, data);
        mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
    }

    /**
     * Each match becomes a URLSpan with a null url and the main_color_normal colour read from the
     * bound context.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(final String url) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
        }
    };

    /**
     * str is returned unchanged when either string is empty. The word is matched as literal text.
     */
    private CharSequence rendText(String str, String word) {

        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(str)) {
            return str;
        }
        // Quoting the word makes characters such as . or ( match only themselves, e.g. the word
        // "1." matches "1." but not "12". If addLinks throws, the spannable is still returned.
        SpannableString spannableString = new SpannableString(str);
        try {
            SpanUtils.addLinks(spannableString, Pattern.compile(Pattern.quote(word)), null, mSpanCreator);
        } catch (Exception e) {

        }
        return spannableString;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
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
    protected void convert(BaseViewHolder holder, ShuttleAddress data) {


        holder.setText(R.id.adapter_search_address_tv_name, rendText(data.lineName, mWord));
        if (!TextUtils.isEmpty(data.lineId)) {
            holder.setText(R.id.adapter_search_address_tv_addr, data.startStationName);
            holder.setVisible(R.id.adapter_search_address_tv_addr, !TextUtils.isEmpty(data.startStationName));
            holder.setText(R.id.adapter_search_address_tv_station, data.endStationName);
            holder.setVisible(R.id.adapter_search_address_tv_station, !TextUtils.isEmpty(data.endStationName));
        } else {
            holder.setText(R.id.adapter_search_address_tv_addr, data.district);
            holder.setVisible(R.id.adapter_search_address_tv_addr, !TextUtils.isEmpty(data.district));
            holder.getView(R.id.adapter_search_address_tv_station).setVisibility(View.GONE);
        }
        // Both branches choose ic_search_line when lineId is set. The history time changes the
        // icon only for rows without a lineId: e.g. searchHistoryTime 0 gives icon_location and a
        // positive time gives the history icon.
        if (data.searchHistoryTime > 0) {
            if (!TextUtils.isEmpty(data.lineId)) {
                holder.setImageResource(R.id.icon, R.drawable.ic_search_line);
            } else {
                holder.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
            }
        } else {
            if (!TextUtils.isEmpty(data.lineId)) {
                holder.setImageResource(R.id.icon, R.drawable.ic_search_line);
            } else {
                holder.setImageResource(R.id.icon, R.drawable.icon_location);
            }
        }

    }
}
