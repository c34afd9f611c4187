/*
 * Fills each row of a station list from a Station: an icon, the name, an optional address line, a
 * suspension notice, alias and district labels, and a selection mark. The icon depends on the
 * isAnypoin flag fixed at construction. When that flag is false, it also depends on whether the
 * station is a boarding point and whether it is out of service time. Rows are reused, so every
 * branch sets both the shown and the hidden state, and the address colour is saved in a view tag
 * so it can be restored.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.StringUtils;

public class StationListAdapter extends BaseRecyclerViewAdapter<Station> {
    /**
     * isAnypoin has no setter in this class, so every row shares one icon mode for the adapter's
     * life.
     */
    public StationListAdapter(@NonNull List<Station> data,boolean isAnypoin) {
        super(R.layout.list_item_bus_station, data);
        this.isAnypoin=isAnypoin;
    }
    private boolean isAnypoin;
    @Override
    protected void convert(BaseViewHolder helper, final Station item) {
        TextView tvStationName= ((TextView)helper.getView(R.id.tv_station_name));
        helper.setText(R.id.tv_station_name, item.stationName);
        ImageView mIconLocal= ((ImageView)helper.getView(R.id.icon_local));
        // Four icons cover boarding or alighting crossed with in or out of service time; with
        // isAnypoin true, every row gets the same position icon.
        if(!isAnypoin) {
            if (item.isUp) {
                //该站点是上车点
                if (item.isOutOfServiceTime) {
                    //在非服务时间，灰色状态
                    mIconLocal.setImageResource(R.drawable.icon_address_on_invalid);
                } else {
                    //在服务时间，蓝色状态
                    mIconLocal.setImageResource(R.drawable.icon_search_up);
                }
            } else {
                //该站点是下车点
                if (item.isOutOfServiceTime) {
                    //在非服务时间，灰色状态
                    mIconLocal.setImageResource(R.drawable.icon_address_off_invalid);
                } else {
                    //在服务时间，蓝色状态
                    mIconLocal.setImageResource(R.drawable.icon_search_down);
                }
            }
        }else {
            mIconLocal.setImageResource(R.drawable.ic_position_local);
        }

        TextView tvStationAddress= ((TextView) helper.getView(R.id.adapter_search_address_position));
        final TextView tvStationStats= ((TextView) helper.getView(R.id.tv_station_period));

        // A null or empty position hides the address line instead of leaving a blank gap.
        if (item.position == null || item.position.isEmpty()) {
            tvStationAddress.setVisibility(View.GONE);
        } else {
            tvStationAddress.setText(item.position);
            tvStationAddress.setVisibility(View.VISIBLE);
        }

        // An out-of-service row shows the period as 站点暂时停运:(formatted period) and greys both the
        // name and the address.
        if (item.isOutOfServiceTime) {
            tvStationStats.setVisibility(View.VISIBLE);
            String str = "站点暂时停运:(" + StringUtils.formatOperationPeriod(item.serviceTime, item.cycleType);
            tvStationStats.setText(str + ")");
            tvStationName.setTextColor(CommonUtils.getColor(R.color.text_999999));
            // The address's original colours are saved once, keyed by the view's id, so greying a
            // reused row never overwrites them with grey.
            if (tvStationAddress.getTag(R.id.adapter_search_address_position) == null) {
                tvStationAddress.setTag(R.id.adapter_search_address_position, tvStationAddress.getTextColors());
            }
            tvStationAddress.setTextColor(CommonUtils.getColor(R.color.FF999999));
        } else {
            tvStationStats.setVisibility(View.GONE);
            tvStationName.setTextColor(CommonUtils.getColor(R.color.gray_222222));
            // Restores the saved colours if this view was ever greyed; a view that was never
            // greyed has no tag and keeps its current colours.
            Object addressColors = tvStationAddress.getTag(R.id.adapter_search_address_position);
            if (addressColors instanceof ColorStateList) {
                tvStationAddress.setTextColor((ColorStateList) addressColors);
            }

        }

        // The alias and district labels appear only when their text is non-empty and are hidden
        // otherwise, so a reused row cannot show stale text.
        if(!TextUtils.isEmpty(item.alias)){
            helper.setVisible(R.id.tv_station_name_address, true);
            helper.setText(R.id.tv_station_name_address, item.alias);
        }else{
            helper.setVisible(R.id.tv_station_name_address, false);
        }

        if(!TextUtils.isEmpty(item.district)){
            helper.setVisible(R.id.tv_station_district, true);
            helper.setText(R.id.tv_station_district, item.district);
        }else{
            helper.setVisible(R.id.tv_station_district, false);
        }
        // The selection mark follows isSelected on every bind.
        if(item.isSelected){
            helper.setVisible(R.id.img_station_selelct, true);
        }else{
            helper.setVisible(R.id.img_station_selelct,false);
        }
    }
}
