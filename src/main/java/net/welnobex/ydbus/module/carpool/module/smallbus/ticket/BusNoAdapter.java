/*
 * Lists bus numbers from BusNoListBean items in list_item_bus_no rows, drawing each number with
 * fake-bold text when setBoldText(true) has been called.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;

public class BusNoAdapter extends BaseRecyclerViewAdapter<BusNoListBean> {

    /**
     * Shared by all rows; setBoldText does not refresh the list, so only rows bound afterwards
     * pick up the change.
     */
    private boolean isBoldText = false;

    public BusNoAdapter(@NonNull List<BusNoListBean> data) {
        super(R.layout.list_item_bus_no, data);
    }

    public void setBoldText(boolean boldText) {
        isBoldText = boldText;
    }

    @Override
    protected void convert(BaseViewHolder helper, BusNoListBean item) {
        TextView view = (TextView) helper.getView(R.id.tv_bus_no);
        TextPaint tp = view.getPaint();
        // Set on every bind, both ways, because recycled rows keep whatever their paint had
        // before.
        tp.setFakeBoldText(isBoldText);
        view.setText(item.getBusNo());
    }
}
