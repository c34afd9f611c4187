/*
 * Renders address search results and history entries, each with a bold name, an optional position
 * tag, a secondary line, an icon and a distance. The word set by setWord is highlighted inside
 * names. The type set by setSearchType picks the icon for station results that have no time.
 * Entries whose locationName contains "当前位置" are handled specially throughout: they show the raw
 * locationName, the current-location icon and no distance. The adapter also acts as its own
 * divider provider, returning one shared drawable with size zero.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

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

/**
 * 检索站点列表
 **/
public class BookingSearchHistoryAddressAdapter extends BaseRecyclerViewAdapter<Address>
        implements DrawableDivider.DrawableProvider {
    /**
     * Whole metres with no decimals; for example, 523.6 becomes "524".
     */
    private final DecimalFormat format = new DecimalFormat("######0");
    /**
     * Kilometres with up to two decimals and no trailing zeros; for example, 1.5 stays "1.5" and
     * 1.5342 becomes "1.53".
     */
    private final DecimalFormat formatKM = new DecimalFormat("#.##");
    /**
     * Never null once setWord has run; an empty value disables highlighting.
     */
    private String mWord;
    private int mType;
    /**
     * Each highlighted match gets a URLSpan built with a null url and the main_color_normal color.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color
                    .main_color_normal, mContext.getTheme()), 0, 0, false);
        }
    };
    private final Drawable mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(),
            R.color.window_background, App.Instance().getTheme());

    public BookingSearchHistoryAddressAdapter(@NonNull List<Address> data) {
        super(R.layout.moudle_smallbus_list_item_search_address, data);
    }

    /**
     * Returns text unchanged, possibly null, when either argument is empty; otherwise returns a
     * spannable with occurrences of word marked by mSpanCreator.
     */
    private CharSequence rendText(String text, String word) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString spannableString = new SpannableString(text);
        try {
            // word is matched as literal text. Any exception here is swallowed and the
            // spannable is still returned.
            SpanUtils.addLinks(spannableString, Pattern.compile(Pattern.quote(word)),
                    null, mSpanCreator);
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

    public void setSearchType(int searchType) {
        mType = searchType;
    }

    public void setWord(String word) {
        // Normalizes null and empty input to "", which rendText treats as no highlight.
        if (TextUtils.isEmpty(word)) {
            mWord = "";
        } else {
            mWord = word;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {

        TextView stationNameView = ((TextView) helper.getView(R.id.adapter_search_address_tv_name));
        stationNameView.getPaint().setFakeBoldText(true);

        LogUtils.d("SearchAddressAdapter", "mType = " + mType + "  " + item.toString());

        // Current-location entries show locationName as is, without highlighting; all other
        // entries show name with the search word highlighted.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            stationNameView.setText(item.locationName);
        } else {
            stationNameView.setText(rendText(item.name, mWord));
        }

        TextView positionTextView = ((TextView) helper.getView(R.id.adapter_search_address_position));
        // Hidden when position is null or empty, and explicitly made visible otherwise, so a
        // recycled view does not keep the previous item's state.
        if (item.position == null || item.position.isEmpty()) {
            positionTextView.setVisibility(View.GONE);
        } else {
            positionTextView.setText(item.position);
            positionTextView.setVisibility(View.VISIBLE);
        }

        // Both views are reset first, so the branches below only change what differs from this
        // default.
        helper.setVisible(R.id.adapter_search_address_tv_addr, true);
        helper.setVisible(R.id.tv_supportAppointment, false);

        // System stations prefer alias, then district; other addresses use district only; the line
        // is hidden when no text is chosen.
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

        // Current location is checked first. Entries with time > 0 then get the station icon, plus
        // the appointment tag when supportAppointment is 1, or the history icon. Otherwise
        // stations use the mType icon and other addresses the plain location icon.
        if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
            helper.setImageResource(R.id.icon, R.drawable.icon_current_location);
        } else {
            if (item.time > 0) {
                if (item.systemStationTag) {
                    helper.setImageResource(R.id.icon, R.drawable.ic_big_station_grey);
                    if (item.supportAppointment == 1) {
                        helper.setVisible(R.id.tv_supportAppointment, true);
                    }
                } else {
                    helper.setImageResource(R.id.icon, R.drawable.ic_search_position_history);
                }
            } else {
                if (item.systemStationTag) {
                    // Only types 100 and 200 set a station icon here; any other mType leaves the
                    // icon the view already had.
                    if (mType == 100) {
                        helper.setImageResource(R.id.icon, R.drawable.ic_search_on_station);
                    }
                    if (mType == 200) {
                        helper.setImageResource(R.id.icon, R.drawable.ic_search_off_station);
                    }
                } else {
                    helper.setImageResource(R.id.icon, R.drawable.icon_location);
                }
            }
        }

        // Distance is the straight-line distance from the app's stored position to the item, in
        // metres; with no stored position it is blank.
        LatLng curLatLng = App.getInstance().getLatLng();
        if (curLatLng != null) {
            LatLng pointLatLng = new LatLng(curLatLng.latitude, curLatLng.longitude);
            LatLng itemLatLng = new LatLng(item.lat, item.lng);
            float d = AMapUtils.calculateLineDistance(pointLatLng, itemLatLng);
            if (!TextUtils.isEmpty(item.locationName) && item.locationName.contains("当前位置")) {
                helper.setText(R.id.tv_distance, "");
            } else {
                // Below 1000 m it is shown in metres (523.6 gives "524 m"); from 1000 m up it is
                // shown in km (1534.2 gives "1.53 km").
                if (d < 1000) {
                    helper.setText(R.id.tv_distance, format.format(d) + " m");
                } else {
                    helper.setText(R.id.tv_distance, formatKM.format(d / 1000) + " km");
                }
            }
        } else {
            helper.setText(R.id.tv_distance, "");
        }
        // Entries with time > 0 never show a distance; this overrides whatever was set above.
        if (item.time > 0) {
            helper.setText(R.id.tv_distance, "");
        }
    }
}
