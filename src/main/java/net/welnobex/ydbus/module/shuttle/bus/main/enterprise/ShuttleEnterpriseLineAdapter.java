/*
 * Binds each shuttle line to a route list row and gives the DrawableDivider that the activity
 * attaches its spacing between rows. convert fills in the line name, the end stations, the
 * boarding and alighting times and stop names, and the price on the buy button. It also wires that
 * button to the adapter's child-click listener and shows the enterprise icon only when the line
 * carries enterprise info.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.enterprise;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.utils.NumberUtils;

public class ShuttleEnterpriseLineAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {
    public ShuttleEnterpriseLineAdapter(@NonNull List<ShuttleLine> data) {
        super(R.layout.module_didi_bus_list_item_route_ui,data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is returned, so the divider is used only for its size.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Every row gap is 10 dp, converted to pixels with the application context.
        return AndroidUtils.dpToPx(App.Instance(),10);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleLine item) {
        // Sending the buy button through the child-click listener lets the activity tell a
        // purchase tap apart from a row tap.
        holder.setOnClickListener(R.id.btn_buy,new OnItemChildClickListener());
        holder.setText(R.id.ticket_line_no,item.lineName);
        holder.setText(R.id.tv_start_station,item.startStationName);
        holder.setText(R.id.tv_end_station,item.endStationName);
        // Both onStop and offStop are read without checks, so every line must carry them.
        holder.setText(R.id.tv_on_time,item.onStop.getArrivalTime());
        holder.setText(R.id.tv_ticket_on_station,item.onStop.stopName);
        holder.setText(R.id.tv_off_time,item.offStop.getArrivalTime());
        holder.setText(R.id.tv_ticket_off_station,item.offStop.stopName);
        // The price is stored in hundredths. For example, 1250 becomes 12.5 before
        // NumberUtils.formatDouble formats it for the label.
        holder.setText(R.id.btn_buy,"¥"+ NumberUtils.formatDouble((item.price * 1.0 / 100)) + " 购票");
        TextView tvTags = holder.getView(R.id.tv_line_tag);
        // The tag text is hidden on every row of this list.
        tvTags.setVisibility(View.GONE);
        ImageView imageView = holder.getView(R.id.icon_tag);
        // The icon's visibility is set in both branches, so a recycled row never keeps the icon
        // from an earlier line.
        if (item.enterpriseInfo!=null){
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(imageView,0,item.enterpriseInfo.enterpriseIcon);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
