/*
 * Binds search-result Address rows, deciding per row which texts, icon and distance to show and
 * highlighting the typed keyword in the name. setWord and setSearchType store state that convert
 * reads on every bind, so they should be called before the list is refreshed. Because rows are
 * recycled, convert sets or hides each view on every call and restores the name and address colors
 * saved on a row's first bind. The distance comes from the app's cached location and is shown in
 * metres below 1000 and in kilometres otherwise.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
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
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.StringUtils;

public class SearchAddressAdapter extends BaseRecyclerViewAdapter<Address> implements DrawableDivider.DrawableProvider {

    private String mWord;
    /**
     * Whole metres with no decimals, e.g. 456.7 becomes "457".
     */
    private final DecimalFormat format = new DecimalFormat("######0");
    /**
     * At most two decimals with trailing zeros dropped: 1234.5 m divided by 1000 is 1.2345, shown
     * as "1.23", and 2000 m gives "2".
     */
    private final DecimalFormat formatKM = new DecimalFormat("#.##");
    /**
     * Read by convert to choose system-station icons; only 100 and 200 are handled.
     */
    private int mType;

    /**
     * Builds the span for each keyword match; the url argument is not used, and every span carries
     * the main color resource.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
        }
    };

    private final Drawable mDivider;

    public SearchAddressAdapter(@NonNull List<Address> data) {
        super(R.layout.moudle_smallbus_list_item_search_address, data);
        // The divider is drawn from the window background color, and dividerSize reports 0 for
        // every position.
        mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    /**
     * 输入提示使某些文字高亮
     *
     * @param str  原字符串
     * @param word 输入的关键字
     */
    private CharSequence rendText(String str, String word) {
        // With no keyword or no text the plain string is returned and no span work happens.
        if (TextUtils.isEmpty(word)||TextUtils.isEmpty(str))
            return str;
        SpannableString styleStr = new SpannableString(str);
        // The keyword is matched as literal text. If compiling or highlighting throws,
        // the spannable copy is returned without highlights.
        try {
            SpanUtils.addLinks(styleStr, Pattern.compile(Pattern.quote(word)), null, mSpanCreator);
        }catch (Exception e){ }

        return styleStr;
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
     * Null or empty keywords are stored as empty text, which rendText treats as no highlight.
     */
    public void setWord(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            mWord = "";
        } else {
            mWord = keyWord;
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Address item) {
        TextView tvName = helper.getView(R.id.adapter_search_address_tv_name);
        TextView mPeriodView = helper.getView(R.id.adapter_search_address_period);
        View areaGap = helper.getView(R.id.area_gap);
        TextView areaName = helper.getView(R.id.area_name);

        if (item.isShowGap()) {
            areaGap.setVisibility(View.VISIBLE);
        } else {
            areaGap.setVisibility(View.GONE);
        }
        if (item.isShowAreaName()) {
            areaName.setVisibility(View.VISIBLE);
            areaName.setText(item.getAreaName());
        } else {
            areaName.setVisibility(View.GONE);
        }

        tvName.getPaint().setFakeBoldText(true);
        LogUtils.d("SearchAddressAdapter","mType = "+mType+"  "+item.toString());
        // A row whose location name contains the current-location label shows that name as it is,
        // without keyword highlighting.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")){
            tvName.setText(item.locationName);
        }else {
            tvName.setText(rendText(item.name, mWord));
        }
        TextView positionView = helper.getView(R.id.adapter_search_address_position);

        if (item.position != null && !item.position.isEmpty()) {
            positionView.setText(item.position);//地址文字
            positionView.setVisibility(View.VISIBLE);
        } else {
            positionView.setVisibility(View.GONE);
        }
        // On a row's first bind the original name and address colors are saved in view tags keyed
        // by their ids, so a recycled row that was greyed out can be given them back below.
        if (tvName.getTag(R.id.adapter_search_address_tv_name) == null) {
            tvName.setTag(R.id.adapter_search_address_tv_name, tvName.getTextColors());
            positionView.setTag(R.id.adapter_search_address_position, positionView.getTextColors());
        }
        // Out-of-service rows show the suspension notice with the formatted service period in
        // parentheses and grey both texts.
        if (item.isOutOfServiceTime) {
            mPeriodView.setVisibility(View.VISIBLE);
            String txt = "站点暂时停运:(" + StringUtils.formatOperationPeriod(item.serviceTime, item.cycleType);
            mPeriodView.setText(txt + ")");
            tvName.setTextColor(CommonUtils.getColor(R.color.text_999999));
            positionView.setTextColor(CommonUtils.getColor(R.color.FF999999));
        } else {
            mPeriodView.setVisibility(View.GONE);
            tvName.setTextColor((ColorStateList) tvName.getTag(R.id.adapter_search_address_tv_name));
            positionView.setTextColor((ColorStateList) positionView.getTag(R.id.adapter_search_address_position));
        }
        // Made visible first so a row hidden on an earlier bind reappears; system stations prefer
        // the alias and fall back to the district, other addresses use only the district, and the
        // line is hidden when the chosen value is empty.
        helper.setVisible(R.id.adapter_search_address_tv_addr, true);
        if (item.systemStationTag) {
            if (TextUtils.isEmpty(item.alias)) {
                if (!TextUtils.isEmpty(item.district)) {
                    helper.setText(R.id.adapter_search_address_tv_addr, item.district);
                } else {
                    helper.setVisible(R.id.adapter_search_address_tv_addr, false);
                }
            } else {
                helper.setText(R.id.adapter_search_address_tv_addr, item.alias);
            }
        } else {
            if (!TextUtils.isEmpty(item.district)) {
                helper.setText(R.id.adapter_search_address_tv_addr, item.district);
            } else {
                helper.setVisible(R.id.adapter_search_address_tv_addr, false);
            }
        }

        //根据系统点和地址点显示不同的icon
        if(!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")){
            helper.setImageResource(R.id.icon, R.drawable.icon_current_location);
        }else if (item.time > 0) {
            if (item.systemStationTag){
                helper.setImageResource(R.id.icon, R.drawable.ic_big_station_grey);
            }else {
                helper.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
            }
        } else if (item.systemStationTag) {
            // Each handled type has a grey variant for out-of-service stations; for any other type
            // no icon is set here.
            if (mType == 100) {
                if (item.isOutOfServiceTime){
                    helper.setImageResource(R.id.icon, R.drawable.icon_address_on_invalid);
                }else{
                    helper.setImageResource(R.id.icon, R.drawable.ic_search_on_station);
                }
            }
            if (mType == 200) {
                if (item.isOutOfServiceTime){
                    helper.setImageResource(R.id.icon, R.drawable.icon_address_off_invalid);
                }else {
                    helper.setImageResource(R.id.icon, R.drawable.ic_search_off_station);
                }
            }
        } else {
            helper.setImageResource(R.id.icon, R.drawable.icon_location);
        }

        //获取最新的缓存定位
        LatLng location = App.getInstance().getLatLng();
        if (location != null) {
            LatLng userLocation = new LatLng(location.latitude, location.longitude);
            // Straight-line distance in metres between the cached location and the row's
            // coordinate.
            float distance = AMapUtils.calculateLineDistance(userLocation, new LatLng(item.lat, item.lng));
            // The current-location row gets an empty distance.
            if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")){
                helper.setText(R.id.tv_distance, "");
            } else if (distance < 1000) {
                helper.setText(R.id.tv_distance, format.format(distance) + " m");
            } else {
                helper.setText(R.id.tv_distance, formatKM.format(distance / 1000) + " km");
            }
        } else {
            helper.setText(R.id.tv_distance, "");
        }
        // Applied last, so rows with a positive time end with an empty distance whatever the
        // branches above wrote.
        if (item.time > 0) {
            helper.setText(R.id.tv_distance, "");
        }
    }
}
