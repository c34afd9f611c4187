/*
 * Binds Station rows into the same row layout as the address search list, showing name, address,
 * service state, alias, icon and distance from the cached location. The isAnypoin flag fixed at
 * construction chooses between one location icon for every row and up or down station icons picked
 * per row by isUp. Each view is set or hidden on every bind, so recycled rows carry nothing over.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.StringUtils;

public class SearchStationListAdapter extends BaseRecyclerViewAdapter<Station> {

    /**
     * Whole metres, e.g. 456.7 gives "457".
     */
    private final DecimalFormat format = new DecimalFormat("######0");
    /**
     * Kilometres to at most two decimals, e.g. 1.2345 gives "1.23".
     */
    private final DecimalFormat formatKM = new DecimalFormat("#.##");
    private boolean isAnypoin;

    public SearchStationListAdapter(@NonNull List<Station> data,boolean isAnypoin) {
        super(R.layout.moudle_smallbus_list_item_search_address, data);
        this.isAnypoin=isAnypoin;

    }

    @Override
    protected void convert(BaseViewHolder helper, Station item) {
        TextView tvName = helper.getView(R.id.adapter_search_address_tv_name);
        tvName.getPaint().setFakeBoldText(true);
        tvName.setText(item.stationName);
        TextView addressPositionView=helper.getView(R.id.adapter_search_address_position);
        TextView mPeriodView=helper.getView(R.id.adapter_search_address_period);
        // 地址文字
        if (item.position!=null&&!item.position.isEmpty()){
            addressPositionView.setText(item.position);
            addressPositionView.setVisibility(View.VISIBLE);
        }else{
            addressPositionView.setVisibility(View.GONE);
        }
        // Out-of-service rows show the suspension notice and a grey name; other rows reset the
        // name to the normal dark color, since a recycled row may still be grey.
        if (item.isOutOfServiceTime) {
            mPeriodView.setVisibility(View.VISIBLE);
            String txt = "站点暂时停运:("+StringUtils.formatOperationPeriod(item.serviceTime,item.cycleType);
            mPeriodView.setText(txt+")");
            tvName.setTextColor(CommonUtils.getColor(R.color.text_999999));
        }else{
            tvName.setTextColor(CommonUtils.getColor(R.color.gray_222222));
            mPeriodView.setVisibility(View.GONE);
        }
        ImageView imageView=helper.getView(R.id.icon);
        //根据系统点和地址点显示不同的icon
        if (!isAnypoin){
            if (item.isUp){
                if (item.isOutOfServiceTime){
                    imageView.setImageResource(R.drawable.icon_address_on_invalid);
                }else{
                    imageView.setImageResource(R.drawable.icon_search_up);
                }
            }else {
                if (item.isOutOfServiceTime){
                    imageView.setImageResource(R.drawable.icon_address_off_invalid);
                }else{
                    imageView.setImageResource(R.drawable.icon_search_down);
                }
            }
        }else{
            imageView.setImageResource(R.drawable.ic_position_local);
        }

        // The alias line shows only when an alias exists; unlike the address adapter there is no
        // district fallback.
        if (!TextUtils.isEmpty(item.alias)){
            helper.setVisible(R.id.adapter_search_address_tv_addr, true);
            helper.setText(R.id.adapter_search_address_tv_addr, item.alias);
        }else {
            helper.setVisible(R.id.adapter_search_address_tv_addr, false);
        }

        //获取最新的缓存定位
        LatLng location = App.getInstance().getLatLng();
        if (location != null) {
            LatLng userLocation = new LatLng(location.latitude, location.longitude);
            // Below 1000 m the distance shows as whole metres, otherwise it is divided by 1000,
            // e.g. 2500 becomes "2.5 km".
            float distance = AMapUtils.calculateLineDistance(userLocation, new LatLng(item.lat, item.lng));
            if (distance < 1000) {
                helper.setText(R.id.tv_distance, format.format(distance) + " m");
            } else {
                helper.setText(R.id.tv_distance, formatKM.format(distance / 1000) + " km");
            }
        } else {
            // Without a cached location the distance is cleared so a recycled row keeps no earlier
            // value.
            helper.setText(R.id.tv_distance, "");
        }
    }
}
