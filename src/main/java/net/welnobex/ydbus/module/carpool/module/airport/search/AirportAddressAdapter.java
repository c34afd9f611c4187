/*
 * Binds searched or saved addresses to rows, each with a name, a district line, an icon and a
 * distance. The word passed to setWord is highlighted in each row's name by rendText, which marks
 * literal matches with spans from mSpanCreator. A row whose locationName contains "当前位置" shows
 * that label and the current-location icon instead. A row with a positive time shows the history
 * icon. The adapter also supplies its own divider through DrawableDivider.DrawableProvider.
 */
package net.welnobex.ydbus.module.carpool.module.airport.search;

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

/**
 * 地址搜索列表
 */

class AirportAddressAdapter extends BaseRecyclerViewAdapter<Address> implements DrawableDivider.DrawableProvider {

    /**
     * "##.#" keeps every integer digit and at most one decimal, so 1234.56 formats as "1234.6" and
     * 12.0 as "12".
     */
    private final DecimalFormat format = new DecimalFormat("##.#");

    /**
     * Never null after setWord; null or empty input is stored as "", which rendText treats as no
     * highlight.
     */
    private String mWord;
    private int mType;//搜索类型，查找起点，终点

    /**
     * Each keyword match found by SpanUtils.addLinks gets a URLSpan with no URL and the
     * blue_1B6FFF color from the current theme, so matches are drawn in blue.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null,
                    ResourcesCompat.getColor(mContext.getResources(), R.color.blue_1B6FFF, mContext.getTheme()),
                    0, 0, false);
        }
    };

    /**
     * Returns the text unchanged when the keyword or the text is empty. The keyword is matched as
     * literal text.
     */
    private CharSequence rendText(String text, String keyWord) {
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(text)) return text;
        final SpannableString string = new SpannableString(text);
        try {
            // Pattern.quote makes characters such as "." or "(" in the typed word match literally;
            // any exception leaves the string without spans and still returns it.
            Pattern pattern = Pattern.compile(Pattern.quote(keyWord));
            SpanUtils.addLinks(string, pattern, null, mSpanCreator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public AirportAddressAdapter(@NonNull List<Address> data) {
        super(R.layout.moudle_smallbus_list_item_search_address, data);
    }

    /**
     * Loaded from a color resource once, when the adapter is built, and returned for every
     * position by dividerDrawable.
     */
    private final Drawable mDivider = ResourcesCompat.getDrawable(
            App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());


    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The same size of 1 is returned for every position.
        return 1;
    }

    public void setSearchType(int type) {
        this.mType = type;
    }

    public void setWord(String word) {
        if (TextUtils.isEmpty(word)) {
            mWord = "";
        } else {
            mWord = word;
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Address item) {
        TextView tvName = baseViewHolder.getView(R.id.adapter_search_address_tv_name);
        //加粗
        tvName.getPaint().setFakeBoldText(true);

        // Rows whose locationName contains "当前位置" show that label as the title. Every other row
        // shows its name with the current word highlighted.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            tvName.setText(item.locationName);
        } else {
            tvName.setText(rendText(item.name, mWord));
        }

        //地址详情
        baseViewHolder.setText(R.id.adapter_search_address_tv_addr, item.district);
        // The district text is set first and then hidden when ValidateUtils reports it empty, so
        // no blank line is left in the row.
        if (ValidateUtils.isEmptyText(item.district)) {
            baseViewHolder.setVisible(R.id.adapter_search_address_tv_addr, false);
        } else {
            baseViewHolder.setVisible(R.id.adapter_search_address_tv_addr, true);
        }
        //图标
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            baseViewHolder.setImageResource(R.id.icon, R.drawable.icon_current_location);
        } else if (item.time > 0) {
            baseViewHolder.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
        } else {
            baseViewHolder.setImageResource(R.id.icon, R.drawable.icon_location);
        }
        //设置距离信息
        if (item.distance > 0) {
            baseViewHolder.setText(R.id.tv_distance, format.format(item.distance) + " m");
        } else {
            baseViewHolder.setText(R.id.tv_distance, "");
        }
    }
}
