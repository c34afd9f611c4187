/*
 * Shows each ShuttlePassenger as a row with its name and ID card number, and serves as the
 * DrawableDivider provider for the list. Every divider uses one window-background color drawable.
 * Its size is 1dp from position 1 up, except at position 0 and at the position equal to
 * mData.size(), which get none.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail.passenger;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

public class ShuttleTicketPassengerAdapter extends BaseRecyclerViewAdapter<ShuttlePassenger> implements DrawableDivider.DrawableProvider {

    private final Drawable mDrawable;

    public ShuttleTicketPassengerAdapter(@NonNull List<ShuttlePassenger> data) {
        super(R.layout.list_item_shuttle_passenger_ticket_ui, data);
        // Loaded once from the App singleton's resources and theme, then returned for every
        // position, so all dividers share one drawable.
        mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Example with three passengers: positions 1 and 2 get 1dp, while 0 and 3 get 0. A
        // negative position falls through to the last return.
        if (position == 0) {
            return 0;
        }
        if (position == mData.size()) {
            return 0;
        }
        if (position >= 1) {
            return AndroidUtils.dp2px(App.Instance(), 1);
        }
        return 0;

    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttlePassenger item) {
        helper.setText(R.id.tv_person_name, item.name);
        helper.setText(R.id.tv_card_number, item.idCard);
    }
}
