/*
 * Binds each TicketButton to an action row with its name and an icon loaded by Glide from
 * buttonUrl. It also keeps a reference to the row whose name contains the navigation text, so
 * callers can get that view through getGotoMap.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.TicketButton;

public class TicketActionAdapter extends BaseRecyclerViewAdapter<TicketButton> {
    /**
     * Stays null until a row whose button name contains "导航" has been bound. If several rows
     * match, the one bound last is kept.
     */
    View gotoMapV;


    public TicketActionAdapter(@NonNull List<TicketButton> data) {
        super(R.layout.module_smallbus_layout_ticket_actions_item, data);
    }

    public View getGotoMap() {
        return gotoMapV;
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketButton item) {
        ImageView iconView = helper.getView(R.id.iv_action);
        helper.setText(R.id.tv_action_name, item.buttonName);
        if (item.buttonName.contains("导航")) {
            gotoMapV = helper.getConvertView();
        }
        // Loads the icon as a bitmap using the application context rather than the row's own
        // context.
        Glide.with(App.Instance()).asBitmap().load(item.buttonUrl).into(iconView);

    }
}
