package net.welnobex.ydbus.module.schoolline.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;

public class SchoolSearchLineAdapter extends BaseRecyclerViewAdapter<ShuttleLine>
        implements DrawableDivider.DrawableProvider {
    private final Drawable mDivider;
    /**
     * Null until setWord is called. rendText treats null like an empty keyword, so no text is
     * highlighted.
     */
    private String mWord;

    /**
     * Shows line search results. Each row has the line name with the current keyword highlighted,
     * the start and end stations (each hidden when empty) and an icon chosen by whether the item
     * has a lineId. The keyword comes from setWord and applies to every row bound after it is set.
     */
    public SchoolSearchLineAdapter(@NonNull List<ShuttleLine> data) {
        super(R.layout.list_item_search_address, data);
        mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    public void setWord(String keyword) {
        // Normalises null to an empty string.
        if (TextUtils.isEmpty(keyword)) {
            this.mWord = "";
        } else {
            this.mWord = keyword;
        }
    }

    /**
     * Each keyword match becomes a URLSpan with no link target, coloured with the main colour from
     * the theme.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String link) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal,
                    mContext.getTheme()), 0, 0, false);
        }
    };

    private CharSequence rendText(String address, String word) {
        // When either the keyword or the name is empty, the name is returned unchanged with no
        // spans.
        if (!TextUtils.isEmpty(word) && !TextUtils.isEmpty(address)) {
            SpannableString spanStr = new SpannableString(address);
            try {
                // The keyword is matched as literal text, so "." or "(" match only themselves.
                Pattern pattern = Pattern.compile(Pattern.quote(word));
                // Adds a coloured span over each literal occurrence of the keyword in the name.
                // Any exception is caught, and the span string is still returned with whatever
                // spans were added.
                SpanUtils.addLinks(spanStr, pattern, null, mSpanCreator);
            } catch (Exception e) {
            }
            return spanStr;
        } else {
            return address;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleLine item) {
        helper.setText(R.id.adapter_search_address_tv_name, rendText(item.lineName, mWord));
        helper.setText(R.id.adapter_search_address_tv_addr, item.startStationName);
        // Each station line is hidden when its text is empty, so recycled rows do not show stale
        // station text.
        helper.setVisible(R.id.adapter_search_address_tv_addr, !TextUtils.isEmpty(item.startStationName));
        helper.setText(R.id.adapter_search_address_tv_station, item.endStationName);
        helper.setVisible(R.id.adapter_search_address_tv_station, !TextUtils.isEmpty(item.endStationName));
        // Items with a lineId get the line icon, and the rest get the history-position icon.
        if (!TextUtils.isEmpty(item.lineId))
            helper.setImageResource(R.id.icon, R.drawable.ic_search_line);
        else
            helper.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
    }
}
