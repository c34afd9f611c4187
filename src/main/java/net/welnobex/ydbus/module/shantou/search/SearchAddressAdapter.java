/*
 * Binds address rows for the search list: each row gets a name, a district line and an icon chosen
 * by entry kind, and while a search word is set every literal occurrence of it in the name is
 * colored. The divider provider gives the first row a 55dp divider and every other row none.
 */
package net.welnobex.ydbus.module.shantou.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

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

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

class SearchAddressAdapter extends BaseRecyclerViewAdapter<Address> implements DrawableDivider.DrawableProvider {

    /**
     * Never null once setWord has run; empty selects the plain, unhighlighted name path in
     * convert.
     */
    private String mWord;
    /**
     * Gives each match a span tinted with the main color; the host argument is not used.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String host) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
        }
    };
    private final Drawable mDivider;

    public SearchAddressAdapter(@NonNull List<Address> data) {
        super(R.layout.list_item_search_address, data);
        // The divider is drawn from the white color resource.
        mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
    }

    /**
     * Returns text unchanged when either argument is empty. keyWord is matched as literal text.
     */
    private CharSequence rendText(String text, String keyWord) {
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString string = new SpannableString(text);
        // If adding spans throws, the exception is swallowed and the spannable is returned anyway.
        try {
            SpanUtils.addLinks(string, Pattern.compile(Pattern.quote(keyWord)), null, mSpanCreator);
        } catch (Exception e) {
        }
        return string;
    }

    @Override
    protected void convert(BaseViewHolder holderResult, Address item) {
        holderResult.setVisible(R.id.adapter_search_address_tv_station, false);
        // With no word, a current-location entry shows its label instead of the place name; with a
        // word, the name is shown with matches highlighted.
        if (TextUtils.isEmpty(mWord)) {
            if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
                holderResult.setText(R.id.adapter_search_address_tv_name, item.locationName);
            } else {
                holderResult.setText(R.id.adapter_search_address_tv_name, item.name);
            }
        } else {
            holderResult.setText(R.id.adapter_search_address_tv_name, rendText(item.name, mWord));
        }
        holderResult.setText(R.id.adapter_search_address_tv_addr, item.district);
        // Icon precedence: current location first, then history entries, which carry a positive
        // time stamp, then the plain location icon.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            holderResult.setImageResource(R.id.icon, R.drawable.icon_current_location);
        } else if (item.time > 0) {
            holderResult.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
        } else {
            holderResult.setImageResource(R.id.icon, R.drawable.icon_location);
        }

    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if (position == 0) {
            return AndroidUtils.dp2px(mContext, 55);
        }
        return 0;
    }

    public void setWord(String word) {
        // Null is stored as empty so convert can test it with isEmpty.
        if (TextUtils.isEmpty(word)) {
            mWord = "";
        } else {
            mWord = word;
        }
    }
}
