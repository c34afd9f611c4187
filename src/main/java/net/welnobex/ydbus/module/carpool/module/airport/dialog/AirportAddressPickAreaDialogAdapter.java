/*
 * Renders each service area as a tab in the dialog's horizontal area list, styled by the area's
 * isSelected flag: selected areas get blue bold text and a visible underline view, others dark
 * grey plain text with the line hidden.
 */
package net.welnobex.ydbus.module.carpool.module.airport.dialog;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;

/**
 * 机场地址选择弹层的商圈adapter
 */
public class AirportAddressPickAreaDialogAdapter extends BaseRecyclerViewAdapter<ServiceArea> {
    /**
     * The dialog passes its mAreas list here, then flips isSelected on those same objects and
     * calls notifyDataSetChanged to redraw the tabs.
     */
    public AirportAddressPickAreaDialogAdapter(@NonNull List<ServiceArea> data) {
        super(R.layout.item_list_airport_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceArea item) {
        TextView textView = (TextView) helper.getView(R.id.tv_name);
        // Both branches set color, line visibility and fake-bold, because a recycled row would
        // otherwise keep the previous area's style; the bold flag lives on the TextView's paint
        // and persists across binds.
        if (item.isSelected) {
            helper.setVisible(R.id.airport_address_line, true);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#FF1B6FFF"));
            textView.getPaint().setFakeBoldText(true);
        } else {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#FF222222"));
            helper.setVisible(R.id.airport_address_line, false);
            textView.getPaint().setFakeBoldText(false);
        }
        textView.setText(item.areaName);
    }
}
