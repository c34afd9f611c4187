/*
 * Binds Address rows for the station search lists: each row gets a title, the district, an icon by
 * kind and a straight-line distance from the app's stored position. Titles are highlighted where
 * they contain the keyword given through setWord. Rows whose locationName contains "当前位置" are the
 * current-position entries the activity prepends, and they show locationName unhighlighted and no
 * distance. The adapter is also its list's divider provider.
 */
package net.welnobex.ydbus.module.taxi.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.utils.AndroidUtils;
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
import net.welnobex.ydbus.module.taxi.bean.Address;

class SearchAddressAdapter extends BaseRecyclerViewAdapter<Address> implements DrawableDivider.DrawableProvider {
    private String mWord;
    /**
     * Whole metres with no fraction digits and DecimalFormat's default half-even rounding, so
     * 532.6 shows as "533 m".
     */
    private final DecimalFormat format = new DecimalFormat("######0");
    /**
     * At most two decimals with trailing zeros dropped: 1234.5 m gives 1.2345, shown as "1.23 km",
     * and 2000 m shows "2 km".
     */
    private final DecimalFormat formatKM = new DecimalFormat("#.##");
    /**
     * Each keyword match gets a URLSpan with a null url, coloured main_color_normal from the
     * current theme; the url argument is ignored.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
        }
    };
    private final Drawable mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());

    public SearchAddressAdapter(@NonNull List<Address> data) {
        super(R.layout.list_item_search_address, data);
    }

    /**
     * Returns text unchanged when either argument is null or empty; the activity calls setWord
     * only on its results adapter, so history titles stay plain. Pattern.quote makes characters
     * such as '.' or '(' match literally, and matching is case-sensitive.
     */
    private CharSequence rendText(String text, String keyWord) {
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString string = new SpannableString(text);
        try {
            SpanUtils.addLinks(string, Pattern.compile(Pattern.quote(keyWord)), null, mSpanCreator);
        } catch (Exception e) {
        }
        return string;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Only position 0 gets a height, 55dp converted to pixels; every other position gets 0.
        if (position == 0) { return AndroidUtils.dp2px(mContext, 55f); }
        return 0;
    }


    /**
     * Null is stored as "", which rendText treats as no highlighting.
     */
    public void setWord(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mWord = "";
        } else {
            mWord = keyword;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Address address) {

        if (!TextUtils.isEmpty(address.locationName) && address.locationName.contains("当前位置"))
            holder.setText(R.id.adapter_search_address_tv_name, address.locationName);
        else
            holder.setText(R.id.adapter_search_address_tv_name, rendText(address.name, mWord));//非当前位置，对其命名进行高亮显示

        holder.setText(R.id.adapter_search_address_tv_addr, address.district);

        // The station view is hidden on every bind, so no row shows it.
        holder.getView(R.id.adapter_search_address_tv_station).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(address.locationName) && address.locationName.contains("当前位置"))//当前位置，给出特殊的图标用于区分
            holder.setImageResource(R.id.icon, R.drawable.icon_current_location);
        else if (address.time > 0) { //历史记录，给出不同的图标
            holder.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
        } else {
            holder.setImageResource(R.id.icon, R.drawable.icon_location);
        }
        LatLng latLng = App.getInstance().getLatLng();
        if (latLng != null) {
            LatLng to = new LatLng(address.lat, address.lng);
            float distance = AMapUtils.calculateLineDistance(latLng, to);
            if (!TextUtils.isEmpty(address.locationName) && address.locationName.contains("当前位置"))//当前位置，不显示距离信息
                holder.setText(R.id.tv_distance, "");
            else if (distance < 1000) {
                holder.setText(R.id.tv_distance, format.format(distance) + " m");
            } else {
                holder.setText(R.id.tv_distance, formatKM.format(distance / 1000f) + " km");
            }
        } else {
            // Cleared rather than left over from a recycled row when no position is stored.
            holder.setText(R.id.tv_distance, "");
        }
    }
}
