/*
 * Shows operation-city search results as a list and colours every literal occurrence of the
 * current search word inside each city name. setWord stores the word, and convert reads it each
 * time a row is bound, passing it with the name to rendText, which builds the highlighted text.
 * The adapter also supplies the divider rules: no drawable, no gap above the first row, and a size
 * of 2 above each later row.
 */
package net.welnobex.ydbus.module.city;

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
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;

/**
 * 描述：城市搜索适配器
 */
class CitySearchAdapter extends BaseRecyclerViewAdapter<OperationCity> implements DrawableDivider.DrawableProvider {

    private String mWord;
    /**
     * Ignores the matched string and returns a new URLSpan with a null URL, coloured with
     * main_color_normal resolved against the context's theme.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String s) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0,
                    false);
        }
    };

    /**
     * Create RecyclerViewAdapter instance with a layout resId and data.
     *
     * @param items data
     */
    public CitySearchAdapter(@NonNull List<OperationCity> items) {
        super(R.layout.item_city_search, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationCity item) {
        // mWord is read at bind time, so a new word set by setWord only changes rows bound after
        // the call.
        helper.setText(R.id.tv_city_name, rendText(item.name, mWord));
    }

    private CharSequence rendText(String text, String key) {
        // With an empty word or name the text is returned unstyled; a null name comes back as
        // null.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(text)) {
            return text;
        } else {
            SpannableString spannableString = new SpannableString(text);
            // key is matched as literal text. Any exception is swallowed and the SpannableString
            // is still returned.
            try {
                // Quoting keeps regex symbols literal, e.g. the word "a.b" matches only "a.b" and
                // never "axb".
                SpanUtils.addLinks(spannableString, Pattern.compile(Pattern.quote(key)), null, mSpanCreator);
            } catch (Exception e) {
                // Do nothing
            }
            return spannableString;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets a size of 0; for example, positions 1, 2 and 3 each get 2.
        if (position == 0) {
            return 0;
        } else {
            return 2;
        }
    }

    public void setWord(String word) {
        // Null and "" are both stored as "", so rendText leaves every name unstyled.
        if (TextUtils.isEmpty(word)) {
            mWord = "";
        } else {
            mWord = word;
        }
    }
}
