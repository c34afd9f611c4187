/*
 * Binds ShuttlePassenger items to the usual-passenger list row: name, an identity label, the ID
 * card text and click targets for edit and delete. It also implements the divider provider and
 * asks for no drawable and a size of zero.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.passenger;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

/**
 * Row layout is fixed in the constructor; the caller owns the list passed in.
 */
public class UsualPassengerAdapter extends BaseRecyclerViewAdapter<ShuttlePassenger>implements DrawableDivider.DrawableProvider {



    public UsualPassengerAdapter( @NonNull List<ShuttlePassenger> data) {
        super(R.layout.list_item_usual_passenger_ui, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable and a size of zero mean any DrawableDivider built from this adapter draws
        // nothing.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttlePassenger item) {
        // Only the item marked isFirst hides its divider line. Both branches set visibility, so a
        // recycled row never keeps the previous item's state.
        if(item.isFirst){
            helper.setVisible(R.id.person_divideline,false);
        }else {
            helper.setVisible(R.id.person_divideline,true);
        }
        helper.setText(R.id.tv_person_name,item.name);
        // Identity codes 0, 1 and 2 each set their own label. Any other value leaves the type text
        // as the recycled view last held it.
        if(item.identity == 0){
            helper.setText(R.id.tv_person_type,"成人");
        }
        if(item.identity == 1){
            helper.setText(R.id.tv_person_type,"学生");
        }
        if(item.identity == 2){
            helper.setText(R.id.tv_person_type,"儿童");
        }
        helper.setText(R.id.tv_card_number,item.getIdCard());
        // Edit and delete icons report through the adapter's item-child click listener, where the
        // host tells them apart by view ID.
        helper.setOnItemChildClickListener(R.id.iv_edit_person,new OnItemChildClickListener());
        helper.setOnItemChildClickListener(R.id.iv_delete_person,new OnItemChildClickListener());
    }
}
