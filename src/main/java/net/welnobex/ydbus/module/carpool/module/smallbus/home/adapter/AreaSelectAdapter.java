/*
 * Binds each ServiceArea to one row of the operating-city picker. The row's name text takes its
 * selected state from item.isSelected, and the location icon is shown only on the selected row.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

/**
 * 运营城市的适配器
 */

public class AreaSelectAdapter extends BaseRecyclerViewAdapter<ServiceArea> {

    public AreaSelectAdapter(@NonNull List<ServiceArea> data) {
        super(R.layout.list_item_area_select_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceArea item) {
        LogUtils.d("updateSelectedPassenger", "----- "+item.areaName);
        TextView nameView = helper.getView(R.id.tv_name);
        nameView.setSelected(item.isSelected);
        helper.setVisible(R.id.img_local, item.isSelected);
        nameView.setText(item.areaName);
        // Selected rows get white text and others primary black. The colour is set on every bind
        // because a recycled row would otherwise keep the colour of the item it showed before.
        nameView.setTextColor(item.isSelected? App.Instance().getResources().getColor(R.color.white):App.Instance().getResources().getColor(R.color.text_primary_black));
    }
}
