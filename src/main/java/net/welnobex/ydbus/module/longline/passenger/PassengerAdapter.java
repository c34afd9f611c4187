/*
 * Binds each LonglinePassenger to a list row that shows the name, the ID number and a selection
 * icon. For every position it supplies a divider with no drawable and zero size. Rows report
 * clicks to the activity through the item and child click listeners registered there.
 */
package net.welnobex.ydbus.module.longline.passenger;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;

public class PassengerAdapter extends BaseRecyclerViewAdapter<LonglinePassenger>implements DrawableDivider.DrawableProvider {


    public PassengerAdapter(@NonNull List<LonglinePassenger> data) {
        super(R.layout.item_list_passenger, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, LonglinePassenger item) {
        helper.setText(R.id.item_passenger_name, item.contactName);
        // The ID number is shown after a fixed label.
        helper.setText(R.id.item_passenger_id_num, "身份证：" + item.contactIdNo);
        // Makes the edit icon a child click target, which the activity handles in
        // onItemChildClick.
        helper.setOnItemChildClickListener(R.id.item_passenger_edit, new OnItemChildClickListener());
        View view = helper.getView(R.id.item_passenger_select);
        ((ImageView) view).setSelected(item.isSelected);
    }
}
