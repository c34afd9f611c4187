/*
 * Binds each Address row of a place-search list. The name has each occurrence of the current
 * search word colored. A secondary line shows the alias or the district. The icon depends on
 * whether the entry is the current-location marker, has a positive time, or is a system station,
 * plus the search type. A straight-line distance is measured from the app's stored position.
 * setWord and setSearchType hold the state that convert reads for every row, and the adapter also
 * provides a zero-size list divider.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.search;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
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

class SearchAddressAdapter extends BaseRecyclerViewAdapter<Address> implements DrawableDivider.DrawableProvider {
    /**
     * Whole metres with no decimal part.
     */
    private final DecimalFormat format = new DecimalFormat("######0");
    /**
     * Kilometres with at most two decimals and no trailing zeros.
     */
    private final DecimalFormat formatKM = new DecimalFormat("#.##");

    private String mWord;
    private int mType;

    public SearchAddressAdapter(@NonNull List<Address> data){
        super(R.layout.moudle_smallbus_list_item_search_address, data);
    }

    /**
     * Every highlight span uses the main color; the url passed in is not used.
     */
    private URLSpan.SpanCreator mSpanCreator = new URLSpan.SpanCreator() {
        @Override
        public URLSpan create(String url) {
            return new URLSpan(null, ResourcesCompat.getColor(mContext.getResources(), R.color.main_color_normal, mContext.getTheme()), 0, 0, false);
        }
    };

    /**
     * Returns the source unchanged when either string is empty. The target is matched as literal
     * text.
     */
    private CharSequence rendText(String source, String target){
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(source)) {
            return source;
        }
        SpannableString span = new SpannableString(source);
        try{
            SpanUtils.addLinks(span, Pattern.compile(Pattern.quote(target)), null, mSpanCreator);
        }catch (Exception e){

        }
        return span;
    }

    /**
     * Loaded once per adapter from the application-wide resources and returned for every position.
     */
    private final Drawable mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // A size of zero means the divider takes no space whatever the drawable is.
        return 0;
    }

    public void setSearchType(int type) {
        mType = type;
    }

    public void setWord(String word) {
        // Null becomes an empty string, which rendText treats as nothing to highlight.
        if (TextUtils.isEmpty(word)){
            mWord = "";
        }else {
            mWord = word;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Address address) {
        TextView name = holder.getView(R.id.adapter_search_address_tv_name);
        // Set on every bind, so recycled views also keep the bold look.
        name.getPaint().setFakeBoldText(true);
        //设置Address名称
        if (!TextUtils.isEmpty(address.locationName)&&address.locationName.contains("当前位置")){
            name.setText(address.locationName);
        }else {
            name.setText(rendText(address.name, mWord));
        }
        //设置Address地址
        if (address.systemStationTag){
            if (TextUtils.isEmpty(address.alias)){
                holder.setText(R.id.adapter_search_address_tv_addr, address.district);
            }else {
                holder.setText(R.id.adapter_search_address_tv_addr, address.alias);
            }
        }else {
            holder.setText(R.id.adapter_search_address_tv_addr, address.district);
        }
        //设置图标
        if (!TextUtils.isEmpty(address.locationName)&&address.locationName.contains("当前位置")){
            holder.setImageResource(R.id.icon,R.drawable.icon_current_location);
        }else {
            // A positive time selects the history-style icons rather than the search-type ones.
            if (address.time > 0) {
                if (address.systemStationTag){
                    holder.setImageResource(R.id.icon,R.drawable.ic_big_station_grey);
                }else {
                    holder.setImageResource(R.id.icon,R.drawable.ic_search_position_history);
                }
            }else {
                if (address.systemStationTag){
                    //101为上车站点搜索，201为下车站点搜索
                    if (mType == 101){
                        holder.setImageResource(R.id.icon,R.drawable.ic_search_on_station);
                    }
                    if (mType == 201){
                        holder.setImageResource(R.id.icon,R.drawable.ic_search_off_station);
                    }
                }else {
                    holder.setImageResource(R.id.icon,R.drawable.icon_location);
                }
            }
        }

        // Distance needs the app's stored position; without one the distance text is cleared.
        LatLng personal = App.getInstance().getLatLng();
        if (null != personal){
            LatLng desc = new LatLng(address.lat,address.lng);
            LatLng origin = new LatLng(personal.latitude,personal.longitude);
            // Straight-line metres between the two coordinates, not a route length.
            float distance = AMapUtils.calculateLineDistance(origin,desc);
            if (!TextUtils.isEmpty(address.locationName)&&address.locationName.contains("当前位置")){
                holder.setText(R.id.tv_distance,"");
            }else {
                // Example: 850.4 gives "850 m", while 1234.5 takes the km branch, 1.2345 formatted
                // as "1.23 km".
                if (distance < 1000){
                    String result = format.format(distance)+" m";
                    holder.setText(R.id.tv_distance,result);
                }else {
                    String result = formatKM.format(distance / 1000)+" km";
                    holder.setText(R.id.tv_distance,result);
                }
            }
        }else {
            holder.setText(R.id.tv_distance,"");
        }
        // Runs last so an entry with a positive time never shows a distance, overriding whatever
        // the branches above set.
        if (address.time > 0) {
            holder.setText(R.id.tv_distance,"");
        }
    }
}
