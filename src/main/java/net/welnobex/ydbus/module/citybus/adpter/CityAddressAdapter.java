/*
 * Binds each Address into a row of a search-result list. The row shows the place name with the
 * current keyword highlighted in blue, and a district line that is hidden when empty. An icon is
 * chosen three ways: current location, history entry when time > 0, or a plain place. A distance
 * appears in metres or kilometres. The adapter also gives its divider decoration one shared
 * drawable and a fixed size for every position. setWord must run before rows are bound, because
 * rendText reads mWord at bind time.
 */
package net.welnobex.ydbus.module.citybus.adpter;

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
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class CityAddressAdapter extends BaseRecyclerViewAdapter<Address> implements DrawableDivider.DrawableProvider {

    /**
     * Formats whole metres with no decimals; DecimalFormat rounds half-even, so 356.7 becomes
     * "357".
     */
    private final DecimalFormat format = new DecimalFormat("######0");
    /**
     * Formats kilometres with at most two decimals and drops trailing zeros, so 1500 m gives
     * "1.5".
     */
    private final DecimalFormat formatKM = new DecimalFormat("#.##");

    private String mWord;
    private int mType;

    public CityAddressAdapter(@NonNull List<Address> data) {
        super(R.layout.moudle_smallbus_list_item_search_address, data);
    }

    /**
     * Returns the text unchanged when either argument is empty. Otherwise it wraps the text in a
     * SpannableString and lets SpanUtils put a span from mSpanCreator on matches of the quoted
     * keyword. If that call throws, the unstyled spannable is still returned, so the row still
     * shows its name.
     */
    private CharSequence rendText(String text, String keyWord) {
        if (!TextUtils.isEmpty(keyWord) && !TextUtils.isEmpty(text)) {
            SpannableString result = new SpannableString(text);
            try {
                // highlight the keyword literally, not as a regular expression
                SpanUtils.addLinks(result, Pattern.compile(Pattern.quote(keyWord)), null, mSpanCreator);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } else {
            return text;
        }
    }

    /**
     * Ignores the url it is handed and builds a fresh span for each highlight, coloured with the
     * blue resource resolved through mContext's theme.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.blue_1B6FFF, mContext.getTheme()), 0, 0, false);
        }
    };


    /**
     * Resolved once per adapter from app-wide resources and a colour resource, then returned for
     * every position.
     */
    private final Drawable mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 1;
    }

    public void setSearchType(int type) {
        mType = type;
    }

    /**
     * Stores null or empty input as "", which rendText treats as no keyword, so highlighting is
     * switched off.
     */
    public void setWord(String word) {
        if (TextUtils.isEmpty(word)) {
            mWord = "";
        } else {
            mWord = word;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {

        TextView tvName = helper.getView(R.id.adapter_search_address_tv_name);
        tvName.getPaint().setFakeBoldText(true);
        // Rows whose locationName contains the current-location marker show that name as is, with
        // no keyword highlight. The same test below picks the icon.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            tvName.setText(item.locationName);
        } else {
            tvName.setText(rendText(item.name, mWord));
        }

        // Visibility is set in both branches because row views are recycled; setting it in only
        // one would let a reused view keep the previous row's state.
        helper.setText(R.id.adapter_search_address_tv_addr, item.district);
        if (ValidateUtils.isEmptyText(item.district)) {
            helper.setVisible(R.id.adapter_search_address_tv_addr, false);
        } else {
            helper.setVisible(R.id.adapter_search_address_tv_addr, true);
        }


        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            helper.setImageResource(R.id.icon, R.drawable.icon_current_location);
        } else {
            // A positive time marks an entry from search history.
            if (item.time > 0) {
                helper.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
            } else {
                helper.setImageResource(R.id.icon, R.drawable.icon_location);
            }
        }
        // A distance of 0 or less clears the text, so a recycled view never shows an old distance.
        // Examples: 999 gives "999 m", and 1234 gives 1234 / 1000.0 = 1.234, shown as "1.23 km".
        if (item.distance > 0) {
            if (item.distance < 1000) {
                helper.setText(R.id.tv_distance, format.format(item.distance) + " m");
            } else {
                helper.setText(R.id.tv_distance, formatKM.format(item.distance / 1000.0) + " km");
            }
        } else {
            helper.setText(R.id.tv_distance, "");
        }
    }


}
