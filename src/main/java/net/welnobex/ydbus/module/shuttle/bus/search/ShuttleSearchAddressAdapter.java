/*
 * Shows shuttle address search results in a list, bolding each name and tinting every literal
 * match of the current search word. The screen sets the word with setWord and the search type with
 * setSearchType; convert reads both on each bind, so a change reaches only rows bound afterwards.
 * rendText builds the tinted text through mSpanCreator. The divider callbacks return the window
 * background drawable with a size of zero.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.text.SpanUtils;
import com.mdroid.lib.core.utils.text.URLSpan;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;

public class ShuttleSearchAddressAdapter extends BaseRecyclerViewAdapter<ShuttleAddress> implements
        DrawableDivider.DrawableProvider {

    private final DecimalFormat format = new DecimalFormat("######0");
    private final DecimalFormat formatKM = new DecimalFormat("#.##");

    private String mWord;
    private int mType;

    /**
     * Each keyword match gets a URLSpan with no URL, coloured main_color_normal from the current
     * theme.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
        }
    };
    private final Drawable mDivider;

    public ShuttleSearchAddressAdapter(@NonNull List<ShuttleAddress> data) {
        super(R.layout.moudle_smallbus_list_item_search_address, data);
        mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    /**
     * Returns text unchanged when either argument is null or empty; otherwise it wraps text in a
     * SpannableString with a span over each match. Pattern.quote makes the keyword literal, so
     * "a.b" matches only "a.b", not "axb".
     */
    private CharSequence rendText(String text, String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        try {
            SpanUtils.addLinks(spannable, Pattern.compile(Pattern.quote(keyword)), null, mSpanCreator);
        } catch (Exception e) {
        }
        return spannable;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    public void setSearchType(int type) {
        mType = type;
    }

    /**
     * Null and empty both become "", which makes rendText skip highlighting.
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
        TextView nameView = holder.getView(R.id.adapter_search_address_tv_name);
        nameView.getPaint().setFakeBoldText(true);
        // A row whose locationName contains the fixed marker phrase shows that name as is, with no
        // keyword highlighting.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            nameView.setText(item.locationName);
        } else {
            nameView.setText(rendText(item.name, mWord));
        }

        // Visibility is reset on every bind because a recycled row may have hidden the address
        // line for an earlier item with no district.
        holder.setVisible(R.id.adapter_search_address_tv_addr, true);

        if (!TextUtils.isEmpty(item.district)) {
            holder.setText(R.id.adapter_search_address_tv_addr, item.district);
        } else {
            // 隐藏地址
            holder.setVisible(R.id.adapter_search_address_tv_addr, false);
        }

        // A nonzero id picks the icon by search type: 102 gives ic_search_on_station and 202 gives
        // ic_search_off_station. Any other type leaves the icon the recycled row already had. An
        // id of 0 gets icon_location.
        if(item.id != 0){
            if(mType == 102){
                holder.setImageResource(R.id.icon, R.drawable.ic_search_on_station);
            }

            if(mType == 202){
                holder.setImageResource(R.id.icon, R.drawable.ic_search_off_station);
            }

        } else {
            holder.setImageResource(R.id.icon, R.drawable.icon_location);
        }

    }

}
